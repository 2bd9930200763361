package core.common.app.user;

import android.content.Intent;
import android.text.TextUtils;

import app.util.Preferences;

import com.norrovex.base.user.entity.QrCodeDataEntity;

import core.common.app.AppContextHolder;
import core.common.app.net.HttpClient;
import core.common.app.net.HttpRequest;
import core.common.app.user.event.QrCodeCallback;
import core.common.app.util.JsonUtil;
import core.common.app.util.MainThreadExecutor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user: the token and where the sign-in came from, kept in the "user"
 * preferences.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private QrCodeCallback loginCallback;

    /** Counts the QR codes asked for: only the newest one's refresh is kept. */
    private static int qrCount;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static Preferences prefs() {
        return new Preferences(AppContextHolder.context, "user");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken(""));
    }

    public String getToken(String def) {
        return prefs().getString("token", def);
    }

    public String getSource() {
        return prefs().getString("source", "");
    }

    /**
     * The sign-in QR; the callback also hears when the sign-in succeeds.
     */
    public void requestLoginQr(QrCodeCallback callback, String pid, String source, String scene) {
        loginCallback = callback;
        requestQr(HttpUrl.get(HttpRequest.url("qr/login")).newBuilder()
                .addQueryParameter("pid", pid)
                .addQueryParameter("source", source)
                .addQueryParameter("scene", scene)
                .build(), callback);
    }

    /**
     * Signed in: the token is kept, the pending sign-in QR and the app are told.
     */
    public void login(String token, String source) {
        prefs().putString("token", token);
        prefs().putString("source", source);
        final QrCodeCallback callback = loginCallback;
        loginCallback = null;
        MainThreadExecutor.getInstance().post(() -> {
            if (callback != null) {
                callback.onLoginSuccess(false);
            }
            AppContextHolder.send(new Intent("ACTION_login_Success"));
        });
    }

    /**
     * Signed out elsewhere: the token is dropped and the app is told.
     */
    public void logout() {
        prefs().putString("token", "");
        MainThreadExecutor.getInstance().post(() -> AppContextHolder.send(new Intent("ACTION_logout_Success")));
    }

    /**
     * Drops the pending refresh of the QR code on screen.
     */
    public static void dropQrRefresh() {
        qrCount++;
    }

    /**
     * Asks the back end for a QR code. The callback hears on the main thread, and once the code
     * expires it is asked to refresh, unless another code was asked for or the refresh was
     * dropped since. A cancelled request is not reported.
     */
    public static Call requestQr(HttpUrl url, final QrCodeCallback callback) {
        final int number = ++qrCount;
        return HttpClient.request(new Request.Builder().url(url).build(), new HttpClient.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    MainThreadExecutor.getInstance().post(callback::onError);
                }
            }

            @Override
            public void onResult(Call call, Response response) {
                final int code = response.code();
                QrCodeDataEntity parsed = null;
                try {
                    parsed = JsonUtil.parse(response.body().string(), QrCodeDataEntity.class);
                } catch (Exception e) {
                    // an unreadable answer counts as no data
                }
                final QrCodeDataEntity data = parsed;
                MainThreadExecutor.getInstance().post(() -> {
                    if (!response.isSuccessful()) {
                        callback.onLoadError(code);
                        return;
                    }
                    callback.onQrLoaded(data);
                    if (data != null && data.getData() != null && data.getData().getExpire() > 0) {
                        MainThreadExecutor.getInstance().postDelayed(() -> {
                            if (number == qrCount) {
                                callback.onRefresh();
                            }
                        }, data.getData().getExpire() * 1000L);
                    }
                });
            }
        });
    }
}
