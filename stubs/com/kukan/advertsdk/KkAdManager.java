package com.kukan.advertsdk;

import android.content.Context;

import com.kukan.advertsdk.core.external.IAdContainer;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;
import com.kukan.advertsdk.core.external.listener.SdkInitListener;

/**
 * Stand-in for the splash-ad SDK, which no registry serves: its init always succeeds and its
 * splash container shows nothing but reports to its listener that it was shown.
 */
public class KkAdManager {

    private static final KkAdManager INSTANCE = new KkAdManager();

    public static KkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String publisherId, SdkInitListener listener) {
        listener.onInitSuccess();
    }

    public IAdContainer createSplashAdContainer(Context context) {
        return new IAdContainer() {
            private OnAdStatusListener listener;

            @Override
            public void setAdStatusListener(OnAdStatusListener listener) {
                this.listener = listener;
            }

            @Override
            public void show() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        };
    }
}
