/*
 * Receives the reply to the logged-in H5 QR request made in PopAdView.loadAdImage and hands the
 * body, or null, to a ParseH5UrlTask along with the view, size and shown flag held here. onResult
 * and onFailure each end in exactly one postParse call, so every reply yields exactly one parse
 * task.
 */
package com.norrovex.base.widget;

import android.widget.ImageView;

import core.common.app.net.HttpClient;
import core.common.app.util.MainThreadExecutor;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The body is read on the callback thread and parsed on the main thread by ParseH5UrlTask.
 */
public class AdRequestCallback extends HttpClient.Callback {
    public final ImageView imageView;
    public final int size;
    public final AtomicBoolean shown;
    public final PopAdView popAdView;

    public AdRequestCallback(PopAdView popAdView, AtomicBoolean shown, ImageView imageView, int size) {
        this.popAdView = popAdView;
        this.shown = shown;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    public void onResult(Call call, Response response) {
        // Body stays null when the response or its body is missing or reading throws. The null is
        // passed on rather than dropped, so the task still runs its checks and can hide the ad.
        String body = null;
        try {
            if (null != response && null != response.body()) {
                body = response.body().string();
            }
        } catch (Exception e) {
            // ignore
        }

        postParse(body);
    }

    public void postParse(String json) {
        MainThreadExecutor.getInstance().post(new ParseH5UrlTask(this, json));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postParse(null);
    }
}
