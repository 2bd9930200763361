package com.norrovex.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import lib.core.main.util.KeyCodeStore;

/**
 * A screen made from its layout; it also takes the key codes other apps send (KeyCodeStore).
 */
public abstract class SSBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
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
