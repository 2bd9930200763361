package core.common.app.ad;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import api.live.Advertisement;
import api.live.Advertisement.AdType;
import api.live.Advertisement.JumpType;

import core.common.app.AppContextHolder;
import core.common.app.net.HttpRequest;

import java.util.Collections;
import java.util.List;

/**
 * The ads of the back end, and when the next one may show: not while one shows, and not before
 * the interval that the last one handed over has passed.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private static Advertisement.Ad shownAd;
    private static long nextShowTime;

    private volatile List<Advertisement.Ad> ads = Collections.emptyList();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public static void log(String message) {
        Log.d("AdManager", message);
    }

    /**
     * An ad can show when it is open, of a known type and placed.
     */
    public static boolean isValid(Advertisement.Ad ad) {
        return ad != null && !ad.getClose() && ad.hasPos()
                && ad.getType() != AdType.AdTypeNone && ad.getType() != AdType.UNRECOGNIZED;
    }

    public static void setShown(boolean shown, Advertisement.Ad ad) {
        shownAd = shown ? ad : null;
    }

    /**
     * The shown ad has closed; the next may show after this many seconds.
     */
    public void setInterval(int seconds) {
        shownAd = null;
        nextShowTime = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    public boolean canShow() {
        return shownAd == null && SystemClock.elapsedRealtime() >= nextShowTime;
    }

    public List<Advertisement.Ad> getAds() {
        return ads;
    }

    /**
     * Fetches the ads from the back end, off the main thread.
     */
    public void load() {
        HttpRequest.WORKER.execute(() -> {
            try {
                ads = Advertisement.AdList.parseFrom(HttpRequest.fetch("ads")).getAdsList();
            } catch (Exception e) {
                log("ads not loaded: " + e);
            }
        });
    }

    /**
     * An ad that jumps to a channel plays it.
     */
    public void jump(Advertisement.Ad ad) {
        if (ad.getJump().getType() == JumpType.TypeChannel) {
            AppContextHolder.send(new Intent("playChannel").putExtra("channelId", ad.getJump().getPid()));
        }
    }
}
