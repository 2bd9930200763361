/*
 * show clears the load-speed text, puts the channel's name in the content description and makes
 * the view visible; hide only hides it. A child with id tv_video_tips_load_speed must exist, or
 * setText fails on null.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.live.Channel;

import com.joy.happy.R;

/**
 * Shown while a channel loads; it holds the load-speed text.
 */
public class PlayLoadingView extends LinearLayout {

    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Channel.PinDao channel) {
        setContentDescription("正在加载 " + (channel == null ? "" : channel.getPName()));
        ((TextView) findViewById(R.id.tv_video_tips_load_speed)).setText("");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
