/*
 * Backend replacement: account and certification. Password registration and reset, the personal real-name
 * certification (checked automatically: ID number checksum and birth date, own uploaded photos), the enterprise
 * certification and joining an enterprise (the enterprise admin passes or rejects), ship certificates, profile edits,
 * the trust value and the permission/feedback of phone calls.
 */
package backend;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class CertApis {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> EDITABLE = Arrays.asList("username", "sex", "headimgurl", "unit_name",
            "unit_address", "unit_fax");

    private CertApis() {
    }

    static void register(final BackendServer s) {
        // 注册验证码：号码未注册才发，4位（首位非0，app 只收这样的输入）
        s.on("MobileSms/SendValidCode", r -> {
            if (!r.s("telephone").matches("1[3-9]\\d{9}")) {
                return fail("手机号码格式不正确");
            }
            if (AccountApis.userByMobile(s, r.s("telephone")) != null) {
                return fail("该手机号已注册");
            }
            return ok(obj("code", smsCode(s, r.s("telephone"))));
        });
        // 找回密码验证码：号码已注册才发
        s.on("MobileSms/SendNoneValidCode", r -> {
            if (AccountApis.userByMobile(s, r.s("telephone")) == null) {
                return fail("该手机号未注册");
            }
            return ok(obj("code", smsCode(s, r.s("telephone"))));
        });
        s.on("Auth/Register", r -> {
            String mobile = r.s("mobile");
            JsonElement typeName = s.data.getAsJsonObject("businessTypes").get(r.s("business_type"));
            if (!mobile.matches("1[3-9]\\d{9}") || r.s("password").length() < 6 || typeName == null) {
                return fail("注册信息不完整");
            }
            if (AccountApis.userByMobile(s, mobile) != null) {
                return fail("该手机号已注册");
            }
            s.table("user").insert(obj("mobile", mobile, "username", mobile, "name", "", "sex", "1", "sex_name", "男",
                    "bussiness_type", r.s("business_type"), "business_type_name", typeName.getAsString(),
                    "image_url", "", "headimgurl", "", "review", "0", "is_admin", "0", "company", "", "score", "0",
                    "unit_name", "", "unit_address", "", "unit_fax", "", "password", sha256(r.s("password")), "c_time", String.valueOf(System.currentTimeMillis() / 1000)));
            return ok(obj("msg", "注册成功"));
        });
        // 按手机号重设密码（app 把新密码放在 code 里）
        s.on("Auth/ChangePassByMobile", r -> {
            JsonObject user = AccountApis.userByMobile(s, r.s("telephone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (r.s("code").length() < 6) {
                return fail("密码长度应大于6位");
            }
            user.addProperty("password", sha256(r.s("code")));
            return ok(obj("msg", "修改密码成功"));
        });
        // 按成员手机号查其已认证的企业名称
        s.on("Auth/CompanyName", r -> {
            JsonObject user = AccountApis.userByMobile(s, r.s("mobile"));
            JsonObject company = user == null ? null : certifiedEnterprise(s, user);
            return company == null ? fail("该手机号未加入已认证的企业") : ok(obj("data", str(company, "name")));
        });

        // ---------- 个人实名认证 ----------
        s.on("UserAuth/GetUsersAuthenticationAuto", r -> r.user == null ? fail("请先登录") : ok(obj("users_authentication", userAuth(r.user))));
        s.on("UserAuth/GetUsersAuthentication", r -> r.user == null ? fail("请先登录") : ok(obj("users_authentication", userAuth(r.user))));
        // 自动审核：照片须是本人上传的，身份证号须通过校验位和出生日期检查，否则记为认证失败并说明原因
        s.on("UserAuth/SubmitUsersAuthenticationAuto", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if ("2".equals(str(r.user, "review"))) {
                return fail("实名认证已通过，无需重复提交");
            }
            String name = r.s("name").trim();
            if (name.isEmpty() || name.length() > 20) {
                return fail("请填写真实姓名");
            }
            if (!ownMedia(s, r.s("id_front_file_id"), r) || !ownMedia(s, r.s("id_end_file_id"), r)) {
                return fail("请上传身份证正反面照片");
            }
            String reason = idNumberProblem(r.s("id_no").toUpperCase());
            JsonObject u = r.user;
            u.addProperty("name", name);
            u.addProperty("id_no", r.s("id_no").toUpperCase());
            u.addProperty("id_front_url", mediaUrl(s, r.s("id_front_file_id")));
            u.addProperty("id_end_url", mediaUrl(s, r.s("id_end_file_id")));
            setReview(u, reason == null ? "2" : "3", reason == null ? "" : reason);
            if (reason == null) {
                u.addProperty("username", name);
            }
            score(s, u);
            return ok(obj("msg", reason == null ? "实名认证已通过" : "实名认证未通过：" + reason));
        });

        // ---------- 企业认证（创建） ----------
        s.on("Enterprise/GetEnterpriseInfo", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject e = ownEnterprise(s, r.uid());
            return ok(obj("enterprise", e != null ? e.deepCopy() : obj("name", "", "contact_mobile", "", "review", "0",
                    "review_name", "未认证", "review_content", "", "licence_url", "0", "transport_url", "0")));
        });
        // 自动审核：须先通过个人实名认证，企业名称未被他人认证，营业执照（船东另需水路运输许可证）是本人上传的
        s.on("Enterprise/SubmitEnterpriseInfo", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if (!"2".equals(str(r.user, "review"))) {
                return fail("请先通过个人实名认证");
            }
            final String name = r.s("name").trim();
            final String uid = r.uid();
            JsonObject e = ownEnterprise(s, uid);
            if (e != null && "2".equals(str(e, "review"))) {
                return fail("企业认证已通过，无需重复提交");
            }
            if (name.isEmpty() || !r.s("contat_mobile").matches("[\\d-]{7,20}")) {
                return fail("请填写公司名称和电话");
            }
            if (!s.table("enterprise").where(x -> name.equals(str(x, "name")) && "2".equals(str(x, "review"))
                    && !uid.equals(str(x, "uid"))).isEmpty()) {
                return fail("该企业已认证，请申请加入该企业");
            }
            if (!ownMedia(s, r.s("licence_id"), r)) {
                return fail("请上传营业执照");
            }
            boolean shipOwner = "1".equals(str(r.user, "bussiness_type"));
            if (shipOwner && !ownMedia(s, r.s("transport_license_id"), r)) {
                return fail("请上传水路运输许可证");
            }
            if (e == null) {
                e = s.table("enterprise").insert(obj("uid", uid));
            }
            e.addProperty("name", name);
            e.addProperty("contact_mobile", r.s("contat_mobile"));
            e.addProperty("licence_url", mediaUrl(s, r.s("licence_id")));
            e.addProperty("transport_url", shipOwner ? mediaUrl(s, r.s("transport_license_id")) : "0");
            setReview(e, "2", "");
            r.user.addProperty("enterprise_id", str(e, "id"));
            r.user.addProperty("company", name);
            r.user.addProperty("enterprise", name);
            r.user.addProperty("is_admin", "1");
            score(s, r.user);
            return ok(obj("msg", "企业认证已通过"));
        });

        // ---------- 加入企业 ----------
        // 最近一次加入申请的状态，msg 为 未认证 / 待审核 / 已通过 / 已驳回
        s.on("Enterprise/JoinAuth", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject m = lastMember(s, r.uid());
            if (m == null) {
                return ok(obj("msg", "未认证", "data", obj()));
            }
            String[] names = {"", "待审核", "已通过", "已驳回"};
            return ok(obj("msg", names[Integer.parseInt(str(m, "status"))],
                    "data", obj("enterprise", str(m, "enterprise"), "mobile", str(m, "contact"))));
        });
        // 凭企业成员的手机号和企业名称申请加入，等管理员审核
        s.on("Enterprise/JoinCompany", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if (!"2".equals(str(r.user, "review"))) {
                return fail("请先通过个人实名认证");
            }
            if (certifiedEnterprise(s, r.user) != null) {
                return fail("您已是企业成员");
            }
            JsonObject last = lastMember(s, r.uid());
            if (last != null && "1".equals(str(last, "status"))) {
                return fail("您已提交申请,请等待管理员审核");
            }
            JsonObject contact = AccountApis.userByMobile(s, r.s("mobilephone"));
            JsonObject e = contact == null ? null : certifiedEnterprise(s, contact);
            if (e == null || !str(e, "name").equals(r.s("enterprisename"))) {
                return fail("该手机号不属于该企业");
            }
            s.table("member").insert(obj("uid", r.uid(), "enterprise_id", str(e, "id"), "enterprise", str(e, "name"),
                    "contact", r.s("mobilephone"), "username", str(r.user, "name"), "mobile", str(r.user, "mobile"),
                    "status", "1"));
            return ok(obj("msg", "申请已提交，请等待管理员审核"));
        });
        // 管理员看待审核的加入申请（result 直接是数组）
        s.on("Enterprise/ManageList", r -> {
            JsonObject e = r.user == null ? null : ownEnterprise(s, r.uid());
            if (e == null || !"2".equals(str(e, "review"))) {
                return fail("您不是企业管理员");
            }
            final String eid = str(e, "id");
            JsonObject body = new JsonObject();
            body.add("result", array(s.table("member").where(m -> eid.equals(str(m, "enterprise_id")) && "1".equals(str(m, "status")))));
            return body;
        });
        // 本企业的成员（更换业务员时选人）
        s.on("User/ENTERPRISE_PERSION", r -> {
            JsonObject e = r.user == null ? null : certifiedEnterprise(s, r.user);
            if (e == null) {
                return fail("您还不是认证企业的成员");
            }
            final String eid = str(e, "id");
            JsonArray list = new JsonArray();
            for (JsonObject u : s.table("user").where(u -> eid.equals(str(u, "enterprise_id")))) {
                list.add(obj("mobile", str(u, "mobile"), "username", str(u, "name")));
            }
            return ok(obj("list", list));
        });
        s.on("Enterprise/PassMember", r -> decide(s, r.s("Id"), "2"));
        s.on("Enterprise/RejectMember", r -> decide(s, r.s("Id"), "3"));

        // ---------- 认证状态、资料、信任值 ----------
        s.on("User/getUserAllAuthStatus", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            JsonObject own = ownEnterprise(s, uid);
            String eReview = certifiedEnterprise(s, r.user) != null ? "2" : own != null ? str(own, "review") : "0";
            String sReview = "0";
            for (String review : new String[]{"3", "1", "2"}) {
                if (!s.table("ship").where(x -> uid.equals(str(x, "uid")) && review.equals(str(x, "review"))).isEmpty()) {
                    sReview = review;
                }
            }
            return ok(obj("auth", obj("u_review", str(r.user, "review"), "e_review", eReview, "s_review", sReview)));
        });
        s.on("User/UpdateSingleUserInfo", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            String key = r.s("key");
            String value = r.s("value").trim();
            if (!EDITABLE.contains(key) || value.length() > 100 || ("username".equals(key) && value.isEmpty())) {
                return fail("修改的信息不正确");
            }
            if ("sex".equals(key)) {
                JsonElement sexName = s.data.getAsJsonObject("sexes").get(value);
                if (sexName == null) {
                    return fail("性别不正确");
                }
                r.user.addProperty("sex_name", sexName.getAsString());
            }
            if ("headimgurl".equals(key)) {
                if (!ownMedia(s, value, r)) {
                    return fail("头像不存在");
                }
                r.user.addProperty("image_url", mediaUrl(s, value));
            }
            r.user.addProperty(key, "headimgurl".equals(key) ? mediaUrl(s, value) : value);
            return ok();
        });
        s.on("User/Getcreditvalue", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            int score = score(s, r.user);
            return ok(obj("msg", score >= 80 ? "信用良好" : score >= 40 ? "信用一般" : "信用较低",
                    "score", String.valueOf(score), "update_score_time", str(r.user, "update_score_time")));
        });

        // ---------- 船舶证书（自动审核） ----------
        s.on("ShipAuth/GetShipAuthenticationAuto", r -> {
            if (r.s("ship_id").isEmpty()) {
                return ok(obj("ship_authentication", obj("ship_id", "", "review", "0", "review_name", "未认证",
                        "review_content", "请先填写船舶信息")));
            }
            JsonObject ship = s.table("ship").get(r.s("ship_id"));
            if (ship == null) {
                return fail("船舶不存在");
            }
            JsonObject a = obj("ship_id", str(ship, "id"), "review_name", reviewName(str(ship, "review")));
            for (String f : new String[]{"name", "deadweight", "has_cover", "has_crane", "review", "review_content",
                    "certificate_file_url", "inspect_file_url"}) {
                a.addProperty(f, str(ship, f));
            }
            return ok(obj("ship_authentication", a));
        });
        // ship_id 为 0：先保存船舶（返回新船 id）；否则提交两页检验证书，资料齐全即通过
        s.on("ShipAuth/SubmitShipAuthenticationAuto", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            final String name = r.s("name").trim();
            if (name.isEmpty() || !r.s("deadweight").matches("[1-9]\\d{0,6}")) {
                return fail("请填写船名和载货量");
            }
            JsonObject ship;
            if ("0".equals(r.s("ship_id"))) {
                if (!"1".equals(str(r.user, "bussiness_type"))) {
                    return fail("只有船东可以添加船舶");
                }
                if (!s.table("ship").where(x -> uid.equals(str(x, "uid")) && name.equals(str(x, "name"))).isEmpty()) {
                    return fail("该船舶已存在");
                }
                ship = s.table("ship").insert(obj("uid", uid, "salesman_uid", uid, "contact_person", str(r.user, "name"), "name", name, "review", "0", "review_content", "",
                        "type_id", "", "type_name", "", "mmsi", "", "length", "", "width", "", "registry", "",
                        "has_monitor", "0", "image_id", "", "image_url", "", "can_op", true,
                        "c_time", String.valueOf(System.currentTimeMillis() / 1000)));
            } else {
                ship = s.table("ship").get(r.s("ship_id"));
                if (ship == null || !uid.equals(str(ship, "uid"))) {
                    return fail("船舶不存在");
                }
                if ("1".equals(str(ship, "review")) || "2".equals(str(ship, "review"))) {
                    return fail("船舶认证已提交，不可修改");
                }
                if (!ownMedia(s, r.s("certificate_file_id"), r) || !ownMedia(s, r.s("inspect_file_id"), r)) {
                    return fail("请上传船舶检验证书");
                }
                ship.addProperty("certificate_file_url", mediaUrl(s, r.s("certificate_file_id")));
                ship.addProperty("inspect_file_url", mediaUrl(s, r.s("inspect_file_id")));
                setReview(ship, "2", "");
            }
            ship.addProperty("name", name);
            ship.addProperty("deadweight", r.s("deadweight"));
            ship.addProperty("has_cover", "1".equals(r.s("has_cover")) ? "1" : "0");
            ship.addProperty("has_crane", "1".equals(r.s("has_crane")) ? "1" : "0");
            score(s, r.user);
            return ok(obj("msg", "2".equals(str(ship, "review")) ? "船舶认证已通过" : "船舶信息已保存，请上传船舶检验证书",
                    "ship", obj("id", str(ship, "id"))));
        });

        // ---------- 拨打电话 ----------
        s.on("Log/ApplyForTel", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            return "2".equals(str(r.user, "review")) ? ok(obj("msg", "可以拨打"))
                    : fail("示例平台是实名制平台，通过实名认证后才能拨打电话");
        });
        s.on("Log/GetAppLogRemark", r -> {
            JsonArray data = new JsonArray();
            JsonElement reasons = s.data.getAsJsonObject("callRemarks").get(r.s("event"));
            if (reasons != null) {
                for (JsonElement reason : reasons.getAsJsonArray()) {
                    data.add(obj("remark", reason.getAsString()));
                }
            }
            return ok(obj("data", data));
        });
        s.on("Log/UpdateAppLogRemark", r -> {
            JsonObject log = s.table("applog").get(r.s("log_id"));
            if (r.user == null || log == null || !r.uid().equals(str(log, "uid")) || r.s("remark").trim().isEmpty()) {
                return fail("通话记录不存在");
            }
            log.addProperty("remark", r.s("remark").trim());
            return ok();
        });
    }

    private static String smsCode(BackendServer s, String telephone) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        s.table("sms").rows.put(telephone, obj("code", code));
        return code;
    }

    private static JsonObject userAuth(JsonObject u) {
        JsonObject a = obj("review_name", reviewName(str(u, "review")));
        for (String f : new String[]{"review", "review_content", "name", "id_no", "id_front_url", "id_end_url"}) {
            a.addProperty(f, str(u, f));
        }
        return a;
    }

    private static void setReview(JsonObject row, String review, String content) {
        row.addProperty("review", review);
        row.addProperty("review_name", reviewName(review));
        row.addProperty("review_content", content);
    }

    private static String reviewName(String review) {
        return "1".equals(review) ? "认证中" : "2".equals(review) ? "已认证" : "3".equals(review) ? "认证失败" : "未认证";
    }

    /** 18位身份证号的问题（出生日期、校验位），没有问题时为 null */
    static String idNumberProblem(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return "请使用18位第二代身份证号";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setLenient(false);
        try {
            Date birth = day.parse(id.substring(6, 14));
            if (birth.after(new Date()) || id.substring(6, 8).compareTo("19") < 0) {
                return "身份证号出生日期不正确";
            }
        } catch (java.text.ParseException e) {
            return "身份证号出生日期不正确";
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17) ? null : "身份证号校验未通过";
    }

    private static boolean ownMedia(BackendServer s, String id, BackendServer.Req r) {
        JsonObject media = s.table("media").get(id);
        return media != null && r.uid().equals(str(media, "uid"));
    }

    private static String mediaUrl(BackendServer s, String id) {
        return s.base() + "media/" + id;
    }

    private static JsonObject ownEnterprise(BackendServer s, final String uid) {
        List<JsonObject> found = s.table("enterprise").where(e -> uid.equals(str(e, "uid")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** 用户所在的已认证企业（自己创建的或已获准加入的） */
    private static JsonObject certifiedEnterprise(BackendServer s, JsonObject user) {
        JsonObject e = s.table("enterprise").get(str(user, "enterprise_id"));
        return e != null && "2".equals(str(e, "review")) ? e : null;
    }

    private static JsonObject lastMember(BackendServer s, final String uid) {
        List<JsonObject> found = s.table("member").where(m -> uid.equals(str(m, "uid")));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** 管理员处理加入申请：2 通过（成员归入该企业），3 驳回 */
    private static JsonObject decide(BackendServer s, String id, String status) {
        JsonObject m = s.table("member").get(id);
        if (m == null || !"1".equals(str(m, "status"))) {
            return fail("该申请不存在或已处理");
        }
        m.addProperty("status", status);
        if ("2".equals(status)) {
            JsonObject user = s.table("user").get(str(m, "uid"));
            user.addProperty("enterprise_id", str(m, "enterprise_id"));
            user.addProperty("company", str(m, "enterprise"));
            user.addProperty("enterprise", str(m, "enterprise"));
            user.addProperty("is_admin", "0");
            score(s, user);
        }
        return ok(obj("msg", "2".equals(status) ? "已通过该成员的申请" : "已驳回该成员的申请"));
    }

    /** 信任值：实名认证 40，企业认证或加入企业 40，每艘已认证船舶 10（最多 20） */
    private static int score(BackendServer s, JsonObject user) {
        final String uid = str(user, "id");
        int score = "2".equals(str(user, "review")) ? 40 : 0;
        if (certifiedEnterprise(s, user) != null) {
            score += 40;
        }
        score += 10 * Math.min(2, s.table("ship").where(x -> uid.equals(str(x, "uid")) && "2".equals(str(x, "review"))).size());
        user.addProperty("score", String.valueOf(score));
        user.addProperty("update_score_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return score;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
