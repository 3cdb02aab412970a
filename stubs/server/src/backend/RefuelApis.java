/* Backend replacement: refuelling reservations (Refuel/*) and ship Wi-Fi/monitor data packages (FlowPackge/*,
 * FlowUserRecharge/*, NewShip/*, Order/*). Stations, their oils and subsidy tiers, and the packages come from
 * data.json; reservations ("resv") and data-package orders ("flowOrder") are stored. Paying is a billing stand-in:
 * it answers unpaid and the order stays unpaid. */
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class RefuelApis {

    private RefuelApis() {
    }

    static void register(final BackendServer s) {
        // ---------- 加油预约 ----------
        s.on("Refuel/GetStationList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : rows(s, "refuelStations")) {
                list.add(stationItem(st));
            }
            return ok(obj("data", list));
        });
        s.on("Refuel/GetStationDetails", r -> {
            JsonObject st = station(s, r.s("id"));
            if (st == null) {
                return error("加油站不存在");
            }
            JsonObject data = stationItem(st);
            data.add("rule_content", st.has("rule_content") ? st.get("rule_content") : JsonNull.INSTANCE);
            return ok(obj("data", data));
        });
        s.on("Refuel/GetOilListByStationId", r -> {
            JsonObject st = station(s, r.s("id"));
            if (st == null) {
                return fail("加油站不存在");
            }
            List<JsonObject> oils = new ArrayList<>();
            for (JsonElement e : st.getAsJsonArray("oils")) {
                oils.add(obj("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name")));
            }
            return ok(obj("data", array(oils)));
        });
        // 按加油量所在档位计算补贴：量 × 该档每吨补贴
        s.on("Refuel/CalSubsidy", r -> {
            JsonObject st = station(s, r.s("station_id"));
            BigDecimal amount = number(r.s("resv_amount"));
            if (st == null || amount == null) {
                return fail("参数不正确");
            }
            return ok(obj("total_subsidy_price", plain(subsidy(st, amount))));
        });
        s.on("Refuel/GetMaxResvDay", r -> ok(obj("data", str(s.data, "refuelMaxResvDay"))));
        // 提交预约：检查登录、站点、油品、船名、加油量和日期（今天起 refuelMaxResvDay 天内），补贴由服务器按档位算
        s.on("Refuel/ReseverSubmit", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject st = station(s, r.s("station_id"));
            if (st == null) {
                return fail("加油站不存在");
            }
            if (oil(st, r.s("oil_id")) == null) {
                return fail("该加油站没有此油品");
            }
            if (r.s("ship_name").trim().isEmpty()) {
                return fail("加油船名不能为空");
            }
            BigDecimal amount = number(r.s("resv_amount"));
            if (amount == null || amount.signum() <= 0) {
                return fail("加油量不正确");
            }
            String date = r.s("resv_date");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar last = Calendar.getInstance();
            last.add(Calendar.DATE, Integer.parseInt(str(s.data, "refuelMaxResvDay")));
            long day = dayOf(date);
            if (day < 0 || date.compareTo(f.format(new Date())) < 0 || date.compareTo(f.format(last.getTime())) > 0) {
                return fail("加油日期不在可预约范围内");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject row = s.table("resv").insert(obj("uid", r.uid(), "station_id", str(st, "id"),
                    "oil_id", r.s("oil_id"), "source", r.s("source"), "req_time", String.valueOf(now),
                    "resv_refuel_amount", plain(amount), "resv_refuel_date", String.valueOf(day),
                    "resv_subsidy_price", plain(subsidy(st, amount)), "ship_name", r.s("ship_name").trim(),
                    "station_name", str(st, "name"), "status", "0", "status_name", "待加油",
                    "true_refuel_amount", "", "true_refuel_date", "", "true_subsidy_price", ""));
            row.addProperty("resv_id", "JY" + new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000))
                    + String.format("%04d", Integer.parseInt(str(row, "id"))));
            return ok(obj("id", str(row, "id")));
        });
        s.on("Refuel/GetResvDetail", r -> {
            JsonObject row = s.table("resv").get(r.s("id"));
            return row == null ? fail("预约不存在") : ok(obj("data", row.deepCopy()));
        });
        // 登录用户的预约，新的在前，可按状态筛选，分页（max/page）并给出总条数
        s.on("Refuel/GetResvListByUid", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            List<JsonObject> mine = s.table("resv").where(row -> str(row, "uid").equals(r.uid())
                    && (r.s("status").isEmpty() || str(row, "status").equals(r.s("status"))));
            Collections.reverse(mine);
            return ok(obj("totalCount", mine.size(), "data", array(page(mine, r))));
        });
        // 预估补贴总额：登录用户各预约补贴之和
        s.on("Refuel/StatisticsResv", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject row : s.table("resv").where(row -> str(row, "uid").equals(r.uid()))) {
                total = total.add(new BigDecimal(str(row, "resv_subsidy_price")));
            }
            return ok(obj("data", obj("total_subsidy_price", plain(total))));
        });

        // ---------- 船舶 Wi-Fi / 监控流量 ----------
        s.on("FlowPackge/GetPackageList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : rows(s, "flowPackages")) {
                if (str(p, "type_id").equals(r.s("type_id"))) {
                    list.add(obj("id", str(p, "id"), "name", str(p, "name"), "money", str(p, "money")));
                }
            }
            return ok(obj("list", array(list)));
        });
        // 可充流量的船：装有船载设备（monitorDevices）的船，按船名查，分页
        s.on("NewShip/QueryShipListWithPage", r -> {
            Set<String> fitted = new LinkedHashSet<>();
            for (JsonObject d : rows(s, "monitorDevices")) {
                fitted.add(str(d, "mmsi"));
            }
            final String name = r.s("name").trim();
            List<JsonObject> ships = new ArrayList<>(rows(s, "aisShips"));
            ships.addAll(s.table("ship").where(row -> true));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ship : ships) {
                if (fitted.contains(str(ship, "mmsi")) && str(ship, "name").contains(name)) {
                    list.add(obj("id", str(ship, "id"), "name", str(ship, "name"), "mmsi", str(ship, "mmsi"),
                            "contact_phone", str(ship, "contact_phone")));
                }
            }
            List<JsonObject> one = page(list, r);
            return one.isEmpty() && r.i("page", 1) > 1 ? fail("没有更多船舶") : ok(obj("list", array(one)));
        });
        // 生成流量订单（未支付），金额取套餐价格
        s.on("FlowUserRecharge/AddOrder", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject pack = null;
            for (JsonObject p : rows(s, "flowPackages")) {
                if (str(p, "id").equals(r.s("package_id")) && str(p, "type_id").equals(r.s("type_id"))) {
                    pack = p;
                }
            }
            if (pack == null) {
                return fail("流量套餐不存在");
            }
            if (r.s("ship_name").trim().isEmpty()) {
                return fail("充值船舶名称不能为空");
            }
            Date now = new Date();
            JsonObject row = s.table("flowOrder").insert(obj("uid", r.uid(), "name", r.s("ship_name").trim(),
                    "contact_phone", str(r.user, "mobile"), "package_id", str(pack, "id"),
                    "package_name", str(pack, "name"), "type_id", str(pack, "type_id"), "money", str(pack, "money"),
                    "is_pay", "0", "c_time", String.valueOf(now.getTime() / 1000), "p_time", "",
                    "date_format", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now)));
            row.addProperty("order_no", "LL" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + str(row, "id"));
            return ok(obj("id", str(row, "id"), "order_no", str(row, "order_no")));
        });
        // 充值记录（新的在前），type_id 为空时不限类型，分页（page_size/page）；后面没有了答 false
        s.on("FlowUserRecharge/GetOrderByUid", r -> {
            List<JsonObject> mine = myOrders(s, r);
            if (mine == null) {
                return fail("请先登录");
            }
            List<JsonObject> one = pageOf(mine, r);
            return one.isEmpty() ? fail("暂无充值记录") : ok(obj("list", array(one)));
        });
        // 充值过的船（每船一条，最近的在前）
        s.on("FlowUserRecharge/GetOrderHistoryList", r -> {
            List<JsonObject> mine = myOrders(s, r);
            if (mine == null) {
                return fail("请先登录");
            }
            Set<String> names = new LinkedHashSet<>();
            List<JsonObject> ships = new ArrayList<>();
            for (JsonObject o : mine) {
                if (names.add(str(o, "name"))) {
                    ships.add(o);
                }
            }
            List<JsonObject> one = pageOf(ships, r);
            return one.isEmpty() ? fail("暂无充值记录") : ok(obj("list", array(one)));
        });
        s.on("Order/GetOrderDetails", r -> {
            JsonObject row = s.table("flowOrder").get(r.s("order_id"));
            return row == null || !"flow".equals(r.s("order_type")) ? fail("订单不存在") : ok(obj("info", row.deepCopy()));
        });
        s.on("Order/DeleteOrderById", r -> s.table("flowOrder").remove(r.s("order_id")) == null ? fail("订单不存在") : ok());
        // 支付（计费服务的替身）：检查订单归属和状态，答复未支付，不改订单
        s.on("Order/PayOrder", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject row = s.table("flowOrder").get(r.s("order_id"));
            if (row == null || !str(row, "uid").equals(r.uid())) {
                return fail("订单不存在");
            }
            if ("1".equals(str(row, "is_pay"))) {
                return fail("订单已支付");
            }
            return fail("支付服务暂不可用，订单未支付");
        });
    }

    /** A failure the refuel screens read from the top-level "error". */
    private static JsonObject error(String msg) {
        JsonObject body = fail(msg);
        body.addProperty("error", msg);
        return body;
    }

    private static List<JsonObject> rows(BackendServer s, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = s.data.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject station(BackendServer s, String id) {
        for (JsonObject st : rows(s, "refuelStations")) {
            if (str(st, "id").equals(id)) {
                return st;
            }
        }
        return null;
    }

    private static JsonObject oil(JsonObject station, String id) {
        for (JsonElement e : station.getAsJsonArray("oils")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One station as the app reads it: "station" (the station's own fields), "price" (柴油原价 total and the
     * price after the top tier's subsidy) and "subsidy_price" ({"min","max","0-min","min-max","max-0"}, or [] for
     * a station without subsidy).
     */
    private static JsonObject stationItem(JsonObject st) {
        JsonObject station = st.deepCopy();
        station.remove("oils");
        station.remove("subsidy");
        station.remove("rule_content");
        JsonObject diesel = st.getAsJsonArray("oils").get(0).getAsJsonObject();
        for (JsonElement e : st.getAsJsonArray("oils")) {
            if (str(e.getAsJsonObject(), "name").contains("柴油")) {
                diesel = e.getAsJsonObject();
                break;
            }
        }
        BigDecimal total = new BigDecimal(str(diesel, "price"));
        JsonElement tiers = new JsonArray();
        BigDecimal best = BigDecimal.ZERO;
        if (st.get("subsidy") != null && st.get("subsidy").isJsonObject()) {
            JsonObject sub = st.getAsJsonObject("subsidy");
            JsonArray rates = sub.getAsJsonArray("rates");
            String min = str(sub, "min");
            String max = str(sub, "max");
            tiers = obj("min", min, "max", max, "0-" + min, rates.get(0).getAsString(),
                    min + "-" + max, rates.get(1).getAsString(), max + "-0", rates.get(2).getAsString());
            best = rates.get(2).getAsBigDecimal();
        }
        return obj("station", station, "price", obj("total", plain(total), "subsidy", plain(total.subtract(best))),
                "subsidy_price", tiers);
    }

    /** 补贴 = 加油量 × 档位每吨补贴：不足 min 第一档，min 至 max（不含）第二档，max 及以上第三档。 */
    private static BigDecimal subsidy(JsonObject st, BigDecimal amount) {
        if (st.get("subsidy") == null || !st.get("subsidy").isJsonObject()) {
            return BigDecimal.ZERO;
        }
        JsonObject sub = st.getAsJsonObject("subsidy");
        JsonArray rates = sub.getAsJsonArray("rates");
        int tier = amount.compareTo(new BigDecimal(str(sub, "min"))) < 0 ? 0
                : amount.compareTo(new BigDecimal(str(sub, "max"))) < 0 ? 1 : 2;
        return amount.multiply(rates.get(tier).getAsBigDecimal());
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** Unix seconds of local midnight of a yyyy-MM-dd date, or -1. */
    private static long dayOf(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            return c.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The signed-in user's data-package orders, newest first, of the asked type ("" = all); null when signed out. */
    private static List<JsonObject> myOrders(BackendServer s, BackendServer.Req r) {
        if (r.user == null) {
            return null;
        }
        List<JsonObject> mine = s.table("flowOrder").where(row -> str(row, "uid").equals(r.uid())
                && (r.s("type_id").isEmpty() || str(row, "type_id").equals(r.s("type_id"))));
        Collections.reverse(mine);
        return mine;
    }

    /** Page "page" (1-based) of "page_size" rows. */
    private static List<JsonObject> pageOf(List<JsonObject> rows, BackendServer.Req r) {
        int size = Math.max(1, r.i("page_size", 10));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }
}
