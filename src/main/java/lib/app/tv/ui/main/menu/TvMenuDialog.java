/*
 * Reuses the settings menu unchanged for TVs and adds only its own fragment tag.
 */
package lib.app.tv.ui.main.menu;

import lib.app.home.view.panel.SettingsMenu;
import lib.core.main.player.PlayerController;

/**
 * The menu on TVs.
 */
public class TvMenuDialog extends SettingsMenu {

    public static final String TAG = "TvMenuDialog";

    public TvMenuDialog(PlayerController player) {
        super(player);
    }
}
