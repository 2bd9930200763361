package com.kukan.advertsdk.core.external.listener;

/**
 * Stand-in for the splash-ad SDK's status listener (see KkAdManager).
 */
public interface OnAdStatusListener {

    void onAdShow();

    void onFailed(Exception e);
}
