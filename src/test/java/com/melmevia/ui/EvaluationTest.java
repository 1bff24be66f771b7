/*
 * Drives the evaluations screen under Robolectric and checks it against the test server's
 * evaluations table. The screen is reached two ways: from a reviewed order's detail screen, or
 * directly through an intent that carries an evaluation id. Every test follows one sequence. First
 * it opens the screen, then rows waits until the adapter holds the expected count, then replyTo
 * opens the reply popup from a row. After a confirmed reply, the tests read the server row back
 * through evaluation and wait for the list to reload, because the upload and the refresh finish
 * off the main thread.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22: an order's evaluations, one evaluation by id, and the teacher's reply. */
public class EvaluationTest extends AppTestBase {

    /** The evaluations screen once it shows count rows. */
    private static ListView rows(EvaluationActivity screen, int count) {
        // The list is filled only when the server's reply arrives. Polling the adapter count keeps
        // callers from reading rows before the load has landed.
        ListView list = (ListView) screen.findViewById(R.id.listview_eva);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Scans the server's evaluations rows in order and matches on the numeric Id. It returns null
     * when nothing matches, so a caller's get("Reply") would then throw.
     */
    private static JsonObject evaluation(long id) {
        for (JsonObject e : server.table("evaluations")) {
            if (e.get("Id").getAsLong() == id) {
                return e;
            }
        }
        return null;
    }

    /** 查看评价 on the reviewed order 6. */
    private static EvaluationActivity openFromOrder() {
        ListMyOrderActivity orders = OrderTest.openOrders().get();
        MyOrderDetailActivity detail = OrderTest.openDetail(orders, 0, 6);
        // Checks that the detail screen's action button is in its view-evaluation state before
        // clicking it. Otherwise the same button could start a different action.
        assertEquals("查看评价", OrderTest.text(detail, R.id.teacherod_pay));
        detail.findViewById(R.id.teacherod_pay).performClick();
        return next(detail, EvaluationActivity.class);
    }

    private static PopupWindow replyTo(View row) {
        row.findViewById(R.id.btn_reply).performClick();
        // The row's button does not hand back its popup, so the test takes the last popup the
        // application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void replyToAnOrdersEvaluation() {
        EvaluationActivity screen = openFromOrder();
        ListView list = rows(screen, 1);
        // Asks the adapter for a new view at position 0 instead of reading a laid-out child, so
        // the row always reflects the adapter's current data.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("by 匿名", OrderTest.text(row, R.id.textview_by));
        assertEquals("老师很耐心。", OrderTest.text(row, R.id.textview_content));
        assertEquals(R.drawable.level_star_4, shadowOf(row.findViewById(R.id.tv_star).getBackground()).getCreatedFromResId());
        // The reply section is visible because this evaluation has no reply yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_reply).getVisibility());

        PopupWindow popup = replyTo(row);
        ((EditText) popup.getContentView().findViewById(R.id.edittext_key)).setText("谢谢您的肯定！");
        popup.getContentView().findViewById(R.id.button_search).performClick();
        // Sending shows a confirmation step; the reply goes to the server only after it is
        // accepted.
        OrderTest.confirm();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is checked on the server row itself, not only in the toast.
        assertEquals("谢谢您的肯定！", evaluation(2).get("Reply").getAsString());
        // Waiting on the count alone would pass before the reload, since the count is already 1.
        // The visible reply section shows that the rebuilt row has arrived.
        waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.linearLayout_replay).getVisibility() == View.VISIBLE);
        View replied = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, replied.findViewById(R.id.layout_reply).getVisibility());
        // Only the text up to the opening parenthesis is fixed by this test, so the rest of the
        // line is not compared.
        assertTrue(OrderTest.text(replied, R.id.replay_content).startsWith("谢谢您的肯定！ ("));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        EvaluationActivity screen = openFromOrder();
        ListView list = rows(screen, 1);
        PopupWindow popup = replyTo(list.getAdapter().getView(0, null, list));
        // Pressing send with the text field left empty.
        popup.getContentView().findViewById(R.id.button_search).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // A refused empty reply leaves the popup open and the server's Reply still an empty
        // string.
        assertTrue(popup.isShowing());
        assertEquals("", evaluation(2).get("Reply").getAsString());
    }

    @Test
    public void oneEvaluationById() {
        login("13800000001");
        // Both extras are strings. A value of "1" for isEvaluationNews makes the screen load the
        // single evaluation whose Id is "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("isEvaluationNews", "1").putExtra("Id", "1");
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ListView list = rows(screen, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("by 孙浩然", OrderTest.text(row, R.id.textview_by));
        assertEquals("讲解清楚，孩子进步很大。", OrderTest.text(row, R.id.textview_content));
        assertEquals(R.drawable.level_star_5, shadowOf(row.findViewById(R.id.tv_star).getBackground()).getCreatedFromResId());
    }

    /** After a reply, the evaluation opened by id is shown again with the reply. */
    @Test
    public void replyToOneEvaluationById() {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("isEvaluationNews", "1").putExtra("Id", "1");
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ListView list = rows(screen, 1);
        PopupWindow popup = replyTo(list.getAdapter().getView(0, null, list));
        ((EditText) popup.getContentView().findViewById(R.id.edittext_key)).setText("谢谢！");
        popup.getContentView().findViewById(R.id.button_search).performClick();
        OrderTest.confirm();
        // The test waits on the server row rather than a toast, then lets the reload finish before
        // it inspects the list.
        waitFor(() -> "谢谢！".equals(evaluation(1).get("Reply").getAsString()));
        // The reload runs on a background thread. Waiting for every request thread to end keeps
        // the count assertion from racing it.
        MainShellTest.waitForReplies();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(OrderTest.text(list.getAdapter().getView(0, null, list), R.id.replay_content).startsWith("谢谢！ ("));
    }
}
