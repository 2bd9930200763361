package common.tv.live.ui.nav;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import core.common.app.net.HttpRequest;
import core.common.app.user.UserManager;
import core.common.app.util.ImageUtil;

public class MemberPageNavigator {

    /**
     * Shows the member page: the operator's member web page, as a QR code to open on a phone.
     */
    public static void openMemberPage(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            new MemberPage().show(fragmentManager, MemberPage.TAG);
        }
    }

    public static class MemberPage extends DialogFragment {

        public static final String TAG = "MemberPage";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            TextView title = new TextView(inflater.getContext());
            title.setText("扫码开通会员");
            page.addView(title);
            ImageView qr = new ImageView(inflater.getContext());
            ImageUtil.display(qr, HttpRequest.url("member?token=" + UserManager.getInstance().getToken("")), 400, 1);
            page.addView(qr);
            return page;
        }
    }
}
