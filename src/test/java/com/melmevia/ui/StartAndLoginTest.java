/*
 * Robolectric tests of the first launch, the guide pages and login routing. The welcome screen
 * runs its next step after a delay, so each launch is followed by advancing the main looper 1100
 * ms before the started activity is checked. Preferences persist across launches within a test,
 * which is what lets a second launch skip the guide and send an incomplete account back to
 * BasicInformation. The login helper builds a new login screen for each attempt, types the
 * credentials and taps login; tests then wait for the screen to finish or for a toast.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test sees the preference flags that earlier launches in the same test have set.
 */
public class StartAndLoginTest extends AppTestBase {


    private LoginActivityN login(String phone, String password) {
        // A new screen per call, so errors set on fields by one attempt never carry into the next.
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        ((EditText) login.findViewById(R.id.textview_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.textview_passwd)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** J1, J2: the first launch seeds the database, shows the guide once, and the guide leads to login. */
    @Test
    public void firstLaunchSeedsAndGuidesToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first launch seeds the subjects table: 12 entries are present right after setup.
        assertTrue(CitiesDBHelper.getInstance(welcome).getAllSubject().size() == 12);
        // Advances the paused main looper by 1100 ms so the welcome screen's delayed step runs and
        // starts the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        GuidePagesActivity guide = next(welcome, GuidePagesActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Child index 2 is read after idling, so the pager has laid out the third page.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the image on the last guide page leads to the login screen.
        pager.getChildAt(2).findViewById(R.id.guide_pages_img).performClick();
        next(guide, LoginActivityN.class);

        // The second launch skips the guide and does not seed again.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        next(again, LoginActivityN.class);
        // The flag is false after the first launch, which is why the second launch neither seeds
        // again nor shows the guide.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(again).getBoolean("initDatabase", true));
    }

    /** J3: a complete account reaches the main screen; an incomplete one goes to BasicInformation, also at the next start. */
    @Test
    public void loginRoutesByAccountState() {
        // The phone has been started once (guide pages) before anyone logs in.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Account 1 has complete details and reaches the main screen.
        LoginActivityN login = login("13800000001", "abc123");
        waitFor(() -> login.isFinishing());
        next(login, ActivityMain.class);
        // After login the completed flag and user id are stored, while the password is not.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("updated_completed_info", false));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(login).getString("UserId", ""));
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString("password", null));

        // Account 3 lacks basic details, so login routes it to BasicInformation.
        LoginActivityN incomplete = login("13800000003", "abc123");
        waitFor(() -> incomplete.isFinishing());
        next(incomplete, BasicInformation.class);

        // Started again on the same phone, the incomplete account returns to BasicInformation.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A later launch reads the stored account state and goes straight to BasicInformation,
        // skipping login.
        next(again, BasicInformation.class);
    }

    @Test
    public void loginShowsServerMessageOrRefusesEmptyFields() {
        // Empty fields are caught on the screen itself: each sets an error on its field.
        LoginActivityN empty = login("", "abc123");
        assertEquals("请输入账号", ((EditText) empty.findViewById(R.id.textview_phone)).getError().toString());
        LoginActivityN noPassword = login("13800000001", "");
        assertEquals("请输入密码", ((EditText) noPassword.findViewById(R.id.textview_passwd)).getError().toString());

        LoginActivityN wrong = login("13800000001", "wrong");
        // A wrong password shows a non-empty toast from the server; no activity is started and the
        // screen stays open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertTrue(!wrong.isFinishing());
    }
}
