/*
 * One shared instance turns design pixels into screen pixels, using the display's size against
 * 1920 and 1080. The metrics are read through AppContextHolder.context on every call, so that
 * context must be set before any scaling. scaleView works in place and depth-first over a view
 * tree, using scaleWidth for horizontal values and scaleHeight for vertical ones.
 */
package com.norrovex.uicompat.scale;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.common.app.AppContextHolder;

/**
 * Scales sizes of the 1920 x 1080 design to the screen: widths by the screen's width, heights
 * and text by its height.
 */
public class ScaleSizeUtil {

    private static final ScaleSizeUtil INSTANCE = new ScaleSizeUtil();

    public static ScaleSizeUtil getInstance() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics() {
        return AppContextHolder.context.getResources().getDisplayMetrics();
    }

    public int scaleWidth(int width) {
        // Example: 300 on a screen 1280 pixels wide gives 300 * 1280 / 1920 = 200. The result is
        // rounded to the nearest pixel.
        return Math.round(width * metrics().widthPixels / 1920f);
    }

    public int scaleHeight(int height) {
        return Math.round(height * metrics().heightPixels / 1080f);
    }

    public float scaleTextSize(float size) {
        // Text follows the height ratio and is left unrounded. On a 720-high screen, 30 becomes
        // 20.0.
        return size * metrics().heightPixels / 1080f;
    }

    /**
     * Scales the sizes, margins, paddings and text sizes of a view and all views inside it.
     */
    public void scaleView(View view) {
        // Each call scales the current values again, so a view should pass through here only once.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they
            // are.
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaleWidth(margins.leftMargin), scaleHeight(margins.topMargin),
                        scaleWidth(margins.rightMargin), scaleHeight(margins.bottomMargin));
            }
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize returns pixels, so the size is set back in PX; the sp conversion is not
            // applied a second time.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(text.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }
}
