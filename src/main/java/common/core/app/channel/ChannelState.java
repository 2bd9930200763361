package common.core.app.channel;

import api.live.Channel;

/**
 * The channel playing now, set by the player.
 */
public class ChannelState {

    public static Channel.PinDao current;
}
