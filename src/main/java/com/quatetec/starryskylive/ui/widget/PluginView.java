/*
 * Toggles a line saying whether the channel in ChannelState.current supports replay, as answered
 * by PluginManager.isSupportTs.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

import common.core.app.channel.ChannelState;

/**
 * The info key shows whether the time-shift plugin serves the playing channel; any other key
 * hides it.
 */
public class PluginView extends TextView {

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onKey(int keyCode) {
        Channel.PinDao channel = ChannelState.current;
        // A second info press while the line shows falls to the else branch and hides it. A null
        // current channel also hides it.
        if (keyCode == KeyEvent.KEYCODE_INFO && getVisibility() != VISIBLE && channel != null) {
            setText(channel.getPName() + (PluginManager.isSupportTs(channel.getPid()) ? " 支持回看" : " 不支持回看"));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
