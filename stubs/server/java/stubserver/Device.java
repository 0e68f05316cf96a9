/*
 * Plays the phone for the start and the tests, as Android does on a device: starts the activities
 * that the app asks for and lets the main thread run while the network answers. See README.
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private Device() {
    }

    /** Starts the stub server on data and points the app's three server settings at it. */
    public static StubServer startServer(File data) throws IOException {
        StubServer server = new StubServer(data, 0);
        System.setProperty("content.server", server.url());
        System.setProperty("api.server", server.url());
        System.setProperty("vote.server", server.url());
        return server;
    }

    /** Runs the main thread, as time passes, until done holds; fails after ten seconds. */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Creates, starts and shows the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
