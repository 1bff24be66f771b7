// Stand-in for the tutoring service's HTTP API: the teacher's messages.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.TutorServer.TIME;
import static stubserver.TutorServer.num;
import static stubserver.TutorServer.ok;
import static stubserver.TutorServer.str;

/**
 * The "messages" table: rows {Id, UserId, MessageType (1 booking, 2 evaluation, 3 payment,
 * 4 system), Content, CreateTime, DataId (an order id or ""), HandedOn once QueryMessages has
 * answered it}, from the seed and from add().
 */
class MessageRoutes {

    static void register(TutorServer s) {
        // UserId, token -> Data [{MessageId, MessageType, MessageContent, CreateTimeStr, DataId}]
        // (pojo/SystemMessageVo), the teacher's messages not handed on before, oldest first, each
        // marked as handed on (the app stores each once); NewsCount = their number
        s.route("/api/Message/QueryMessages", p -> {
            long teacherId = s.auth(p).get("Id").getAsLong();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : s.rows("messages")) {
                if (num(m, "UserId") == teacherId && !m.has("HandedOn")) {
                    m.addProperty("HandedOn", true);
                    mine.add(m);
                }
            }
            mine.sort(Comparator.comparing((JsonObject m) -> str(m, "CreateTime")).thenComparing(m -> num(m, "Id")));
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonObject m : mine) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("MessageId", num(m, "Id"));
                item.put("MessageType", num(m, "MessageType"));
                item.put("MessageContent", str(m, "Content"));
                item.put("CreateTimeStr", str(m, "CreateTime"));
                item.put("DataId", str(m, "DataId"));
                data.add(item);
            }
            Map<String, Object> r = ok("查询成功", data);
            r.put("NewsCount", data.size());
            return r;
        });
    }

    /**
     * A new message for a teacher, as the service sends one when something happens to them (type 1
     * booking, 2 evaluation, 3 payment, 4 system; dataId the order it names, or "").
     */
    static JsonObject add(TutorServer s, long teacherId, int type, String content, String dataId) {
        JsonObject m = new JsonObject();
        m.addProperty("UserId", teacherId);
        m.addProperty("MessageType", type);
        m.addProperty("Content", content);
        m.addProperty("CreateTime", LocalDateTime.now().format(TIME));
        m.addProperty("DataId", dataId);
        return s.insert("messages", m);
    }
}
