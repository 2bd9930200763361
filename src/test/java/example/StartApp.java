/*
 * Runs the whole app in Robolectric from its launcher activity, with a local back end serving the
 * sample data folder. It then replays the comma-separated key names given in the keys system
 * property. Each key goes to the home activity as a down event and an up event, followed by three
 * seconds of app time. A text summary of what is visible is printed at the start and after every
 * key. The summary covers the player's current channel, a few home views, open dialog fragments
 * and the latest toast.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import api.live.Channel;

import app.util.Preferences;

import backend.BackendServer;

import com.quatetec.starryskylive.ui.act.SSHomeActivity;

import core.common.app.AppContextHolder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testutil.SampleData;

/**
 * Starts the app as the launcher does, with the back-end stand-in serving the sample data, then
 * presses the keys given in -Dkeys and prints what the screen shows after each:
 * mvn -B test -Dtest=StartApp -Dkeys=DPAD_DOWN,3,DPAD_CENTER,BACK,MENU
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A new temporary folder on each run. SampleData writes stream URLs that point back at the
        // back end's own address, and the back end serves the folder's files by path.
        File data = Files.createTempDirectory("sample").toFile();
        BackendServer backend = new BackendServer(data);
        SampleData.write(data, backend.url());
        Context context = AppContextHolder.context;
        // Written before the activity is built, so the server setting is in place when setup runs.
        new Preferences(context, "settings").putString("server_url", backend.url());
        // Finds the launcher activity from the package, as a launcher would. The cast to
        // SSHomeActivity throws ClassCastException if the launcher is some other activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SSHomeActivity home = (SSHomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        print(home, "start");
        // An unset property gives a single empty string, which the isEmpty check skips, so then
        // only the start screen is printed.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.isEmpty()) {
                // Key names are KeyEvent constant names without the KEYCODE_ prefix, so "3"
                // becomes KEYCODE_3 and "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
                home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                settle();
                print(home, key);
            }
        }
        backend.stop();
    }

    /** Three seconds of the app's time, with the back end answering meanwhile. */
    static void settle() throws InterruptedException {
        // Thirty rounds of 100 ms looper time make three seconds of app time. The 20 ms real sleep
        // in each round gives the back end's threads time to answer between rounds.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void print(SSHomeActivity home, String key) {
        StringBuilder screen = new StringBuilder("== after " + key + "\n");
        // getPlayer is static on SSHomeActivity. With no current channel, the playing line is left
        // out.
        Channel.PinDao channel = SSHomeActivity.getPlayer().getCurrentChannel();
        if (channel != null) {
            screen.append("playing: ").append(channel.getPNumber()).append(' ').append(channel.getPName())
                    .append(SSHomeActivity.getPlayer().isLive() ? " (live)" : " (replay)").append('\n');
        }
        line(screen, home.contentNumView, "number typed: ");
        line(screen, home.playBill, "play bill: ");
        line(screen, home.vipBackground, "cover: ");
        line(screen, home.findViewById(com.joy.happy.R.id.main_offline), "offline: ");
        if (home.popAdView.getVisibility() == View.VISIBLE) {
            screen.append("pop-up ad shown\n");
        }
        if (home.isOverlayShowing()) {
            screen.append("category page open\n");
        }
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                screen.append("dialog: ").append(fragment.getTag()).append('\n');
            }
        }
        // The latest toast is printed once and then reset, so a later step reports only a new
        // toast.
        if (ShadowToast.getTextOfLatestToast() != null) {
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            ShadowToast.reset();
        }
        System.out.print(screen);
    }

    static void line(StringBuilder screen, View view, String label) {
        if (view.getVisibility() == View.VISIBLE) {
            // Only visible views print a line, and a view that is not a TextView prints its label
            // with empty text. Line breaks become spaces to keep one line per view.
            String text = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : "";
            screen.append(label).append(text.replace('\n', ' ')).append('\n');
        }
    }
}
