package lib.app.tv.ui.main.panel;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import lib.core.main.ContentPanel;

/**
 * The category page on TVs: the left half of the screen.
 */
public class TvPanel extends ContentPanel {

    @Override
    protected int getPanelWidth() {
        return ScaleSizeUtil.getInstance().scaleWidth(960);
    }
}
