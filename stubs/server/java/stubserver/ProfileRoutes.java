// Stand-in for the tutoring service's HTTP API: album photos and the profile pages' extra calls.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.TutorServer.fail;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;

/**
 * The teacher's album (table "albums": Id, UserId, MediaUrl = stored file name), at most six
 * photos; replies in the shape of Bean/PhotoInfo (Data [{id, MediaUrl}]).
 */
class ProfileRoutes {

    /** Photos an album holds at most (the app's PublicWay.num). */
    static final int ALBUM_MAX = 6;

    static void register(TutorServer s) {
        // Data = a teacher id -> Data [{id, MediaUrl}], oldest first
        s.route("/api/NewClassManager/PostGetTeacherAlbum", p -> {
            s.auth(p);
            long owner = p.str("Data").isEmpty() ? p.num("UserId") : p.num("Data");
            List<Map<String, Object>> photos = new ArrayList<>();
            for (JsonObject a : album(s, owner)) {
                Map<String, Object> photo = new TreeMap<>();
                photo.put("id", a.get("Id").getAsLong());
                photo.put("MediaUrl", s.fileUrl(str(a, "MediaUrl")));
                photos.add(photo);
            }
            return ok("", photos);
        });
        // multipart: UserId, token, file0, file1, ... -> each stored and added; Data = their URLs
        s.route("/api/FileUpload/PostPhotoAlbum", p -> {
            JsonObject t = s.auth(p);
            List<TutorServer.Upload> files = new ArrayList<>();
            for (int i = 0; p.files.containsKey("file" + i); i++) {
                files.add(p.files.get("file" + i));
            }
            if (files.isEmpty()) {
                throw fail(110, "请选择照片");
            }
            if (album(s, t.get("Id").getAsLong()).size() + files.size() > ALBUM_MAX) {
                throw fail(110, "相册最多" + ALBUM_MAX + "张照片");
            }
            List<String> urls = new ArrayList<>();
            for (TutorServer.Upload file : files) {
                JsonObject row = new JsonObject();
                row.add("UserId", t.get("Id"));
                row.addProperty("MediaUrl", s.store(file));
                s.insert("albums", row);
                urls.add(s.fileUrl(str(row, "MediaUrl")));
            }
            return ok("上传成功", urls);
        });
        // Data = a photo id of the teacher's own album
        s.route("/api/Setting/PostDeletePhoto", p -> {
            JsonObject t = s.auth(p);
            JsonObject photo = s.byId("albums", p.num("Data"));
            if (photo == null || photo.get("UserId").getAsLong() != t.get("Id").getAsLong()) {
                throw fail(110, "照片不存在");
            }
            s.rows("albums").remove(photo);
            s.files.remove(str(photo, "MediaUrl"));
            return ok("删除成功", null);
        });
    }

    private static List<JsonObject> album(TutorServer s, long userId) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject a : s.rows("albums")) {
            if (a.get("UserId").getAsLong() == userId) {
                photos.add(a);
            }
        }
        return photos;
    }
}
