package lib.core.main.util;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import lib.core.main.ContentPanel;

public class PanelLoader {

    /**
     * Puts the page into the container the first time, and shows it again later.
     */
    public static void show(FragmentActivity activity, ContentPanel panel, int containerId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (panel.isAdded()) {
            transaction.show(panel);
        } else {
            transaction.add(containerId, panel, "ContentPanel");
        }
        transaction.commitNowAllowingStateLoss();
    }
}
