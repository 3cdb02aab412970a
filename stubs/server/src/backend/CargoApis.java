/*
 * Backend replacement: cargo (货盘) publishing and the cargo market, quotes (报价) and invitations, the cargo owner's
 * ship requests and bookings (legacy deals), freight types and cancel reasons.
 * Tables: "cargo" (GoodModel fields + uid), "quote" (OfferModel fields + cargo_id, ship_id, uid), "invitation",
 * and rows of the shared "deal" table (DealModel / WayBillModel fields + cargo_id, shipping_id, ship_id, cargo_uid,
 * ship_uid). Legacy deal_status: 0 预约中, 1 待装货, 2 已取消, 3 待卸货, 4 已完成, 8 船东违约, 9 货主违约;
 * req_type "s" = the cargo owner requested a shipping, "c" = the ship owner requested a cargo.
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
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CargoApis {

    /** Quote ids are "q1", "q2"...: the quote list hands a quote id to the cargo detail as its cargo_id. */
    private static final AtomicInteger QUOTE_IDS = new AtomicInteger();

    /** The fields AddCargo and ChangeCargo store as sent. */
    private static final String[] CARGO_FIELDS = {"weight", "weight_num", "pay_type", "freight", "valid_time", "open_time",
        "dock_day", "demurrage", "demurrage_unit", "loss", "bond", "remark", "b_time", "e_time", "contain_price",
        "a_cargo_price", "b_hand_type", "e_hand_type", "cons_type", "b_port_address", "e_port_address", "source"};

    private CargoApis() {
    }

    static void register(final BackendServer s) {
        // ---------- 参考数据 ----------
        s.on("Data/getFreightTypeList", r -> ok(obj("list", s.data.get("freightTypes"))));
        s.on("Data/GetCargoCancleReason", r -> ok(obj("data", s.data.get("cargoCancelReasons"))));
        s.on("Cargo/GetHandtype", r -> obj("result", s.data.get("handTypes")));
        s.on("Cargo/getincloudList", r -> obj("result", s.data.get("includedCosts")));

        // ---------- 发布、修改、我的货盘 ----------
        s.on("Cargo/AddCargo", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if (!"2".equals(str(r.user, "bussiness_type"))) {
                return fail("只有货主可以发布货盘");
            }
            JsonObject cargo = obj("uid", r.uid(), "is_stop", "0", "is_delete", "0", "closed", "0", "c_time", now(), "u_time", now());
            String problem = fillCargo(s, cargo, r);
            if (problem != null) {
                return fail(problem);
            }
            s.table("cargo").insert(cargo);
            cargo.addProperty("no", "HP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(cargo, "id"));
            return ok(obj("id", str(cargo, "id"), "msg", "发布货盘成功"));
        });
        // 只有报价中且还没有人报价的货盘可以修改
        s.on("Cargo/ChangeCargo", r -> {
            JsonObject cargo = ownCargo(s, r);
            if (cargo == null) {
                return fail("货盘不存在");
            }
            if (!"报价中".equals(status(s, cargo))) {
                return fail("该货盘不在报价中，不能修改");
            }
            if (!quotesOf(s, str(cargo, "id")).isEmpty()) {
                return fail("已有船东报价，不能修改");
            }
            JsonObject changed = cargo.deepCopy();
            String problem = fillCargo(s, changed, r);
            if (problem != null) {
                return fail(problem);
            }
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                cargo.add(e.getKey(), e.getValue());
            }
            cargo.addProperty("u_time", now());
            return ok(obj("user", obj("id", str(cargo, "id")), "msg", "修改货盘成功"));
        });
        s.on("Cargo/MyGoodsList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            List<JsonObject> rows = newestFirst(s.table("cargo").where(c -> uid.equals(str(c, "uid")) && !"1".equals(str(c, "is_delete"))));
            return obj("result", views(s, page(rows, r)));
        });
        s.on("Cargo/RefreshCargo", r -> {
            JsonObject cargo = ownCargo(s, r);
            if (cargo == null) {
                return fail("货盘不存在");
            }
            if (!"报价中".equals(status(s, cargo))) {
                return fail("该货盘已" + status(s, cargo).replace("已", "") + "，不能刷新");
            }
            cargo.addProperty("u_time", now());
            return ok(obj("msg", "刷新成功，货盘已排到前面"));
        });
        s.on("Cargo/StopCargo", r -> setStop(s, r, "1"));
        s.on("Cargo/StartCargo", r -> setStop(s, r, "0"));
        // 关闭货盘：app 只发 cargo_id，关闭后不再接受报价
        s.on("Cargo/CloseCargo", r -> {
            JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
                return fail("货盘不存在");
            }
            if (!"报价中".equals(status(s, cargo))) {
                return fail("该货盘不在报价中，不能关闭");
            }
            cargo.addProperty("closed", "1");
            return ok(obj("msg", "关闭货盘成功"));
        });
        s.on("Cargo/DeleteCargo", r -> {
            JsonObject cargo = ownCargo(s, r);
            if (cargo == null) {
                return fail("货盘不存在");
            }
            final String id = str(cargo, "id");
            if (!s.table("deal").where(d -> id.equals(str(d, "cargo_id")) && isOpenDeal(d)).isEmpty()) {
                return fail("该货盘有进行中的交易，不能删除");
            }
            cargo.addProperty("is_delete", "1");
            return ok(obj("msg", "删除货盘成功"));
        });

        // ---------- 货盘详情 ----------
        // 货源详情（找货/我的报价进入）：cargo_id 也可能是报价 id（我的报价列表把报价 id 当作 cargo_id 传来）
        s.on("Cargo/CargoDetail", r -> {
            String id = r.s("cargo_id");
            JsonObject quote = s.table("quote").get(id);
            JsonObject cargo = s.table("cargo").get(quote != null ? str(quote, "cargo_id") : id);
            if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
                return fail("货盘不存在或已删除");
            }
            return ok(obj("info", cargoView(s, cargo)));
        });
        s.on("Cargo/GetCargoInfo", r -> {
            JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
                return fail("货盘不存在或已删除");
            }
            JsonObject v = cargoView(s, cargo);
            return ok(obj("cargo", v, "req_count", str(v, "req_count")));
        });
        // 船东查看货盘（预约装货）：货主、货盘，以及当前用户是否已预约过该货盘
        s.on("Cargo/GetCargoInfoBook", r -> {
            JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
                return fail("货盘不存在或已删除");
            }
            final String id = str(cargo, "id");
            final String uid = r.uid();
            boolean booked = !s.table("deal").where(d -> id.equals(str(d, "cargo_id")) && uid.equals(str(d, "ship_uid"))).isEmpty();
            JsonObject owner = userView(s, s.table("user").get(str(cargo, "uid")));
            // 洽谈次数：船东拨打该货盘货主电话的次数（应用日志 CARGOPHONE）
            int calls = s.table("applog").where(l -> "1".equals(str(l, "event")) && id.equals(str(l, "obj"))).size();
            return ok(obj("user", owner, "statistics", owner.get("statistics"), "tel_count", calls, "cargo", cargoView(s, cargo), "has_book", booked));
        });

        // ---------- 找货（船东首页） ----------
        // 报价中的货盘：公开询价的都列出，指定询价的只列给受邀的船东；按起运港、货量、保证金、结算方式筛选
        s.on("Cargo/GetRecommendedCargoList", r -> {
            final String mobile = r.user == null ? "" : str(r.user, "mobile");
            final String port = r.s("b_port");
            final String bond = code(r.s("bond"), "无需支付", "双方支付");
            final String payType = code(r.s("pay_type"), "线下结算", "平台结算");
            final double[] range = weightRange(r.s("weight"));
            List<JsonObject> rows = s.table("cargo").where(c -> "报价中".equals(status(s, c)) && "0".equals(str(c, "is_stop"))
                    && ("1".equals(str(c, "cons_type")) || invited(s, str(c, "id"), mobile))
                    && (port.isEmpty() || port.equals(str(c, "b_port_id")) || port.equals(str(c, "parent_b_port_id")))
                    && (bond.isEmpty() || bond.equals(str(c, "bond")))
                    && (payType.isEmpty() || payType.equals(str(c, "pay_type")))
                    && number(str(c, "weight")) >= range[0] && number(str(c, "weight")) < range[1]);
            ShipApis.sort(s, rows, r.s("order"));
            List<JsonObject> shown = page(rows, r);
            if (shown.isEmpty() && r.i("page", 1) > 1) {
                return fail("已加载到最后一页");
            }
            return ok(obj("list", views(s, shown)));
        });

        // ---------- 报价 ----------
        s.on("QuotePrice/OfferMoney", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            if (!"1".equals(str(r.user, "bussiness_type"))) {
                return fail("只有船东可以报价");
            }
            final JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || !"报价中".equals(status(s, cargo)) || !"0".equals(str(cargo, "is_stop"))) {
                return fail("该货盘已停止报价");
            }
            if ("0".equals(str(cargo, "cons_type"))) {
                if (!invited(s, str(cargo, "id"), str(r.user, "mobile"))) {
                    return fail("该货盘为指定询价，您未被邀请报价");
                }
                if (Long.parseLong(now()) >= number(str(cargo, "open_time")).longValue()) {
                    return fail("该货盘已开标，不能报价");
                }
            }
            JsonObject ship = s.table("ship").get(r.s("ship_id"));
            if (ship == null || !r.uid().equals(str(ship, "uid"))) {
                return fail("请选择您的船舶");
            }
            double money = number(r.s("money"));
            if (!(money > 0) || money > 1000) {
                return fail("报价须大于0且不超过1000元/吨");
            }
            final String uid = r.uid();
            if (!s.table("quote").where(q -> uid.equals(str(q, "uid")) && str(cargo, "id").equals(str(q, "cargo_id"))).isEmpty()) {
                return fail("您已对该货盘报过价");
            }
            JsonObject quote = obj("id", "q" + QUOTE_IDS.incrementAndGet(), "cargo_id", str(cargo, "id"), "ship_id", str(ship, "id"),
                    "ship_name", str(ship, "name"), "uid", uid, "money", r.s("money").trim(), "pay_type", str(cargo, "pay_type"), "c_time", now());
            synchronized (s.table("quote")) {
                s.table("quote").rows.put(str(quote, "id"), quote);
            }
            MessageApis.send(s, str(cargo, "uid"), "content_cargo", "收到新的报价", str(ship, "name") + " 对您的货盘 "
                    + str(cargo, "b_port") + " 至 " + str(cargo, "e_port") + " 报价 " + str(quote, "money") + " 元/吨", "3", str(cargo, "id"));
            return ok(obj("msg", "报价成功"));
        });
        // business_type 1：船东自己的报价；2：货主某个货盘（cargo_id）收到的报价。没有数据时 result 不是数组
        s.on("QuotePrice/MyOfferList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            final String cargoId = r.s("cargo_id");
            List<JsonObject> rows;
            if ("2".equals(r.s("business_type"))) {
                JsonObject cargo = s.table("cargo").get(cargoId);
                if (cargo == null || !uid.equals(str(cargo, "uid"))) {
                    return fail("货盘不存在");
                }
                rows = quotesOf(s, cargoId);
            } else {
                rows = s.table("quote").where(q -> uid.equals(str(q, "uid")) && (cargoId.isEmpty() || cargoId.equals(str(q, "cargo_id"))));
            }
            JsonArray list = new JsonArray();
            for (JsonObject q : page(newestFirst(rows), r)) {
                JsonObject v = q.deepCopy();
                v.addProperty("type_name", quoteState(s, q));
                v.add("cargo", cargoView(s, s.table("cargo").get(str(q, "cargo_id"))));
                list.add(v);
            }
            return list.size() == 0 ? fail("暂无报价") : obj("result", list);
        });
        s.on("QuotePrice/CancelOffer", r -> {
            JsonObject quote = ownQuote(s, r);
            if (quote == null) {
                return fail("报价不存在");
            }
            if (!"报价中".equals(quoteState(s, quote))) {
                return fail("货盘已结束报价，不能取消");
            }
            s.table("quote").remove(str(quote, "id"));
            return ok(obj("msg", "取消报价成功"));
        });
        s.on("QuotePrice/DelOffer", r -> {
            JsonObject quote = ownQuote(s, r);
            if (quote == null) {
                return fail("报价不存在");
            }
            if (!"未中标".equals(quoteState(s, quote))) {
                return fail("只能删除未中标的报价");
            }
            s.table("quote").remove(str(quote, "id"));
            return ok(obj("msg", "删除报价成功"));
        });

        // ---------- 邀请报价（指定询价） ----------
        // 有该货盘时列出它的受邀人；否则（打开页面时的历史记录）列出当前货主邀请过的人，按手机号去重
        s.on("QuotePrice/InvitationUser", r -> {
            final String cargoId = r.s("cargo_id");
            if (s.table("cargo").get(cargoId) != null) {
                return obj("result", array(s.table("invitation").where(i -> cargoId.equals(str(i, "cargo_id")))));
            }
            final String uid = r.uid();
            Map<String, JsonObject> people = new LinkedHashMap<>();
            for (JsonObject i : s.table("invitation").where(i -> !uid.isEmpty() && uid.equals(str(i, "inviter")))) {
                people.put(str(i, "mobile"), obj("username", str(i, "username"), "mobile", str(i, "mobile")));
            }
            return obj("result", array(new ArrayList<>(people.values())));
        });
        s.on("QuotePrice/ApponitPrice", r -> {
            final JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || !"报价中".equals(status(s, cargo))) {
                return fail("该货盘不在报价中");
            }
            if (!"0".equals(str(cargo, "cons_type"))) {
                return fail("公开询价的货盘无需邀请");
            }
            final String mobile = r.s("mobile").trim();
            JsonObject user = AccountApis.userByMobile(s, mobile);
            if (user == null) {
                return fail("该手机号还未注册");
            }
            if (!"1".equals(str(user, "bussiness_type"))) {
                return fail("该用户不是船东");
            }
            if (invited(s, str(cargo, "id"), mobile)) {
                return fail("已邀请过该船东");
            }
            s.table("invitation").insert(obj("cargo_id", str(cargo, "id"), "inviter", str(cargo, "uid"), "uid", str(user, "id"),
                    "mobile", mobile, "username", str(user, "username"), "c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            MessageApis.send(s, str(user, "id"), "content_cargo", "邀请您报价", "货主邀请您对货盘 " + str(cargo, "b_port") + " 至 "
                    + str(cargo, "e_port") + " " + str(cargo, "weight") + "吨 报价", "4", str(cargo, "id"));
            return ok(obj("msg", "邀请成功"));
        });

        // ---------- 货主预约船盘（旧版交易） ----------
        s.on("Cargo/GetUnConfirmCargoList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            final String shippingId = r.s("shipping_id");
            List<JsonObject> rows = newestFirst(s.table("cargo").where(c -> uid.equals(str(c, "uid")) && "报价中".equals(status(s, c))
                    && "0".equals(str(c, "is_stop")) && s.table("deal").where(d -> str(c, "id").equals(str(d, "cargo_id"))
                    && shippingId.equals(str(d, "shipping_id")) && isOpenDeal(d)).isEmpty()));
            return ok(obj("list", views(s, rows)));
        });
        s.on("Deal/ReqShippingDeal", r -> {
            JsonObject cargo = ownCargo(s, r);
            if (cargo == null) {
                return fail("请选择您的货盘");
            }
            if (!"报价中".equals(status(s, cargo)) || !"0".equals(str(cargo, "is_stop"))) {
                return fail("该货盘已" + status(s, cargo).replace("已", "").replace("报价中", "暂停") + "，不能预约");
            }
            final JsonObject shipping = s.table("shipping").get(r.s("shipping_id"));
            if (shipping == null || "1".equals(str(shipping, "is_delete"))) {
                return fail("该船盘不存在或已删除");
            }
            if (r.uid().equals(str(shipping, "uid"))) {
                return fail("不能预约自己的船盘");
            }
            final String cargoId = str(cargo, "id");
            if (!s.table("deal").where(d -> cargoId.equals(str(d, "cargo_id")) && str(shipping, "id").equals(str(d, "shipping_id"))
                    && isOpenDeal(d)).isEmpty()) {
                return fail("您已预约过该船盘");
            }
            JsonObject deal = newDeal(s, cargo, shipping, "s", r.uid());
            return ok(obj("id", str(deal, "id"), "msg", "预约成功"));
        });
        s.on("Deal/GetCurrentDealStatus", r -> {
            JsonObject deal = s.table("deal").get(r.s("deal_id"));
            return deal == null ? fail("运单不存在") : ok(obj("deal_status", str(deal, "deal_status")));
        });
        // 确认预约：由被预约的一方确认（货主发起的由船东确认，船东发起的由货主确认）
        s.on("Deal/ConfirmDeal", r -> {
            JsonObject deal = partyDeal(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            if (r.uid().equals(str(deal, "req_uid"))) {
                return fail("请等待对方确认");
            }
            if (!"0".equals(str(deal, "deal_status"))) {
                return fail("运单状态已变更");
            }
            setStatus(deal, "1");
            deal.addProperty("confirm_time", now());
            MessageApis.send(s, str(deal, "req_uid"), "content_waybill", "预约已确认", "运单 " + str(deal, "deal_no") + " "
                    + str(deal, "b_port") + " 至 " + str(deal, "e_port") + " 已确认，待装货", "2", str(deal, "cargo_id"));
            return ok(obj("msg", "确认成功"));
        });
        // 取消：预约中取消为 2；已确认后取消记为违约（货主 9，船东 8）
        s.on("Deal/CancleDeal", r -> {
            JsonObject deal = partyDeal(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            String st = str(deal, "deal_status");
            if ("0".equals(st)) {
                setStatus(deal, "2");
            } else if ("1".equals(st) || "3".equals(st)) {
                setStatus(deal, r.uid().equals(str(deal, "cargo_uid")) ? "9" : "8");
            } else {
                return fail("运单状态已变更，不能取消");
            }
            deal.addProperty("weiy_reason", r.s("cancel_deal"));
            deal.addProperty("cancel_reason_id", r.s("cancel_reason_id"));
            deal.addProperty("weiy_time", now());
            return ok(obj("msg", "取消交易成功"));
        });
        s.on("Deal/Comment", r -> {
            JsonObject deal = partyDeal(s, r);
            if (deal == null) {
                return fail("运单不存在");
            }
            int score = r.i("score", 0);
            if (!"4".equals(str(deal, "deal_status")) || score < 1 || score > 5) {
                return fail("交易完成后才能评价，评分为1到5分");
            }
            String side = r.uid().equals(str(deal, "req_uid")) ? "req" : "confirm";
            if (!str(deal, side + "_comment_time").isEmpty()) {
                return fail("您已评价过");
            }
            deal.addProperty(side + "_comment_score", String.valueOf(score));
            deal.addProperty(side + "_comment_time", now());
            return ok(obj("msg", "评价成功"));
        });
        // 船盘收到的预约：每条预约的货盘，附预约本身
        s.on("Cargo/GetCargoListByShippingId", r -> {
            JsonObject shipping = s.table("shipping").get(r.s("shipping_id"));
            if (shipping == null || r.user == null || !r.uid().equals(str(shipping, "uid"))) {
                return fail("船盘不存在");
            }
            final String shippingId = str(shipping, "id");
            JsonArray data = new JsonArray();
            for (JsonObject deal : s.table("deal").where(d -> shippingId.equals(str(d, "shipping_id")))) {
                JsonObject cargo = s.table("cargo").get(str(deal, "cargo_id"));
                if (cargo != null) {
                    JsonObject v = cargoView(s, cargo);
                    v.add("deal", deal.deepCopy());
                    data.add(v);
                }
            }
            return ok(obj("data", data));
        });
        s.on("Deal/GetDealLisWithPage", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            final String uid = r.uid();
            final String status = r.s("deal_status");
            List<JsonObject> rows = newestFirst(s.table("deal").where(d -> (uid.equals(str(d, "cargo_uid")) || uid.equals(str(d, "ship_uid")))
                    && (status.isEmpty() || status.equals(str(d, "deal_status")))));
            JsonArray list = new JsonArray();
            for (JsonObject d : page(rows, r)) {
                list.add(dealView(s, d));
            }
            return ok(obj("totalCount", rows.size(), "list", list.size() == 0 ? (Object) "" : list));
        });
        // 交易流程：每一步的说明和时间（未到的步骤时间为空）
        s.on("Deal/GetDealProcessList", r -> {
            JsonObject d = s.table("deal").get(r.s("deal_id"));
            if (d == null) {
                return fail("运单不存在");
            }
            JsonArray steps = new JsonArray();
            steps.add(obj("desc", "发起预约", "time", str(d, "req_time")));
            if ("2".equals(str(d, "deal_status"))) {
                steps.add(obj("desc", "预约已取消：" + str(d, "weiy_reason"), "time", str(d, "weiy_time")));
            } else {
                steps.add(obj("desc", "对方确认预约", "time", str(d, "confirm_time")));
                steps.add(obj("desc", "装货", "time", str(d, "loading_time")));
                steps.add(obj("desc", "卸货", "time", str(d, "unloading_time")));
                steps.add(obj("desc", "交易完成", "time", str(d, "finish_time")));
            }
            return obj("result", steps);
        });
    }

    // ---------- 货盘 ----------

    /** Checks and stores what AddCargo/ChangeCargo send; returns the problem or null. */
    private static String fillCargo(BackendServer s, JsonObject cargo, BackendServer.Req r) {
        String type = goodsTypeName(s, r.s("cargo_type"));
        if (type == null) {
            return "请选择货物类型";
        }
        if (!(number(r.s("weight")) > 0)) {
            return "请填写货物重量";
        }
        String[] b = r.s("b_port_id").split("-", 2);
        String[] e = r.s("e_port_id").split("-", 2);
        if (portName(s, b[0]) == null || portName(s, e[0]) == null) {
            return "请选择起运港和目的港";
        }
        if (r.s("b_port_id").equals(r.s("e_port_id"))) {
            return "起运港和目的港不能相同";
        }
        JsonElement freight = s.data.getAsJsonObject("freightTypes").get(r.s("freight"));
        if (freight == null) {
            return "请选择运费组成方式";
        }
        if (!r.s("cons_type").matches("[01]") || !r.s("bond").matches("[01]") || !r.s("pay_type").matches("[01]")) {
            return "请选择询价类型、履约保证金和结算方式";
        }
        if (number(r.s("valid_time")) <= number(now()) || number(r.s("e_time")) < number(r.s("b_time"))) {
            return "开标截止时间或受载期不正确";
        }
        for (String f : CARGO_FIELDS) {
            cargo.addProperty(f, r.s(f).trim());
        }
        cargo.addProperty("cargo_type_id", r.s("cargo_type"));
        cargo.addProperty("cargo_type", type);
        cargo.addProperty("cargo_type_name", type);
        cargo.addProperty("name", type);
        cargo.addProperty("freight_name", freight.getAsString());
        cargo.addProperty("freight_show", freight.getAsString());
        cargo.addProperty("pay_type_name", "1".equals(r.s("pay_type")) ? "平台结算" : "线下结算");
        cargo.addProperty("show_weight", r.s("weight").trim());
        cargo.addProperty("show_unit", "吨");
        cargo.addProperty("price", number(r.s("a_cargo_price")) > 0 ? r.s("a_cargo_price").trim() : "0");
        cargo.addProperty("price_unit", "元/吨");
        cargo.addProperty("day_num", String.valueOf((number(r.s("e_time")).longValue() - number(r.s("b_time")).longValue()) / 86400));
        cargo.addProperty("b_date", day(r.s("b_time")));
        setPort(s, cargo, "b", b);
        setPort(s, cargo, "e", e);
        return null;
    }

    /** b_port_id / e_port_id keep the child port, parent_*_port_id the parent; names beside them. */
    private static void setPort(BackendServer s, JsonObject cargo, String end, String[] ids) {
        String child = ids.length > 1 ? ids[1] : "";
        String parentName = portName(s, ids[0]);
        String childName = child.isEmpty() ? parentName : String.valueOf(portName(s, child));
        cargo.addProperty("parent_" + end + "_port_id", ids[0]);
        cargo.addProperty(end + "_port_id", child);
        cargo.addProperty("parent_" + end, parentName);
        cargo.addProperty("parent_" + end + "_port_name", parentName);
        cargo.addProperty(end + "_port", childName);
        cargo.addProperty(end + "_port_name", childName);
    }

    /** 报价中 / 已开标（有已确认的交易）/ 已过期（过了开标截止时间）/ 已关闭 */
    static String status(BackendServer s, JsonObject cargo) {
        if ("1".equals(str(cargo, "closed"))) {
            return "已关闭";
        }
        if (awardedDeal(s, str(cargo, "id")) != null) {
            return "已开标";
        }
        return number(now()) > number(str(cargo, "valid_time")) ? "已过期" : "报价中";
    }

    /** The cargo as the app reads it (GoodModel): stored fields plus state, counts and the owner. */
    static JsonObject cargoView(BackendServer s, JsonObject cargo) {
        final String id = str(cargo, "id");
        JsonObject v = cargo.deepCopy();
        JsonObject owner = s.table("user").get(str(cargo, "uid"));
        v.addProperty("status_name", status(s, cargo));
        v.addProperty("open", number(now()) >= number(str(cargo, "open_time")) ? "已失效" : "正常");
        v.addProperty("count", String.valueOf(quotesOf(s, id).size()));
        v.addProperty("negotia", String.valueOf(quotesOf(s, id).size() + s.table("deal").where(d -> id.equals(str(d, "cargo_id"))).size()));
        v.addProperty("deliver_count", String.valueOf(s.table("cargo").where(c -> str(cargo, "uid").equals(str(c, "uid"))).size()));
        v.addProperty("req_count", String.valueOf(s.table("deal").where(d -> id.equals(str(d, "cargo_id")) && "0".equals(str(d, "deal_status"))).size()));
        JsonObject deal = awardedDeal(s, id);
        v.addProperty("is_deal", String.valueOf(deal != null));
        if (deal != null) {
            v.addProperty("ship_name", str(deal, "ship_name"));
            v.addProperty("money_show", str(deal, "money_show"));
        }
        v.addProperty("show", "1");
        v.addProperty("show_time", ago(str(cargo, "u_time")));
        JsonObject u = userView(s, owner);
        for (String f : new String[]{"username", "mobile", "score", "enterprise", "total_comment_sroce"}) {
            v.addProperty(f, str(u, f));
        }
        v.addProperty("user_mobile", str(u, "mobile"));
        v.add("user", u);
        return v;
    }

    /** The user as other users see them, with the comment totals and deal statistics the detail screens read. */
    static JsonObject userView(BackendServer s, JsonObject user) {
        if (user == null) {
            return obj("username", "", "mobile", "", "score", "0", "enterprise", "", "total_comment_sroce", "0", "comment_count", "0");
        }
        final String uid = str(user, "id");
        JsonObject v = obj();
        for (String f : new String[]{"id", "mobile", "sex", "sex_name", "image_url", "review", "score", "bussiness_type"}) {
            v.addProperty(f, str(user, f));
        }
        // 显示名：实名认证的姓名，其次用户名，再次手机号
        v.addProperty("username", !str(user, "name").isEmpty() ? str(user, "name") : !str(user, "username").isEmpty() ? str(user, "username") : str(user, "mobile"));
        v.addProperty("enterprise", str(user, "enterprise").isEmpty() ? str(user, "company") : str(user, "enterprise"));
        int total = 0;
        int count = 0;
        for (JsonObject d : s.table("deal").where(d -> uid.equals(str(d, "cargo_uid")) || uid.equals(str(d, "ship_uid")))) {
            // 对方给我的评分：我是发起方时看 confirm_comment_score，否则看 req_comment_score
            String score = str(d, uid.equals(str(d, "req_uid")) ? "confirm_comment_score" : "req_comment_score");
            if (!score.isEmpty()) {
                total += Integer.parseInt(score);
                count++;
            }
        }
        v.addProperty("total_comment_sroce", String.valueOf(total));
        v.addProperty("comment_count", String.valueOf(count));
        List<JsonObject> deals = s.table("deal").where(d -> uid.equals(str(d, "cargo_uid")) || uid.equals(str(d, "ship_uid")));
        int success = 0;
        int broken = 0;
        for (JsonObject d : deals) {
            String st = str(d, "deal_status");
            success += "4".equals(st) ? 1 : 0;
            broken += ("8".equals(st) && uid.equals(str(d, "ship_uid"))) || ("9".equals(st) && uid.equals(str(d, "cargo_uid"))) ? 1 : 0;
        }
        v.add("statistics", obj("my_count", String.valueOf(deals.size()), "success_deal_count", String.valueOf(success),
                "break_deal_count", String.valueOf(broken)));
        return v;
    }

    private static JsonArray views(BackendServer s, List<JsonObject> cargos) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cargos) {
            a.add(cargoView(s, c));
        }
        return a;
    }

    private static JsonObject ownCargo(BackendServer s, BackendServer.Req r) {
        JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
        return cargo != null && r.user != null && r.uid().equals(str(cargo, "uid")) && !"1".equals(str(cargo, "is_delete")) ? cargo : null;
    }

    private static JsonObject setStop(BackendServer s, BackendServer.Req r, String stop) {
        JsonObject cargo = ownCargo(s, r);
        if (cargo == null) {
            return fail("货盘不存在");
        }
        if (!"报价中".equals(status(s, cargo))) {
            return fail("该货盘不在报价中");
        }
        cargo.addProperty("is_stop", stop);
        return ok(obj("msg", "1".equals(stop) ? "暂停货盘成功" : "开启货盘成功"));
    }

    private static boolean invited(BackendServer s, final String cargoId, final String mobile) {
        return !mobile.isEmpty() && !s.table("invitation").where(i -> cargoId.equals(str(i, "cargo_id")) && mobile.equals(str(i, "mobile"))).isEmpty();
    }

    // ---------- 报价 ----------

    private static List<JsonObject> quotesOf(BackendServer s, final String cargoId) {
        return s.table("quote").where(q -> cargoId.equals(str(q, "cargo_id")));
    }

    private static JsonObject ownQuote(BackendServer s, BackendServer.Req r) {
        JsonObject quote = s.table("quote").get(r.s("qp_id"));
        return quote != null && r.user != null && r.uid().equals(str(quote, "uid")) ? quote : null;
    }

    /** 报价中 while the cargo takes quotes; then 已中标 for the ship of the confirmed deal, else 未中标. */
    private static String quoteState(BackendServer s, JsonObject quote) {
        JsonObject cargo = s.table("cargo").get(str(quote, "cargo_id"));
        if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
            return "未中标";
        }
        JsonObject deal = awardedDeal(s, str(cargo, "id"));
        if (deal != null) {
            return str(deal, "ship_id").equals(str(quote, "ship_id")) ? "已中标" : "未中标";
        }
        return "报价中".equals(status(s, cargo)) ? "报价中" : "未中标";
    }

    // ---------- 交易 ----------

    /**
     * A deal row with the DealModel and WayBillModel fields the deal and waybill screens read; reqType "s" when the
     * cargo owner requests a shipping, "c" when the ship owner requests a cargo.
     */
    static JsonObject newDeal(BackendServer s, JsonObject cargo, JsonObject shipping, String reqType, String reqUid) {
        JsonObject ship = s.table("ship").get(str(shipping, "ship_id"));
        JsonObject shipOwner = s.table("user").get(str(shipping, "uid"));
        JsonObject cargoOwner = s.table("user").get(str(cargo, "uid"));
        String money = str(cargo, "a_cargo_price").isEmpty() ? "0" : str(cargo, "a_cargo_price");
        JsonObject deal = obj("cargo_id", str(cargo, "id"), "shipping_id", str(shipping, "id"), "ship_id", str(shipping, "ship_id"),
                "ship_name", ship == null ? str(shipping, "name") : str(ship, "name"),
                "cargo_uid", str(cargo, "uid"), "ship_uid", str(shipping, "uid"), "req_uid", reqUid, "req_type", reqType,
                "deal_fee", "0", "req_time", now(), "req_time_fomation", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "b_port", str(cargo, "parent_b") + "-" + str(cargo, "b_port"), "e_port", str(cargo, "parent_e") + "-" + str(cargo, "e_port"),
                "parent_b_port_name", str(cargo, "parent_b"), "parent_e_port_name", str(cargo, "parent_e"),
                "cargo_mobile", str(cargoOwner, "mobile"), "shipping_mobile", shipOwner == null ? "" : str(shipOwner, "mobile"),
                "cargo_type", str(cargo, "cargo_type"), "cargo_type_name", str(cargo, "cargo_type"), "weight", str(cargo, "weight"),
                "weight_num", str(cargo, "weight_num"), "b_time", str(cargo, "b_time"), "e_time", str(cargo, "e_time"),
                "valid_time", str(cargo, "valid_time"), "valid_time_show", day(str(cargo, "valid_time")), "bond", str(cargo, "bond"),
                "pay_type", str(cargo, "pay_type"), "freight", str(cargo, "freight_name"), "money", money, "money_show", money + "元/吨");
        s.table("deal").insert(deal);
        deal.addProperty("deal_no", "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(deal, "id"));
        setStatus(deal, "0");
        boolean byShipOwner = reqUid.equals(str(deal, "ship_uid"));
        MessageApis.send(s, str(deal, byShipOwner ? "cargo_uid" : "ship_uid"), "content_cargo", "收到新的预约",
                (byShipOwner ? str(deal, "ship_name") + " 预约了您的货盘 " : "货主预约了您的船盘，货盘 ") + str(deal, "b_port") + " 至 "
                        + str(deal, "e_port") + " " + str(deal, "weight") + "吨", byShipOwner ? "3" : "4", str(deal, "cargo_id"));
        return deal;
    }

    private static void setStatus(JsonObject deal, String status) {
        String[] names = {"预约中", "待装货", "已取消", "待卸货", "已完成", "", "", "", "船东违约", "货主违约"};
        deal.addProperty("deal_status", status);
        deal.addProperty("status_name", names[Integer.parseInt(status)]);
    }

    /** 预约中、待装货、待卸货 */
    private static boolean isOpenDeal(JsonObject deal) {
        return str(deal, "deal_status").matches("[013]");
    }

    /** The confirmed deal that settles the cargo (待装货 / 待卸货 / 已完成). */
    private static JsonObject awardedDeal(BackendServer s, final String cargoId) {
        List<JsonObject> found = s.table("deal").where(d -> cargoId.equals(str(d, "cargo_id")) && str(d, "deal_status").matches("[134]"));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject partyDeal(BackendServer s, BackendServer.Req r) {
        JsonObject deal = s.table("deal").get(r.s("deal_id"));
        String uid = r.uid();
        return deal != null && !uid.isEmpty() && (uid.equals(str(deal, "cargo_uid")) || uid.equals(str(deal, "ship_uid"))) ? deal : null;
    }

    /** A deal as the deal list reads it: the row with its cargo and shipping. */
    static JsonObject dealView(BackendServer s, JsonObject deal) {
        JsonObject v = deal.deepCopy();
        JsonObject cargo = s.table("cargo").get(str(deal, "cargo_id"));
        JsonObject shipping = s.table("shipping").get(str(deal, "shipping_id"));
        v.add("cargo", cargo == null ? obj() : cargoView(s, cargo));
        v.add("shipping", shipping == null ? obj("uid", str(deal, "ship_uid"), "name", str(deal, "ship_name")) : shipping.deepCopy());
        return v;
    }

    // ---------- reference data and small helpers ----------

    /** Name of a cargo type id at any level of the goods type tree (Data/getGoodsTypeList), or null. */
    private static String goodsTypeName(BackendServer s, String id) {
        return findName(s.data.get("goodsTypes"), id);
    }

    /** Name of a port or river section id (Data/GetProvincePorts and GetNextPorts), or null. */
    private static String portName(BackendServer s, String id) {
        return findName(s.data.get("ports"), id);
    }

    private static String findName(JsonElement e, String id) {
        if (e == null || id.isEmpty()) {
            return null;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String found = findName(x, id);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "id")) && o.has("name")) {
                return str(o, "name");
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                String found = x.getValue().isJsonPrimitive() ? null : findName(x.getValue(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 筛选文字转成代码：first→"0"，second→"1"，其他（不限）→"" */
    private static String code(String label, String first, String second) {
        return label.equals(first) || label.equals("0") ? "0" : label.equals(second) || label.equals("1") ? "1" : "";
    }

    /** "1000-3000" → [1000, 3000)，"5000以上" → [5000, ∞)，空 → 不限 */
    private static double[] weightRange(String text) {
        if (text.endsWith("以上")) {
            return new double[]{number(text.replace("以上", "")), Double.MAX_VALUE};
        }
        String[] parts = text.split("-");
        return parts.length == 2 ? new double[]{number(parts[0]), number(parts[1])} : new double[]{0, Double.MAX_VALUE};
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, (a, b) -> Double.compare(number(str(b, "id").replace("q", "")), number(str(a, "id").replace("q", ""))));
        return rows;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static String day(String seconds) {
        return seconds.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(number(seconds).longValue() * 1000));
    }

    /** 刷新时间显示为 刚刚 / N分钟前 / N小时前 / N天前 */
    private static String ago(String seconds) {
        long passed = number(now()).longValue() - number(seconds).longValue();
        return passed < 60 ? "刚刚" : passed < 3600 ? passed / 60 + "分钟前" : passed < 86400 ? passed / 3600 + "小时前" : passed / 86400 + "天前";
    }
}
