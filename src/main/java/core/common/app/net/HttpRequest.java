package core.common.app.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.util.Preferences;

import com.joy.happy.R;

import core.common.app.AppContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static final ExecutorService WORKER = Executors.newCachedThreadPool();

    /**
     * The back end's address for a path: the preference "server_url", else the resource.
     */
    public static String url(String path) {
        Context context = AppContextHolder.context;
        return new Preferences(context, "settings").getString("server_url", context.getString(R.string.server_url)) + path;
    }

    /**
     * A GET of a back-end path; on the main thread it runs on a worker and is waited for.
     */
    public static byte[] fetch(String path) {
        final String url = url(path);
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return WORKER.submit(() -> get(url, 5000, 5000, null)).get();
            }
        } catch (Exception e) {
            return null;
        }
        return get(url, 5000, 5000, null);
    }

    /**
     * A GET whose body comes back as bytes; null on any failure or an unsuccessful status. A
     * non-empty hostName is sent as the Host header.
     */
    public static byte[] get(String url, long connectTimeout, long readTimeout, String hostName) {
        try {
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder request = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(hostName)) {
                request.header("Host", hostName);
            }
            try (Response response = client.newCall(request.build()).execute()) {
                return response.isSuccessful() ? response.body().bytes() : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
