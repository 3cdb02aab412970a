/*
 * Backend replacement: cargo insurance (保险). A policy is written step by step by the app's wizard (holder, goods,
 * transport, insured amount); its premium is the insured amount times the rate of the chosen goods sub type
 * (data.json "insureGoodsTypes"). Paying is the billing stand-in: the order is raised but it answers unpaid, so a
 * policy stays status "0" (未支付); paid statuses would be "1" 待审核 and "2" 已通过. Also the policy's invoice, the
 * user's mailing addresses with the express fee, and the region, unit and ship-age lookups.
 * Tables: "insurance" (InsuredModel fields + uid, rate, invoice object), "mail_address" (MailAddressModel fields + uid).
 */
package backend;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class InsureApis {

    private InsureApis() {
    }

    static void register(final BackendServer s) {
        // ---------- 基础数据 ----------
        // 保险类型：result 里只放类型（键的个数决定保险首页显示几个入口）
        s.on("Insure/GetInsuranceType", r -> {
            JsonObject body = new JsonObject();
            body.add("result", s.data.getAsJsonObject("insuranceTypes").deepCopy());
            return body;
        });
        s.on("Insure/GetMainCodeList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("insureGoodsTypes")) {
                list.add(obj("code", str(e.getAsJsonObject(), "code"), "name", str(e.getAsJsonObject(), "name")));
            }
            return ok(obj("data", list));
        });
        s.on("Insure/GetSubCodeList", r -> {
            JsonObject main = mainType(s, r.s("main_code_id"));
            return main == null ? err("货物大类不存在") : ok(obj("data", main.get("subs").deepCopy()));
        });
        s.on("Data/GetUnitList", r -> ok(obj("list", s.data.get("packUnits"))));
        s.on("Data/GetShipAgeList", r -> ok(obj("list", s.data.get("shipAges"))));
        s.on("Insure/GetExpressTypeList", r -> {
            JsonObject list = new JsonObject();
            for (JsonElement e : s.data.getAsJsonArray("expressCompanies")) {
                JsonObject c = e.getAsJsonObject();
                list.add(str(c, "id"), obj("id", str(c, "id"), "name", str(c, "name")));
            }
            return ok(obj("list", list));
        });
        s.on("Data/GetProvinceList", r -> ok(obj("list", regions(s.data.getAsJsonArray("regions")))));
        s.on("Data/GetCityListByProvinceId", r -> {
            JsonObject province = byId(s.data.getAsJsonArray("regions"), r.s("province_id"));
            return province == null ? fail("省份不存在") : ok(obj("list", regions(province.getAsJsonArray("cities"))));
        });
        s.on("Data/GetAreaListByCityId", r -> {
            for (JsonElement p : s.data.getAsJsonArray("regions")) {
                JsonObject city = byId(p.getAsJsonObject().getAsJsonArray("cities"), r.s("city_id"));
                if (city != null) {
                    return ok(obj("list", regions(city.getAsJsonArray("areas"))));
                }
            }
            return fail("城市不存在");
        });

        // ---------- 投保向导 ----------
        // 开始投保：同一类型还没填过投保人的草稿接着用，否则新建一张未支付的保单
        s.on("Insure/StartInsurance", r -> {
            final String uid = r.s("uid");
            if (s.table("user").get(uid) == null) {
                return err("请先登录");
            }
            final String type = r.s("insure_type");
            JsonElement name = s.data.getAsJsonObject("insuranceTypes").get(type);
            if (name == null) {
                return err("保险类型不存在");
            }
            List<JsonObject> drafts = s.table("insurance").where(p -> uid.equals(str(p, "uid"))
                    && type.equals(str(p, "insure_type")) && "0".equals(str(p, "status")) && !p.has("holder_name"));
            JsonObject policy = !drafts.isEmpty() ? drafts.get(0) : s.table("insurance").insert(obj("uid", uid,
                    "insure_type", type, "insurance", name.getAsString(), "source", r.s("source"), "status", "0",
                    "goods_name", "", "goods_pack_qty", "0", "goods_pack_unit", "0", "way_bill_no", "",
                    "c_time", String.valueOf(System.currentTimeMillis() / 1000)));
            return ok(obj("id", str(policy, "id")));
        });
        s.on("Insure/GetInsurance", r -> {
            JsonObject policy = own(s, r, "insurance_id");
            if (policy != null) {
                // the policy the user has open: its own invoice does not count in GetFeeWithAddress
                s.table("invoice_editing").rows.put(str(policy, "uid"), obj("id", str(policy, "id")));
            }
            return policy == null ? err("保单不存在") : ok(obj("data", view(s, policy)));
        });
        // 用过的投保人（从该用户的保单里去重），供投保人输入框选择
        s.on("Insure/GetInsuranceUserList", r -> {
            final String uid = r.uid();
            List<JsonObject> mine = s.table("insurance").where(p -> !uid.isEmpty() && uid.equals(str(p, "uid"))
                    && !str(p, "holder_name").isEmpty());
            Collections.reverse(mine);
            List<JsonObject> holders = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject p : mine) {
                if (!seen.contains(str(p, "holder_name"))) {
                    seen.add(str(p, "holder_name"));
                    holders.add(obj("holder_name", str(p, "holder_name"), "recognizee_name", str(p, "recognizee_name"),
                            "contact_person", str(p, "contact_person"), "contact_phone", str(p, "contact_phone")));
                }
            }
            int max = r.i("max", holders.size());
            return holders.isEmpty() ? fail("搜索不到相关记录")
                    : ok(obj("data", array(holders.subList(0, Math.min(max, holders.size())))));
        });
        s.on("Insure/SaveHolderInfo", r -> {
            JsonObject policy = unpaid(s, r.s("id"));
            if (policy == null) {
                return fail("保单不存在或已支付");
            }
            String missing = missing(r, "holder_name", "投保人", "recognizee_name", "被保险人", "contact_person", "联系人");
            if (missing != null) {
                return fail(missing);
            }
            if (!r.s("contact_phone").matches("1\\d{10}")) {
                return fail("联系电话格式不正确");
            }
            copy(r, policy, "holder_name", "recognizee_name", "contact_person", "contact_phone");
            return ok();
        });
        // 货物：大类、子类须是参考数据里的，费率和免赔说明随子类记下
        s.on("Insure/SaveGoodInfo", r -> {
            JsonObject policy = unpaid(s, r.s("id"));
            if (policy == null) {
                return err("保单不存在或已支付");
            }
            JsonObject main = mainType(s, r.s("goods_mtype_code"));
            JsonObject sub = main == null ? null : byCode(main.getAsJsonArray("subs"), r.s("goods_stype_code"));
            if (sub == null) {
                return err("货物种类不存在");
            }
            if (r.s("goods_name").trim().isEmpty()) {
                return err("货物名称不能为空");
            }
            BigDecimal qty = number(r.s("goods_pack_qty"));
            if (qty == null || qty.signum() <= 0) {
                return err("数量应大于零");
            }
            int unit = r.i("goods_pack_unit", -1);
            if (unit < 0 || unit >= s.data.getAsJsonArray("packUnits").size()) {
                return err("单位不存在");
            }
            copy(r, policy, "goods_mtype_code", "goods_stype_code", "goods_name", "goods_pack_qty", "goods_pack_unit",
                    "way_bill_no");
            policy.addProperty("deductible_statement", str(sub, "deductible_statement"));
            policy.addProperty("rate", str(sub, "rate"));
            return ok();
        });
        // 运输：船龄须是列表里的，起运日期（yyyy-MM-dd）不能早于今天，按秒存
        s.on("Insure/SaveTransPortInfo", r -> {
            JsonObject policy = unpaid(s, r.s("id"));
            if (policy == null) {
                return err("保单不存在或已支付");
            }
            String missing = missing(r, "ship_name", "船名", "from_loc", "启运地", "to_loc", "目的地");
            if (missing != null) {
                return err(missing);
            }
            if (!s.data.getAsJsonObject("shipAges").has(r.s("ship_age_type"))) {
                return err("船龄不正确");
            }
            if (!r.s("ship_contact_phone").matches("1\\d{10}")) {
                return err("联系方式格式不正确");
            }
            Date day;
            try {
                day = new SimpleDateFormat("yyyy-MM-dd").parse(r.s("departure_date"));
            } catch (ParseException e) {
                return err("起运时间不正确");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (r.s("departure_date").compareTo(today) < 0) {
                return err("起运时间不能早于今天");
            }
            copy(r, policy, "ship_name", "ship_age_type", "from_loc", "to_loc", "ship_contact_phone");
            policy.addProperty("departure_date", String.valueOf(day.getTime() / 1000));
            return ok();
        });
        // 保险金额：须先选好货物（有费率），保费 = 保险金额 × 费率
        s.on("Insure/SaveSecureInfo", r -> {
            JsonObject policy = own(s, r, "id");
            if (policy == null || !"0".equals(str(policy, "status"))) {
                return fail("保单不存在或已支付");
            }
            BigDecimal amount = number(r.s("insured_amount_fee"));
            if (amount == null || amount.signum() <= 0) {
                return fail("保险金额应大于零");
            }
            if (!policy.has("rate")) {
                return fail("请先填写货物信息");
            }
            policy.addProperty("insured_amount_fee", amount.stripTrailingZeros().toPlainString());
            return ok(obj("insured_fee", money(premium(policy))));
        });
        // 提交保单：检查各步都已填写，保单仍是未支付
        s.on("Insure/ChangeParamsById", r -> {
            JsonObject policy = unpaid(s, r.s("insurance_id"));
            if (policy == null) {
                return fail("保单不存在或已支付");
            }
            String missing = incomplete(policy);
            if (missing != null) {
                return fail(missing);
            }
            policy.addProperty("submit_time", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(obj("msg", "保单已提交，请尽快支付"));
        });
        // 支付（计费替身）：生成订单号，但支付服务不可用，保单仍未支付
        s.on("Insure/PayInsurance", r -> {
            JsonObject policy = own(s, r, "insurance_id");
            if (policy == null) {
                return fail("保单不存在");
            }
            if (!"0".equals(str(policy, "status"))) {
                return fail("保单已支付");
            }
            String missing = incomplete(policy);
            if (missing != null) {
                return fail(missing);
            }
            if (!policy.has("primary_no")) {
                policy.addProperty("primary_no", "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%06d", Integer.parseInt(str(policy, "id"))));
            }
            return fail("支付服务暂不可用，订单未支付");
        });

        // ---------- 我的保单 ----------
        // status 0 / paid_status 0：未支付；status 9 / paid_status 1：已支付（待审核、已通过）。新的在前，分页
        s.on("Insure/GetInsListByUserId", r -> {
            final String uid = r.uid();
            final boolean paid = r.p.containsKey("paid_status") ? "1".equals(r.s("paid_status")) : "9".equals(r.s("status"));
            List<JsonObject> rows = s.table("insurance").where(p -> !uid.isEmpty() && uid.equals(str(p, "uid"))
                    && paid != "0".equals(str(p, "status")));
            Collections.reverse(rows);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject p : page(rows, r)) {
                views.add(view(s, p));
            }
            return views.isEmpty() ? fail("暂无保单") : ok(obj("data", array(views)));
        });
        s.on("Insure/DeleteInsurance", r -> {
            JsonObject policy = own(s, r, "insurance_id");
            if (policy == null || !"0".equals(str(policy, "status"))) {
                return fail("只能删除自己未支付的保单");
            }
            s.table("insurance").remove(str(policy, "id"));
            return ok();
        });
        s.on("Insure/ReSubmitInsurance", r -> {
            JsonObject policy = own(s, r, "insurance_id");
            if (policy == null || "0".equals(str(policy, "status"))) {
                return fail("保单未支付，不能提交");
            }
            policy.addProperty("status", "1");
            return ok();
        });

        // ---------- 发票 ----------
        s.on("Insure/GetInvoiceByInsuranceId", r -> {
            JsonObject policy = s.table("insurance").get(r.s("insurance_id"));
            if (policy == null) {
                return err("保单不存在");
            }
            return ok(obj("info", policy.has("invoice") ? policy.get("invoice").deepCopy() : JsonNull.INSTANCE));
        });
        // 开发票：快递费由服务器按快递公司和“同月同地址只收一次”算
        s.on("Insure/SetInvoice", r -> {
            JsonObject policy = unpaid(s, r.s("insurance_id"));
            if (policy == null) {
                return err("保单不存在或已支付");
            }
            if (!"1".equals(r.s("invoice_type")) && !"2".equals(r.s("invoice_type"))) {
                return err("发票类型不正确");
            }
            if ("1".equals(r.s("invoice_type")) && blank(r.s("title"))) {
                return err("请选择发票抬头");
            }
            if (blank(r.s("recipient")) || blank(r.s("recipient_address")) || blank(r.s("address_detail"))) {
                return err("请填写邮寄地址");
            }
            if (!r.s("recipient_mobile").matches("1\\d{10}")) {
                return err("收件人电话格式不正确");
            }
            JsonObject company = byId(s.data.getAsJsonArray("expressCompanies"), r.s("ec_id"));
            if (company == null) {
                return err("快递公司不存在");
            }
            String fee = expressFee(s, str(policy, "uid"), company, r.s("recipient_address"), r.s("address_detail"),
                    str(policy, "id"));
            JsonObject invoice = obj("invoice_type", r.s("invoice_type"), "title", blank(r.s("title")) ? "" : r.s("title"),
                    "title_type", blank(r.s("title_type")) ? "" : r.s("title_type"), "recipient", r.s("recipient"),
                    "recipient_mobile", r.s("recipient_mobile"), "recipient_address", r.s("recipient_address"),
                    "address_detail", r.s("address_detail"), "ec_id", r.s("ec_id"), "fee", fee,
                    "set_time", String.valueOf(System.currentTimeMillis() / 1000));
            policy.add("invoice", invoice);
            return ok(obj("fee", fee));
        });
        s.on("Insure/DeleteInvoice", r -> {
            JsonObject policy = unpaid(s, r.s("insurance_id"));
            if (policy == null) {
                return err("保单不存在或已支付");
            }
            policy.remove("invoice");
            return ok();
        });
        s.on("Insure/GetFeeWithAddress", r -> {
            JsonObject company = byId(s.data.getAsJsonArray("expressCompanies"), r.s("ec_id"));
            if (company == null) {
                return err("快递公司不存在");
            }
            JsonObject editing = s.table("invoice_editing").rows.get(r.s("uid"));
            return ok(obj("fee", expressFee(s, r.s("uid"), company, r.s("address_detail1"), r.s("address_detail2"),
                    editing == null ? "" : str(editing, "id"))));
        });

        // ---------- 邮寄地址 ----------
        // 按 id 取一条；id 为空且 is_current=Y 时取该用户的默认地址（没有时 info 为 null）
        s.on("Insure/GetMailAddressInfo", r -> {
            if (!r.s("id").isEmpty()) {
                JsonObject address = s.table("mail_address").get(r.s("id"));
                return address == null ? err("地址不存在") : ok(obj("info", address(s, address)));
            }
            final String uid = r.s("uid");
            List<JsonObject> current = s.table("mail_address").where(a -> uid.equals(str(a, "uid"))
                    && "Y".equals(str(a, "is_current")));
            return ok(obj("info", current.isEmpty() ? JsonNull.INSTANCE : address(s, current.get(0))));
        });
        s.on("Insure/GetUserECList", r -> {
            final String uid = r.s("uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.table("mail_address").where(a -> !uid.isEmpty() && uid.equals(str(a, "uid")))) {
                rows.add(address(s, a));
            }
            return ok(obj("list", array(rows)));
        });
        s.on("Insure/AddMailAddress", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            String bad = checkAddress(s, r);
            if (bad != null) {
                return fail(bad);
            }
            JsonObject address = s.table("mail_address").insert(obj("uid", r.uid()));
            saveAddress(s, r, address);
            return ok(obj("id", str(address, "id")));
        });
        s.on("Insure/UpdateMailAddress", r -> {
            JsonObject address = s.table("mail_address").get(r.s("id"));
            if (address == null || r.user == null || !r.uid().equals(str(address, "uid"))) {
                return fail("地址不存在");
            }
            String bad = checkAddress(s, r);
            if (bad != null) {
                return fail(bad);
            }
            saveAddress(s, r, address);
            return ok();
        });
        s.on("Insure/DeleteMailAddress", r -> {
            JsonObject address = s.table("mail_address").get(r.s("id"));
            if (address == null || r.user == null || !r.uid().equals(str(address, "uid"))) {
                return fail("地址不存在");
            }
            s.table("mail_address").remove(r.s("id"));
            return ok();
        });
    }

    /** A refusal the insurance screens read from the top-level "error". */
    private static JsonObject err(String msg) {
        JsonObject body = fail(msg);
        body.addProperty("error", msg);
        return body;
    }

    /** The policy named by the parameter, if it belongs to the signed-in user. */
    private static JsonObject own(BackendServer s, BackendServer.Req r, String param) {
        JsonObject policy = s.table("insurance").get(r.s(param));
        return policy == null || r.user == null || !r.uid().equals(str(policy, "uid")) ? null : policy;
    }

    /** The policy with this id while it is still unpaid (the wizard steps send no access token). */
    private static JsonObject unpaid(BackendServer s, String id) {
        JsonObject policy = s.table("insurance").get(id);
        return policy == null || !"0".equals(str(policy, "status")) ? null : policy;
    }

    /** The policy as the app reads it: stored fields plus names, rate, premium and totals worked out. */
    private static JsonObject view(BackendServer s, JsonObject policy) {
        JsonObject v = policy.deepCopy();
        v.remove("uid");
        // the insurer's policy number and special terms; empty while it has issued none
        v.addProperty("policy_no_long", str(policy, "policy_no_long"));
        v.addProperty("special_announce", str(policy, "special_announce"));
        JsonObject main = mainType(s, str(policy, "goods_mtype_code"));
        JsonObject sub = main == null ? null : byCode(main.getAsJsonArray("subs"), str(policy, "goods_stype_code"));
        if (sub != null) {
            v.add("goods_type", obj("m_name", str(main, "name"), "st_name", str(sub, "name")));
        }
        JsonArray units = s.data.getAsJsonArray("packUnits");
        int unit = Integer.parseInt(str(policy, "goods_pack_unit"));
        v.addProperty("goods_pack_unit_show", unit < units.size() ? units.get(unit).getAsString() : "");
        v.addProperty("ratio_show", policy.has("rate")
                ? new BigDecimal(str(policy, "rate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%" : "");
        if (policy.has("ship_age_type")) {
            v.addProperty("ship_age", str(s.data.getAsJsonObject("shipAges"), str(policy, "ship_age_type")));
        }
        if (policy.has("departure_date")) {
            v.addProperty("departure_date_show", new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(Long.parseLong(str(policy, "departure_date")) * 1000)));
        }
        BigDecimal invoiceFee = policy.has("invoice") ? new BigDecimal(str(policy.getAsJsonObject("invoice"), "fee"))
                : BigDecimal.ZERO;
        v.addProperty("invoice_fee", money(invoiceFee));
        BigDecimal premium = premium(policy);
        if (premium != null) {
            v.addProperty("insured_fee", money(premium));
            v.addProperty("total_fee", money(premium.add(invoiceFee)));
        }
        return v;
    }

    /** 保费 = 保险金额 × 费率，保留两位；金额或费率未填时为 null。 */
    private static BigDecimal premium(JsonObject policy) {
        if (!policy.has("insured_amount_fee") || !policy.has("rate")) {
            return null;
        }
        return new BigDecimal(str(policy, "insured_amount_fee")).multiply(new BigDecimal(str(policy, "rate")))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** The first wizard step that is not filled yet, as the refusal says it, or null. */
    private static String incomplete(JsonObject policy) {
        if (!policy.has("holder_name")) {
            return "请填写投保人信息";
        }
        if (!policy.has("rate")) {
            return "请填写货物信息";
        }
        if (!policy.has("ship_name")) {
            return "请填写运输信息";
        }
        return policy.has("insured_amount_fee") ? null : "请填写保险金额";
    }

    /**
     * 快递费：快递公司的运费；该用户本自然月已有一张收过运费的发票寄往同一地址、同一快递公司时不再收（“同月同地址只收一次”）。
     */
    private static String expressFee(BackendServer s, final String uid, final JsonObject company, String address,
                                     String detail, final String exceptPolicy) {
        final String month = new SimpleDateFormat("yyyyMM").format(new Date());
        final String where = address + detail;
        List<JsonObject> sent = s.table("insurance").where(p -> uid.equals(str(p, "uid")) && p.has("invoice")
                && !exceptPolicy.equals(str(p, "id"))
                && new BigDecimal(str(p.getAsJsonObject("invoice"), "fee")).signum() > 0
                && sameMailing(p.getAsJsonObject("invoice"), where, company, month));
        return sent.isEmpty() ? str(company, "fee") : "0";
    }

    private static boolean sameMailing(JsonObject invoice, String where, JsonObject company, String month) {
        String setMonth = new SimpleDateFormat("yyyyMM").format(new Date(Long.parseLong(str(invoice, "set_time")) * 1000));
        return where.equals(str(invoice, "recipient_address") + str(invoice, "address_detail"))
                && str(company, "id").equals(str(invoice, "ec_id")) && month.equals(setMonth);
    }

    private static String checkAddress(BackendServer s, BackendServer.Req r) {
        String missing = missing(r, "addressee", "收件人", "address", "所在区域", "detail_address", "详细地址");
        if (missing != null) {
            return missing;
        }
        if (!r.s("mobile").matches("1\\d{10}")) {
            return "电话格式不正确";
        }
        JsonObject province = byId(s.data.getAsJsonArray("regions"), r.s("province_id"));
        JsonObject city = province == null ? null : byId(province.getAsJsonArray("cities"), r.s("city_id"));
        if (city == null || byId(city.getAsJsonArray("areas"), r.s("area_id")) == null) {
            return "所在区域不正确";
        }
        return byId(s.data.getAsJsonArray("expressCompanies"), r.s("expresscompany")) == null ? "请选择快递公司" : null;
    }

    /** Stores the address form; the fee is the company's; a new default address unsets the user's old one. */
    private static void saveAddress(BackendServer s, BackendServer.Req r, JsonObject address) {
        copy(r, address, "addressee", "mobile", "address", "detail_address", "province_id", "city_id", "area_id");
        address.addProperty("express_company", r.s("expresscompany"));
        address.addProperty("invoice_fee", str(byId(s.data.getAsJsonArray("expressCompanies"), r.s("expresscompany")), "fee"));
        boolean current = "Y".equals(r.s("is_current"));
        if (current) {
            for (JsonObject other : s.table("mail_address").where(a -> str(a, "uid").equals(str(address, "uid")))) {
                other.addProperty("is_current", "N");
            }
        }
        address.addProperty("is_current", current ? "Y" : "N");
    }

    private static JsonObject address(BackendServer s, JsonObject address) {
        JsonObject v = address.deepCopy();
        v.remove("uid");
        v.addProperty("ec_name", str(byId(s.data.getAsJsonArray("expressCompanies"), str(address, "express_company")), "name"));
        return v;
    }

    private static JsonObject mainType(BackendServer s, String code) {
        return byCode(s.data.getAsJsonArray("insureGoodsTypes"), code);
    }

    private static JsonObject byCode(JsonArray rows, String code) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray rows, String id) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One level of the region tree as {id, area_name} rows. */
    private static JsonArray regions(JsonArray level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : level) {
            out.add(obj("id", str(e.getAsJsonObject(), "id"), "area_name", str(e.getAsJsonObject(), "area_name")));
        }
        return out;
    }

    /** "X不能为空" for the first empty one of the (parameter, label) pairs, or null. */
    private static String missing(BackendServer.Req r, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (blank(r.s(pairs[i]))) {
                return pairs[i + 1] + "不能为空";
            }
        }
        return null;
    }

    /** Empty, or the text "null" the app sends for a value it never had. */
    private static boolean blank(String v) {
        return v.trim().isEmpty() || "null".equals(v.trim());
    }

    private static void copy(BackendServer.Req r, JsonObject row, String... names) {
        for (String name : names) {
            row.addProperty(name, r.s(name).trim());
        }
    }

    private static BigDecimal number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
