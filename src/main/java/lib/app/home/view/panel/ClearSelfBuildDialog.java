/*
 * Confirms clearing the self-built channels: show() packs four texts into the arguments, the view
 * joins title and message and labels the two buttons with the rest, and confirm wipes the channel
 * database and then broadcasts "refreshSelfBuild".
 */
package lib.app.home.view.panel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.data.ChannelDatabase;

import core.common.app.AppContextHolder;

import lib.core.main.dialog.DialogHelper;

/**
 * Asks before all self-built channels are deleted.
 */
public class ClearSelfBuildDialog extends DialogFragment {

    public static final String TAG = "ClearSelfBuildDialog";

    public static void show(FragmentManager fragmentManager, String title, String message, String confirm, String cancel) {
        Bundle args = new Bundle();
        // Order matters: indices 0 to 3 are read back as title, message, confirm label and cancel
        // label.
        args.putStringArray("texts", new String[]{title, message, confirm, cancel});
        ClearSelfBuildDialog dialog = new ClearSelfBuildDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] texts = requireArguments().getStringArray("texts");
        LinearLayout content = DialogHelper.content(inflater.getContext(), texts[0] + "\n\n" + texts[1]);
        DialogHelper.button(content, texts[2], v -> {
            // The database is cleared before the broadcast, so listeners refresh after the
            // deletion was asked for.
            ChannelDatabase.getInstance(requireContext()).clear();
            AppContextHolder.send(new Intent("refreshSelfBuild"));
            dismiss();
        });
        // Cancel takes the first focus, so a single press of OK does not delete the channels.
        DialogHelper.button(content, texts[3], v -> dismiss()).requestFocus();
        return content;
    }
}
