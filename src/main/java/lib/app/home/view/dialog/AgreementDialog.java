/*
 * Shows the agreement text with two buttons that each dismiss the dialog and then ask the callback
 * for the channel list or the menu; the channel bar is hidden when the view is built and asked
 * back on every dismissal.
 */
package lib.app.home.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import lib.core.main.dialog.DialogHelper;

/**
 * The user agreement; the channel bar hides while it shows, and its buttons lead to the menu or
 * the channel list.
 */
public class AgreementDialog extends DialogFragment {

    public static final String TAG = "AgreementDialog";

    public interface AgreementDialogCallback {
        void onShowMenu();

        void onShowCategory();

        void onHideChannelBar();

        void onShowChannelBar();
    }

    private final AgreementDialogCallback callback;

    public AgreementDialog(AgreementDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callback.onHideChannelBar();
        LinearLayout content = DialogHelper.content(inflater.getContext(), "欢迎使用！继续使用即表示您同意《用户协议》和《隐私政策》");
        DialogHelper.button(content, "频道列表", v -> {
            dismiss();
            callback.onShowCategory();
        }).requestFocus();
        DialogHelper.button(content, "菜单", v -> {
            dismiss();
            callback.onShowMenu();
        });
        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, by button or back key, so the hidden bar is asked back each
        // time.
        callback.onShowChannelBar();
    }
}
