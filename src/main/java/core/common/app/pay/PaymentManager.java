package core.common.app.pay;

import core.common.app.net.HttpRequest;
import core.common.app.user.UserManager;
import core.common.app.user.event.QrCodeCallback;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Payment by QR code: the back end makes a code for a product's pay code.
 */
public class PaymentManager {

    private static final PaymentManager INSTANCE = new PaymentManager();

    /** The payment QR still loading. */
    private Call loading;

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void showQrCode(String payCode, QrCodeCallback callback, String source) {
        dismissLoading();
        loading = UserManager.requestQr(HttpUrl.get(HttpRequest.url("qr/pay")).newBuilder()
                .addQueryParameter("pcode", payCode)
                .addQueryParameter("source", source)
                .addQueryParameter("token", UserManager.getInstance().getToken(""))
                .build(), callback);
    }

    /**
     * Stops a payment QR that is still loading, and the refresh of the one shown.
     */
    public void dismissLoading() {
        UserManager.dropQrRefresh();
        if (loading != null) {
            loading.cancel();
            loading = null;
        }
    }
}
