/*
 * Opens a dialog that shows a QR code. Without a pay code it loads an image from the back end's
 * member url, which carries the user's token. With a pay code it asks PaymentManager for a payment
 * code, and the dialog itself, as the QrCodeCallback, receives the answer. The dialog builds its
 * layout in code, a title above an image. Its callbacks either load the returned image url into
 * that same view or change the title on failure. A refresh request repeats the payment request
 * while the dialog is still attached.
 */
package common.tv.live.ui.nav;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norrovex.base.user.entity.QrCodeDataEntity;

import common.core.app.AppConfig;

import core.common.app.net.HttpRequest;
import core.common.app.pay.PaymentManager;
import core.common.app.user.UserManager;
import core.common.app.user.event.QrCodeCallback;
import core.common.app.util.ImageUtil;

public class MemberPageNavigator {

    /**
     * Shows the member page: the operator's member web page, as a QR code to open on a phone.
     */
    public static void openMemberPage(FragmentManager fragmentManager) {
        // Passing null selects the member-page branch in onCreateView.
        openPayment(fragmentManager, null);
    }

    /**
     * Shows the payment QR code that the back end makes for a product's pay code; without one,
     * the member page.
     */
    public static void openPayment(FragmentManager fragmentManager, String payCode) {
        // A null manager shows nothing.
        if (fragmentManager != null) {
            MemberPage page = new MemberPage();
            // Set before show, so onCreateView, which runs later when the dialog builds its view,
            // sees it.
            page.payCode = payCode;
            page.show(fragmentManager, MemberPage.TAG);
        }
    }

    public static class MemberPage extends DialogFragment implements QrCodeCallback {

        public static final String TAG = "MemberPage";

        private String payCode;
        private TextView title;
        private ImageView qr;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            title = new TextView(inflater.getContext());
            title.setText(payCode == null ? "扫码开通会员" : "扫码支付");
            page.addView(title);
            qr = new ImageView(inflater.getContext());
            if (payCode == null) {
                // The url is the back end's member path with the stored token, which is empty when
                // no one is signed in.
                ImageUtil.display(qr, HttpRequest.url("member?token=" + UserManager.getInstance().getToken("")), 400, 1);
            } else {
                // The answer arrives later on the main thread through onQrLoaded, onLoadError or
                // onError. qr is already assigned by then, so the callback can fill it.
                PaymentManager.getInstance().showQrCode(payCode, this, AppConfig.getPageSource());
            }
            page.addView(qr);
            return page;
        }

        @Override
        public void onQrLoaded(QrCodeDataEntity data) {
            // A missing answer, missing data or an empty url all count as a failure and go through
            // onError.
            if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getUrl())) {
                ImageUtil.display(qr, data.getData().getUrl(), 400, 1);
            } else {
                onError();
            }
        }

        @Override
        public void onLoadError(int code) {
            // code is the HTTP status of an unsuccessful answer. Only the title changes; the image
            // is left as it was.
            title.setText("二维码加载失败");
        }

        @Override
        public void onError() {
            title.setText("获取二维码失败");
        }

        /** The expired code is made again while the page shows. */
        @Override
        public void onRefresh() {
            // isAdded keeps the request from being repeated once the dialog has left its activity.
            if (isAdded()) {
                PaymentManager.getInstance().showQrCode(payCode, this, AppConfig.getPageSource());
            }
        }

        @Override
        public void onLoginSuccess(boolean isRecharge) {
        }
    }
}
