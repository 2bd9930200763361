/*
 * Builds a menu titled with the current channel's name, or "菜单" when none is set, with a focused
 * clock toggle and a button that requests the self-built clearing dialog by broadcast. The clock
 * setting is stored in PreferenceStore under "KEY_Time_Screen", defaulting to on, and each toggle
 * broadcasts "showScreenTime".
 */
package lib.app.home.view.panel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import api.live.Channel;

import core.common.app.AppContextHolder;

import lib.core.main.dialog.DialogHelper;
import lib.core.main.player.PlayerController;
import lib.core.main.prefs.PreferenceStore;

/**
 * The menu: the on-screen clock switch and clearing the self-built channels.
 */
public class SettingsMenu extends DialogFragment {

    public static final String TAG = "SettingsMenu";

    private final PlayerController player;

    public SettingsMenu(PlayerController player) {
        this.player = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Channel.PinDao channel = player.getCurrentChannel();
        LinearLayout content = DialogHelper.content(inflater.getContext(), channel == null ? "菜单" : channel.getPName());
        // Created without a listener so that the click handler can refer to the button itself and
        // relabel it.
        Button clock = DialogHelper.button(content, clockText(), null);
        clock.setOnClickListener(v -> {
            PreferenceStore settings = PreferenceStore.getInstance();
            // Flips the stored value; with nothing stored yet, the default true becomes false.
            settings.putBoolean("KEY_Time_Screen", !settings.getBoolean("KEY_Time_Screen", true));
            clock.setText(clockText());
            AppContextHolder.send(new Intent("showScreenTime"));
        });
        clock.requestFocus();
        DialogHelper.button(content, "清空自建频道", v -> {
            // The menu closes before the clearing dialog is requested.
            dismiss();
            AppContextHolder.send(new Intent("showDelSelfBuild"));
        });
        return content;
    }

    private static String clockText() {
        // Reads the store on each call, so the label follows the value just written.
        return "屏幕时间：" + (PreferenceStore.getInstance().getBoolean("KEY_Time_Screen", true) ? "开" : "关");
    }
}
