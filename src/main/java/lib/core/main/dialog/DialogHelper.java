package lib.core.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialogs of the home screen, one under each tag, and the views of the simple ones.
 */
public class DialogHelper {

    private static final Map<String, DialogFragment> shown = new LinkedHashMap<>();

    /**
     * Shows a dialog in place of the one under the same tag; a null dialog is ignored.
     */
    public static void show(DialogFragment dialog, FragmentManager fragmentManager, String tag) {
        if (dialog == null) {
            return;
        }
        dismiss(tag);
        dialog.show(fragmentManager, tag);
        shown.put(tag, dialog);
    }

    public static void dismiss(String tag) {
        DialogFragment dialog = shown.remove(tag);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Back closes the dialog shown last that is still open.
     */
    public static boolean handleBack() {
        List<String> tags = new ArrayList<>(shown.keySet());
        for (int i = tags.size() - 1; i >= 0; i--) {
            DialogFragment dialog = shown.remove(tags.get(i));
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    /** A dialog's view: its text, with buttons added below. */
    public static LinearLayout content(Context context, String text) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 32, 48, 32);
        TextView message = new TextView(context);
        message.setText(text);
        content.addView(message);
        return content;
    }

    public static Button button(LinearLayout content, String text, View.OnClickListener click) {
        Button button = new Button(content.getContext());
        button.setText(text);
        button.setOnClickListener(click);
        content.addView(button);
        return button;
    }
}
