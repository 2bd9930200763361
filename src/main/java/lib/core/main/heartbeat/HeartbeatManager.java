package lib.core.main.heartbeat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import core.common.app.AppContextHolder;
import core.common.app.net.HttpRequest;
import core.common.app.user.UserManager;
import core.common.app.util.JsonUtil;
import core.common.app.util.MainThreadExecutor;

import java.nio.charset.StandardCharsets;

import lib.core.main.account.AccountManager;

/**
 * Reports to the back end every minute while started, and at once when the network changes. The
 * answer {"token":..., "source":..., "vip":...} tells what the back end decided about the user:
 * a new token signs in (an empty one signs out), and a changed VIP state is stored and announced.
 */
public class HeartbeatManager {

    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    static class Answer {
        String token;
        String source;
        Boolean vip;
    }

    private Runnable afterBeat;
    private boolean started;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            report();
            MainThreadExecutor.getInstance().postDelayed(this, 60000);
        }
    };

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    /** afterBeat, if any, runs after each answer. */
    public void start(Context context, Runnable afterBeat) {
        stop();
        this.afterBeat = afterBeat;
        started = true;
        beat.run();
    }

    public void stop() {
        started = false;
        MainThreadExecutor.getInstance().cancel(beat);
    }

    public void onNetworkChanged() {
        if (started) {
            report();
        }
    }

    private void report() {
        final String path = "heartbeat?token=" + Uri.encode(UserManager.getInstance().getToken(""));
        HttpRequest.WORKER.execute(() -> {
            byte[] body = HttpRequest.fetch(path);
            Answer answer = null;
            try {
                answer = JsonUtil.parse(new String(body, StandardCharsets.UTF_8), Answer.class);
            } catch (Exception e) {
                // no answer
            }
            final Answer result = answer;
            MainThreadExecutor.getInstance().post(() -> apply(result));
        });
    }

    private void apply(Answer answer) {
        if (answer != null && answer.token != null && !answer.token.equals(UserManager.getInstance().getToken(""))) {
            if (answer.token.isEmpty()) {
                UserManager.getInstance().logout();
            } else {
                UserManager.getInstance().login(answer.token, answer.source);
            }
        }
        if (answer != null && answer.vip != null && answer.vip != AccountManager.getInstance().isVip()) {
            AccountManager.getInstance().setVip(answer.vip);
            AppContextHolder.send(new Intent("ACTION_REFRESHVIPBG"));
        }
        if (afterBeat != null) {
            afterBeat.run();
        }
    }
}
