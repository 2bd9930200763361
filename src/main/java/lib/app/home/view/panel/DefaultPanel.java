package lib.app.home.view.panel;

import android.content.Context;

import lib.core.main.ContentPanel;

/**
 * The category page on other devices: two thirds of the given screen's width.
 */
public class DefaultPanel extends ContentPanel {

    private final int width;

    public DefaultPanel(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    }

    @Override
    protected int getPanelWidth() {
        return width;
    }
}
