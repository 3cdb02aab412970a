/* Backend replacement: sign-in (a plain SMS-code stand-in), the user, lookups, versions, logs and content. */
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

final class AccountApis {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApis() {
    }

    static void register(final BackendServer s) {
        // 登录验证码：为手机号发一个6位码，按 app 读取的方式放在 result.code 里
        s.on("MobileSms/SendLoginValidCode", r -> {
            if (!r.s("telephone").matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.table("sms").rows.put(r.s("telephone"), obj("code", code));
            System.out.println("SMS " + r.s("telephone") + ": " + code);
            return ok(obj("code", code));
        });
        // 手机号+验证码登录：新号码建用户（身份未选 -1），返回用户和 access_token
        s.on("Auth/TelLogin", r -> {
            JsonObject sent = s.table("sms").rows.get(r.s("telephone"));
            if (sent == null || !str(sent, "code").equals(r.s("code"))) {
                return fail("验证码错误");
            }
            JsonObject user = userByMobile(s, r.s("telephone"));
            if (user == null) {
                user = s.table("user").insert(obj("mobile", r.s("telephone"), "username", "",
                        "name", "", "sex", "1", "sex_name", "男", "bussiness_type", "-1", "business_type_name", "",
                        "image_url", "", "headimgurl", "", "unit_name", "", "unit_address", "", "unit_fax", "", "review", "0", "is_admin", "0", "company", "无", "score", "0",
                        "device_id", r.s("device_id"), "c_time", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            JsonObject data = obj("id", str(user, "id"), "mobile", str(user, "mobile"), "business_type", str(user, "bussiness_type"));
            JsonObject token = obj("access_token", s.issueToken(str(user, "id")), "expires_in", "7200",
                    "refresh_token", s.issueToken(str(user, "id")));
            return ok(obj("data", data, "token", token));
        });
        // 首次登录选择身份（1 船东，2 货主），选后不可改
        s.on("Auth/Choice", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if (!"-1".equals(str(r.user, "bussiness_type"))) {
                return fail("身份已选择，不可修改");
            }
            String identity = r.s("identity");
            JsonElement name = s.data.getAsJsonObject("businessTypes").get(identity);
            if (name == null) {
                return fail("身份不正确");
            }
            r.user.addProperty("bussiness_type", identity);
            r.user.addProperty("business_type_name", name.getAsString());
            return ok();
        });
        s.on("User/GetUserInfo", r -> r.user == null ? fail("请先登录") : ok(obj("user", r.user.deepCopy())));
        // 未读消息：消息表里发给该用户且未读的条数
        s.on("User/GetNotifyInfoWithUser", r -> {
            final String uid = r.uid();
            int unread = s.table("message").where(m -> uid.equals(str(m, "uid")) && !MessageApis.isRead(s, uid, m)).size();
            return ok(obj("has_unread", unread > 0, "count", unread));
        });
        s.on("Version/GetLatestVersion", r -> {
            JsonObject v = s.data.getAsJsonObject("version").deepCopy();
            v.addProperty("download_url", s.base() + str(v, "download_url"));
            return ok(v);
        });
        s.on("Log/AddAppLog", r -> {
            JsonObject log = s.table("applog").insert(obj("device", r.s("device"), "uid", r.uid(), "channel", r.s("channel"),
                    "event", r.s("event"), "error", r.s("error"), "obj", r.s("obj")));
            return ok(obj("id", str(log, "id")));
        });
        // 上传文件：存下文件，状态和 id、地址放在最外层
        s.on("Media/Upload", r -> {
            if (r.file == null || r.file.length == 0) {
                return obj("status", false, "msg", "没有文件");
            }
            JsonObject media = s.table("media").insert(obj("uid", r.uid(), "folder", r.s("folder"), "name", r.s("realName"),
                    "size", r.file.length));
            String id = str(media, "id");
            s.files.put("media/" + id, r.file);
            return obj("status", true, "msg", "上传成功", "id", id, "image_url", s.base() + "media/" + id);
        });
        s.on("Data/GetSexList", r -> ok(obj("list", s.data.get("sexes"))));
        s.on("Data/GetBusinessTypeList", r -> ok(obj("list", s.data.get("businessTypes"))));
        s.on("Data/GetShipTypeMap", r -> ok(obj("list", s.data.get("shipTypes"))));
    }

    static JsonObject userByMobile(BackendServer s, String mobile) {
        List<JsonObject> found = s.table("user").where(u -> mobile.equals(str(u, "mobile")));
        return found.isEmpty() ? null : found.get(0);
    }
}
