// Stand-in for the tutoring service's HTTP API: student requests near the teacher, a request's detail and the teacher's bids.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.TutorServer.TIME;
import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.reply;
import static stubserver.TutorServer.str;

/**
 * The open requests (Status 0) of a city, nearest first (Bean/StudentRequestSearchList), one
 * request's detail (Bean/StudentsDemandDetailBean, read from the top level of the reply) and the
 * teachers' bids on a request, kept in the "bids" table.
 */
class SearchRoutes {

    static void register(TutorServer s) {
        // city (name), longitude, latitude, pagesize, pageIndex, SearchDataStr -> Data [items]; no login needed
        s.route("/api/StudentMessag/SearchClass2", p -> {
            String city = cityName(p.str("city"));
            String keyword = p.str("SearchDataStr");
            double lng = coordinate(p.str("longitude"));
            double lat = coordinate(p.str("latitude"));
            List<Map.Entry<Double, JsonObject>> found = new ArrayList<>();
            for (JsonObject r : s.rows("requests")) {
                if (num(r, "Status") == 0 && cityName(str(r, "LocationCity")).equals(city)
                        && (keyword.isEmpty() || matches(s, r, keyword))) {
                    found.add(Map.entry(km(lng, lat, r.get("Longitude").getAsDouble(), r.get("Latitude").getAsDouble()), r));
                }
            }
            found.sort(Comparator.comparing(Map.Entry::getKey));
            long size = p.num("pagesize");
            long from = (p.num("pageIndex") - 1) * size;
            List<JsonObject> page = new ArrayList<>();
            for (long i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
                page.add(item(s, found.get((int) i).getValue(), found.get((int) i).getKey()));
            }
            return TutorServer.ok("", page);
        });
        // requestid -> the request's detail at the top level of the reply; no login needed
        s.route("/api/StudentMessag/PostGetReuestClass", p -> {
            JsonObject r = s.byId("requests", p.num("requestid"));
            if (r == null) {
                throw fail(110, "需求不存在");
            }
            return detail(s, r);
        });
        // UserId, token, Price, Remark, StdudentRequestId: the teacher's bid on an open request, once
        s.route("/api/Client/PostTeacherInvite", p -> {
            JsonObject t = s.auth(p);
            JsonObject r = s.byId("requests", p.num("StdudentRequestId"));
            double price;
            try {
                price = Double.parseDouble(p.str("Price"));
            } catch (NumberFormatException e) {
                throw fail(110, "参数Price错误");
            }
            if (r == null || price <= 0 || p.str("Remark").isEmpty()) {
                throw fail(110, "请求参数错误");
            }
            if (num(r, "Status") != 0) {
                throw fail(112, "该需求已有老师接单");
            }
            for (JsonObject b : s.rows("bids")) {
                if (b.get("RequestId").equals(r.get("Id")) && b.get("TeacherId").equals(t.get("Id"))) {
                    throw fail(112, "您已应教过该需求");
                }
            }
            JsonObject bid = new JsonObject();
            bid.add("RequestId", r.get("Id"));
            bid.add("TeacherId", t.get("Id"));
            bid.addProperty("Price", price);
            bid.addProperty("Remark", p.str("Remark"));
            bid.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.insert("bids", bid);
            return TutorServer.ok("提交成功", null);
        });
    }

    /** "深圳市" and "深圳" name the same city. */
    private static String cityName(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static double coordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw fail(110, "参数错误");
        }
    }

    private static boolean matches(TutorServer s, JsonObject r, String keyword) {
        String text = str(r, "Title") + str(r, "GradeName") + str(r, "SubjectName") + str(r, "Location")
                + str(r, "LessonDescript") + str(student(s, r), "Name");
        return text.contains(keyword);
    }

    private static JsonObject student(TutorServer s, JsonObject r) {
        JsonObject st = s.byId("students", num(r, "StudentId"));
        return st == null ? new JsonObject() : st;
    }

    /** Great-circle distance in km. */
    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One list row: the request, its student and AwayBy, the whole km it lies within. */
    private static JsonObject item(TutorServer s, JsonObject r, double km) {
        JsonObject st = student(s, r);
        JsonObject d = new JsonObject();
        d.add("LessionId", r.get("Id"));
        d.add("UserId", r.get("StudentId"));
        d.addProperty("Name", str(st, "Name"));
        d.addProperty("ShowName", str(st, "Name"));
        d.addProperty("Sex", str(st, "Sex"));
        d.addProperty("SchoolName", str(st, "SchoolName"));
        d.addProperty("ImgUrl", s.fileUrl(str(st, "ImgUrl")));
        for (String k : "Title GradeName SubjectName LessonDescript TeacherSex StartTime EndTime Location".split(" ")) {
            d.addProperty(k, str(r, k));
        }
        d.addProperty("CurrAddress", str(r, "Location"));
        d.addProperty("StartTimeStr", str(r, "StartTime"));
        d.addProperty("EndTimeStr", str(r, "EndTime"));
        d.addProperty("StudentNum", str(r, "StudentNum"));
        for (String k : "PositionMode MinPrice Price Longitude Latitude".split(" ")) {
            d.add(k, r.get(k));
        }
        d.addProperty("AwayBy", (int) Math.ceil(km));
        return d;
    }

    /** The reply of PostGetReuestClass: result_code, msg and the request's fields side by side. */
    private static Map<String, Object> detail(TutorServer s, JsonObject r) {
        JsonObject st = student(s, r);
        Map<String, Object> d = reply(1, "");
        JsonObject info = new JsonObject();
        info.addProperty("Name", str(st, "Name"));
        info.addProperty("Sex", str(st, "Sex"));
        info.addProperty("SchoolName", str(st, "SchoolName"));
        info.addProperty("CurrAddress", str(r, "Location"));
        d.put("StudentInfo", info);
        d.put("Id", num(r, "Id"));
        d.put("UserId", num(r, "StudentId"));
        d.put("ImgUrl", s.fileUrl(str(st, "ImgUrl")));
        for (String k : ("Title GradeName SubjectName LessonDescript TeacherSex StartTime EndTime WeekDays CreateTime"
                + " LocationProvince LocationCity LocationArea Location Longitude Latitude").split(" ")) {
            d.put(k, str(r, k));
        }
        d.put("StartTimeStr", str(r, "StartTime"));
        d.put("EndTimeStr", str(r, "EndTime"));
        for (String k : "GradeId SubjectId StudentNum MinPrice Price PositionMode Status".split(" ")) {
            d.put(k, num(r, k));
        }
        d.put("HasOrder", num(r, "Status") != 0);
        int bids = 0;
        for (JsonObject b : s.rows("bids")) {
            if (b.get("RequestId").equals(r.get("Id"))) {
                bids++;
            }
        }
        d.put("CustomerNum", bids);
        return d;
    }
}
