package app.channel;

import android.text.TextUtils;
import android.util.Base64;

import api.live.Channel.PGroup;
import api.live.Channel.PinDao;
import api.live.Channel.Plist;

import app.data.ChannelDatabase;

import core.common.app.AppContextHolder;

import lib.core.main.util.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The groups and channels of the stored channel list, and the self-built channels of
 * ChannelDatabase.
 */
public class ChannelRepository {

    private static ChannelRepository instance;

    private List<PGroup> groups = Collections.emptyList();

    public static synchronized ChannelRepository getInstance() {
        if (instance == null) {
            instance = new ChannelRepository();
            instance.apply(ConfigStore.getInstance(AppContextHolder.context).getChannelListData());
        }
        return instance;
    }

    /**
     * False, and nothing changes, for a null list or one without groups.
     */
    public boolean applyPlist(Plist plist) {
        if (plist == null || plist.getGroupsCount() == 0) {
            return false;
        }
        groups = plist.getGroupsList();
        return true;
    }

    /**
     * Fetches the channel list from the back end again and applies it.
     */
    public void reload() {
        apply(ConfigStore.getInstance(AppContextHolder.context).fetchChannelList());
    }

    private void apply(String base64) {
        try {
            applyPlist(Plist.parseFrom(Base64.decode(base64, 0)));
        } catch (Exception e) {
            // the list stays as it was
        }
    }

    public List<PGroup> getGroups() {
        return groups;
    }

    /**
     * The self-built group's channels come from the database, the others from the list.
     */
    public List<PinDao> getChannels(PGroup group) {
        if (ChannelGroups.isSelfBuildGroup(group)) {
            return ChannelDatabase.getInstance(AppContextHolder.context).getChannels();
        }
        return group == null ? Collections.<PinDao>emptyList() : group.getChannelsList();
    }

    public List<PinDao> getAllChannels() {
        List<PinDao> channels = new ArrayList<>();
        for (PGroup group : groups) {
            channels.addAll(group.getChannelsList());
        }
        channels.addAll(ChannelDatabase.getInstance(AppContextHolder.context).getChannels());
        return channels;
    }

    public PinDao findById(String pid) {
        for (PinDao channel : getAllChannels()) {
            if (TextUtils.equals(channel.getPid(), pid)) {
                return channel;
            }
        }
        return null;
    }

    public PinDao findByName(String name) {
        for (PinDao channel : getAllChannels()) {
            if (TextUtils.equals(channel.getPName(), name)) {
                return channel;
            }
        }
        return null;
    }

    public PinDao findByNumber(int number) {
        for (PinDao channel : getAllChannels()) {
            if (channel.getPNumber() == number) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Among the channels with this pid, the one whose build id or number is the second value;
     * without such a one, the first with the pid.
     */
    public PinDao find(String pid, String second) {
        for (PinDao channel : getAllChannels()) {
            if (TextUtils.equals(channel.getPid(), pid)
                    && (TextUtils.equals(channel.getBuildId(), second) || TextUtils.equals(String.valueOf(channel.getPNumber()), second))) {
                return channel;
            }
        }
        return findById(pid);
    }

    /**
     * The list's group holding the channel, or the self-built group for a self-built one.
     */
    public PGroup getGroup(PinDao channel) {
        if (channel == null) {
            return null;
        }
        for (PGroup group : groups) {
            for (PinDao member : group.getChannelsList()) {
                if (TextUtils.equals(member.getPid(), channel.getPid())) {
                    return group;
                }
            }
        }
        return ChannelUtils.isSelfBuildChannel(channel) ? ChannelGroups.createSelfBuildGroup().getGroup() : null;
    }

    public PGroup findGroup(String gid) {
        for (PGroup group : groups) {
            if (TextUtils.equals(group.getGId(), gid)) {
                return group;
            }
        }
        return null;
    }
}
