/* Backend replacement: the message centre (catalogs, read marks) and user feedback. */
package backend;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApis {

    private MessageApis() {
    }

    static void register(final BackendServer s) {
        // 消息分类：每类最新一条的标题、时间，以及该用户是否有未读
        s.on("ContentCatalog/GetCateLogList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("catalogs")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                List<JsonObject> messages = messages(s, str(row, "identify"), r.uid());
                boolean unread = false;
                for (JsonObject m : messages) {
                    unread |= !isRead(s, r.uid(), m);
                }
                JsonObject latest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                row.addProperty("ct_title", latest == null ? "" : str(latest, "title"));
                row.addProperty("ct_time", latest == null ? "" : str(latest, "u_time"));
                row.addProperty("has_unread", String.valueOf(unread && r.user != null));
                rows.add(row);
            }
            return ok(obj("list", array(rows)));
        });
        // 进入分类即把该类消息记为已读
        s.on("User/UpdateReadMsgStatus", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            for (JsonElement e : s.data.getAsJsonArray("catalogs")) {
                if (r.s("class_id").equals(str(e.getAsJsonObject(), "class_id"))) {
                    for (JsonObject m : messages(s, str(e.getAsJsonObject(), "identify"), r.uid())) {
                        s.table("msgread").rows.put(r.uid() + ":" + key(m), obj("uid", r.uid()));
                    }
                    return ok();
                }
            }
            return fail("消息分类不存在");
        });
        // 内容栏目（会员协议、关于我们、公告……）及发给该用户的消息，按 identity 取，分页
        s.on("Content/GetListByCateLog", r -> {
            String uid = r.user != null ? r.uid() : r.s("uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(s, r.s("identity"), uid)) {
                JsonObject row = m.deepCopy();
                if (str(row, "link").startsWith("content/")) {
                    row.addProperty("link", s.base() + str(row, "link"));
                }
                rows.add(row);
            }
            return ok(obj("list", array(page(rows, r))));
        });
        s.on("Tickling/AddRequest", r -> {
            if (r.s("content").trim().isEmpty()) {
                return fail("反馈内容不能为空");
            }
            s.table("feedback").insert(obj("uid", r.uid(), "mobile", r.s("mobile"), "type", r.s("type"), "content", r.s("content")));
            return ok();
        });
    }

    /** The messages of one catalog that a user sees: the published contents and those sent to the user. */
    static List<JsonObject> messages(BackendServer s, String identity, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("contents")) {
            if (identity.equals(str(e.getAsJsonObject(), "identity"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.addAll(s.table("message").where(m -> identity.equals(str(m, "identity")) && uid.equals(str(m, "uid"))));
        return out;
    }

    private static String key(JsonObject m) {
        return (m.has("uid") ? "m" : "c") + str(m, "id");
    }

    private static boolean isRead(BackendServer s, String uid, JsonObject m) {
        return s.table("msgread").rows.containsKey(uid + ":" + key(m));
    }
}
