package app.channel;

import api.live.Channel;

/**
 * A group of the category list with the text shown beside its name.
 */
public class ChannelGroupWrapper {

    private final Channel.PGroup group;
    public final String extra;

    public ChannelGroupWrapper(Channel.PGroup group, String extra) {
        this.group = group;
        this.extra = extra;
    }

    public Channel.PGroup getGroup() {
        return group;
    }
}
