package lib.app.other.ui.main.panel;

import android.view.ViewGroup;

import lib.core.main.ContentPanel;

/**
 * The category page on touch devices: the whole screen.
 */
public class OtherPanel extends ContentPanel {

    @Override
    protected int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
