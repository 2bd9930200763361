package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import api.live.Channel;

import app.channel.ChannelUtils;

import lib.core.main.account.AccountManager;

/**
 * Covers a premium channel for a user who is not a VIP member, keeping the channel and its shift
 * time for the replay once the user is one.
 */
public class VipBackgroundView extends TextView {

    private Channel.PinDao channel;
    private long shiftTime;

    public VipBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void check(Channel.PinDao channel, long shiftTime) {
        this.channel = channel;
        this.shiftTime = shiftTime;
        boolean cover = ChannelUtils.isPremiumChannel(channel) && !AccountManager.getInstance().isVip();
        if (cover) {
            setText(channel.getPName() + " 为VIP专享频道，开通会员即可观看");
        }
        setVisibility(cover ? VISIBLE : GONE);
    }

    /** Checks the kept channel again. */
    public void refresh() {
        check(channel, shiftTime);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public Channel.PinDao getChannel() {
        return channel;
    }

    public long getShiftTime() {
        return shiftTime;
    }
}
