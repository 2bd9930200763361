/*
 * Reuses the settings menu unchanged for touch devices and adds only its own fragment tag.
 */
package lib.app.other.ui.main.menu;

import lib.app.home.view.panel.SettingsMenu;
import lib.core.main.player.PlayerController;

/**
 * The menu on touch devices.
 */
public class OtherMenuDialog extends SettingsMenu {

    public static final String TAG = "OtherMenuDialog";

    public OtherMenuDialog(PlayerController player) {
        super(player);
    }
}
