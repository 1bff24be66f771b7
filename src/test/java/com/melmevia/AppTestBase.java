/*
 * Base class for Robolectric tests. A static block starts one TutorServer from the seed JSON file
 * before any test and publishes its URL in the server.url system property. A @Before method resets
 * the server's data and nulls the app's static singletons by reflection. The helpers drive the UI:
 * waitFor pumps the main looper while server calls finish on other threads, login uses the login
 * screen, and next turns the last intent an activity started into a running activity.
 */
package com.melmevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.ui.LoginActivityN;
import com.melmevia.ui.MainApplication;
import com.melmevia.util.AppManager;
import com.melmevia.util.UrlUtil;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.TutorServer;

/**
 * Runs the app in Robolectric against one server stand-in for the whole run; every test starts
 * from the seed data, a new database and a new set of the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public abstract class AppTestBase {

    /**
     * One server is shared by every test class in the JVM. Only freshState resets its data between
     * tests.
     */
    protected static final TutorServer server;

    static {
        try {
            // A failure here is rethrown from the static initializer, so loading the class fails
            // and every test that extends it errors.
            server = TutorServer.start(0, Paths.get("stubs/server/seed.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("server.url", server.url());
    }

    @Before
    public void freshState() throws Exception {
        server.reset();
        // A test that points the app elsewhere and fails leaves no other test there.
        UrlUtil.BASE_URL_NEW = server.url();
        TestGeocoder.reset();
        // These fields are found by name. Renaming one in the app makes getDeclaredField throw
        // NoSuchFieldException, which fails every test's setup.
        setStatic(MainApplication.class, "daoMaster", null);
        setStatic(MainApplication.class, "daoSession", null);
        setStatic(CitiesDBHelper.class, "instance", null);
        setStatic(CitiesDBHelper.class, "mContext", null);
        setStatic(AppManager.class, "instance", null);
        // mSubscribers is a private field of the EventBus library, reached by name. Its map keys
        // are the registered subscribers.
        Field subscribers = org.simple.eventbus.EventBus.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        // Screens of earlier tests leave; the application of this test stays registered.
        ((Map<?, ?>) subscribers.get(org.simple.eventbus.EventBus.getDefault())).keySet()
                .removeIf(subscriber -> subscriber != RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds: server calls answer on worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // There is a 15 s wall-clock budget. Each pass idles the looper, checks the condition,
        // then sleeps 20 ms, so there are at most about 750 checks.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs tasks that worker threads posted to the main looper, so their effects
            // are visible before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in on the login screen, as a teacher does (seed teachers' password: abc123). */
    protected static void login(String phone) {
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        ((EditText) login.findViewById(R.id.textview_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.textview_passwd)).setText("abc123");
        login.findViewById(R.id.button_login).performClick();
        // Only a successful login finishes the login screen. A refused login ends in the 15 s
        // timeout AssertionError.
        waitFor(login::isFinishing);
    }

    /** Starts the activity that the given one started last, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so calling next twice for one start fails
        // the second time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The full class names are compared. The failure message shows the intent that was started
        // instead, or null.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, intent);
        return c.setup().get();
    }
}
