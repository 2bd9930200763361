package app.advert;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import api.live.Advertisement;
import api.live.Channel;

import app.channel.ChannelUtils;

import common.core.app.channel.ChannelState;

import core.common.app.AppContextHolder;
import core.common.app.ad.AdManager;

import lib.core.main.ad.AdEventListener;

/**
 * The ad overlays over the playing channel: a centred pop-up or a banner in a corner, taken from
 * AdManager's ads for the channel's type once the last ad's interval has passed.
 */
public class InfoOverlayManager {

    private static InfoOverlayManager instance;

    private FragmentManager fragmentManager;
    private AdEventListener listener;
    private Advertisement.Ad popup;
    private Advertisement.Ad banner;

    public static synchronized InfoOverlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new InfoOverlayManager();
            instance.refresh();
        }
        return instance;
    }

    /**
     * Hands the listener the first valid ad for this channel, while live, and reports the overlay
     * opened.
     */
    public void show(FragmentManager fragmentManager, Channel.PinDao channel, AdEventListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        AdManager ads = AdManager.getInstance(AppContextHolder.context);
        if (channel == null || !listener.isLiveMode() || !ads.canShow()) {
            return;
        }
        for (Advertisement.Ad ad : ads.getAds()) {
            if (AdManager.isValid(ad) && ChannelUtils.matchesPosition(ad.getPos(), channel)) {
                if (ad.getPos().getPos() == Advertisement.PosType.Center) {
                    popup = ad;
                } else {
                    banner = ad;
                }
                listener.showAd(ad);
                listener.onOverlayOpened();
                return;
            }
        }
    }

    public void hidePopup() {
        if (popup != null) {
            popup = null;
            listener.onOverlayClosed();
        }
    }

    public void hideBanner() {
        if (banner != null) {
            banner = null;
            listener.onOverlayClosed();
        }
    }

    /** Loads the ads again. */
    public void refresh() {
        AdManager.getInstance(AppContextHolder.context).load();
    }

    /** Shows again for the channel playing now. */
    public void update() {
        if (listener != null) {
            show(fragmentManager, ChannelState.current, listener);
        }
    }
}
