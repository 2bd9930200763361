/*
 * Builds, but does not send, GET requests for the ad QR code at the back end's qr/ad path, with
 * token, pid, source and scene as query parameters.
 */
package core.common.app.net;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The back end's requests for the pop-up ad's QR code.
 */
public class AdApi {

    private static final AdApi INSTANCE = new AdApi();

    public static AdApi get() {
        return INSTANCE;
    }

    public Request fetchQrCode(String pid, String source, String scene) {
        // The anonymous form sends an empty token parameter rather than leaving it out.
        return fetchQrCodeWithToken("", pid, source, scene);
    }

    public Request fetchQrCodeWithToken(String token, String pid, String source, String scene) {
        // HttpUrl.get throws if the configured server url is not a valid http or https url.
        HttpUrl url = HttpUrl.get(HttpRequest.url("qr/ad")).newBuilder()
                .addQueryParameter("token", token)
                .addQueryParameter("pid", pid)
                .addQueryParameter("source", source)
                .addQueryParameter("scene", scene)
                .build();
        return new Request.Builder().url(url).build();
    }
}
