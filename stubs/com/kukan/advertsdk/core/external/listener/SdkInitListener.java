package com.kukan.advertsdk.core.external.listener;

/**
 * Stand-in for the splash-ad SDK's init listener (see KkAdManager).
 */
public interface SdkInitListener {

    void onInitSuccess();

    void onInitFailed(Exception e);
}
