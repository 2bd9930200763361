/*
 * Checks an H5 QR answer and either shows the QR or hides the ad. On a non-empty URL it queues the
 * ad image layout, marks the shared flag, loads the QR into the view and re-arms
 * PopAdView.refreshRunnable, so the code is fetched again later.
 */
package com.norrovex.base.widget;

import android.text.TextUtils;

import core.common.app.util.ImageUtil;
import core.common.app.util.JsonUtil;
import core.common.app.util.MainThreadExecutor;

import com.norrovex.base.user.entity.H5UrlInfo;

public class ParseH5UrlTask implements Runnable {

    public final AdRequestCallback callback;
    public final String json;

    public ParseH5UrlTask(AdRequestCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // An answer for a QR view that hiding has removed is dropped. Any parse failure, null
        // field or empty URL falls through to scheduleHide.
        if (callback.imageView.getParent() != callback.popAdView.qrContainer) {
            return;
        }
        try {
            H5UrlInfo info = JsonUtil.parse(json, H5UrlInfo.class);
            String h5 = info.getData().getUrl();
            if (!TextUtils.isEmpty(h5)) {
                callback.popAdView.scheduleLayout();

                callback.shown.set(true);
                ImageUtil.display(callback.imageView, h5, callback.size, 0);

                // 3 * 60 * 1000 = 180000 ms gives a fixed three-minute refresh, while the token
                // path in PopAdView uses the expiry from the server instead.
                MainThreadExecutor.getInstance().postDelayed(callback.popAdView.refreshRunnable, 3 * 60 * 1000);
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        callback.popAdView.scheduleHide();
    }
}
