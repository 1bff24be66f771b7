// Stand-in for the tutoring service's HTTP API: accounts, tokens, SMS codes, version, feedback.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;
import static stubserver.TutorServer.TIME;

/** Register, log in and out, SMS codes, password recovery, update info and feedback. */
class AccountRoutes {

    private static final String PASSWORD = "^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$";

    static void register(TutorServer s) {
        // telno, password -> token, userId, currRole, UserInfo (Bean/BasicInfoBean incl. IsIntegrated)
        s.route("/api/Register/PostLogin", p -> {
            JsonObject t = byPhone(s, "teachers", p.str("telno"));
            if (t == null) {
                throw fail(206, "手机号码没有注册");
            }
            if (!str(t, "Password").equals(p.str("password"))) {
                throw fail(205, "用户名或密码错误");
            }
            return session(s, t, "登录成功");
        });
        s.route("/api/Register/PostLogout", p -> {
            s.auth(p);
            s.tokens.remove(p.str("token"));
            return ok("已退出登录", null);
        });
        // telno, Role -> a code for registering; 201 if the phone already has a teacher account
        s.route("/api/Register/GetCheckCode", p -> {
            String phone = phone(p);
            if (byPhone(s, "teachers", phone) != null) {
                throw fail(201, "手机号已经被其他人注册");
            }
            s.sendCode("register", phone);
            return ok("验证码已发送", null);
        });
        s.route("/api/Register/GetCheckCodeForGetBackPwd", p -> {
            String phone = phone(p);
            if (byPhone(s, "teachers", phone) == null) {
                throw fail(206, "手机号码没有注册");
            }
            s.sendCode("backpwd", phone);
            return ok("验证码已发送", null);
        });
        // Data = a phone; read with org.json: result_code, CurrRole (1 teacher, 2 student), UserId
        s.route("/api/Register/PostQueryUserExists", p -> {
            JsonObject t = byPhone(s, "teachers", p.str("Data"));
            JsonObject u = t != null ? t : byPhone(s, "students", p.str("Data"));
            if (u == null) {
                throw fail(206, "手机号码没有注册");
            }
            Map<String, Object> r = ok("用户存在", null);
            r.put("UserId", u.get("Id").getAsString());
            r.put("CurrRole", t != null ? 1 : 2);
            return r;
        });
        // telno, password, checkcode, RecommendId / RecommendTelNo -> token, userId, currRole
        s.route("/api/Register/PostRegister", p -> {
            String phone = phone(p);
            if (byPhone(s, "teachers", phone) != null) {
                throw fail(201, "手机号已经被其他人注册");
            }
            if (!p.str("password").matches(PASSWORD)) {
                throw fail(202, "密码须为6-12位字母和数字");
            }
            if (!s.takeCode("register", phone, p.str("checkcode"))) {
                throw fail(204, "动态验证码错误");
            }
            JsonObject recommender = p.str("RecommendId").matches("\\d+") ? s.byId("teachers", p.num("RecommendId"))
                    : byPhone(s, "teachers", p.str("RecommendTelNo"));
            JsonObject t = new JsonObject();
            t.addProperty("Phone", phone);
            t.addProperty("Password", p.str("password"));
            t.addProperty("RecommendId", recommender == null ? 0 : recommender.get("Id").getAsLong());
            t.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.insert("teachers", TeacherRoutes.withDefaults(t));
            return session(s, t, "注册成功");
        });
        // telno, NewPwd, checkcode -> like a login
        s.route("/api/Register/PostGetBackPwd", p -> {
            JsonObject t = byPhone(s, "teachers", phone(p));
            if (t == null) {
                throw fail(206, "手机号码没有注册");
            }
            if (!p.str("NewPwd").matches(PASSWORD)) {
                throw fail(202, "密码须为6-12位字母和数字");
            }
            if (!s.takeCode("backpwd", p.str("telno"), p.str("checkcode"))) {
                throw fail(204, "动态验证码错误");
            }
            t.addProperty("Password", p.str("NewPwd"));
            return session(s, t, "密码已重新设置");
        });
        // -> Data {VersionNo, DownloadUrl, UpdateLog} of the newest version (util/UpdateManager)
        s.route("/api/SystemFunc/GetATUpdateInfo", p -> {
            JsonObject v = s.conf.getAsJsonObject("version").deepCopy();
            v.addProperty("DownloadUrl", s.fileUrl(str(v, "DownloadUrl")));
            return ok("", v);
        });
        // UserId, token, Suggest
        s.route("/api/Client/PostSuggest", p -> {
            JsonObject t = s.auth(p);
            if (p.str("Suggest").isEmpty()) {
                throw fail(110, "请填写意见内容");
            }
            JsonObject row = new JsonObject();
            row.add("UserId", t.get("Id"));
            row.addProperty("Suggest", p.str("Suggest"));
            row.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.insert("suggestions", row);
            return ok("提交成功", null);
        });
    }

    private static String phone(TutorServer.Params p) {
        if (!p.str("telno").matches("^1\\d{10}$")) {
            throw fail(203, "手机号码格式错误");
        }
        return p.str("telno");
    }

    static JsonObject byPhone(TutorServer s, String table, String phone) {
        for (JsonObject row : s.rows(table)) {
            if (str(row, "Phone").equals(phone)) {
                return row;
            }
        }
        return null;
    }

    /** Reply of a login: a new token plus what Bean/LoginBean reads. */
    private static Map<String, Object> session(TutorServer s, JsonObject t, String msg) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("MyPhoto", s.fileUrl(str(t, "MyPhoto")));
        info.put("Sex", str(t, "Sex"));
        info.put("Name", str(t, "Name"));
        info.put("HideName", num(t, "HideName"));
        info.put("ClassProvinceName", str(t, "ClassProvince"));
        info.put("ClassCityName", str(t, "ClassCity"));
        info.put("ClassAreaName", str(t, "ClassArea"));
        info.put("ClassStreet", str(t, "ClassStreet"));
        info.put("ClassAddress", TeacherRoutes.classAddress(t));
        info.put("IsIntegrated", TeacherRoutes.isIntegrated(t) ? 1 : 0);
        Map<String, Object> r = ok(msg, null);
        r.put("token", s.issueToken(t.get("Id").getAsLong()));
        r.put("userId", t.get("Id").getAsString());
        r.put("currRole", 1);
        r.put("UserInfo", info);
        return r;
    }
}
