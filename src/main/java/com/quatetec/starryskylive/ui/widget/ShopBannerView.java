/*
 * update labels the channel as a shopping channel when ChannelUtils.isAdChannel agrees; otherwise
 * it hides the banner through clear.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import api.live.Channel;

import app.channel.ChannelUtils;

/**
 * The banner of a shopping (ad) channel.
 */
public class ShopBannerView extends TextView {

    public ShopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(Channel.PinDao channel) {
        // Any other channel goes through clear, so the previous channel's banner never stays on
        // screen.
        if (!ChannelUtils.isAdChannel(channel)) {
            clear();
            return;
        }
        setText(channel.getPName() + " 购物频道");
        setVisibility(VISIBLE);
    }

    public void clear() {
        setVisibility(GONE);
    }
}
