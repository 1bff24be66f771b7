// Stand-in for the tutoring service's HTTP API: orders, evaluations, class times and the teacher's usable time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TutorServer.TIME;
import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;

/**
 * "orders" (PublishType "1" a small class with a weekly DayTimeSecList, else 1v1 with dated
 * SelectedTimeSec; OrderStatus 20 paid, 25 accepted, 5 refused, 50 done, 60 done and reviewed by
 * the teacher; RealPrice = Price x LessionNum x OrderNum, Commision a rate of it), "reviews" (the
 * teacher's comment on an order's student), "evaluations" (a student's evaluation of the teacher
 * and the reply) and "usableTimes" (the teacher's open slots per week: {TeacherId, MondayDate,
 * IsAutoCopyToNextWeek, Days [{WeekDay, TimeSecList [{StartTime, EndTime}]}]}; a week without a row
 * repeats the latest earlier week whose flag is 1).
 */
class OrderRoutes {

    static void register(TutorServer s) {
        // Data = JSON of Bean/QueryOrderListBean (OrderStatus 0 = every status) -> Data = one page of
        // pojo/CourseItemVo, newest first
        s.route("/api/V0102_OrderOptimize/PostPagingQueryOrderList", p -> {
            JsonObject t = s.auth(p);
            JsonObject q = data(p);
            long status = num(q, "OrderStatus");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : s.rows("orders")) {
                if (num(o, "TeacherId") == num(t, "Id") && (status == 0 || num(o, "OrderStatus") == status)) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
            long size = num(q, "PageSize");
            JsonArray page = new JsonArray();
            for (long i = Math.max(0, (num(q, "PageNo") - 1) * size); i < mine.size() && page.size() < size; i++) {
                JsonObject o = mine.get((int) i);
                JsonObject item = new JsonObject();
                item.add("Id", o.get("Id"));
                item.addProperty("OrderNo", str(o, "BuyOrderNo"));
                item.addProperty("SubjectName", str(o, "SubjectName"));
                item.addProperty("GradeName", str(o, "GradeName"));
                item.addProperty("CreatTimeStr", str(o, "CreateTime"));
                item.addProperty("StatusName", statusName(s, o));
                item.addProperty("StudentName", str(s.byId("students", num(o, "StudentId")), "Name"));
                item.addProperty("Teachername", str(t, "Name"));
                item.addProperty("PublishType", str(o, "PublishType"));
                item.addProperty("RealPrice", realPrice(o).toPlainString());
                page.add(item);
            }
            return ok("查询成功", page);
        });
        // OrderId -> Data = Bean/OrderDetailsBean (read case-insensitively)
        s.route("/api/PayOrder/SearchOrder", p -> {
            JsonObject t = s.auth(p);
            JsonObject o = order(s, t, p.num("OrderId"));
            JsonObject student = s.byId("students", num(o, "StudentId"));
            JsonObject d = new JsonObject();
            d.add("Id", o.get("Id"));
            d.add("OrderId", o.get("Id"));
            d.addProperty("BuyOrderNo", str(o, "BuyOrderNo"));
            d.addProperty("OrderStatus", str(o, "OrderStatus"));
            d.addProperty("OrderStatusName", statusName(s, o));
            d.addProperty("PublishType", str(o, "PublishType"));
            d.addProperty("LessionId", num(o, "LessionId"));
            d.add("TeacherId", t.get("Id"));
            d.addProperty("TeacherName", str(t, "Name"));
            d.addProperty("TeacherTel", str(t, "Phone"));
            d.addProperty("OrderName", str(student, "Name"));
            d.addProperty("OrderTel", str(student, "Phone"));
            d.addProperty("Subjectname", str(o, "SubjectName"));
            d.addProperty("Gradename", str(o, "GradeName"));
            d.addProperty("LocationProvince", str(o, "LocationProvince"));
            d.addProperty("Location", str(o, "Location") + str(o, "ClassAddress"));
            d.addProperty("ClassAddress", str(o, "ClassAddress"));
            d.addProperty("PositionMode", num(o, "PositionMode"));
            d.addProperty("BeginDateStr", str(o, "BeginDate"));
            d.addProperty("EndDateStr", str(o, "EndDate"));
            d.add("Price", o.get("Price"));
            d.add("LessionNum", o.get("LessionNum"));
            d.add("OrderNum", o.get("OrderNum"));
            d.addProperty("RealPrice", realPrice(o));
            d.addProperty("Commision", realPrice(o).multiply(o.get("Commision").getAsBigDecimal()).stripTrailingZeros());
            d.add("SelectedTimeSec", o.has("SelectedTimeSec") ? o.get("SelectedTimeSec") : new JsonArray());
            d.add("DayTimeSecList", week(o.getAsJsonArray("DayTimeSecList")));
            JsonArray reviews = new JsonArray();
            for (JsonObject r : s.rows("reviews")) {
                if (num(r, "OrderId") == num(o, "Id")) {
                    reviews.add(review(r));
                }
            }
            d.add("Reviews", reviews);
            return ok("", d);
        });
        // buyId: a paid order (20) is accepted (25) or refused (5); the teacher gets a booking message
        s.route("/api/TeacherClass/ConfirmClass", p -> decide(s, p, "25", "您已接受"));
        s.route("/api/TeacherClass/RefuseClass", p -> decide(s, p, "5", "您已拒绝"));
        // Data = JSON of Bean/WriteCommentBean (BuyListId, Evaluation) -> the order's one review; a
        // done order (50) becomes reviewed (60)
        s.route("/api/V0102_StudentArchives/PostTeacherEvaluateStudent", p -> {
            JsonObject t = s.auth(p);
            JsonObject in = data(p);
            JsonObject o = order(s, t, num(in, "BuyListId"));
            if (!str(o, "OrderStatus").equals("50") && !str(o, "OrderStatus").equals("60")) {
                throw fail(112, "订单未完成，不能评价");
            }
            for (JsonObject r : s.rows("reviews")) {
                if (num(r, "OrderId") == num(o, "Id")) {
                    throw fail(112, "该订单已经写过评语了");
                }
            }
            if (str(in, "Evaluation").isEmpty()) {
                throw fail(110, "请输入评语");
            }
            JsonObject r = new JsonObject();
            r.add("OrderId", o.get("Id"));
            r.add("TeacherId", t.get("Id"));
            r.add("StudentId", o.get("StudentId"));
            r.addProperty("Evaluation", str(in, "Evaluation"));
            r.addProperty("IsHidName", num(in, "IsHidName"));
            r.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.insert("reviews", r);
            o.addProperty("OrderStatus", "60");
            return ok("评价成功", null);
        });
        // Data = an order id -> Data = the order's evaluations as pojo/EvaluationItemVo
        s.route("/api/NewClassManager/PostQueryEvaluationByOrderId", p -> {
            JsonObject t = s.auth(p);
            JsonObject o = order(s, t, p.num("Data"));
            JsonArray list = new JsonArray();
            for (JsonObject e : s.rows("evaluations")) {
                if (num(e, "OrderId") == num(o, "Id")) {
                    list.add(evaluation(s, e));
                }
            }
            return ok("", list);
        });
        // Data = an evaluation id -> Data = that evaluation as pojo/EvaluationItemVo
        s.route("/api/NewClassManager/PostQueryEvaluationById", p -> ok("", evaluation(s, ownEvaluation(s, s.auth(p), p.num("Data")))));
        // id, ReplayMsg -> the teacher's reply to an evaluation
        s.route("/api/Evaluation/PostReplay", p -> {
            JsonObject e = ownEvaluation(s, s.auth(p), p.num("id"));
            if (p.str("ReplayMsg").isEmpty()) {
                throw fail(110, "请输入回复内容");
            }
            e.addProperty("Reply", p.str("ReplayMsg"));
            e.addProperty("ReplyTime", LocalDateTime.now().format(TIME));
            return ok("回复成功", null);
        });
        // Data = JSON of Bean/QueryUsableTimeBean -> Data = Bean/OneToOneUsableTime (plain Gson) for
        // the week of CurrDay and the next one
        s.route("/api/NewClassManager/PostGetUsableTime", p -> {
            long teacherId = s.auth(p).get("Id").getAsLong();
            LocalDate monday = LocalDate.parse(str(data(p), "CurrDay")).with(DayOfWeek.MONDAY);
            JsonObject d = new JsonObject();
            d.addProperty("MondayDate", monday.toString());
            JsonObject governing = governing(s, teacherId, monday);
            d.addProperty("IsAutoCopyToNextWeek", governing == null ? 0 : num(governing, "IsAutoCopyToNextWeek"));
            d.add("CurrWeek", usableWeek(s, teacherId, monday));
            d.add("NextWeek", usableWeek(s, teacherId, monday.plusDays(7)));
            d.addProperty("TotalLessonHoursOfCurrWeek", hours(d.getAsJsonArray("CurrWeek")));
            d.addProperty("TotalLessonHoursOfNextWeek", hours(d.getAsJsonArray("NextWeek")));
            return ok("", d);
        });
        // Data = JSON of Bean/OneToOneUsableTime: both weeks replace the stored ones (booked slots,
        // which the app leaves out, stay); with IsAutoCopyToNextWeek 1 an empty next week takes this
        // week's slots, and later weeks repeat them
        s.route("/api/NewClassManager/PostTeacherUsableTimeList", p -> {
            long teacherId = s.auth(p).get("Id").getAsLong();
            JsonObject in = data(p);
            LocalDate monday = LocalDate.parse(str(in, "MondayDate"));
            long copy = num(in, "IsAutoCopyToNextWeek");
            JsonArray curr = keepBooked(s, teacherId, monday, in.getAsJsonArray("CurrWeek"));
            JsonArray next = in.getAsJsonArray("NextWeek");
            if (copy == 1 && hours(week(next)) == 0) {
                next = curr;
            }
            next = keepBooked(s, teacherId, monday.plusDays(7), next);
            saveWeek(s, teacherId, monday, copy, curr);
            saveWeek(s, teacherId, monday.plusDays(7), copy, next);
            return ok("保存成功", null);
        });
    }

    private static JsonObject data(TutorServer.Params p) {
        try {
            return JsonParser.parseString(p.str("Data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(110, "参数Data错误");
        }
    }

    /** The teacher's order with that id; 112 for any other. */
    private static JsonObject order(TutorServer s, JsonObject t, long id) {
        JsonObject o = s.byId("orders", id);
        if (o == null || num(o, "TeacherId") != num(t, "Id")) {
            throw fail(112, "订单不存在");
        }
        return o;
    }

    private static String statusName(TutorServer s, JsonObject o) {
        return str(s.conf.getAsJsonObject("orderStatus"), str(o, "OrderStatus"));
    }

    private static BigDecimal realPrice(JsonObject o) {
        return o.get("Price").getAsBigDecimal().multiply(o.get("LessionNum").getAsBigDecimal())
                .multiply(o.get("OrderNum").getAsBigDecimal()).stripTrailingZeros();
    }

    /** Accepts or refuses a paid order and tells the teacher so in a booking message. */
    private static Object decide(TutorServer s, TutorServer.Params p, String status, String done) {
        JsonObject t = s.auth(p);
        JsonObject o = order(s, t, p.num("buyId"));
        if (!str(o, "OrderStatus").equals("20")) {
            throw fail(112, "订单状态已改变");
        }
        o.addProperty("OrderStatus", status);
        MessageRoutes.add(s, num(t, "Id"), 1, done + "学生" + str(s.byId("students", num(o, "StudentId")), "Name") + "的"
                + str(o, "GradeName") + str(o, "SubjectName") + "课（订单" + str(o, "BuyOrderNo") + "）。", str(o, "Id"));
        return ok(done + "该订单", null);
    }

    private static JsonObject review(JsonObject r) {
        JsonObject v = new JsonObject();
        v.add("ID", r.get("Id"));
        v.add("BuyListId", r.get("OrderId"));
        v.add("StudentId", r.get("StudentId"));
        v.add("TeacherId", r.get("TeacherId"));
        v.add("Evaluation", r.get("Evaluation"));
        v.add("IsHidName", r.get("IsHidName"));
        v.add("LabelList", new JsonArray());
        return v;
    }

    /** An evaluation of the teacher; 112 for any other. */
    private static JsonObject ownEvaluation(TutorServer s, JsonObject t, long id) {
        JsonObject e = s.byId("evaluations", id);
        if (e == null || num(e, "TeacherId") != num(t, "Id")) {
            throw fail(112, "评价不存在");
        }
        return e;
    }

    /** As pojo/EvaluationItemVo reads it; no name for an anonymous one, ReplayTime "" until replied. */
    private static JsonObject evaluation(TutorServer s, JsonObject e) {
        JsonObject v = new JsonObject();
        v.add("Id", e.get("Id"));
        if (num(e, "IsHidName") == 0) {
            v.addProperty("EvaluationName", str(s.byId("students", num(e, "StudentId")), "Name"));
        }
        v.add("Evaluation_Result", e.get("Result"));
        v.addProperty("Evaluation", str(e, "Evaluation"));
        v.addProperty("CreateTimeStr", str(e, "CreateTime"));
        v.addProperty("Reply", str(e, "Reply"));
        v.addProperty("ReplayTime", str(e, "ReplyTime"));
        v.addProperty("ReplayTimeStr", str(e, "ReplyTime"));
        return v;
    }

    /** Days 1..7 as DayTimeSec ({WeekDay, TimeSecList}), each with the slots given for it. */
    private static JsonArray week(JsonArray days) {
        JsonArray out = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            JsonArray slots = new JsonArray();
            if (days != null) {
                for (JsonElement day : days) {
                    if (num(day.getAsJsonObject(), "WeekDay") == d) {
                        for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("TimeSecList")) {
                            JsonObject copy = new JsonObject();
                            copy.add("StartTime", slot.getAsJsonObject().get("StartTime"));
                            copy.add("EndTime", slot.getAsJsonObject().get("EndTime"));
                            slots.add(copy);
                        }
                    }
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("WeekDay", d);
            day.add("TimeSecList", slots);
            out.add(day);
        }
        return out;
    }

    private static long hours(JsonArray week) {
        long sum = 0;
        for (JsonElement day : week) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("TimeSecList")) {
                sum += num(slot.getAsJsonObject(), "EndTime") - num(slot.getAsJsonObject(), "StartTime");
            }
        }
        return sum;
    }

    /** The row that sets the week: its own, else the latest earlier one if that repeats weekly. */
    private static JsonObject governing(TutorServer s, long teacherId, LocalDate monday) {
        JsonObject latest = null;
        for (JsonObject r : s.rows("usableTimes")) {
            String date = str(r, "MondayDate");
            if (num(r, "TeacherId") == teacherId && date.compareTo(monday.toString()) <= 0
                    && (latest == null || date.compareTo(str(latest, "MondayDate")) > 0)) {
                latest = r;
            }
        }
        boolean own = latest != null && str(latest, "MondayDate").equals(monday.toString());
        return own || latest != null && num(latest, "IsAutoCopyToNextWeek") == 1 ? latest : null;
    }

    /** The week's slots with id and HasUsed (1 when a paid or accepted order of the teacher overlaps it). */
    private static JsonArray usableWeek(TutorServer s, long teacherId, LocalDate monday) {
        JsonObject row = governing(s, teacherId, monday);
        JsonArray week = week(row == null ? null : row.getAsJsonArray("Days"));
        long id = 0;
        for (JsonElement day : week) {
            String date = monday.plusDays(num(day.getAsJsonObject(), "WeekDay") - 1).toString();
            for (JsonElement e : day.getAsJsonObject().getAsJsonArray("TimeSecList")) {
                JsonObject slot = e.getAsJsonObject();
                slot.addProperty("id", ++id);
                slot.addProperty("HasUsed", booked(s, teacherId, date, slot) ? 1 : 0);
            }
        }
        return week;
    }

    private static boolean booked(TutorServer s, long teacherId, String date, JsonObject slot) {
        for (JsonObject o : s.rows("orders")) {
            if (num(o, "TeacherId") == teacherId && (str(o, "OrderStatus").equals("20") || str(o, "OrderStatus").equals("25"))
                    && o.has("SelectedTimeSec")) {
                for (JsonElement e : o.getAsJsonArray("SelectedTimeSec")) {
                    JsonObject t = e.getAsJsonObject();
                    if (str(t, "Date").equals(date) && num(t, "StartTime") < num(slot, "EndTime")
                            && num(slot, "StartTime") < num(t, "EndTime")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The sent days plus the week's booked slots as stored so far. */
    private static JsonArray keepBooked(TutorServer s, long teacherId, LocalDate monday, JsonArray sent) {
        JsonArray days = week(sent);
        JsonArray before = usableWeek(s, teacherId, monday);
        for (int d = 0; d < 7; d++) {
            for (JsonElement e : before.get(d).getAsJsonObject().getAsJsonArray("TimeSecList")) {
                if (num(e.getAsJsonObject(), "HasUsed") == 1) {
                    JsonObject slot = new JsonObject();
                    slot.add("StartTime", e.getAsJsonObject().get("StartTime"));
                    slot.add("EndTime", e.getAsJsonObject().get("EndTime"));
                    days.get(d).getAsJsonObject().getAsJsonArray("TimeSecList").add(slot);
                }
            }
        }
        return days;
    }

    private static void saveWeek(TutorServer s, long teacherId, LocalDate monday, long copy, JsonArray days) {
        s.rows("usableTimes").removeIf(r -> num(r, "TeacherId") == teacherId && str(r, "MondayDate").equals(monday.toString()));
        JsonObject row = new JsonObject();
        row.addProperty("TeacherId", teacherId);
        row.addProperty("MondayDate", monday.toString());
        row.addProperty("IsAutoCopyToNextWeek", copy);
        row.add("Days", week(days));
        s.insert("usableTimes", row);
    }
}
