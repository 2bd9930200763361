package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

import common.tv.live.ui.presenter.adapter.BaseObjectAdapter;

/**
 * A vertical list whose subclass sets it up, adapter included, while it is constructed.
 */
public abstract class CarveLineVerticalGirdView extends VerticalGridView {

    public BaseObjectAdapter adapter;

    public CarveLineVerticalGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public abstract void setupView();
}
