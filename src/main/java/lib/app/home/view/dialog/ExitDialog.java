/*
 * Asks whether to leave: the focused exit button finishes the hosting activity, while cancel only
 * dismisses the dialog.
 */
package lib.app.home.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import lib.core.main.dialog.DialogHelper;

public class ExitDialog extends DialogFragment {

    public static final String TAG = "ExitDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = DialogHelper.content(inflater.getContext(), "确定要退出吗?");
        // Exit takes the first focus, so confirming needs a single press.
        DialogHelper.button(content, "退出", v -> requireActivity().finish()).requestFocus();
        DialogHelper.button(content, "取消", v -> dismiss());
        return content;
    }
}
