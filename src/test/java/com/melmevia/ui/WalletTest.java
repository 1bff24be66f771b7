/*
 * Robolectric tests of the wallet screen, withdrawals, the payout account editor and the payment
 * history. openWallet logs in, builds the main screen from the intent the login started, opens the
 * wallet from the Me tab and waits for the server calls to end. Server calls run on KstThread
 * threads, so waitForReplies waits for none to be alive and then idles the main looper to run
 * their posted reply handling. The withdrawal screen takes the available balance as the "Balance"
 * extra and checks its fields in a fixed order, each failure ending in a toast that submit waits
 * for; results are then read from the server's wallet, messages and teachers tables.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.task.KstThread;
import com.melmevia.util.SharedPreferencesUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24: the wallet, withdrawals, the payout account and the payment history. */
public class WalletTest extends AppTestBase {

    /** Logs in and opens "my wallet" from the "me" tab; waits for the wallet reply. */
    private static ListMyWalletActivity openWallet(String phone) {
        login(phone);
        // The main screen is built from the intent the login started, as a real launch would.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, toMain).setup().get();
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fm_mywallet).performClick();
        ListMyWalletActivity wallet = next(main, ListMyWalletActivity.class);
        // The balance rows are filled only after the wallet reply, so rows are read after all
        // calls end.
        waitForReplies();
        return wallet;
    }

    /** The amount shown in row i of the wallet table (0 balance, 1 settled, 2 to settle). */
    private static String row(Activity wallet, int i) {
        // Amount rows sit at even child positions: i = 0, 1, 2 read children 0, 2, 4.
        ViewGroup table = (ViewGroup) wallet.findViewById(R.id.utv_my_function1);
        return ((TextView) table.getChildAt(2 * i).findViewById(R.id.tv_subtitle)).getText().toString();
    }

    /** Waits until every server call in flight has ended and its reply has been handled. */
    private static void waitForReplies() {
        // A call still running would post its reply later, so the wait lasts until no KstThread is
        // alive; the idle then runs the posted handlers.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof KstThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks an account type in the type dialog of the withdrawal screen. */
    private static void chooseType(TakeCashActivity cash, int id) {
        cash.findViewById(R.id.takecash_accounttype).performClick();
        // The option is clicked in the dialog the type field just opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static JsonObject lastWalletRow() {
        List<JsonObject> rows = server.table("wallet");
        // Rows are appended, so the last one is the newest movement.
        return rows.get(rows.size() - 1);
    }

    private static void submit(TakeCashActivity cash, String toast) {
        cash.findViewById(R.id.takecash_determine).performClick();
        // Waits for this exact toast, so a stale toast from an earlier step cannot satisfy it.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Balance and totals; a withdrawal to a bank card chosen in the bank list lowers the balance. */
    @Test
    public void withdrawToBankCardLowersBalance() {
        ListMyWalletActivity wallet = openWallet("13800000001");
        // Seeded totals for teacher 1: 70 balance, 270 settled, 900 to settle.
        assertEquals("70.0 元", row(wallet, 0));
        assertEquals("270.0 元", row(wallet, 1));
        assertEquals("900.0 元", row(wallet, 2));

        wallet.findViewById(R.id.mywallet_recharge).performClick();
        TakeCashActivity cash = next(wallet, TakeCashActivity.class);
        // The withdrawal screen shows the wallet's balance as the available amount.
        assertEquals("70.0", text(cash, R.id.takecash_available));
        type(cash, R.id.takecash_inputmoney, "50");
        chooseType(cash, R.id.accounttype_debitcard);
        assertEquals("银行借记卡账号", text(cash, R.id.takecash_accounttype));
        cash.findViewById(R.id.takecash_bank).performClick();
        Intent pick = shadowOf(cash).getNextStartedActivity();
        BankChooseActivity bank = Robolectric.buildActivity(BankChooseActivity.class, pick).setup().get();
        ListView banks = (ListView) bank.findViewById(R.id.bankchoose_list);
        // Picks the bank at position 6; the bank list finishes at once with its choice as the
        // result.
        banks.performItemClick(null, 6, 6);
        assertTrue(bank.isFinishing());
        // The result is handed back to the withdrawal screen by hand, since the bank screen was
        // built on its own.
        shadowOf(cash).receiveResult(pick, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals("招商银行", text(cash, R.id.takecash_bank));
        type(cash, R.id.takecash_accountn, "6222000011112222");
        cash.findViewById(R.id.takecash_determine).performClick();
        waitFor(cash::isFinishing);

        JsonObject payout = lastWalletRow();
        // A withdrawal is stored as a negative movement, with the bank in its description and the
        // card number as the account.
        assertEquals(-50.0, payout.get("Amount").getAsDouble(), 0);
        assertEquals("提现到招商银行", payout.get("Descript").getAsString());
        assertEquals("6222000011112222", payout.get("WalletAccount").getAsString());
        List<JsonObject> messages = server.table("messages");
        // A message naming the amount is added as well.
        assertTrue(messages.get(messages.size() - 1).get("Content").getAsString().contains("50"));

        ListMyWalletActivity again = Robolectric.buildActivity(ListMyWalletActivity.class).setup().get();
        assertEquals("提现申请成功，我们将在一周内将提现金额转入您的提现账户!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The next wallet screen shows the success dialog and a balance of 70 - 50 = 20.
        waitFor(() -> row(again, 0).equals("20.0 元"));
    }

    /** "My account": each field is saved as it is typed and read back on reopening. */
    @Test
    public void payoutAccountIsSavedAndReadBack() {
        ListMyWalletActivity wallet = openWallet("13800000002");
        ((ViewGroup) wallet.findViewById(R.id.utv_my_function1)).getChildAt(6).performClick();
        EditPersonWalletlyActivity account = next(wallet, EditPersonWalletlyActivity.class);
        // The editor first loads the stored account.
        waitFor(() -> text(account, R.id.edittext_bankaccout).equals("lihua@pay.example"));
        type(account, R.id.edittext_bankaccout, "13800000002");
        type(account, R.id.edittext_bankremark, "李华");
        // Advances the main looper 1100 ms so the delayed saves of the typed fields run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Row 1 of teachers is the logged-in second teacher; both typed fields reach the server.
        waitFor(() -> server.table("teachers").get(1).get("Bankname").getAsString().equals("李华")
                && server.table("teachers").get(1).get("WalletAccount").getAsString().equals("13800000002"));
        // The account type is stored as 0.
        assertEquals(0, server.table("teachers").get(1).get("WalletType").getAsInt());

        EditPersonWalletlyActivity reopened = Robolectric.buildActivity(EditPersonWalletlyActivity.class).setup().get();
        waitFor(() -> text(reopened, R.id.edittext_bankremark).equals("李华"));
        assertEquals("13800000002", text(reopened, R.id.edittext_bankaccout));
    }

    /** The payment history (nothing in the app opens it) lists the paid orders of the wallet. */
    @Test
    public void payInfoListShowsPayments() {
        login("13800000001");
        PayInfoListActivity history = Robolectric.buildActivity(PayInfoListActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listvew_l);
        // The history opens without an intent and lists the teacher's 2 paid orders.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("TO202506006", ((TextView) first.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("300元", ((TextView) first.findViewById(R.id.textview_price)).getText().toString());
        assertEquals("评价完成", ((TextView) first.findViewById(R.id.textview_status)).getText().toString());
        assertEquals("王小明", ((TextView) first.findViewById(R.id.textview_stuname)).getText().toString());
        assertEquals("张明", ((TextView) first.findViewById(R.id.textview_teachname)).getText().toString());
    }

    /** An empty wallet cannot be drawn on; a refused load (an ended token) says so and opens nothing. */
    @Test
    public void emptyWalletAndFailedLoad() {
        ListMyWalletActivity wallet = openWallet("13800000002");
        // Teacher 2 has a zero balance but 270 still to settle.
        assertEquals("0.0 元", row(wallet, 0));
        assertEquals("270.0 元", row(wallet, 2));
        wallet.findViewById(R.id.mywallet_recharge).performClick();
        // A zero balance stops the withdrawal with a toast and opens nothing.
        assertEquals("余额为零，无法提现！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // A refused token makes the load fail; the withdraw button then asks for a reload and
        // opens nothing.
        SharedPreferencesUtils.getInstance().setStringValByKey("token", "ended");
        ListMyWalletActivity refused = Robolectric.buildActivity(ListMyWalletActivity.class).setup().get();
        waitFor(() -> "加载失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        refused.findViewById(R.id.mywallet_recharge).performClick();
        assertEquals("请检查网络，刷新重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    /** The withdrawal screen's checks, in their order; a wallet account needs name and phone. */
    @Test
    public void withdrawalInputChecks() {
        login("13800000001");
        // Built directly with a balance of 70, skipping the wallet screen.
        TakeCashActivity cash = Robolectric.buildActivity(TakeCashActivity.class,
                new Intent().putExtra("Balance", 70.0)).setup().get();
        // 70.01 exceeds the balance, so the field error is set on typing and submitting refuses
        // the amount.
        type(cash, R.id.takecash_inputmoney, "70.01");
        assertEquals("超出了可提现金额，请重新填写！", ((EditText) cash.findViewById(R.id.takecash_inputmoney)).getError().toString());
        submit(cash, "请输入正确的金额！");
        type(cash, R.id.takecash_inputmoney, "70");
        // After a valid amount, each submit stops at the next missing item: type, account, bank
        // for a card, then for an online wallet the name and the bound phone.
        submit(cash, "请选择账户类型！");
        chooseType(cash, R.id.accounttype_creditcard);
        submit(cash, "请输入账号！");
        type(cash, R.id.takecash_accountn, "6222000011112222");
        submit(cash, "请选择开户银行！");
        chooseType(cash, R.id.accounttype_alipay);
        submit(cash, "请填写账户姓名！");
        type(cash, R.id.takecash_accountname, "张明");
        submit(cash, "请填写绑定手机号！");
        assertFalse(cash.isFinishing());
        // 4 is the seeded row count, so none of the refused attempts reached the server.
        assertEquals(4, server.table("wallet").size());
    }

    /** The server refuses more than the balance (a stale screen): its message is shown, nothing is paid out. */
    @Test
    public void withdrawalOverBalanceIsRefused() {
        login("13800000001");
        // The screen believes 500 is available, so 100 passes its own check and reaches the
        // server.
        TakeCashActivity cash = Robolectric.buildActivity(TakeCashActivity.class,
                new Intent().putExtra("Balance", 500.0)).setup().get();
        type(cash, R.id.takecash_inputmoney, "100");
        chooseType(cash, R.id.accounttype_wechat);
        type(cash, R.id.takecash_accountn, "zhangming");
        type(cash, R.id.takecash_accountname, "张明");
        type(cash, R.id.takecash_boundphone, "13800000001");
        // The server compares against the real balance of 70 and refuses; its message is shown,
        // the screen stays open and no row is added.
        submit(cash, "提现金额超出了钱包余额");
        assertFalse(cash.isFinishing());
        assertEquals(4, server.table("wallet").size());
    }
}
