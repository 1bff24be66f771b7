/*
 * Covers the teacher's order screens: the four order tabs, an order's detail, accepting, refusing,
 * calling the student, class times and writing a comment. openOrders() logs in, goes through the
 * Me tab and returns the orders screen's controller, so a test can pause it before an action and
 * resume it afterwards, which reloads the tabs. rows() waits for a tab's query, ids() reads a
 * tab's order ids in order, openDetail() opens one order, and order() reads the order's row on the
 * server to check the stored status. Some tests point the static UrlUtil.BASE_URL_NEW at a failing
 * path and must put it back, because the field outlives the test.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.CourseItemVo;
import com.melmevia.util.UrlUtil;
import com.melmevia.view.KstPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: the order tabs, an order's detail, accepting, refusing, calling, class times, comments. */
public class OrderTest extends AppTestBase {

    /** Logs in as teacher 1 and opens 我的订单 from the Me tab; the controller drives its lifecycle. */
    static ActivityController<ListMyOrderActivity> openOrders() {
        // login comes from the base class and stores the session that ActivityMain then uses.
        login("13800000001");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The fourth bottom group opens the Me tab; idling lets its fragment's views exist.
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains intents already queued by the main screen, so the next read returns the intent of
        // the 我的订单 tap only.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.fm_myorder).performClick();
        // The intent is read rather than followed, so the orders screen can be built with it under
        // a controller this code owns.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListMyOrderActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the orders screen to resumed; returning the controller lets tests call
        // pause() and resume() later.
        return Robolectric.buildActivity(ListMyOrderActivity.class, intent).setup();
    }

    static Fragment page(ListMyOrderActivity orders, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id is the position by default; the result is null until the pager has created that
        // page.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_myorder + ":" + position);
    }

    /** The rows of a tab once its query has answered. */
    static ListView rows(ListMyOrderActivity orders, int position) {
        // The adapter is set only when the tab's query has answered, so a null adapter means the
        // tab is still loading.
        waitFor(() -> page(orders, position) != null && page(orders, position).getView() != null
                && ((ListView) page(orders, position).getView().findViewById(R.id.listvew_l)).getAdapter() != null);
        return (ListView) page(orders, position).getView().findViewById(R.id.listvew_l);
    }

    static long[] ids(ListView list) {
        // Ids come out in adapter order, so Arrays.toString of the result checks both membership
        // and order.
        ListAdapter a = list.getAdapter();
        long[] ids = new long[a.getCount()];
        for (int i = 0; i < ids.length; i++) {
            // Every item is a CourseItemVo; the id is the order id used by the server's orders
            // table.
            ids[i] = ((CourseItemVo) a.getItem(i)).getId();
        }
        return ids;
    }

    /** Taps the order's row on the tab and opens the detail it starts, once loaded. */
    static MyOrderDetailActivity openDetail(ListMyOrderActivity orders, int position, long orderId) {
        // Waits for the tab to load before searching it.
        ListView list = rows(orders, position);
        long[] ids = ids(list);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == orderId) {
                // A null view is enough for performItemClick, which only calls the list's click
                // listener with position i and id i.
                list.performItemClick(null, i, i);
                MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
                // The order number is filled only once the detail request has answered, so an
                // empty text means still loading.
                waitFor(() -> text(detail, R.id.teacherod_orderno).length() > 0);
                return detail;
            }
        }
        // Failing loudly here points at the data, not at a later null.
        throw new AssertionError("order " + orderId + " not on tab " + position);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Presses OK on the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static JsonObject order(long id) {
        // Scans the server's orders table by "Id"; returns null if no row matches.
        for (JsonObject o : server.table("orders")) {
            if (o.get("Id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void acceptAPaidSmallClassAndTheTabsShowIt() {
        ActivityController<ListMyOrderActivity> c = openOrders();
        ListMyOrderActivity orders = c.get();
        // Tab 0 lists every order; the teacher has 9.
        ListView all = rows(orders, 0);
        assertEquals(9, all.getAdapter().getCount());
        // getView with a null convertView inflates the row on its own, so no layout pass is
        // needed.
        View first = all.getAdapter().getView(0, null, all);
        assertEquals("初二->数学", text(first, R.id.textview_SubjectName));
        assertEquals("小班", text(first, R.id.textview_PublishType));
        assertEquals("1600元", text(first, R.id.textview_RealPrice));

        orders.findViewById(R.id.textview_tab_waitconfirm).performClick();
        // The wait-confirm tab lists orders 10, 2 and 1 in this order.
        assertEquals("[10, 2, 1]", java.util.Arrays.toString(ids(rows(orders, 1))));
        MyOrderDetailActivity detail = openDetail(orders, 1, 10);
        assertEquals("已付款", text(detail, R.id.teacherod_status));
        assertEquals("小班课", text(detail, R.id.teacherod_publishtype));
        assertEquals("郑可欣", text(detail, R.id.teacherod_studentn));
        assertEquals("1600元", text(detail, R.id.teacherod_RealPrice));
        assertEquals("160元", text(detail, R.id.teacherod_Commision));

        // The teacherod_pay view opens the class times screen.
        detail.findViewById(R.id.teacherod_pay).performClick();
        ViewClassTimeActivity times = next(detail, ViewClassTimeActivity.class);
        assertEquals("2025-07-07", text(times, R.id.viewclasstime_BeginDateStr));
        // Both weekday slots show the same 9:00-11:00 time.
        assertEquals("9:00-11:00", text(times, R.id.WeekDay6_1));
        assertEquals("9:00-11:00", text(times, R.id.WeekDay7_1));

        // Pausing the orders screen now lets the resume below run its reload, as on a real return.
        c.pause();
        detail.findViewById(R.id.teacherod_accept).performClick();
        // Accepting asks first; the request goes out only after OK.
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("已接受该订单！", ShadowToast.getTextOfLatestToast());
        // The server's row for order 10 now has status "25".
        assertEquals("25", order(10).get("OrderStatus").getAsString());
        c.resume();
        // After the resume the wait-confirm tab reloads and order 10 has left it: 3 rows become 2.
        waitFor(() -> ids(rows(orders, 1)).length == 2);
        orders.findViewById(R.id.textview_tab_waitclass).performClick();
        // Order 10 now appears on the wait-class tab, next to 11, 4 and 3.
        assertEquals("[11, 10, 4, 3]", java.util.Arrays.toString(ids(rows(orders, 2))));
    }

    @Test
    public void oneToOneOrderShowsItsTimesCallsTheStudentAndIsRefused() {
        ActivityController<ListMyOrderActivity> c = openOrders();
        ListMyOrderActivity orders = c.get();
        orders.findViewById(R.id.textview_tab_waitconfirm).performClick();
        // Order 1 is a one-to-one order from the wait-confirm tab.
        MyOrderDetailActivity detail = openDetail(orders, 1, 1);
        assertEquals("一对一", text(detail, R.id.teacherod_publishtype));
        assertEquals("老师上门", text(detail, R.id.teaching_methods));
        // Chosen slots are listed one per line, date and time separated by two spaces.
        assertEquals("2025-07-05  9:00-11:00\n2025-07-06  9:00-11:00", text(detail, R.id.SelectedTimeSec));
        assertEquals("150元/小时", text(detail, R.id.teacherod_unitprice));
        // The lesson layout stays hidden for a one-to-one order.
        assertEquals(View.GONE, detail.findViewById(R.id.teacherclasslesson_abovelayout).getVisibility());

        detail.findViewById(R.id.textview_studentnphone).performClick();
        // The call also asks first; the ACTION_CALL intent is started only after OK.
        confirm();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getData().toString());

        // Pausing here, as in the accept test, lets the resume refresh the tabs.
        c.pause();
        detail.findViewById(R.id.teacherod_refuse).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("已拒绝该订单！", ShadowToast.getTextOfLatestToast());
        // The server's row for order 1 now has status "5".
        assertEquals("5", order(1).get("OrderStatus").getAsString());
        // Refusing adds a message on the server; the last row is for user 1 and carries the order
        // id as its data id.
        JsonObject message = server.table("messages").get(server.table("messages").size() - 1);
        assertEquals(1, message.get("UserId").getAsLong());
        assertEquals("1", message.get("DataId").getAsString());
        c.resume();
        // The wait-confirm tab drops from 3 to 2 orders.
        waitFor(() -> ids(rows(orders, 1)).length == 2);
        // Order 1 is the last of the 9 rows on tab 0; the test rebuilds that row until its status
        // text changes.
        waitFor(() -> "老师已拒绝".equals(text(rows(orders, 0).getAdapter().getView(8, null, rows(orders, 0)), R.id.textview_StatusName)));
    }

    @Test
    public void aCommentIsWrittenOnceForADoneOrder() {
        ActivityController<ListMyOrderActivity> c = openOrders();
        ListMyOrderActivity orders = c.get();
        orders.findViewById(R.id.textview_tab_waitevaluation).performClick();
        // Order 5 is on the wait-evaluation tab, position 3.
        MyOrderDetailActivity detail = openDetail(orders, 3, 5);
        assertEquals("交易完成", text(detail, R.id.teacherod_status));
        detail.findViewById(R.id.teacherod_comment).performClick();
        WriteCommentActivity write = next(detail, WriteCommentActivity.class);
        // Submitting with an empty comment only shows a toast; no request is sent.
        write.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入评语", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edittext_comment)).setText("思路清晰，继续保持。");
        // Pausing before the real submit lets the resume below reload the tabs.
        c.pause();
        write.findViewById(R.id.button_submit).performClick();
        waitFor(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Once the comment is saved, the server's row for order 5 has status "60".
        assertEquals("60", order(5).get("OrderStatus").getAsString());
        c.resume();
        // The reloaded wait-evaluation tab is now empty.
        waitFor(() -> ids(rows(orders, 3)).length == 0);

        orders.findViewById(R.id.textview_tab_all).performClick();
        // Reopening order 5 from the all tab shows its new status.
        MyOrderDetailActivity again = openDetail(orders, 0, 5);
        assertEquals("评价完成", text(again, R.id.teacherod_status));
        again.findViewById(R.id.teacherod_comment).performClick();
        // A second comment is refused with a toast, and no screen is started.
        assertEquals("该订单已经写过评语了！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loadingMoreAfterTheLastPageSaysSo() {
        // Only the screen is needed, not its controller.
        ListMyOrderActivity orders = openOrders().get();
        // Waits for the first page so the footer load asks for page 2.
        rows(orders, 0);
        ((KstPullToRefreshView.OnFooterLoadListener) page(orders, 0)).onFooterLoad(null);
        // All 9 orders fit on the first page, so a second page is empty.
        waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, rows(orders, 0).getAdapter().getCount());
    }

    /**
     * Listed in pager order, so TABS[i] switches to the page at position i.
     */
    static final int[] TABS = {R.id.textview_tab_all, R.id.textview_tab_waitconfirm, R.id.textview_tab_waitclass,
            R.id.textview_tab_waitevaluation};

    /** On each tab a failed refresh keeps the page count; a later load shows its progress dialog again. */
    @Test
    public void failedRefreshKeepsThePagesShown() {
        ListMyOrderActivity orders = openOrders().get();
        // The base URL is saved so it can be put back after each failed call.
        String base = UrlUtil.BASE_URL_NEW;
        for (int i = 0; i < TABS.length; i++) {
            orders.findViewById(TABS[i]).performClick();
            // The number of rows before the failing refresh.
            int count = rows(orders, i).getAdapter().getCount();
            // Clears old toasts so the wait below can only match this refresh's failure.
            ShadowToast.reset();
            // Pointing every request at an unknown path makes the refresh fail.
            UrlUtil.BASE_URL_NEW = base + "/gone";
            ((KstPullToRefreshView.OnHeaderRefreshListener) page(orders, i)).onHeaderRefresh(null);
            waitFor(() -> "查询失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
            // Restored before the footer load so that the load reaches the server.
            UrlUtil.BASE_URL_NEW = base;
            ((KstPullToRefreshView.OnFooterLoadListener) page(orders, i)).onFooterLoad(null);
            waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
            // The failed refresh cleared nothing: after the empty next page the row count is as
            // before.
            assertEquals(count, rows(orders, i).getAdapter().getCount());
        }
        orders.findViewById(R.id.textview_tab_all).performClick();
        // Switching back to the all tab opens a progress dialog for its reload.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits out the requests still in flight, so they do not spill into the next test.
        MainShellTest.waitForReplies();
    }

    /** Failed replies that come after the orders screen has closed are dropped. */
    @Test
    public void repliesAfterTheOrdersScreenClosedAreDropped() {
        ActivityController<ListMyOrderActivity> c = openOrders();
        rows(c.get(), 0);
        String base = UrlUtil.BASE_URL_NEW;
        // Every request from here fails until the finally block puts the URL back.
        UrlUtil.BASE_URL_NEW = base + "/gone";
        try {
            // While this thread holds the server object's monitor, any server work that locks the
            // same object waits, so no reply is handled before the screen is destroyed.
            synchronized (server) {
                ((KstPullToRefreshView.OnHeaderRefreshListener) page(c.get(), 0)).onHeaderRefresh(null);
                for (int i = 1; i < TABS.length; i++) {
                    // Each tab click starts that tab's query; idling lets the click's work be
                    // queued.
                    c.get().findViewById(TABS[i]).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The screen goes through pause, stop and destroy while its requests are still
                // unanswered.
                c.pause().stop().destroy();
            }
            // Only now can the failed replies arrive; they reach a destroyed screen and must not
            // throw.
            MainShellTest.waitForReplies();
        } finally {
            // In finally so that a failure above cannot leave later tests on the failing path.
            UrlUtil.BASE_URL_NEW = base;
        }
    }

    /** When the order did not load, 查看上课时间, accept and refuse do nothing. */
    @Test
    public void buttonsNeedTheLoadedOrder() {
        ListMyOrderActivity orders = openOrders().get();
        orders.findViewById(R.id.textview_tab_waitconfirm).performClick();
        // Row 0 of the wait-confirm tab is order 10.
        ListView list = rows(orders, 1);
        String base = UrlUtil.BASE_URL_NEW;
        // Failing before the row is tapped means the detail's own request fails.
        UrlUtil.BASE_URL_NEW = base + "/gone";
        list.performItemClick(null, 0, 0);
        MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
        // The detail reports the failed load with a toast; the URL is put back only after that.
        waitFor(() -> "请求失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        UrlUtil.BASE_URL_NEW = base;
        detail.findViewById(R.id.teacherod_pay).performClick();
        // With no order loaded, the class times view starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        for (int button : new int[] {R.id.teacherod_accept, R.id.teacherod_refuse}) {
            detail.findViewById(button).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // A confirm dialog may or may not appear, so OK is pressed only when one is showing.
            if (ask != null && ask.isShowing()) {
                confirm();
            }
            // Lets any request these taps started finish before the dialog check.
            MainShellTest.waitForReplies();
            // No progress dialog is left open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Order 10 still has status "20" on the server, so neither accept nor refuse reached it.
        assertEquals("20", order(10).get("OrderStatus").getAsString());
    }
}
