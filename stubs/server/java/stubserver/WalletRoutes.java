// Stand-in for the tutoring service's HTTP API: the teacher's wallet and payouts.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.TutorServer.TIME;
import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;

/**
 * Wallet: the "wallet" table holds one row per money movement of a teacher (UserId, OccurTime,
 * Amount, Descript, DataId = order id, BuyOrderNo, Final). Fees of finished orders are Final, fees
 * still to settle are not, payouts are negative and Final. The balance is the sum of the Final rows.
 */
class WalletRoutes {

    /** WalletType 0..3 as the withdrawal screen names them. */
    private static final String[] WALLET_TYPES = {"支付宝", "微信", "银行借记卡", "银行信用卡"};

    static void register(TutorServer s) {
        // UserId, token -> Data: totals, Balance, payout account and PayInfoList, read both by
        // Bean/WalletInfoModelBean (PascalCase) and pojo/WalletItemVo (camelCase), case-insensitively
        s.route("/api/Account/GetWalletInfo", p -> {
            JsonObject t = s.auth(p);
            BigDecimal settled = BigDecimal.ZERO;
            BigDecimal unsettled = BigDecimal.ZERO;
            BigDecimal paidOut = BigDecimal.ZERO;
            List<Map<String, Object>> payments = new ArrayList<>();
            for (JsonObject w : rows(s, t)) {
                BigDecimal amount = w.get("Amount").getAsBigDecimal();
                if (amount.signum() < 0) {
                    paidOut = paidOut.subtract(amount);
                } else if (w.get("Final").getAsBoolean()) {
                    settled = settled.add(amount);
                } else {
                    unsettled = unsettled.add(amount);
                }
                JsonObject order = s.byId("orders", num(w, "DataId"));
                if (order != null) {
                    payments.add(payment(s, t, order));
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("TotalAmount", String.valueOf(settled.add(unsettled).doubleValue()));
            d.put("TotalReturnAmount", String.valueOf(paidOut.doubleValue()));
            d.put("TotalFinalAmount", String.valueOf(settled.doubleValue()));
            d.put("TotalNotFinalAmount", String.valueOf(unsettled.doubleValue()));
            d.put("Balance", balance(s, t).doubleValue());
            d.put("WalletType", t.get("WalletType").getAsInt());
            d.put("WalletAccount", str(t, "WalletAccount"));
            d.put("BankName", str(t, "Bankname"));
            d.put("PayInfoList", payments);
            return ok("", d);
        });
        // UserId, token, Data = JSON of Bean/UserInfoWalletLogBean (Amount negative) -> a payout row
        s.route("/api/account/PostLSZ", p -> {
            JsonObject t = s.auth(p);
            JsonObject log = JsonParser.parseString(p.str("Data")).getAsJsonObject();
            BigDecimal amount = log.get("Amount").getAsBigDecimal().negate();
            if (amount.signum() <= 0 || str(log, "WalletAccount").isEmpty()) {
                throw fail(110, "请求参数错误");
            }
            if (amount.compareTo(balance(s, t)) > 0) {
                throw fail(112, "提现金额超出了钱包余额");
            }
            int type = log.get("WalletType").getAsInt();
            String to = str(log, "BankName").isEmpty() ? WALLET_TYPES[type] : str(log, "BankName");
            JsonObject w = new JsonObject();
            w.add("UserId", t.get("Id"));
            w.addProperty("OccurTime", LocalDateTime.now().format(TIME));
            w.add("Amount", log.get("Amount"));
            w.addProperty("Descript", "提现到" + to);
            w.addProperty("DataId", "");
            w.addProperty("BuyOrderNo", "");
            w.addProperty("Final", true);
            w.addProperty("WalletType", type);
            for (String k : new String[]{"WalletAccount", "BankName", "AccountName", "AccountTelNo"}) {
                w.addProperty(k, str(log, k));
            }
            s.insert("wallet", w);
            MessageRoutes.add(s, t.get("Id").getAsLong(), 3, "您的提现申请已受理：" + amount.toPlainString() + "元"
                    + w.get("Descript").getAsString() + "，我们将在一周内转入您的提现账户。", "");
            return ok("提现申请成功", null);
        });
    }

    private static List<JsonObject> rows(TutorServer s, JsonObject t) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject w : s.rows("wallet")) {
            if (w.get("UserId").getAsLong() == t.get("Id").getAsLong()) {
                mine.add(w);
            }
        }
        return mine;
    }

    /** The sum of the teacher's Final rows. */
    private static BigDecimal balance(TutorServer s, JsonObject t) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject w : rows(s, t)) {
            if (w.get("Final").getAsBoolean()) {
                balance = balance.add(w.get("Amount").getAsBigDecimal());
            }
        }
        return balance;
    }

    /** One PayInfoList entry (pojo/PayInfoListVo): the student's payment of the order whose fee this wallet row holds. */
    private static Map<String, Object> payment(TutorServer s, JsonObject t, JsonObject order) {
        BigDecimal total = order.get("Price").getAsBigDecimal().multiply(order.get("LessionNum").getAsBigDecimal())
                .multiply(order.get("OrderNum").getAsBigDecimal());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OrderNo", str(order, "BuyOrderNo"));
        m.put("RealPrice", total.toString());
        m.put("CreateTime", str(order, "CreateTime"));
        m.put("CreateTimeStr", str(order, "CreateTime"));
        m.put("OrderStatus", str(order, "OrderStatus"));
        m.put("StatusName", str(s.conf.getAsJsonObject("orderStatus"), str(order, "OrderStatus")));
        m.put("StudentName", str(s.byId("students", order.get("StudentId").getAsLong()), "Name"));
        m.put("TeacherName", str(t, "Name"));
        return m;
    }
}
