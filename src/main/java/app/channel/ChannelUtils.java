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

    public static String selfBuildPrefix = "ss_selfbuild_";

    /**
     * The pid starts with selfBuildPrefix, so isSelfBuildChannel also returns true for this entry;
     * its number is fixed at 0.
     */
    public static PinDao createSelfBuildChannel() {
        String addIdentify = TextUtil.toIdentifier("添加自建频道");
        final PinDao.Builder cb = PinDao.newBuilder();
        cb.setPName("添加自建频道")
                .setPid(selfBuildPrefix + addIdentify)
                .setPNumber(0)
                .setBuildId((selfBuildPrefix + addIdentify))
                .setSelfBuildIcon(R.drawable.ic_audio_selfbuildicon);
        PinDao cd = cb.build();
        return cd;
    }

    /**
     * Returns null for null or empty content. The pid depends only on the name, so equal names
     * give equal pids, but each call takes a fresh nextNumber.
     */
    public static PinDao createChannel(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String mCurrentBuildId = TextUtil.toIdentifier(content);
        final PinDao.Builder cb = PinDao.newBuilder();

        cb.setPName(content)
                .setPid(selfBuildPrefix + mCurrentBuildId)
                .setPNumber(ChannelDatabase.getInstance(AppContextHolder.context).nextNumber())
                .setBuildId((selfBuildPrefix + mCurrentBuildId));
        PinDao cd = cb.build();
        return cd;
    }

    /**
     * All three of buildId, pid and name must match, and the number is ignored; two nulls compare
     * as different.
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

    public static void parseChannelLine(String every) {
        if (TextUtils.isEmpty(every)) {
            return;
        }
        if (every.startsWith("#")) {
            return;
        }
        if (every.startsWith("\ufeff")) {
            every = every.replace("\ufeff", "");
        }
        String[] alone = every.split(",");
        if (alone == null || alone.length < 2) {
            return;
        }
        String channelName = alone[0].trim();
        String channelUrl = alone[1];
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelUrl)) {
            return;
        }
        ChannelDatabase.getInstance(AppContextHolder.context).addChannel(channelName, channelUrl);
    }

    /**
     * Any exception stops reading, and lines parsed before it stay added. Both the stream and the
     * reader are closed.
     */
    public static void readChannelFile(InputStreamReader streamReader) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(streamReader);
            String every;
            while ((every = reader.readLine()) != null) {
                parseChannelLine(every);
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
        boolean p = false;
        List<Integer> ptypeList = pos.getPtypeList();
        if (ptypeList.isEmpty()) {
            return false;
        }
        // A channel without a type gives -1, which matches only a -1 entry in the list.
        int pt = -1;
        try {
            pt = pd.getPType().getNumber();
        } catch (Exception e) {
            pt = -1;
        }
        for (Integer ptt : ptypeList) {
            if (ptt == pt) {
                p = true;
                break;
            }
        }
        return p;
    }
}
