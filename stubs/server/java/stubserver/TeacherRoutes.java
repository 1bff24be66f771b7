// Stand-in for the tutoring service's HTTP API: the teacher's profile, uploads and home page data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;

/**
 * Teacher profile (pojo/TeacherInfoItemVo, sent with PascalCase keys), key saves, class address,
 * uploads, current location, invited peers, and the home page's notice and banners.
 */
class TeacherRoutes {

    /** Profile keys a teacher row always has, with their defaults. */
    static final JsonObject DEFAULTS = new JsonObject();

    static {
        for (String k : ("Name Sex Alias CurrUnits WalletAccount IntroduceSelf MyPhoto Signature WorkExperience CurrAddress"
                + " Longitude Latitude IdCardNo GraduateSchool Bankname QQ ClassProvince ClassCity ClassArea ClassStreet").split(" ")) {
            DEFAULTS.addProperty(k, "");
        }
        for (String k : ("WorkYears RanksId WalletType EducationId HonestyScore LevelStar LevelScore HonestyLevel ConfirmLevelScore"
                + " ConfirmRankStatus ConfirmEducationStatus ConfirmQualificationStatus ConfirmVideoStatus ConfirmHonorStatus"
                + " ConfirmStudentHonorStatus ConfirmCertificateStatus ConfirmOthersStatus ConfirmIDCardStatus ConfirmDegreeStatus"
                + " HideUnits HideAddress HideIDCardNo HideName ClassLongitude ClassLatitude IsIntegrated").split(" ")) {
            DEFAULTS.addProperty(k, 0);
        }
        DEFAULTS.add("LabelList", new JsonArray());
    }

    /** The keys the app saves through PostKey (EditPersonInfoActivity, EditPersonWalletlyActivity, BasicInformation). */
    private static final String[] EDITABLE = ("Name Sex EducationId HideName Signature GraduateSchool WorkYears QQ IntroduceSelf"
            + " WalletType WalletAccount Bankname IsIntegrated").split(" ");

    /** imgtype of a certificate upload -> the statuses that go to 1 (in review). */
    private static final Map<String, String[]> CERTIFICATES = new LinkedHashMap<>();

    static {
        CERTIFICATES.put("15", new String[]{"ConfirmIDCardStatus"});
        CERTIFICATES.put("51", new String[]{"ConfirmEducationStatus"});
        CERTIFICATES.put("52", new String[]{"ConfirmRankStatus"});
        CERTIFICATES.put("53", new String[]{"ConfirmQualificationStatus"});
    }

    static void register(TutorServer s) {
        // city (phone area code) -> Data {OtherMessage, HomePagePicList}; no login needed
        s.route("/api/Register/GetInitData", p -> {
            String code = p.str("city");
            int open = 0;
            for (JsonObject r : s.rows("requests")) {
                if (str(r, "CityCode").equals(code) && r.get("Status").getAsInt() == 0) {
                    open++;
                }
            }
            String cityName = cityName(s, code);
            JsonObject data = new JsonObject();
            data.addProperty("OtherMessage", String.format(s.conf.get("notice").getAsString(),
                    cityName.isEmpty() ? "" : cityName + "：", open));
            JsonArray banners = new JsonArray();
            for (JsonElement name : s.conf.getAsJsonArray("banners")) {
                banners.add(s.fileUrl(name.getAsString()));
            }
            data.add("HomePagePicList", banners);
            return ok("", data);
        });
        // UserId, token, CurrAddress, longitude, latitude, HideAddress
        s.route("/api/Setting/PostAddress", p -> {
            JsonObject t = s.auth(p);
            t.addProperty("CurrAddress", p.str("CurrAddress"));
            t.addProperty("Longitude", p.str("longitude"));
            t.addProperty("Latitude", p.str("latitude"));
            t.addProperty("HideAddress", (int) p.num("HideAddress"));
            return ok("保存成功", null);
        });
        // Data = a teacher id -> Data [{UserId, Name, MyPhoto}] of the teachers they recommended
        s.route("/api/V0102_Recommend/PostQueryRecommend", p -> {
            s.auth(p);
            long id = p.num("Data");
            List<Map<String, Object>> peers = new ArrayList<>();
            for (JsonObject t : s.rows("teachers")) {
                if (num(t, "RecommendId") == id) {
                    Map<String, Object> peer = new LinkedHashMap<>();
                    peer.put("UserId", t.get("Id").getAsLong());
                    peer.put("Name", str(t, "Name"));
                    peer.put("MyPhoto", s.fileUrl(str(t, "MyPhoto")));
                    peers.add(peer);
                }
            }
            return ok("", peers);
        });
        // Data = a teacher id -> Data = TeacherInfoItemVo with PascalCase keys
        s.route("/api/Setting/PostGetTeacherInfo", p -> {
            s.auth(p);
            JsonObject t = s.byId("teachers", p.str("Data").isEmpty() ? p.num("UserId") : p.num("Data"));
            if (t == null) {
                throw fail(107, "不合法的用户ID");
            }
            return ok("", info(s, t));
        });
        // key, value: one profile field (name, sex, educationid, hidename, qq, wallettype, walletaccount, ...)
        s.route("/api/Setting/PostKey", p -> {
            JsonObject t = s.auth(p);
            String key = editableKey(p.str("key"));
            if (key == null) {
                throw fail(110, "不能修改" + p.str("key"));
            }
            if (DEFAULTS.get(key).getAsJsonPrimitive().isNumber()) {
                t.addProperty(key, (int) p.num("value"));
            } else {
                t.addProperty(key, p.str("value"));
            }
            return ok("保存成功", null);
        });
        // key personalizedlables, value = JSON string array -> LabelList
        s.route("/api/Setting/PostStringListKey", p -> {
            JsonObject t = s.auth(p);
            if (!p.str("key").equalsIgnoreCase("personalizedlables")) {
                throw fail(110, "不能修改" + p.str("key"));
            }
            t.add("LabelList", JsonParser.parseString(p.str("value")).getAsJsonArray());
            return ok("保存成功", null);
        });
        // Data = JSON of Bean/ClassAddressBean
        s.route("/api/setting/PostClassAddress", p -> {
            JsonObject t = s.auth(p);
            JsonObject a = JsonParser.parseString(p.str("Data")).getAsJsonObject();
            t.addProperty("ClassProvince", str(a, "ClassProvinceName"));
            t.addProperty("ClassCity", str(a, "ClassCityName"));
            t.addProperty("ClassArea", str(a, "ClassAreaName"));
            t.addProperty("ClassStreet", str(a, "ClassStreet"));
            t.add("ClassLongitude", a.has("ClassLongitude") ? a.get("ClassLongitude") : DEFAULTS.get("ClassLongitude"));
            t.add("ClassLatitude", a.has("ClassLatitude") ? a.get("ClassLatitude") : DEFAULTS.get("ClassLatitude"));
            return ok("保存成功", null);
        });
        // multipart: UserId, imgtype (10 avatar, 15/51/52/53 certificates), file part profile_picture
        s.route("/api/fileUpload/PostFile", p -> {
            JsonObject t = s.teacher(p);
            TutorServer.Upload file = p.files.get("profile_picture");
            String type = p.str("imgtype");
            if (file == null || !(type.equals("10") || CERTIFICATES.containsKey(type))) {
                throw fail(110, "请求参数错误");
            }
            String name = s.store(file);
            if (type.equals("10")) {
                t.addProperty("MyPhoto", name);
            } else {
                for (String status : CERTIFICATES.get(type)) {
                    t.addProperty(status, 1);
                }
                JsonObject row = new JsonObject();
                row.add("UserId", t.get("Id"));
                row.addProperty("ImgType", type);
                row.addProperty("File", name);
                s.insert("certificates", row);
            }
            return ok("上传成功", s.fileUrl(name));
        });
    }

    /** Adds the missing profile keys with their defaults. */
    static JsonObject withDefaults(JsonObject t) {
        for (Map.Entry<String, JsonElement> e : DEFAULTS.entrySet()) {
            if (!t.has(e.getKey())) {
                t.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (!t.has("RecommendId")) {
            t.addProperty("RecommendId", 0);
        }
        return t;
    }

    /** An account is complete once the app has marked it so (key IsIntegrated, sent by BasicInformation). */
    static boolean isIntegrated(JsonObject t) {
        return num(t, "IsIntegrated") == 1;
    }

    static String classAddress(JsonObject t) {
        return str(t, "ClassProvince") + str(t, "ClassCity") + str(t, "ClassArea") + str(t, "ClassStreet");
    }

    private static String editableKey(String key) {
        for (String k : EDITABLE) {
            if (k.equalsIgnoreCase(key)) {
                return k;
            }
        }
        return null;
    }

    /** The seed's name for the city with that code, or "" where it holds none. */
    private static String cityName(TutorServer s, String code) {
        for (JsonObject c : s.rows("cities")) {
            if (str(c, "Code").equals(code)) {
                return str(c, "Name");
            }
        }
        return "";
    }

    /** The profile as pojo/TeacherInfoItemVo reads it, with album, evaluation and pupil counts. */
    static JsonObject info(TutorServer s, JsonObject t) {
        long id = t.get("Id").getAsLong();
        JsonObject d = new JsonObject();
        for (String k : DEFAULTS.keySet()) {
            d.add(k, t.get(k));
        }
        // The degree certificate has one status; the app reads it as ConfirmEducationStatus and as ConfirmDegreeStatus.
        d.add("ConfirmDegreeStatus", t.get("ConfirmEducationStatus"));
        d.addProperty("MyPhoto", s.fileUrl(str(t, "MyPhoto")));
        d.addProperty("ClassAddress", classAddress(t));
        JsonArray photos = new JsonArray();
        for (JsonObject a : s.rows("albums")) {
            if (a.get("UserId").getAsLong() == id) {
                JsonObject photo = new JsonObject();
                photo.add("id", a.get("Id"));
                photo.addProperty("MediaUrl", s.fileUrl(str(a, "MediaUrl")));
                photos.add(photo);
            }
        }
        d.add("PhotoUrlList", photos);
        int evaluations = 0;
        for (JsonObject e : s.rows("evaluations")) {
            if (e.get("TeacherId").getAsLong() == id) {
                evaluations++;
            }
        }
        d.addProperty("EvaluationNum", evaluations);
        Set<Long> taught = new HashSet<>();
        for (JsonObject o : s.rows("orders")) {
            if (o.get("TeacherId").getAsLong() == id && (str(o, "OrderStatus").equals("50") || str(o, "OrderStatus").equals("60"))) {
                taught.add(o.get("StudentId").getAsLong());
            }
        }
        d.addProperty("TaughtNum", taught.size());
        return d;
    }
}
