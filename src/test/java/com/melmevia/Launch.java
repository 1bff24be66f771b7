/*
 * A single test that walks the app's real start path. It reads the launcher intent from the
 * package manager and builds that activity. It then repeatedly lets the main looper run for 2 s of
 * simulated time and follows whatever activity the current screen started next, stopping when a
 * screen starts none. Each screen reached is printed, and nothing is asserted, so the test fails
 * only if a step throws.
 */
package com.melmevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): the server stand-in, then the app from its launcher activity,
 * following each screen it opens; prints the screen it reached.
 */
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.url());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and getComponent() on the next line would then throw.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Launched " + screen.getClass().getSimpleName());
        while (true) {
            // idleFor advances the looper's clock, so work posted with a delay of up to 2 s, such
            // as a timed screen change, runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Only the screen reached last is checked for a started activity. An earlier screen
            // that starts something after being left is not followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Opened " + screen.getClass().getSimpleName());
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
    }
}
