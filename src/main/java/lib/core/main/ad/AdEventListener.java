package lib.core.main.ad;

import api.live.Advertisement;

/**
 * The screen that shows the overlays of InfoOverlayManager.
 */
public interface AdEventListener {

    void showAd(Advertisement.Ad ad);

    void onOverlayOpened();

    void onOverlayClosed();

    /** Ads show only while the live stream plays. */
    boolean isLiveMode();
}
