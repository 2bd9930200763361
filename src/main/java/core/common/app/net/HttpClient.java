/*
 * Sends requests through the shared client without blocking and gives a callback base that always
 * closes the response once the subclass has read it.
 */
package core.common.app.net;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests; the callback hears on okhttp's thread.
 */
public class HttpClient {

    public static Call request(Request request, Callback callback) {
        Call call = HttpRequest.CLIENT.newCall(request);
        // enqueue returns at once; the returned Call lets the caller cancel the request.
        call.enqueue(callback);
        return call;
    }

    public abstract static class Callback implements okhttp3.Callback {

        @Override
        public void onResponse(Call call, Response response) {
            try {
                onResult(call, response);
            } finally {
                // Closed in finally, so a throwing onResult still frees the response; onResult
                // must read the body before it returns.
                response.close();
            }
        }

        public abstract void onResult(Call call, Response response);
    }
}
