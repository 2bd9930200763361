package com.norrovex.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.advert.KkAdController;

import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;

import lib.core.main.util.KeyCodeStore;

/**
 * A screen made from its layout; it also takes the key codes other apps send (KeyCodeStore). The
 * home screen's start asks for the splash ad, whose outcome goes to the log.
 */
public abstract class SSBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
        KkAdController.getInstance(getApplicationContext()).initSplashAd(this, new OnAdStatusListener() {
            @Override
            public void onAdShow() {
                Log.i("KkAdController", "splash shown");
            }

            @Override
            public void onFailed(Exception e) {
                Log.i("KkAdController", "splash failed");
            }
        }, getString(R.string.kk_publisher_id));
    }

    public void initViews() {
        KeyCodeStore.target = this;
    }

    @Override
    protected void onDestroy() {
        if (KeyCodeStore.target == this) {
            KeyCodeStore.target = null;
        }
        super.onDestroy();
    }

    public abstract int getLayoutResId();

    /** A key sent by another app takes the route of a pressed key. */
    public void onRemoteKey(int keyCode, KeyEvent event) {
        onKeyDown(keyCode, event);
    }
}
