/*
 * Creates, compares and classifies PinDao channel records, and imports channels from
 * comma-separated text. Self-built channels carry selfBuildPrefix on both pid and buildId, which
 * isSelfBuildChannel later detects from the pid. readChannelFile feeds each line to
 * parseChannelLine, which stores valid name/URL pairs through ChannelDatabase. matchesPosition
 * checks a channel's PType number against an advert position's type list.
 */
package app.channel;

import android.text.TextUtils;

import api.live.Advertisement.Pos;
import api.live.Channel.PType;
import api.live.Channel.PinDao;

import core.common.app.AppContextHolder;
import app.data.ChannelDatabase;
import app.util.TextUtil;
import app.util.UserSettings;

import com.norrovex.base.R;

import common.io.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class ChannelUtils {

    /**
     * Not final: reassigning it would make channels created under the old prefix fail
     * isSelfBuildChannel.
     */
    public static String selfBuildPrefix = "ss_selfbuild_";

    /**
     * Fixed "add" entry with number 0 and an icon; pid and buildId are both the prefix plus the
     * identifier of its fixed label.
     */
    public static PinDao createSelfBuildChannel() {
        String addIdentifier = TextUtil.toIdentifier("添加自建频道");
        final PinDao.Builder cb = PinDao.newBuilder();
        cb.setPName("添加自建频道")
                .setPid(selfBuildPrefix + addIdentifier)
                .setPNumber(0)
                .setBuildId(selfBuildPrefix + addIdentifier)
                .setSelfBuildIcon(R.drawable.ic_audio_selfbuildicon);
        return cb.build();
    }

    /**
     * Returns null for null or empty content; the channel number is taken from
     * ChannelDatabase.nextNumber.
     */
    public static PinDao createChannel(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String buildId = TextUtil.toIdentifier(content);
        final PinDao.Builder cb = PinDao.newBuilder();

        cb.setPName(content)
                .setPid(selfBuildPrefix + buildId)
                .setPNumber(ChannelDatabase.getInstance(AppContextHolder.context).nextNumber())
                .setBuildId(selfBuildPrefix + buildId);
        return cb.build();
    }

    /**
     * Channels are equal when buildId, pid and name all match; the number and every other field
     * are ignored.
     */
    public static boolean isSameChannel(PinDao one, PinDao two) {
        if (one == null || two == null) {
            return false;
        }
        if (TextUtils.equals(one.getBuildId(), two.getBuildId())) {
            if (TextUtils.equals(one.getPid(), two.getPid())) {
                if (TextUtils.equals(one.getPName(), two.getPName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAdChannel(PinDao channelDao) {
        return channelDao != null && channelDao.getPType() != null && channelDao.getPType() == PType.PTypeAD;
    }

    public static boolean isSelfBuildChannel(PinDao channelDao) {
        if (channelDao == null) {
            return false;
        }
        String pid = channelDao.getPid();
        if (!TextUtils.isEmpty(pid) && pid.startsWith(selfBuildPrefix)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the premium setting is on and the channel level is exactly 1.
     */
    public static boolean isPremiumChannel(PinDao channelDao) {
        if (channelDao == null) {
            return false;
        }
        UserSettings settings = UserSettings.getInstance();
        if (!settings.premium) {
            return false;
        }
        return channelDao.getPLevel() == 1;
    }

    public static void parseChannelLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (line.startsWith("#")) {
            return;
        }
        if (line.startsWith("\ufeff")) {
            line = line.replace("\ufeff", "");
        }
        // Only the first two fields are used; "A, B,C" gives name "A" and URL " B", because only
        // the name is trimmed. "A," splits to one part and is skipped.
        String[] parts = line.split(",");
        if (parts == null || parts.length < 2) {
            return;
        }
        String channelName = parts[0].trim();
        String channelUrl = parts[1];
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelUrl)) {
            return;
        }
        ChannelDatabase.getInstance(AppContextHolder.context).addChannel(channelName, channelUrl);
    }

    public static void readChannelFile(InputStreamReader streamReader) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(streamReader);
            String line;
            // An exception ends the loop, but lines already parsed stay stored.
            while ((line = reader.readLine()) != null) {
                parseChannelLine(line);
            }
        } catch (Exception e) {
            // dummy ignore.
        } finally {
            StreamUtils.closeQuietly(streamReader);
            StreamUtils.closeQuietly(reader);
        }
    }

    public static boolean matchesPosition(Pos pos, PinDao pd) {
        if (pd == null || pos == null || pos.getPtypeList() == null) {
            return false;
        }
        boolean matched = false;
        List<Integer> ptypeList = pos.getPtypeList();
        if (ptypeList.isEmpty()) {
            return false;
        }
        int channelType = -1;
        try {
            // A missing PType or a failed lookup yields -1, which matches only if the list holds
            // -1.
            channelType = pd.getPType().getNumber();
        } catch (Exception e) {
            channelType = -1;
        }
        for (Integer type : ptypeList) {
            // Each list element is unboxed for the comparison, so elements must be non-null.
            if (type == channelType) {
                matched = true;
                break;
            }
        }
        return matched;
    }
}
