/*
 * Provides the shared helpers that the other UI tests import statically. They open the main screen
 * through welcome and login, advance the main looper, read started activities, wait for request
 * threads, and call the server directly. The file also tests the main screen's tabs, publish
 * popup, back key, update check, unread badge, and replies that arrive late. Background requests
 * run on KstThread instances, and the absence of any KstThread is what waitForReplies takes as the
 * sign that no call is in flight. Time on the main looper moves only through idle and idleFor, so
 * delayed work in the app runs when a helper idles for that long.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.task.KstThread;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: the main screen's tabs, publish popup, back key, update check and unread badge. */
public class MainShellTest extends AppTestBase {

    /** From the launcher as a returning teacher: welcome (seeds the local tables), login, main. */
    static ActivityMain openMain(String phone) {
        // These flags are written before the welcome screen starts, so that it moves on to the
        // login screen, which next then expects.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("updated_guide", true).putBoolean("firstComeStartGuide", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Just over a second of looper time lets the welcome screen's delayed move to login run.
        idle(1100);
        LoginActivityN login = next(welcome, LoginActivityN.class);
        ((EditText) login.findViewById(R.id.textview_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.textview_passwd)).setText("abc123");
        login.findViewById(R.id.button_login).performClick();
        // Login finishes only after the server's reply, which arrives off the main thread.
        waitFor(login::isFinishing);
        return next(login, ActivityMain.class);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the view is on screen (a hidden tab's views are not). */
    static boolean shown(Activity activity, int id) {
        // Runs pending main-looper work first, so a tab switch just clicked has been applied
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The class of the activity that the given one started last. */
    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, and gives null when nothing was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until every server call in flight has ended and its reply has been handled. */
    static void waitForReplies() {
        // Polls every live thread until no KstThread remains.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof KstThread));
        // A thread that has ended may still have posted its result handling to the main looper;
        // this idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call to the server stand-in with the logged-in teacher's UserId and token, as the app makes it. */
    static JsonObject call(String url, String... params) {
        HttpClientUtil hcu = new HttpClientUtil(url, HttpClientUtil.METHOD_POST);
        // Uses the stored credentials, falling back to "0" for each when no one is logged in.
        hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
        hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
        // Extra params are name-value pairs; an odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            hcu.addParam(params[i], params[i + 1]);
        }
        // The call is synchronous, so the parsed reply is complete when this returns.
        return JsonParser.parseString(hcu.syncConnectNew(null).getResponseString()).getAsJsonObject();
    }

    /** J7: the four tabs, then "+" to publish a small class (mode 1) or 1v1 courses (mode 2); one main screen. */
    @Test
    public void tabsAndPublishPopup() throws Exception {
        ActivityMain main = openMain("13800000001");
        assertTrue(shown(main, R.id.home_grid));
        main.findViewById(R.id.layout_bottom_groups2).performClick();
        assertTrue(shown(main, R.id.teachersearch_edit));
        main.findViewById(R.id.layout_bottom_groups3).performClick();
        assertTrue(shown(main, R.id.listview_message));
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        assertTrue(shown(main, R.id.teacher_name));
        // Showing the Me tab hides the Home tab's grid.
        assertFalse(shown(main, R.id.home_grid));

        main.findViewById(R.id.imagebtn_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A background view is shown together with the popup, and both must go when a mode is
        // picked.
        assertTrue(shown(main, R.id.sch_bk_rl));
        popup.getContentView().findViewById(R.id.textview_mode1).performClick();
        assertEquals(PostDemandMode1Activity.class.getName(), started(main));
        assertFalse(popup.isShowing());
        assertFalse(shown(main, R.id.sch_bk_rl));

        main.findViewById(R.id.imagebtn_add).performClick();
        // The same popup object is clicked again. This relies on the "+" button showing that
        // instance a second time.
        popup.getContentView().findViewById(R.id.textview_mode2).performClick();
        assertEquals(PostDemandMode2Activity.class.getName(), started(main));

        // One main screen: a screen that starts it again reaches this one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
    }

    /** Without a login, Messages and Me send the teacher to the login screen and Home stays. */
    @Test
    public void messagesAndMeAskForLogin() {
        // No login has been done, so the tab clicks below find no stored user.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        for (int tab : new int[]{R.id.layout_bottom_groups3, R.id.layout_bottom_groups4}) {
            main.findViewById(tab).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivityN.class.getName(), started(main));
            // The refused tab does not switch, so the Home grid stays on screen.
            assertTrue(shown(main, R.id.home_grid));
        }
    }

    /** Back asks once; only a second press within two seconds leaves. */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the hint toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // A real sleep is used because looper idling does not move the wall clock.
        Thread.sleep(2100); // the app measures the gap on the wall clock
        // After more than two seconds, this press counts as a new first press. It shows the toast
        // again, which makes two in all, and does not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A third press within two seconds of the second finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** A second after start, a newer version on the server is offered; the same version is not. */
    @Test
    public void updateOfferedOnlyForNewerVersion() {
        // Changes to this config object take effect on the next version request the server
        // answers.
        JsonObject version = server.conf().getAsJsonObject("version");
        String mine = TeacherUtils.getVersionName(RuntimeEnvironment.getApplication());
        version.addProperty("VersionNo", mine);
        Robolectric.buildActivity(ActivityMain.class).setup();
        idle(1000);
        // Waits for the version check to finish, so the missing dialog is a real result and not a
        // check still running.
        waitForReplies();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Appending ".1" gives a newer version; for example "1.0" becomes "1.0.1".
        version.addProperty("VersionNo", mine + ".1");
        version.addProperty("DownloadUrl", "teacher-new.apk");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle(1000);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 " + mine + ".1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is the server URL plus "/files/" plus the DownloadUrl value.
        assertEquals(server.url() + "/files/teacher-new.apk", download.getDataString());
    }

    /** The Messages badge: the stored unread count up to 99, "..." above, hidden at 0. */
    @Test
    public void unreadBadgeFromStoredCount() {
        // Paired with badges by index: 0 hides the badge, 42 is shown as is, and 150 (above 99) is
        // shown as "...".
        int[] counts = {0, 42, 150};
        String[] badges = {null, "42", "..."};
        for (int i = 0; i < counts.length; i++) {
            SharedPreferencesUtils.getInstance().setIntValByKey("unreadsysmsgcount", counts[i]);
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            TextView badge = (TextView) main.findViewById(R.id.bottom_text_count_tip3);
            // A null expected badge means the view must not be visible; its text is then not
            // checked.
            assertEquals(badges[i] != null, badge.getVisibility() == View.VISIBLE);
            if (badges[i] != null) {
                assertEquals(badges[i], badge.getText().toString());
            }
        }
    }

    /** Home, Search and Me: failed replies that come after the main screen has closed are dropped. */
    @Test
    public void repliesAfterTheMainScreenClosedAreDropped() {
        login("13800000001");
        String base = UrlUtil.BASE_URL_NEW;
        UrlUtil.BASE_URL_NEW = base + "/gone";
        try {
            synchronized (server) {
                ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
                c.get().findViewById(R.id.layout_bottom_groups2).performClick();
                c.get().findViewById(R.id.layout_bottom_groups4).performClick();
                // The first idle runs the clicks' posted work. The second moves time one second,
                // so the delayed requests go out before the screen is destroyed.
                idle(0);
                idle(1000);
                // The screen is destroyed while the failing requests are still outstanding.
                c.pause().stop().destroy();
            }
            // The failed replies arrive after destruction. The test passes if handling them raises
            // nothing.
            waitForReplies();
        } finally {
            UrlUtil.BASE_URL_NEW = base;
        }
    }
}
