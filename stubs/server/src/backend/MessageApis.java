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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
                row.addProperty("ct_time", latest == null ? "" : new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(Long.parseLong(str(latest, "u_time")) * 1000)));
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

    /**
     * Tells a user of an event in a catalog (content_cargo 货盘消息, content_waybill 运单消息), unread until the catalog
     * is opened. type is what the app opens on the row (2 运单, 3 我的货盘, 4 the cargo of cargo_id).
     */
    static void send(BackendServer s, String uid, String identity, String title, String description, String type, String cargoId) {
        s.table("message").insert(obj("uid", uid, "identity", identity, "title", title, "description", description,
                "link", "0", "type", type, "cargo_id", cargoId, "u_time", String.valueOf(System.currentTimeMillis() / 1000)));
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

    static boolean isRead(BackendServer s, String uid, JsonObject m) {
        return s.table("msgread").rows.containsKey(uid + ":" + key(m));
    }
}
