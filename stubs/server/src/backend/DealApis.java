/*
 * Backend replacement: waybills (confirmed deals: rows of the shared "deal" table that CargoApis/ShipApis create),
 * their detail and status steps, contracts and bills, declared bond/freight payments, ratings, and the deal
 * information fee (billing stand-in: never paid).
 * The table keeps the deal status of utils.DealStatus (0 预约中, 1 待装货, 2 已取消, 3 待卸货, 4 已完成, 8/9 违约); the
 * waybill screens number their stages 1 待装货, 2 待卸货, 3 待结算 (待卸货 with the receipt uploaded), 4 待评价 (已完成).
 * s_ fields are the ship owner's side (ship_uid), c_ fields the cargo owner's (cargo_uid). The platform's own steps
 * (p_s_/p_c_payment_time, settling: 3 to 4 with finish_time) are done by its staff, not through the app.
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
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DealApis {

    private static final String[] STAGE_NAMES = {"", "待装货", "待卸货", "待结算", "待评价"};

    /** The detail fields the app reads as absent when they hold null; the other detail fields are sent as "" then. */
    private static final List<String> NULLABLE = Arrays.asList("s_contract_file", "c_contract_file", "req_comment_score",
            "confirm_comment_score", "loading_image", "unloading_image");

    /** The fields MyWayBillDetail always sends (the app reads each with getString). */
    private static final String[] DETAIL_FIELDS = {"s_contract_file", "c_contract_file", "deal_no", "status_name",
            "first_money", "cargo_type_name", "weight", "b_port", "e_port", "b_time", "e_time", "loss", "dock_day",
            "demurrage", "bond", "pay_type", "b_hand_type", "e_hand_type", "demurrage_unit", "req_comment_score",
            "confirm_comment_score", "loading_image", "unloading_image", "storage", "freight_show", "contain_price",
            "name", "ship_type_name", "deadweight", "length", "width", "draught", "complete_time", "c_mobile", "s_mobile"};

    /**
     * The steps of the status list: time field, event, who ("s" ship owner, "c" cargo owner, "p" platform, "r" the
     * party that asked for the deal, "o" the other one).
     */
    private static final String[][] STEPS = {
            {"req_time", "发起预约", "r"}, {"confirm_time", "确认预约", "o"},
            {"s_sign_time", "船东上传合同", "s"}, {"c_sign_time", "货主上传合同", "c"},
            {"s_payment_time", "船东支付履约保证金", "s"}, {"c_payment_time", "货主支付履约保证金", "c"},
            {"p_s_payment_time", "平台确认船东履约保证金", "p"}, {"p_c_payment_time", "平台确认货主履约保证金", "p"},
            {"loading_time", "船东上传发货单", "s"}, {"payment_advance_time", "货主支付预付运费", "c"},
            {"unloading_time", "船东上传收货单", "s"}, {"payment_settlement_time", "货主支付结算运费", "c"},
            {"finish_time", "平台结算完成", "p"},
            {"confirm_comment_time", "船东评价货主", "s"}, {"req_comment_time", "货主评价船东", "c"}};

    private DealApis() {
    }

    static void register(final BackendServer s) {
        // 我的运单：deal_status 0 为全部阶段，1-4 为某一阶段；没有运单时 list 为空字符串
        s.on("Deal/MyLoadingList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            final String stage = r.s("deal_status");
            List<JsonObject> deals = s.table("deal").where(d -> isParty(d, uid)
                    && !stage(d).isEmpty() && ("0".equals(stage) || stage.equals(stage(d))));
            List<JsonObject> rows = new ArrayList<>();
            for (int i = deals.size() - 1; i >= 0; i--) {
                JsonObject v = waybill(s, deals.get(i));
                v.addProperty("b_time", day(str(v, "b_time")));
                v.addProperty("e_time", day(str(v, "e_time")));
                rows.add(v);
            }
            List<JsonObject> shown = page(rows, r);
            return ok(obj("list", shown.isEmpty() ? "" : array(shown)));
        });
        // 运单详情：按货盘 id 找本人参与的运单（已成交的优先，其次最新的），附货盘、船舶和双方电话
        s.on("Deal/MyWayBillDetail", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            List<JsonObject> deals = s.table("deal").where(d -> isParty(d, uid) && r.s("cargo_id").equals(str(d, "cargo_id")));
            if (deals.isEmpty()) {
                return fail("运单不存在");
            }
            JsonObject deal = deals.get(deals.size() - 1);
            for (JsonObject d : deals) {
                deal = stage(d).isEmpty() ? deal : d;
            }
            JsonObject v = waybill(s, deal);
            JsonObject ship = copy(s.table("ship").get(str(deal, "ship_id")));
            for (String f : new String[]{"deadweight", "length", "width", "draught", "complete_time", "storage"}) {
                v.add(f, ship.get(f));
            }
            v.addProperty("name", first(ship, "name").isEmpty() ? str(deal, "ship_name") : str(ship, "name"));
            v.addProperty("ship_type_name", first(ship, "ship_type_name", "type_name"));
            v.addProperty("first_money", first(v, "first_money", "money_show", "money"));
            v.addProperty("freight_show", first(v, "freight_show", "freight"));
            v.addProperty("c_mobile", str(user(s, str(deal, "cargo_uid")), "mobile"));
            v.addProperty("s_mobile", str(user(s, str(deal, "ship_uid")), "mobile"));
            JsonObject info = new JsonObject();
            for (String f : DETAIL_FIELDS) {
                JsonElement e = v.get(f);
                info.add(f, !blank(e) ? e : NULLABLE.contains(f) ? JsonNull.INSTANCE : new JsonPrimitive(""));
            }
            return ok(obj("info", info));
        });
        // 运单状态：按时间列出已发生的各步
        s.on("Deal/BillFlow", r -> {
            JsonObject deal = s.table("deal").get(r.s("deal_id"));
            if (deal == null) {
                return fail("运单不存在");
            }
            Map<String, JsonObject> steps = new TreeMap<>();
            String asker = str(deal, "req_uid").equals(str(deal, "ship_uid")) ? "s" : "c";
            for (int i = 0; i < STEPS.length; i++) {
                String t = str(deal, STEPS[i][0]);
                String who = STEPS[i][2].replace("r", asker).replace("o", "s".equals(asker) ? "c" : "s");
                if (seconds(t) > 0) {
                    String name = "p".equals(who) ? "平台" : name(user(s, str(deal, "s".equals(who) ? "ship_uid" : "cargo_uid")));
                    steps.put(String.format("%012d#%02d", seconds(t), i), step(STEPS[i][1], name, t));
                }
            }
            return ok(obj("data", array(new ArrayList<>(steps.values()))));
        });
        // 上传合同：file_id 为逗号分隔的已上传文件，记到本方的签订时间和合同文件
        s.on("Deal/upLoadContract", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            String side = side(deal, r.uid());
            if (!"1".equals(stage(deal))) {
                return fail("当前运单不能上传合同");
            }
            if (signed(deal, side)) {
                return fail("合同已上传");
            }
            JsonArray files = new JsonArray();
            for (String id : r.s("file_id").split(",")) {
                JsonObject media = s.table("media").get(id.trim());
                if (media == null || !r.uid().equals(str(media, "uid"))) {
                    return fail("请上传合同照片");
                }
                files.add(s.base() + "media/" + str(media, "id"));
            }
            deal.add(side + "_contract_file", files);
            deal.addProperty(side + "_sign_time", now());
            return ok(obj("msg", "合同上传成功"));
        });
        // 上传发货单（type 1，待装货 -> 待卸货）或收货单（type 2，待卸货 -> 待结算），由船东上传
        s.on("Deal/upLoadBill", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            if (!"s".equals(side(deal, r.uid()))) {
                return fail("单据由船东上传");
            }
            JsonObject media = s.table("media").get(r.s("loading_image"));
            if (media == null || !r.uid().equals(str(media, "uid"))) {
                return fail("请上传单据照片");
            }
            String url = s.base() + "media/" + str(media, "id");
            if ("1".equals(r.s("type"))) {
                if (!"1".equals(stage(deal)) || !signed(deal, "s") || "1".equals(str(deal, "pay_type")) && !signed(deal, "c")) {
                    return fail("双方合同签订后才能上传发货单");
                }
                if ("1".equals(str(deal, "bond")) && (str(deal, "s_payment_time").isEmpty() || str(deal, "c_payment_time").isEmpty()
                        || str(deal, "p_c_payment_time").isEmpty())) {
                    return fail("履约保证金尚未经平台确认");
                }
                deal.addProperty("loading_image", url);
                deal.addProperty("loading_time", now());
                deal.addProperty("deal_status", "3");
                deal.addProperty("status_name", "待卸货");
                MessageApis.send(s, str(deal, "cargo_uid"), "content_waybill", "运单待卸货", "运单 " + str(deal, "deal_no")
                        + " 船东已上传发货单，货物在运输中", "2", str(deal, "cargo_id"));
                return ok(obj("msg", "发货单上传成功"));
            } else if ("2".equals(r.s("type"))) {
                if (!"2".equals(stage(deal))) {
                    return fail("当前运单不能上传收货单");
                }
                if (str(deal, "payment_advance_time").isEmpty() && !freight(s, deal).contains("预付运费0%")) {
                    return fail("货主尚未支付预付运费");
                }
                deal.addProperty("unloading_image", url);
                deal.addProperty("unloading_time", now());
                MessageApis.send(s, str(deal, "cargo_uid"), "content_waybill", "运单待结算", "运单 " + str(deal, "deal_no")
                        + " 船东已上传收货单，请支付结算运费", "2", str(deal, "cargo_id"));
                return ok(obj("msg", "收货单上传成功"));
            }
            return fail("单据类型不正确");
        });
        // 申报已付履约保证金：只记录本方申报的金额和时间，等平台审核
        s.on("Deal/upLoadBondMoney", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            String side = side(deal, r.uid());
            if (!"1".equals(stage(deal)) || !"1".equals(str(deal, "bond"))) {
                return fail("该运单无需支付履约保证金");
            }
            if (!signed(deal, "s") || "1".equals(str(deal, "pay_type")) && !signed(deal, "c")) {
                return fail("双方合同签订后才能支付履约保证金");
            }
            if (!str(deal, side + "_payment_time").isEmpty()) {
                return fail("您已支付履约保证金");
            }
            String money = amount(r.s("bond"));
            if (money == null) {
                return fail("请输入正确的金额");
            }
            deal.addProperty(side + "_payment_bond", money);
            deal.addProperty(side + "_payment_time", now());
            return ok(obj("msg", "已提交，等待平台审核"));
        });
        // 申报已付运费：货主的预付运费（type 1，待卸货）或结算运费（type 2，待结算）
        s.on("Deal/upLoadPaymentMoney", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            if (!"c".equals(side(deal, r.uid()))) {
                return fail("运费由货主支付");
            }
            // 预付运费在待卸货（2）时支付，结算运费在待结算（3）时支付
            String field = "1".equals(r.s("type")) ? "payment_advance" : "payment_settlement";
            String stage = "1".equals(r.s("type")) ? "2" : "2".equals(r.s("type")) ? "3" : "";
            if (!stage.equals(stage(deal))) {
                return fail("当前运单不能支付该运费");
            }
            if (!str(deal, field + "_time").isEmpty()) {
                return fail("您已支付该运费");
            }
            String money = amount(r.s("money"));
            if (money == null) {
                return fail("请输入正确的金额");
            }
            deal.addProperty(field + "_money", money);
            deal.addProperty(field + "_time", now());
            return ok(obj("msg", "已提交支付信息"));
        });
        // 评价对方：待评价的运单，每方一次，1-5 星
        s.on("Deal/upLoadEvaluate", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            if (!"4".equals(stage(deal))) {
                return fail("运单完成后才能评价");
            }
            String prefix = "s".equals(side(deal, r.uid())) ? "confirm_comment" : "req_comment";
            if (!str(deal, prefix + "_time").isEmpty()) {
                return fail("您已评价过该运单");
            }
            int score = r.i("score", 0);
            if (score < 1 || score > 5) {
                return fail("请选择评分");
            }
            deal.addProperty(prefix + "_score", String.valueOf(score));
            deal.addProperty(prefix, r.s("evaluate"));
            deal.addProperty(prefix + "_time", now());
            return ok(obj("msg", "评价成功"));
        });
        // 交易信息：运单、货盘、船期、船舶和双方用户（含发货、成交、违约次数）
        s.on("Deal/GetDeal", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            return ok(obj("deal", deal.deepCopy(), "cargo", copy(s.table("cargo").get(str(deal, "cargo_id"))),
                    "ship", copy(s.table("ship").get(str(deal, "ship_id"))),
                    "shipping", copy(s.table("shipping").get(str(deal, "shipping_id"))),
                    "cargo_user", CargoApis.userView(s, s.table("user").get(str(deal, "cargo_uid"))),
                    "shipping_user", CargoApis.userView(s, s.table("user").get(str(deal, "ship_uid")))));
        });
        s.on("Data/GetFeeList", r -> ok(obj("data", s.data.get("dealFees"))));
        // 信息费用钱包支付：计费替身，检查后一律答复未支付，不动余额
        s.on("Deal/PayDealFeeByWallet", r -> {
            JsonObject deal = mine(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            if (amount(r.s("tip")) == null) {
                return fail("支付金额不正确");
            }
            return fail("支付服务暂不可用，订单未支付");
        });
    }

    /** The deal named by deal_id when the signed-in user is one of its two parties, else null. */
    private static JsonObject mine(BackendServer s, BackendServer.Req r) {
        JsonObject deal = s.table("deal").get(r.s("deal_id"));
        return r.user != null && deal != null && isParty(deal, r.uid()) ? deal : null;
    }

    private static boolean isParty(JsonObject deal, String uid) {
        return uid.equals(str(deal, "cargo_uid")) || uid.equals(str(deal, "ship_uid"));
    }

    /** "s" for the ship owner of the deal, "c" for its cargo owner. */
    private static String side(JsonObject deal, String uid) {
        return uid.equals(str(deal, "ship_uid")) ? "s" : "c";
    }

    /** The waybill stage ("1"-"4") of a deal, "" for a deal that is not a waybill (pending, cancelled, broken). */
    static String stage(JsonObject deal) {
        switch (str(deal, "deal_status")) {
            case "1":
                return "1";
            case "3":
                return str(deal, "unloading_time").isEmpty() ? "2" : "3";
            case "4":
                return "4";
            default:
                return "";
        }
    }

    private static boolean signed(JsonObject deal, String side) {
        String t = str(deal, side + "_sign_time");
        return !t.isEmpty() && !"0".equals(t);
    }

    /** A waybill as the app reads it: the cargo's fields, overlaid with the deal's, plus the computed ones. */
    private static JsonObject waybill(BackendServer s, JsonObject deal) {
        JsonObject cargo = s.table("cargo").get(str(deal, "cargo_id"));
        JsonObject v = cargo == null ? new JsonObject() : cargo.deepCopy();
        for (Map.Entry<String, JsonElement> e : deal.entrySet()) {
            if (!blank(e.getValue())) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        v.addProperty("freight", freight(s, deal));
        v.addProperty("deal_status", stage(deal));
        v.addProperty("status_name", STAGE_NAMES[stage(deal).isEmpty() ? 0 : Integer.parseInt(stage(deal))]);
        if (str(v, "deal_no").isEmpty()) {
            v.addProperty("deal_no", "YD" + String.format("%08d", Long.parseLong(str(deal, "id"))));
        }
        if (str(v, "money_show").isEmpty() && !str(v, "money").isEmpty()) {
            v.addProperty("money_show", str(v, "money") + "元/吨");
        }
        return v;
    }

    /** The freight terms text: the deal's, else the cargo's freight type name. */
    private static String freight(BackendServer s, JsonObject deal) {
        JsonObject cargo = s.table("cargo").get(str(deal, "cargo_id"));
        return !str(deal, "freight").isEmpty() || cargo == null ? str(deal, "freight") : str(cargo, "freight_name");
    }

    private static JsonObject step(String event, String who, String time) {
        return obj("event", event, "username", who, "data", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds(time) * 1000)));
    }

    private static JsonObject user(BackendServer s, String uid) {
        JsonObject u = s.table("user").get(uid);
        return u == null ? new JsonObject() : u;
    }

    private static String name(JsonObject u) {
        return first(u, "name", "username", "mobile");
    }

    private static JsonObject copy(JsonObject row) {
        return row == null ? new JsonObject() : row.deepCopy();
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            if (!str(o, n).isEmpty()) {
                return str(o, n);
            }
        }
        return "";
    }

    /** A positive amount as sent, or null. */
    private static String amount(String text) {
        try {
            return Double.parseDouble(text.trim()) > 0 ? text.trim() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Unix seconds (as the app reads times) shown as a day; other text as it is. */
    private static String day(String time) {
        return seconds(time) > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds(time) * 1000)) : time;
    }

    private static long seconds(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A missing, null or empty-text value. */
    private static boolean blank(JsonElement e) {
        return e == null || e.isJsonNull() || e.isJsonPrimitive() && e.getAsString().isEmpty();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
