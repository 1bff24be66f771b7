/*
 * Checks the Me tab. It covers the teacher card filled from the server, the cached card shown
 * before the fresh reply, the refresh after a profile edit, the menu entries, and the response to
 * a token the server rejects. Each test opens the tab through openMe and then idles one second,
 * because the tab sends its fresh request after that delay. Text fed by the server is checked with
 * waitFor, since replies land off the main thread.
 */
package com.melmevia.ui;

import static com.melmevia.ui.MainShellTest.call;
import static com.melmevia.ui.MainShellTest.idle;
import static com.melmevia.ui.MainShellTest.openMain;
import static com.melmevia.ui.MainShellTest.started;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: the Me tab. */
public class MeTabTest extends AppTestBase {

    private static TextView text(ActivityMain main, int id) {
        return (TextView) main.findViewById(id);
    }

    /** Opens the Me tab; its fresh request goes out a second later. */
    private static void openMe(ActivityMain main) {
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        // Runs the click's posted work without moving the clock, so the delayed request has not
        // been sent yet.
        idle(0);
    }

    /** J12: the teacher card from the server, and again after the teacher edits the profile. */
    @Test
    public void meShowsTeacherCardAndRefreshesAfterEdit() {
        ActivityMain main = openMain("13800000001");
        openMe(main);
        idle(1000);
        waitFor(() -> text(main, R.id.teacher_name).getText().toString().equals("张明"));
        assertEquals("让每个孩子爱上数学", text(main, R.id.teacher_signature).getText().toString());
        // The expected count is read from the server's teacher record, so the label check holds
        // for whatever that record contains.
        String taught = call(UrlUtil.postGetTeacherInfo(main), "Data", "1").getAsJsonObject("Data").get("TaughtNum").getAsString();
        assertEquals("已辅导学生：" + taught, text(main, R.id.taughtNum).getText().toString());

        main.findViewById(R.id.fm_personinfo).performClick();
        EditPersonInfoActivity edit = next(main, EditPersonInfoActivity.class);
        edit.findViewById(R.id.teachermodify_name).performClick();
        // The name edit opens a dialog holding a text field and a confirm button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.iid_et)).setText("张明远");
        dialog.findViewById(R.id.iid_certain).performClick();
        waitFor(() -> !dialog.isShowing());
        edit.findViewById(R.id.left_btn).performClick();
        // Going back returns to the main screen, and the idle lets its refresh of the card run.
        idle(300);
        waitFor(() -> text(main, R.id.teacher_name).getText().toString().equals("张明远"));
    }

    /** The card comes from the last stored reply at once; the fresh one follows a second later. */
    @Test
    public void cachedCardFirstThenFresh() {
        login("13800000001");
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openMe(first);
        idle(1000);
        waitFor(() -> text(first, R.id.teacher_name).getText().toString().equals("张明"));
        // Renames the teacher on the server directly, so only a fresh request can show the new
        // name.
        call(UrlUtil.getPostKeyUrl(first), "key", "name", "value", "张明远");

        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openMe(again);
        // Checked before any idle. The card must already show the old name, taken from the reply
        // stored by the first screen.
        assertEquals("张明", text(again, R.id.teacher_name).getText().toString());
        idle(1000);
        waitFor(() -> text(again, R.id.teacher_name).getText().toString().equals("张明远"));
    }

    /** Each menu entry opens its screen. */
    @Test
    public void menuEntriesOpenTheirScreens() {
        login("13800000001");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openMe(main);
        // Paired with screens by index. The head image and the person-info entry both open the
        // profile editing screen.
        int[] entries = {R.id.imagebtn_head, R.id.fm_personinfo, R.id.fm_invite, R.id.fm_authenticate, R.id.fm_myorder,
                R.id.fm_publish_manage, R.id.fm_time_manage, R.id.fm_mywallet};
        Class<?>[] screens = {EditPersonInfoActivity.class, EditPersonInfoActivity.class, InvitePeerActivity.class,
                PersonalAuthActivity.class, ListMyOrderActivity.class, MyPublishListActivity.class,
                SetTeachtimeActivity.class, ListMyWalletActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
    }

    /** A token the server no longer takes asks the teacher to log in again. */
    @Test
    public void expiredTokenAsksToLogInAgain() {
        login("13800000001");
        // Replaces the stored token with a value the server rejects.
        SharedPreferencesUtils.getInstance().setStringValByKey("token", "ended");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openMe(main);
        idle(1000);
        waitFor(() -> "Token超时错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected reply leaves the card unfilled, so the name stays empty.
        assertEquals("", text(main, R.id.teacher_name).getText().toString());
    }
}
