// Stand-in for the tutoring service's HTTP API: the teacher's small classes and one-to-one courses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;
import static stubserver.TutorServer.TIME;

/**
 * Small classes ("classLessons", Bean/Table: a date range with a weekly plan of hour slots and
 * places; the places taken are the class's orders) and one-to-one courses ("lessons121",
 * Bean/Model1v1ClassSettingBean, read with plain Gson: key "id" and the PascalCase keys as written),
 * plus the teacher detail that lists both.
 */
class CourseRoutes {

    /** The Table keys the app sends and the row keeps. */
    private static final String[] CLASS_KEYS = ("LessonTitle GradeName SubjectName StudentNum Location LessonDescript"
            + " StartTime EndTime TotalLessonHours TotalPrice").split(" ");
    /** The Model1v1ClassSettingBean keys the app sends and the row keeps. */
    private static final String[] LESSON121_KEYS = ("LessonTitle GradeId GradeName SubjectId SubjectName Description"
            + " ClassAddress PriceOfTeacherDropIn PriceOfStudentDropIn PriceOfNegotiate").split(" ");

    static void register(TutorServer s) {
        // Data = a teacher id -> Data = Bean/TeacherDetailInfoBean: the profile, ClassLessonList, OneToOneLessonList
        s.route("/api/NewClassManager/PostGetTeacherDetail", p -> {
            s.auth(p);
            JsonObject t = s.byId("teachers", p.num("Data"));
            if (t == null) {
                throw fail(107, "不合法的用户ID");
            }
            JsonObject d = TeacherRoutes.info(s, t);
            d.add("ClassLessonList", classLessons(s, t));
            d.add("OneToOneLessonList", lessons121(s, t));
            return ok("", d);
        });
        // Data = JSON of Bean/Table, id -1 for a new class -> the class is saved
        s.route("/api/NewClassManager/PostTeacherClassLesson", p -> {
            JsonObject t = s.auth(p);
            JsonObject in = JsonParser.parseString(p.str("Data")).getAsJsonObject();
            long id = num(in, "id");
            JsonObject row = id == -1 ? new JsonObject() : own(s, "classLessons", id, t);
            if (id != -1 && signedUp(s, row) > 0) {
                throw fail(110, "已有学生报名，不能修改");
            }
            JsonObject saved = row.deepCopy();
            for (String k : CLASS_KEYS) {
                if (in.has(k)) {
                    saved.add(k, in.get(k));
                }
            }
            if (in.has("DayTimeSecList")) {
                saved.add("DayTimeSecList", week(in.getAsJsonArray("DayTimeSecList")));
            }
            if (!str(saved, "StartTime").matches("\\d{4}-\\d{2}-\\d{2}") || !str(saved, "EndTime").matches("\\d{4}-\\d{2}-\\d{2}")
                    || str(saved, "EndTime").compareTo(str(saved, "StartTime")) < 0) {
                throw fail(110, "上课日期有误");
            }
            saved.addProperty("LessonHoursOfAWeek", weekHours(saved.getAsJsonArray("DayTimeSecList")));
            long hours = num(saved, "TotalLessonHours");
            saved.addProperty("Price", hours == 0 ? 0 : saved.get("TotalPrice").getAsDouble() / hours);
            for (JsonObject other : s.rows("classLessons")) {
                if (other != row && num(other, "TeacherId") == t.get("Id").getAsLong() && clash(saved, other)) {
                    throw fail(111, "与《" + str(other, "LessonTitle") + "》的上课时间冲突");
                }
            }
            if (id == -1) {
                saved.add("TeacherId", t.get("Id"));
                s.insert("classLessons", saved);
            } else {
                for (String k : saved.keySet()) {
                    row.add(k, saved.get(k));
                }
            }
            return ok("发布成功", null);
        });
        // Data = a class id; refused once a student has signed up
        s.route("/api/NewClassManager/PostDeleteClassLesson", p -> {
            JsonObject row = own(s, "classLessons", p.num("Data"), s.auth(p));
            if (signedUp(s, row) > 0) {
                throw fail(110, "已有学生报名，不能删除");
            }
            s.rows("classLessons").remove(row);
            return ok("删除成功", null);
        });
        // Data = a teacher id -> Data = [Model1v1ClassSettingBean]
        s.route("/api/NewClassManager/PostQueryTeacher121LessonList", p -> {
            s.auth(p);
            JsonObject t = s.byId("teachers", p.num("Data"));
            if (t == null) {
                throw fail(107, "不合法的用户ID");
            }
            return ok("", lessons121(s, t));
        });
        // Data = JSON of Model1v1ClassSettingBean, id -1 for a new course -> the course is saved
        s.route("/api/NewClassManager/PostTeacher121Lesson", p -> {
            JsonObject t = s.auth(p);
            JsonObject in = JsonParser.parseString(p.str("Data")).getAsJsonObject();
            long id = num(in, "id");
            JsonObject row = id == -1 ? new JsonObject() : own(s, "lessons121", id, t);
            for (String k : LESSON121_KEYS) {
                if (in.has(k)) {
                    row.add(k, in.get(k));
                }
            }
            row.addProperty("LastModifyTime", LocalDateTime.now().format(TIME));
            if (id == -1) {
                row.add("TeacherId", t.get("Id"));
                s.insert("lessons121", row);
            }
            return ok("保存成功", null);
        });
        // Data = a course id
        s.route("/api/NewClassManager/PostDeleteTeacher121Lesson", p -> {
            s.rows("lessons121").remove(own(s, "lessons121", p.num("Data"), s.auth(p)));
            return ok("删除成功", null);
        });
    }

    /** The row of that table with that id, if it belongs to the teacher; 110 otherwise. */
    private static JsonObject own(TutorServer s, String table, long id, JsonObject t) {
        JsonObject row = s.byId(table, id);
        if (row == null || num(row, "TeacherId") != t.get("Id").getAsLong()) {
            throw fail(110, "课程不存在");
        }
        return row;
    }

    /** The students who signed up for the class: its orders ("LessionId") that the teacher did not refuse. */
    private static int signedUp(TutorServer s, JsonObject row) {
        int n = 0;
        for (JsonObject o : s.rows("orders")) {
            if (num(o, "LessionId") == row.get("Id").getAsLong() && !str(o, "OrderStatus").equals("5")) {
                n++;
            }
        }
        return n;
    }

    /** The teacher's classes as Bean/Table reads them. */
    private static JsonArray classLessons(TutorServer s, JsonObject t) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.rows("classLessons")) {
            if (num(row, "TeacherId") == t.get("Id").getAsLong()) {
                JsonObject c = row.deepCopy();
                c.remove("TeacherId");
                c.addProperty("LeftPlaces", num(row, "StudentNum") - signedUp(s, row));
                c.addProperty("StartTimeStr", str(row, "StartTime"));
                c.addProperty("EndTimeStr", str(row, "EndTime"));
                c.add("DayTimeSecList", week(row.getAsJsonArray("DayTimeSecList")));
                list.add(c);
            }
        }
        return list;
    }

    /** The teacher's one-to-one courses as Model1v1ClassSettingBean reads them (key "id"). */
    private static JsonArray lessons121(TutorServer s, JsonObject t) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.rows("lessons121")) {
            if (num(row, "TeacherId") == t.get("Id").getAsLong()) {
                JsonObject c = new JsonObject();
                c.add("id", row.get("Id"));
                for (String k : LESSON121_KEYS) {
                    c.add(k, row.get(k));
                }
                c.add("LastModifyTime", row.get("LastModifyTime"));
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The weekly plan: seven entries, WeekDay 1 (Monday) to 7 in order, each with the distinct hour
     * slots that any of the given days of that weekday has (the app sends one entry per date).
     */
    private static JsonArray week(JsonArray days) {
        JsonArray week = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            List<String> seen = new ArrayList<>();
            JsonArray slots = new JsonArray();
            for (JsonElement day : days) {
                if (day.getAsJsonObject().get("WeekDay").getAsInt() != d) {
                    continue;
                }
                for (JsonElement e : day.getAsJsonObject().getAsJsonArray("TimeSecList")) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("StartTime", e.getAsJsonObject().get("StartTime").getAsInt());
                    slot.addProperty("EndTime", e.getAsJsonObject().get("EndTime").getAsInt());
                    if (!seen.contains(slot.toString())) {
                        seen.add(slot.toString());
                        slots.add(slot);
                    }
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("WeekDay", d);
            day.add("TimeSecList", slots);
            week.add(day);
        }
        return week;
    }

    private static int weekHours(JsonArray week) {
        int hours = 0;
        for (JsonElement day : week) {
            for (JsonElement e : day.getAsJsonObject().getAsJsonArray("TimeSecList")) {
                hours += e.getAsJsonObject().get("EndTime").getAsInt() - e.getAsJsonObject().get("StartTime").getAsInt();
            }
        }
        return hours;
    }

    /** Whether two classes meet at the same hour on some date both of them run (a week of those dates has every weekday). */
    private static boolean clash(JsonObject a, JsonObject b) {
        LocalDate from = max(LocalDate.parse(str(a, "StartTime")), LocalDate.parse(str(b, "StartTime")));
        LocalDate to = min(LocalDate.parse(str(a, "EndTime")), LocalDate.parse(str(b, "EndTime")));
        JsonArray weekA = week(a.getAsJsonArray("DayTimeSecList"));
        JsonArray weekB = week(b.getAsJsonArray("DayTimeSecList"));
        for (LocalDate day = from; !day.isAfter(to) && day.isBefore(from.plusDays(7)); day = day.plusDays(1)) {
            int i = day.getDayOfWeek().getValue() - 1;
            for (JsonElement x : weekA.get(i).getAsJsonObject().getAsJsonArray("TimeSecList")) {
                for (JsonElement y : weekB.get(i).getAsJsonObject().getAsJsonArray("TimeSecList")) {
                    if (x.getAsJsonObject().get("StartTime").getAsInt() < y.getAsJsonObject().get("EndTime").getAsInt()
                            && y.getAsJsonObject().get("StartTime").getAsInt() < x.getAsJsonObject().get("EndTime").getAsInt()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }
}
