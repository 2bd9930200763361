/*
 * Adds nothing to FrameLayout. Its only constructor, the three-argument one, passes context,
 * attributes and default style straight through.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a content page.
 */
public class CarveLineLFrameLayout extends FrameLayout {

    public CarveLineLFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
