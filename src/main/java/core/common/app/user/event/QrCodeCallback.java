package core.common.app.user.event;

import com.norrovex.base.user.entity.QrCodeDataEntity;

/**
 * Hears about a QR code from the back end, on the main thread.
 */
public interface QrCodeCallback {

    void onQrLoaded(QrCodeDataEntity data);

    /** The back end answered with this unsuccessful HTTP status. */
    void onLoadError(int code);

    /** The back end could not be reached. */
    void onError();

    /** The QR has expired. */
    void onRefresh();

    void onLoginSuccess(boolean isRecharge);
}
