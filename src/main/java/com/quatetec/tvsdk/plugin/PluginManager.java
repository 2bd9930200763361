package com.quatetec.tvsdk.plugin;

import api.live.Channel;

import app.channel.ChannelRepository;
import app.channel.ChannelUtils;

public class PluginManager {

    /**
     * Whether the time-shift plugin serves a channel: the channels of the channel list, not the
     * self-built or unknown ones.
     */
    public static boolean isSupportTs(String pid) {
        Channel.PinDao channel = ChannelRepository.getInstance().findById(pid);
        return channel != null && !ChannelUtils.isSelfBuildChannel(channel);
    }
}
