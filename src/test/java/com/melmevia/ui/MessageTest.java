/*
 * Covers system messages in the teacher app: background polling, the unread badge on the main
 * screen, the message tab and the per-type message lists. Most tests log in through main(), then
 * fire the polling alarm with poll(), which runs PollingSystemMsgService on the intent
 * ActivityMain scheduled. local() reads the local message table and badge() reads the badge, so
 * results are checked at both ends: what was stored and what is shown. The server state, the local
 * database, the shared preferences and the static badge view carry over between the steps of one
 * test, so each test's steps must run in the order written.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.SystemMessage;
import com.melmevia.service.PollingSystemMsgService;
import com.melmevia.util.SharedPreferencesUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TutorServer;

/** J11: messages fetched in the background, the message tab, the four message lists. */
public class MessageTest extends AppTestBase {

    /** Logs teacher 1 in and returns the main screen it reaches. */
    private ActivityMain main() {
        // setup() takes the login screen through create, start and resume, so its views exist
        // before the fields are filled.
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        ((TextView) login.findViewById(R.id.textview_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.textview_passwd)).setText("abc123");
        // The login request runs asynchronously; the screen only finishes once the server has
        // answered.
        login.findViewById(R.id.button_login).performClick();
        // Waiting for isFinishing is the signal that login succeeded and the main screen was
        // started.
        waitFor(login::isFinishing);
        // By this point ActivityMain has set the repeating polling alarm that poll() and several
        // assertions rely on.
        return next(login, ActivityMain.class);
    }

    private static ShadowAlarmManager alarms(Context context) {
        // Robolectric keeps scheduled alarms in the AlarmManager shadow instead of firing them, so
        // tests inspect and fire them by hand.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the polling alarm ActivityMain set: starts the service intent it scheduled. */
    private static ServiceController<PollingSystemMsgService> poll(ActivityMain main) {
        // The alarm's operation is a PendingIntent; its shadow holds the intent it wraps. This
        // throws a NullPointerException if no alarm is scheduled, as after logout.
        Intent intent = shadowOf(alarms(main).peekNextScheduledAlarm().operation).getSavedIntent();
        // Building the service with the alarm's own intent runs the service on exactly what
        // ActivityMain scheduled, extras included.
        ServiceController<PollingSystemMsgService> c = Robolectric.buildService(PollingSystemMsgService.class, intent);
        // Calling create() before startCommand matches the real start order; flags 0 and startId 1
        // stand for a single, first delivery.
        c.create().startCommand(0, 1);
        return c;
    }

    private static List<SystemMessage> local(int type) {
        // Reads one message type directly from the local database, bypassing the screens. The
        // fixed arguments keep counts comparable between steps, and "1" matches the user field of
        // the rows inserted in this file.
        return CitiesDBHelper.getInstance(RuntimeEnvironment.getApplication()).findSysMsgByPage("1", type, 1, 100);
    }

    private static String badge() {
        // The badge view is a static field of ActivityMain, so it is read without holding the
        // activity.
        View tip = ActivityMain.bottom_text_count_tip3;
        // A hidden badge reads as "", so "" in an assertion means no unread messages.
        return tip.getVisibility() == View.VISIBLE ? ((TextView) tip).getText().toString() : "";
    }

    private static String row(ListView list, int position, int textId) {
        // Robolectric does not lay out ListView children by itself; populateItems creates them
        // from the adapter, otherwise getChildAt returns null.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    /** A message the service sends when something happens to the teacher (MessageRoutes.add). */
    private static void serverMessage(int type, String content, String dataId) throws Exception {
        // MessageRoutes.add is not public, so it is looked up by name and signature: the server, a
        // user id, a type, the content and a data id.
        Method add = Class.forName("stubserver.MessageRoutes").getDeclaredMethod("add", TutorServer.class,
                long.class, int.class, String.class, String.class);
        // setAccessible lifts the access check so the non-public method can be called.
        add.setAccessible(true);
        // A null target works because add is static; user 1 is the teacher logged in by main().
        add.invoke(null, server, 1L, type, content, dataId);
    }

    /** J11: the main screen polls every 20 s; a poll stores the messages and shows the unread count. */
    @Test
    public void pollingFromMainStoresMessagesAndShowsBadge() {
        ActivityMain main = main();
        // The alarm repeats every 20000 ms, which is 20 s.
        assertEquals(20000, alarms(main).peekNextScheduledAlarm().interval);
        // Before any poll the badge is hidden.
        assertEquals("", badge());

        // Firing the alarm by hand starts the first fetch.
        poll(main);
        // The badge counts unread messages of all types, while local(1) below holds only type 1;
        // here 2 of the 5 unread messages are type 1.
        waitFor(() -> badge().equals("5"));
        assertEquals(2, local(1).size());
        assertEquals("学生陈思雨预约了您的高一数学课，请尽快确认。", local(1).get(0).getMessagecontent());
        // The same unread total is kept in preferences under "unreadsysmsgcount".
        assertEquals(5, SharedPreferencesUtils.getInstance().getIntValByKey("unreadsysmsgcount", 0));
    }

    /** J11: the message tab's counts; a list: tap marks read and opens the order, long press deletes (also after the next fetch), leaving updates the counts. */
    @Test
    public void messageTabAndListReadOpenDeleteAndLeave() {
        // Logs in and fetches before the tab opens, so the tab shows fetched data.
        ActivityMain main = main();
        poll(main);
        waitFor(() -> badge().equals("5"));
        // The third bottom group switches to the message tab; idling the main looper lets the
        // tab's view and list be built.
        main.findViewById(R.id.layout_bottom_groups3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView tab = (ListView) main.findViewById(R.id.listview_message);
        // The count in brackets is the unread count of that type, here the 2 fresh type-1 rows;
        // row 0 also shows the latest message text.
        assertEquals("预约消息(2)", row(tab, 0, R.id.message_item_title));
        assertEquals("学生陈思雨预约了您的高一数学课，请尽快确认。", row(tab, 0, R.id.message_item_subtext));
        assertEquals("系统消息(1)", row(tab, 3, R.id.message_item_title));

        // Row 0 of the tab opens the list for type 1.
        shadowOf(tab).performItemClick(0);
        MyMessage1ListActivity list = next(main, MyMessage1ListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listvew_l);
        // The list loads from the database asynchronously, so the test waits for both rows.
        waitFor(() -> rows.getAdapter().getCount() == 2);

        // Tapping a row starts the order detail with the message's data id as "requestid", and
        // marks the row read in the database.
        shadowOf(rows).performItemClick(0);
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("requestid"));
        assertEquals(1, (int) local(1).get(0).getIsread());

        // The rows must be populated before getChildAt(1) can return the view the long-press
        // listener receives.
        shadowOf(rows).populateItems();
        // The listener is called directly with position 1 and id 1, the second row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        // Item 0 of the long-press dialog is the delete choice; the row is removed from the list
        // and from the local table.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, local(1).size());

        // Going back refreshes the tab. Of the 2 type-1 rows, one was read and one was deleted, so
        // no bracketed count is left, and the badge drops from 5 to 3.
        list.onBackPressed();
        assertEquals("预约消息", row(tab, 0, R.id.message_item_title));
        assertEquals("3", badge());

        // The next fetch does not bring the deleted message back.
        PollingSystemMsgService next = poll(main).get();
        // The service stops itself once its fetch is fully handled, so the checks after this see
        // the final state.
        waitFor(() -> shadowOf(next).isStoppedBySelf());
        // Still 1: the fetch does not bring back the message deleted locally, and the badge stays
        // at 3.
        assertEquals(1, local(1).size());
        assertEquals("3", badge());
    }

    /** A later poll hands on only what is new: stored messages keep their read flags, a new one arrives. */
    @Test
    public void repollKeepsReadFlagsAndAddsNewMessages() throws Exception {
        // The first poll stores 5 unread messages, 2 of them type 1.
        ActivityMain main = main();
        poll(main);
        waitFor(() -> badge().equals("5"));
        // Marks every stored type-1 row read directly in the database, so the badge should drop by
        // 2.
        for (SystemMessage m : local(1)) {
            m.setIsread(1);
            CitiesDBHelper.getInstance(main).updateSystemMessage(m);
        }
        // A new type-3 message with an empty data id is queued on the server for teacher 1.
        serverMessage(3, "提现500.00元已到账。", "");

        poll(main);
        // 5 unread minus the 2 marked read, plus 1 new, gives 4.
        waitFor(() -> badge().equals("4"));
        // The re-poll did not reset the read flag of an existing row.
        assertEquals(1, (int) local(1).get(1).getIsread());
        // The new message is first in the type-3 rows, and there are now 2 of them: one from the
        // first poll and the new one.
        assertEquals("提现500.00元已到账。", local(3).get(0).getMessagecontent());
        assertEquals(2, local(3).size());
    }

    /** A poll without a valid login stores nothing: no user stops at once, an ended token (116) is ignored. */
    @Test
    public void pollWithoutValidLoginStoresNothing() {
        // Logs in first so that the alarm exists and the user id is stored.
        ActivityMain main = main();
        // After the server reset, the token stored at login is no longer accepted.
        server.reset();
        // The service gets an error reply, stores nothing and stops itself.
        PollingSystemMsgService ended = poll(main).get();
        waitFor(() -> shadowOf(ended).isStoppedBySelf());
        assertEquals(0, local(1).size());
        assertEquals("", badge());

        // With an empty user id the service stops inside startCommand, before any request, so
        // isStoppedBySelf holds at once, without waitFor.
        SharedPreferencesUtils.getInstance().setStringValByKey("UserId", "");
        assertTrue(shadowOf(poll(main).get()).isStoppedBySelf());
    }

    /** A list pages through the local table, 15 rows a page; past the end it says so. */
    @Test
    public void listLoadsMorePages() {
        // Only the login state matters here, so the main screen is not used.
        main();
        // 20 type-4 messages with ids 101 to 120; insertSystemMsgIfNotExist keeps a rerun from
        // adding duplicates.
        for (int i = 1; i <= 20; i++) {
            CitiesDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertSystemMsgIfNotExist(
                    new SystemMessage(null, 100 + i, 4, "系统消息" + i, "2025-07-01 10:00:00", "", 0, "1"));
        }
        // The type-4 list is built directly, not opened from the tab.
        MyMessage4ListActivity list = Robolectric.buildActivity(MyMessage4ListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listvew_l);
        // The first page holds 15 of the 20 rows.
        waitFor(() -> rows.getAdapter().getCount() == 15);

        // Loading the next page adds the remaining 5, giving 20.
        list.onFooterLoad(null);
        waitFor(() -> rows.getAdapter().getCount() == 20);
        // The first inserted row, "系统消息1", ends up last at index 19.
        assertEquals("系统消息1", ((SystemMessage) rows.getAdapter().getItem(19)).getMessagecontent());

        // A third load finds no more rows; it only shows a toast and leaves the 20 rows.
        list.onFooterLoad(null);
        waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows.getAdapter().getCount());
    }

    /** Deleting the only message of a list empties it and shows the empty text. */
    @Test
    public void deletingLastMessageEmptiesList() {
        // Logs in for the user state; each pass below inserts one message of its own type.
        main();
        // type rises 1, 2, 3, in step with the three list classes, so each list gets exactly one
        // message of its type (ids 201 to 203).
        int type = 0;
        for (Class<? extends Activity> c : List.of(MyMessage1ListActivity.class, MyMessage2ListActivity.class,
                MyMessage3ListActivity.class)) {
            type++;
            CitiesDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertSystemMsgIfNotExist(
                    new SystemMessage(null, 200 + type, type, "消息" + type, "2025-07-01 10:00:00", "", 0, "1"));
            Activity list = Robolectric.buildActivity(c).setup().get();
            ListView rows = (ListView) list.findViewById(R.id.listvew_l);
            // The single row must be loaded before it can be long-pressed.
            waitFor(() -> rows.getAdapter().getCount() == 1);
            // Creates the child row view that getChildAt(0) returns.
            shadowOf(rows).populateItems();
            rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
            // Choosing the first dialog item deletes the row.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitFor(() -> rows.getAdapter().getCount() == 0);
            // With the adapter empty, the list shows its no-data text.
            assertEquals(View.VISIBLE, list.findViewById(R.id.textview_nodata).getVisibility());
        }
    }

    /** Logging out cancels the polling alarm. */
    @Test
    public void logoutStopsPolling() {
        // Logging in makes ActivityMain schedule the polling alarm.
        ActivityMain main = main();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_loginout).performClick();
        // The logout is confirmed in its alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alarm is cancelled on the same AlarmManager whose shadow recorded it, so none is
        // left.
        assertNull(alarms(main).peekNextScheduledAlarm());
    }
}
