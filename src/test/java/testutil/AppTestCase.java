/*
 * Base for the app's Robolectric tests. It can start a local HTTP back end over a new temporary
 * folder, store its address as the app's server setting, and write files that the back end then
 * serves by path. serve writes into the folder that startBackend creates, so startBackend must be
 * called first. After each test the back end is stopped if one was started, and idle and await
 * drive the main looper.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.Preferences;

import backend.BackendServer;

import core.common.app.AppContextHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric with the back-end stand-in on 127.0.0.1, serving a fresh data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;
    protected File data;

    protected BackendServer startBackend() throws Exception {
        data = Files.createTempDirectory("backend").toFile();
        backend = new BackendServer(data);
        new Preferences(AppContextHolder.context, "settings").putString("server_url", backend.url());
        return backend;
    }

    protected void serve(String path, byte[] body) throws Exception {
        File file = new File(data, path);
        // Creates the parent folders so that nested paths such as live/c1 can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the looper and sleeps 10 ms so the back end's threads can deliver
        // responses. One more idle and check follow the loop.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
