package com.kukan.advertsdk.core.external;

import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;

/**
 * Stand-in for the splash-ad SDK's ad container (see KkAdManager).
 */
public interface IAdContainer {

    void setAdStatusListener(OnAdStatusListener listener);

    void show();
}
