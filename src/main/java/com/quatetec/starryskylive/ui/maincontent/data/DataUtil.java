/*
 * Builds the category list of the main content page from ChannelRepository's groups.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

import api.live.Channel;

import app.channel.ChannelGroupWrapper;
import app.channel.ChannelGroups;
import app.channel.ChannelRepository;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    /**
     * The category list: the channel list's groups, then the self-built and the member group.
     */
    public static List<ChannelGroupWrapper> getTypes() {
        List<ChannelGroupWrapper> types = new ArrayList<>();
        for (Channel.PGroup group : ChannelRepository.getInstance().getGroups()) {
            // List groups get empty extra text.
            types.add(new ChannelGroupWrapper(group, ""));
        }
        // The two fixed groups always follow, so 5 list groups give 7 entries, and an empty
        // channel list still gives 2.
        types.add(ChannelGroups.createSelfBuildGroup());
        types.add(ChannelGroups.createMemberGroup());
        return types;
    }
}
