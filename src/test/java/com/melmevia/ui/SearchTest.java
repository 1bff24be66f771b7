/*
 * Robolectric tests of the search tab (listing, paging, keyword and city filters) and of bidding
 * on a request from its detail screen. openSearchTab must run first: it writes the city and a
 * fixed location into the default preferences, opens the main screen's search tab and sets the
 * main, list and tab fields that row, search and pull read. Replies arrive asynchronously, so
 * tests wait on adapter counts or toasts instead of asserting at once. A bid passes through
 * bidForm or a row click, then submit, then the confirmation dialog, and its outcome is checked in
 * the server's bids table.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** J9 search tab, J10 a request's detail and the bid on it. */
public class SearchTest extends AppTestBase {

    /**
     * Set by openSearchTab and read by row, pull and search; a test that skips openSearchTab gets
     * a NullPointerException from those helpers.
     */
    private ActivityMain main;
    private ListView list;
    /** The search tab's own view (the hidden home tab holds views with the same ids). */
    private View tab;

    /** Logs in, takes a location fix in Shenzhen (Nanshan) and opens the main screen's search tab. */
    private void openSearchTab(String city) {
        login("13800000001");
        // Written with commit() before the activity is built, so the tab's first query already
        // sees the city and coordinates.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("cityname", city).putString("longitude", "113.95").putString("latitude", "22.54").commit();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Switches to the search tab; idling the main looper runs the posted work so the tab's
        // list exists before it is looked up.
        main.findViewById(R.id.layout_bottom_groups2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) main.findViewById(R.id.teacher_lession_listview);
        // The list's parent is the pull-to-refresh view that pull drags, and its parent is the tab
        // root, so ids are searched from there rather than from the whole activity.
        tab = (View) list.getParent().getParent();
        // The adapter is set only once the first reply is handled, so later waits can safely call
        // getAdapter().
        waitFor(() -> list.getAdapter() != null);
    }

    private String row(int position, int id) {
        // Builds a fresh row through the adapter with no recycled view, so any position can be
        // read, visible or not; row(9, ...) reads the tenth request even when it is scrolled off.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Drags the pull-to-refresh view by dy (down > 0) and lets go. */
    private void pull(float dy) {
        // Coordinates are taken from this view's own size, so the drag starts at its centre.
        View v = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        // Down, two moves (half of dy, then all of it) and up, 10 ms apart; the middle move gives
        // the view a drag in progress before the release.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private void search(String keyword) {
        ((EditText) tab.findViewById(R.id.teachersearch_edit)).setText(keyword);
        // The keyword is read from the edit text only when this button is clicked.
        tab.findViewById(R.id.search_teacher_btn).performClick();
    }

    /** The bid form for a request, opened from its detail screen. */
    private TeacherReqBuyOrderActivity bidForm(String requestId) {
        // The detail screen gets the request id as a String extra named "id".
        StudentReqDetailActivityNN detail = Robolectric.buildActivity(StudentReqDetailActivityNN.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentReqDetailActivityNN.class).putExtra("id", requestId)).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.student_name);
        // The submit click is made only after the detail reply has filled the student name.
        waitFor(() -> name.getText().length() > 0);
        detail.findViewById(R.id.button_sumbit).performClick();
        // The form is the activity the detail screen started from that click.
        return next(detail, TeacherReqBuyOrderActivity.class);
    }

    private static void submit(TeacherReqBuyOrderActivity form, String price, String remark) {
        ((EditText) form.findViewById(R.id.edittext_myprice)).setText(price);
        ((EditText) form.findViewById(R.id.edittext_remark)).setText(remark);
        // Only opens the confirmation; callers decide whether to confirm or cancel the dialog.
        form.findViewById(R.id.button_submit).performClick();
    }

    /** J9: the open requests of the city, nearest first, 15 a page; pulling up loads the rest. */
    @Test
    public void searchTabListsNearbyRequestsAndLoadsMore() {
        openSearchTab("深圳");
        // 15 is the page size, so the first page of the seeded city fills exactly one page.
        waitFor(() -> list.getAdapter().getCount() == 15);
        assertEquals("王小明", row(0, R.id.tv_StdtRqst_Name));
        assertEquals("初二->语文", row(0, R.id.tv_StdtRqst_Subject));
        // Distances are shown in bands rather than numbers; nearest-first ordering puts a "within
        // 3 km" row first and an "over 10 km" row at position 9.
        assertEquals("3公里内", row(0, R.id.tv_StdtRqst_Distance));
        assertEquals("10公里外", row(9, R.id.tv_StdtRqst_Distance));

        // Scrolling to the last row before an upward pull (negative dy) makes the gesture load the
        // next page instead of refreshing.
        list.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        pull(-400);
        // 18 is 15 plus the 3 remaining requests, the last of which is a Grade 10 English one.
        waitFor(() -> list.getAdapter().getCount() == 18);
        assertEquals("高一->英语", row(17, R.id.tv_StdtRqst_Subject));

        list.setSelection(17);
        shadowOf(Looper.getMainLooper()).idle();
        pull(-400);
        // A third pull finds nothing: a "no more" toast appears and the count stays at 18.
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, list.getAdapter().getCount());
    }

    /** J9: keyword and city filter the list; pulling down reloads with the keyword last searched. */
    @Test
    public void keywordSearchAndRefresh() {
        // The city is stored here with the 市 suffix, while the other tests store it without; the
        // English search still finds the same city's requests.
        openSearchTab("深圳市");
        search("英语");
        waitFor(() -> list.getAdapter().getCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(row(i, R.id.tv_StdtRqst_Subject).endsWith("英语"));
        }

        // A student publishes another English request near the teacher; the edit text now says
        // something else, but the refresh keeps the keyword of the last search.
        JsonObject added = server.table("requests").get(1).deepCopy();
        // A copy of an existing request with a new Id and student, placed about 0.001 degrees from
        // the teacher's fix so it sorts first after the refresh.
        added.addProperty("Id", 99);
        added.addProperty("StudentId", 104);
        added.addProperty("Longitude", 113.951);
        added.addProperty("Latitude", 22.541);
        server.table("requests").add(added);
        ((EditText) tab.findViewById(R.id.teachersearch_edit)).setText("物理");
        // Pulling down (positive dy) reloads from the top.
        pull(400);
        // 6 is the 5 earlier English rows plus the new one, so the refresh used the last searched
        // keyword, not the text now in the box.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("赵一诺", row(0, R.id.tv_StdtRqst_Name));

        search("钢琴");
        waitFor(() -> list.getAdapter().getCount() == 0);
        // An empty result shows the no-data view instead of rows.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.textview_nodata).getVisibility());

        // The city is changed after the tab was opened; the next search picks up the new value, so
        // the city is read at search time.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("cityname", "北京").commit();
        // An empty keyword lists all open requests of the city, 4 in the new one.
        search("");
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Either of two names may come first, so the match allows both.
        assertTrue(row(0, R.id.tv_StdtRqst_Name).matches("孙浩然|周雅琪"));
    }

    /** J10: a row opens the request's detail; the teacher bids on it and the bid is recorded. */
    @Test
    public void bidOnARequestFromItsDetail() {
        openSearchTab("深圳");
        waitFor(() -> list.getAdapter().getCount() == 15);
        // Drains the activities already started, so the next lookup returns the detail screen
        // opened by the row click.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        list.performItemClick(list.getChildAt(0), 0, 0);
        StudentReqDetailActivityNN detail = next(main, StudentReqDetailActivityNN.class);
        TextView name = (TextView) detail.findViewById(R.id.student_name);
        waitFor(() -> name.getText().toString().equals("王小明"));
        assertEquals("初二->语文", ((TextView) detail.findViewById(R.id.textview_course)).getText().toString());
        // The price range is built from the request's lower and upper price per hour.
        assertEquals("100 — 150元/小时", ((TextView) detail.findViewById(R.id.textview_pricearea)).getText().toString());
        assertEquals("南山区后海", ((TextView) detail.findViewById(R.id.textview_address_stueq)).getText().toString());

        detail.findViewById(R.id.button_sumbit).performClick();
        TeacherReqBuyOrderActivity form = next(detail, TeacherReqBuyOrderActivity.class);
        submit(form, "130", "语文教研组长，可周末上门");
        // Confirming sends the bid; the form then finishes, shows the success toast and returns to
        // the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功,记得去完善课程信息并维护时间！", ShadowToast.getTextOfLatestToast());
        next(form, ActivityMain.class);
        JsonObject bid = server.table("bids").get(0);
        // 28 is the id of the request in row 0, the one clicked; 1 is the logged-in teacher.
        assertEquals(28, bid.get("RequestId").getAsInt());
        assertEquals(1, bid.get("TeacherId").getAsInt());
        assertEquals(130.0, bid.get("Price").getAsDouble(), 0);
        assertEquals("语文教研组长，可周末上门", bid.get("Remark").getAsString());
    }

    /** J10: login first, then price and remark; a cancelled confirmation sends nothing. */
    @Test
    public void bidFormAsksForLoginPriceAndRemark() {
        // Opened before any login: submitting closes the form and routes to the login screen
        // instead of bidding.
        TeacherReqBuyOrderActivity anonymous = bidForm("2");
        submit(anonymous, "130", "可上门");
        assertTrue(anonymous.isFinishing());
        next(anonymous, LoginActivityN.class);

        login("13800000001");
        TeacherReqBuyOrderActivity form = bidForm("2");
        // Captured before the invalid submits; the later assertSame proves neither empty price nor
        // empty remark opened a new confirmation.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        submit(form, "", "可上门");
        assertEquals("请输入价格", ((EditText) form.findViewById(R.id.edittext_myprice)).getError().toString());
        submit(form, "130", "");
        assertEquals("请输入备注", ((EditText) form.findViewById(R.id.edittext_remark)).getError().toString());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        submit(form, "130", "可上门");
        // Cancelling the confirmation leaves the form open and adds no bid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertTrue(server.table("bids").isEmpty());
    }

    /** J10: the server refuses a second bid of the same teacher and a bid on a taken request. */
    @Test
    public void bidRefusalsAreShown() {
        login("13800000001");
        TeacherReqBuyOrderActivity first = bidForm("2");
        // The first bid on request 2 is accepted and closes its form.
        submit(first, "130", "可上门");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(first::isFinishing);

        TeacherReqBuyOrderActivity again = bidForm("2");
        submit(again, "120", "再报一次");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same teacher bidding again on request 2 gets the server's refusal as a toast, and
        // the form stays open.
        waitFor(() -> "业务异常:您已应教过该需求".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Request 1 already has a teacher, so this bid is refused too.
        TeacherReqBuyOrderActivity taken = bidForm("1");
        submit(taken, "130", "可上门");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "业务异常:该需求已有老师接单".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first accepted bid is stored.
        assertEquals(1, server.table("bids").size());
    }
}
