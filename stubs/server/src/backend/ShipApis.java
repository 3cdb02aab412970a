/*
 * Backend replacement: the ship owner's ships (船舶), their certificates, routes and monitor devices, empty-ship
 * postings (船盘/报空), booking a cargo with a posting (Deal/ReqCargoDeal), port and goods lookups.
 * Tables: "ship" (BoatModel / GoodBoartModel fields + uid, salesman_uid), "shipping" (ShippingModel fields + uid,
 * ship_id), "route" (LineModel fields + ship_id), "search" (a user's cargo searches), rows of the shared "deal" table.
 * Ship review: 0 未认证, 1 待审核, 2 认证通过, 3 认证失败 (checked at once: uploaded certificates, MMSI).
 * Posting shipping_status: 1 报空中, 2 已预约, 3 运输中, 4 已过期, 5 已完成, 6 未报空 (no posting), 7 已暂停.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShipApis {

    private static final String[] STATUS_NAMES = {"", "报空中", "已预约", "运输中", "已过期", "已完成", "未报空", "已暂停"};

    private ShipApis() {
    }

    static void register(final BackendServer s) {
        // ---------- 基础数据 ----------
        s.on("Data/getShipTypeList", r -> ok(obj("list", s.data.get("shipTypes"))));
        s.on("Data/getGoodsTypeList", r -> ok(obj("data", s.data.get("goodsTypes"))));
        s.on("Data/GetWeightList", r -> ok(obj("list", s.data.get("weights"))));
        s.on("Data/GetProvincePorts", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("ports")) {
                rows.add(port(e.getAsJsonObject(), null));
            }
            return ok(obj("list", array(rows)));
        });
        // 省份的下级港口，第一条是该省本身（选“全省”时用）
        s.on("Data/GetNextPorts", r -> {
            JsonObject province = province(s, r.s("port_id"));
            if (province == null) {
                return fail("港口不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(port(province, province));
            for (JsonElement e : province.getAsJsonArray("ports")) {
                rows.add(port(e.getAsJsonObject(), province));
            }
            return ok(obj("list", array(rows)));
        });

        // ---------- 船舶 ----------
        // 我的船舶（自己的和由我负责的），每条带当前船盘；带 cargo_id 时用于预约货盘选船
        s.on("Ship/GetShipingList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            List<JsonObject> rows = myShips(s, r.uid());
            if (rows.isEmpty()) {
                return fail("您还没有船舶");
            }
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject ship : page(rows, r)) {
                views.add(shipView(s, ship, r.user));
            }
            return ok(obj("list", array(views)));
        });
        s.on("Ship/GetShipListWithPage", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            List<JsonObject> rows = myShips(s, r.uid());
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject ship : page(rows, r)) {
                views.add(shipView(s, ship, r.user));
            }
            return ok(obj("totalCount", String.valueOf(rows.size()), "list", array(views)));
        });
        // 报价时可选的船：已认证的自有船舶
        s.on("Ship/MyChoiceShipList", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonArray list = new JsonArray();
            for (JsonObject ship : myShips(s, r.uid())) {
                if ("2".equals(str(ship, "review"))) {
                    list.add(obj("id", str(ship, "id"), "name", str(ship, "name")));
                }
            }
            return ok(obj("list", list));
        });
        s.on("Ship/GetShipInfo", r -> {
            JsonObject ship = s.table("ship").get(r.s("ship_id"));
            return ship == null || r.user == null ? fail("船舶不存在") : ok(obj("ship", shipView(s, ship, r.user)));
        });
        s.on("Ship/getShipCheckTypeList", r -> obj("result", s.data.get("shipCheckTypes")));
        // 添加船舶（含证书，立即审核）；同名的认证失败船舶视为重新提交
        s.on("Ship/addShip", r -> saveShip(s, r, true));
        // 船舶页添加船舶（无证书，未认证）
        s.on("Ship/AddShip", r -> saveShip(s, r, false));
        s.on("Ship/UpdateShip", r -> {
            JsonObject ship = ownShip(s, r);
            if (ship == null) {
                return fail("船舶不存在");
            }
            if ("1".equals(str(ship, "has_monitor"))) {
                return fail("已安装监控设备的船舶不能修改");
            }
            String problem = shipFields(s, ship, r);
            return problem != null ? fail(problem) : ok(obj("id", str(ship, "id"), "msg", "更新船舶成功"));
        });
        s.on("Ship/DeleteShipClass", r -> deleteShip(s, r));
        s.on("Ship/DeleteShip", r -> deleteShip(s, r));
        // 企业管理员把船舶交给本企业的另一位成员负责
        s.on("Ship/ChangeSelesmanClass", r -> {
            JsonObject ship = ownShip(s, r);
            if (ship == null) {
                return fail("船舶不存在");
            }
            if (!"1".equals(str(r.user, "is_admin")) || str(r.user, "enterprise_id").isEmpty()) {
                return fail("只有企业管理员可以更换业务员");
            }
            JsonObject member = AccountApis.userByMobile(s, r.s("mobile"));
            if (member == null || !str(r.user, "enterprise_id").equals(str(member, "enterprise_id"))) {
                return fail("该用户不是本企业成员");
            }
            ship.addProperty("salesman_uid", str(member, "id"));
            ship.addProperty("contact_person", name(member));
            return ok(obj("msg", "业务员已更换为" + name(member)));
        });

        // ---------- 船舶认证（船舶页） ----------
        s.on("ShipAuth/GetShipAuthentication", r -> {
            JsonObject ship = s.table("ship").get(r.s("ship_id"));
            if (ship == null || !ship.has("auth")) {
                return fail("该船舶还没有提交认证");
            }
            return ok(obj("ship_authentication", ship.getAsJsonObject("auth").deepCopy()));
        });
        // 检测证书须是已上传的图片；船东本人已实名认证则通过，否则待审核
        s.on("ShipAuth/SubmitShipAuthentication", r -> {
            JsonObject ship = s.table("ship").get(r.s("ship_id"));
            if (ship == null) {
                return fail("船舶不存在");
            }
            if ("2".equals(str(ship, "review"))) {
                return fail("船舶认证已通过");
            }
            JsonObject file = s.table("media").get(r.s("inspect_file_id"));
            if (file == null || !str(ship, "uid").equals(str(file, "uid"))) {
                return fail("请上传船舶检测证书");
            }
            JsonObject owner = s.table("user").get(str(ship, "uid"));
            ship.add("auth", obj("name", str(ship, "name"), "ship_owner_name", r.s("ship_owner_name"),
                    "ship_owner_id_no", r.s("ship_owner_id_no"), "owner_file_id", r.s("owner_file_id"), "owner_file_url", "",
                    "inspect_file_url", s.base() + "media/" + str(file, "id")));
            ship.addProperty("inspect_file_url", s.base() + "media/" + str(file, "id"));
            review(ship, owner != null && "2".equals(str(owner, "review")) ? "2" : "1", "");
            return ok(obj("msg", "船舶认证已提交"));
        });

        // ---------- 运输线 ----------
        s.on("Route/GetShipRouteList", r -> {
            final String shipId = r.s("ship_id");
            List<JsonObject> rows = s.table("route").where(x -> shipId.equals(str(x, "ship_id")));
            return rows.isEmpty() ? fail("该船舶当前不存在航线数据") : ok(obj("list", array(rows)));
        });
        s.on("Route/GetRouteInfo", r -> {
            JsonObject route = s.table("route").get(r.s("route_id"));
            return route == null ? fail("航线不存在") : ok(obj("info", route.deepCopy()));
        });
        // 同一船舶已有相同起止地的（另一条）航线时 status 为 true
        s.on("Route/ExistLine", r -> {
            JsonObject ship = ownShip(s, r);
            JsonObject editing = s.table("route").get(r.s("route_id"));
            final String shipId = ship != null ? str(ship, "id") : editing != null ? str(editing, "ship_id") : r.s("ship_id");
            final String from = lastId(r.s("from_loc"));
            final String to = lastId(r.s("to_loc"));
            final String routeId = r.s("route_id");
            boolean exists = !s.table("route").where(x -> shipId.equals(str(x, "ship_id")) && from.equals(str(x, "from_loc"))
                    && to.equals(str(x, "to_loc")) && !routeId.equals(str(x, "id"))).isEmpty();
            return exists ? ok(obj("msg", "航线已存在")) : fail("航线不存在");
        });
        s.on("Route/AddRouteLine", r -> {
            JsonObject ship = ownShip(s, r);
            if (ship == null) {
                return fail("船舶不存在");
            }
            final String shipId = str(ship, "id");
            if (s.table("route").where(x -> shipId.equals(str(x, "ship_id"))).size() >= 5) {
                return fail("每艘船最多设置5条航线");
            }
            JsonObject route = obj("ship_id", shipId, "uid", r.uid());
            String problem = routeEnds(s, route, r);
            if (problem != null) {
                return fail(problem);
            }
            return ok(obj("id", str(s.table("route").insert(route), "id"), "msg", "航线添加成功"));
        });
        s.on("Route/UpdateRouteLine", r -> {
            JsonObject route = ownRoute(s, r);
            if (route == null) {
                return fail("航线不存在");
            }
            String problem = routeEnds(s, route, r);
            return problem != null ? fail(problem) : ok(obj("msg", "航线更新成功"));
        });
        s.on("Route/DeleteRouteLine", r -> {
            JsonObject route = ownRoute(s, r);
            if (route == null) {
                return fail("航线不存在");
            }
            s.table("route").remove(str(route, "id"));
            return ok(obj("msg", "删除航线成功"));
        });

        // ---------- 船载监控（监控设备按 MMSI 登记在 data.json 的 monitorDevices） ----------
        s.on("Monitor/GetInviteCode", r -> {
            JsonObject ship = monitoredShip(s, r);
            return ship == null ? fail("该船舶没有安装监控设备") : ok(obj("data", str(ship, "invite_code")));
        });
        s.on("Monitor/GetWifiPassword", r -> {
            JsonObject ship = monitoredShip(s, r);
            return ship == null ? fail("该船舶没有安装监控设备") : ok(obj("data", str(ship, "wifi_password")));
        });
        // 新邀请码须为8位数字，且不能与其他船舶的邀请码相同
        s.on("Monitor/ChangeInviteCode", r -> {
            JsonObject ship = monitoredShip(s, r);
            final String code = r.s("new_code");
            if (ship == null || !str(ship, "invite_code").equals(r.s("old_code")) || !code.matches("\\d{8}")) {
                return fail("邀请码修改失败");
            }
            if (!s.table("ship").where(x -> code.equals(str(x, "invite_code"))).isEmpty()) {
                return fail("该邀请码已存在");
            }
            ship.addProperty("invite_code", code);
            return ok(obj("msg", "修改邀请码成功"));
        });
        s.on("Monitor/ChangeWifiPassword", r -> {
            JsonObject ship = monitoredShip(s, r);
            if (ship == null || r.s("new_pass").length() < 8) {
                return fail("更新wifi密码失败");
            }
            ship.addProperty("wifi_password", r.s("new_pass"));
            return ok(obj("msg", "更新wifi密码成功"));
        });

        // ---------- 船盘（报空） ----------
        s.on("Shipping/AddShipping", r -> saveShipping(s, r));
        s.on("Shipping/GetShippingInfo", r -> {
            JsonObject shipping = shipping(s, r.s("shipping_id"));
            if (shipping == null) {
                return fail("该船盘不存在");
            }
            JsonObject ship = s.table("ship").get(str(shipping, "ship_id"));
            return ok(obj("info", obj("shipping", shippingView(s, shipping), "ship", ship == null ? obj() : shipView(s, ship, r.user))));
        });
        // 船盘详情（平铺）：船盘、船舶、船东
        s.on("Shipping/ShippingIsOrder", r -> {
            JsonObject shipping = shipping(s, r.s("shipping_id"));
            return shipping == null ? fail("该船盘不存在") : ok(obj("info", shippingView(s, shipping)));
        });
        s.on("Shipping/RefreshShipping", r -> {
            JsonObject shipping = ownShipping(s, r);
            if (shipping == null) {
                return fail("该船盘不存在");
            }
            shipping.addProperty("u_time", CargoApis.now());
            return ok(obj("msg", "船盘刷新成功"));
        });
        s.on("Shipping/StopShipping", r -> stop(s, r, "1"));
        s.on("Shipping/StartShipping", r -> stop(s, r, "0"));
        s.on("Shipping/DeleteShipping", r -> {
            JsonObject shipping = ownShipping(s, r);
            if (shipping == null) {
                return fail("该船盘不存在");
            }
            if (!openDeals(s, str(shipping, "id")).isEmpty()) {
                return fail("该船盘有进行中的预约或运单，不能删除");
            }
            shipping.addProperty("is_delete", "1");
            return ok(obj("msg", "删除成功"));
        });
        s.on("Shipping/GetReqCountByShippingId", r -> {
            final String id = r.s("shipping_id");
            return ok(obj("data", String.valueOf(s.table("deal").where(d -> id.equals(str(d, "shipping_id"))
                    && "0".equals(str(d, "deal_status"))).size())));
        });
        // 货主的货盘收到的船盘预约（及货主发给船盘的预约），每条带这笔交易
        s.on("Shipping/GetShippingListByCargoId", r -> {
            JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || r.user == null || !r.uid().equals(str(cargo, "uid"))) {
                return fail("货盘不存在");
            }
            final String cargoId = str(cargo, "id");
            JsonArray data = new JsonArray();
            for (JsonObject deal : s.table("deal").where(d -> cargoId.equals(str(d, "cargo_id")))) {
                JsonObject shipping = s.table("shipping").get(str(deal, "shipping_id"));
                if (shipping != null) {
                    JsonObject v = shippingView(s, shipping);
                    v.add("deal", deal.deepCopy());
                    data.add(v);
                }
            }
            return ok(obj("data", data));
        });
        // 货主找船：报空中的船盘，按空载港口、船型、载重筛选
        s.on("Shipping/GetRecommandedShippingWithCargo", r -> {
            final String port = r.s("n_port");
            final String type = r.s("ship_type");
            final double[] range = range(r.s("weight"));
            final String mine = r.uid();
            List<JsonObject> rows = s.table("shipping").where(x -> "1".equals(status(s, x)) && !mine.equals(str(x, "uid"))
                    && (port.isEmpty() || ("," + str(x, "n_port_id") + "," + str(x, "parent_n_port") + ",").contains("," + port + ","))
                    && (type.isEmpty() || type.equals(str(ship(s, x), "type_id")))
                    && number(str(x, "cargo_ton")) >= range[0] && number(str(x, "cargo_ton")) < range[1]);
            sort(s, rows, r.s("order"));
            return listPage(s, rows, r, false);
        });
        // 全程好货：报价中的公开货盘，按起运港、目的港、货量、关键字筛选并排序；关键字记入搜索记录
        s.on("Shipping/GetRecommendedCargoList", r -> {
            final String b = r.s("b_port");
            final String e = r.s("e_port");
            final String word = r.s("query_word").trim();
            final double[] range = range(r.s("weight"));
            if (!word.isEmpty() && r.user != null) {
                final String uid = r.uid();
                List<JsonObject> old = s.table("search").where(x -> uid.equals(str(x, "uid")) && word.equals(str(x, "search_value")));
                for (JsonObject x : old) {
                    s.table("search").remove(str(x, "id"));
                }
                s.table("search").insert(obj("uid", uid, "search_value", word));
            }
            List<JsonObject> rows = s.table("cargo").where(c -> "报价中".equals(CargoApis.status(s, c))
                    && "0".equals(str(c, "is_stop")) && "1".equals(str(c, "cons_type"))
                    && (b.isEmpty() || b.equals(str(c, "b_port_id")) || b.equals(str(c, "parent_b_port_id")))
                    && (e.isEmpty() || e.equals(str(c, "e_port_id")) || e.equals(str(c, "parent_e_port_id")))
                    && number(str(c, "weight")) >= range[0] && number(str(c, "weight")) < range[1]
                    && (word.isEmpty() || (str(c, "parent_b") + str(c, "b_port") + str(c, "b_port_address") + str(c, "parent_e")
                    + str(c, "e_port") + str(c, "e_port_address") + str(c, "cargo_type_name")).contains(word)));
            sort(s, rows, r.s("order"));
            return listPage(s, rows, r, true);
        });

        // ---------- 货盘地址搜索 ----------
        // 热门港口：货盘最多的起运港
        s.on("Address/GetAddressList", r -> {
            final Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject c : s.table("cargo").where(c -> "报价中".equals(CargoApis.status(s, c)))) {
                String name = str(c, "parent_b") + "-" + str(c, "b_port");
                counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
            }
            List<String> names = new ArrayList<>(counts.keySet());
            Collections.sort(names, (x, y) -> counts.get(y) - counts.get(x));
            JsonArray list = new JsonArray();
            for (String name : names.subList(0, Math.min(9, names.size()))) {
                list.add(obj("address_name", name));
            }
            return ok(obj("list", list));
        });
        s.on("Address/GetRecentAddress", r -> {
            final String uid = r.uid();
            List<JsonObject> rows = s.table("search").where(x -> uid.equals(str(x, "uid")));
            Collections.reverse(rows);
            return ok(obj("list", array(rows.subList(0, Math.min(r.i("num", 30), rows.size())))));
        });
        // 港口名或货盘装卸地址中含关键字的
        s.on("Address/SearchCargoAddress", r -> {
            final String word = r.s("keyword").trim();
            List<JsonObject> hits = new ArrayList<>();
            if (!word.isEmpty()) {
                for (JsonElement e : s.data.getAsJsonArray("ports")) {
                    for (JsonElement p : e.getAsJsonObject().getAsJsonArray("ports")) {
                        if (str(p.getAsJsonObject(), "name").contains(word)) {
                            hits.add(obj("port_name", str(p.getAsJsonObject(), "name"), "port_address", ""));
                        }
                    }
                }
                for (JsonObject c : s.table("cargo").where(c -> "报价中".equals(CargoApis.status(s, c)))) {
                    for (String end : new String[]{"b", "e"}) {
                        if (str(c, end + "_port_address").contains(word)) {
                            hits.add(obj("port_name", str(c, end + "_port"), "port_address", str(c, end + "_port_address")));
                        }
                    }
                }
            }
            r.p.put("max", String.valueOf(r.i("limit", 20)));
            return ok(obj("count", hits.size(), "list", array(page(hits, r))));
        });

        // ---------- 预约货盘 ----------
        // 船东用自己的船盘预约货主的货盘，生成预约中的交易
        s.on("Deal/ReqCargoDeal", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject shipping = ownShipping(s, r);
            if (shipping == null) {
                return fail("请选择您的船盘");
            }
            String st = status(s, shipping);
            if (!"1".equals(st)) {
                return fail("该船盘" + STATUS_NAMES[Integer.parseInt(st)] + "，不能预约");
            }
            JsonObject cargo = s.table("cargo").get(r.s("cargo_id"));
            if (cargo == null || "1".equals(str(cargo, "is_delete"))) {
                return fail("该货盘不存在或已删除");
            }
            if (r.uid().equals(str(cargo, "uid"))) {
                return fail("自己的船盘不能请求自己的货盘");
            }
            if (!"报价中".equals(CargoApis.status(s, cargo)) || !"0".equals(str(cargo, "is_stop"))) {
                return fail("该货盘" + CargoApis.status(s, cargo).replace("报价中", "已暂停") + "，不能预约");
            }
            if (number(str(cargo, "weight")) > number(str(ship(s, shipping), "deadweight"))) {
                return fail("货量超过船舶载重，不能预约");
            }
            // req_type "c"：船东请求货盘（"s" 是货主请求船盘，见 MyShippingDetailsActivity / MyCargoDetailActivity）
            JsonObject deal = CargoApis.newDeal(s, cargo, shipping, "c", r.uid());
            return ok(obj("id", str(deal, "id"), "msg", "预约成功"));
        });
    }

    // ---------- 港口 ----------

    private static JsonObject port(JsonObject p, JsonObject province) {
        return obj("id", str(p, "id"), "name", str(p, "name"), "parent_id", province == null ? "0" : str(province, "id"),
                "parent_name", province == null ? "" : str(province, "name"));
    }

    private static JsonObject province(BackendServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("ports")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {province, port} for a province or port id; port is null for a province, and null is returned if unknown. */
    private static JsonObject[] locate(BackendServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("ports")) {
            JsonObject province = e.getAsJsonObject();
            if (id.equals(str(province, "id"))) {
                return new JsonObject[]{province, null};
            }
            for (JsonElement p : province.getAsJsonArray("ports")) {
                if (id.equals(str(p.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{province, p.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** "省-港" 或 "港" 中的最后一段 */
    private static String lastId(String text) {
        return text.substring(text.lastIndexOf('-') + 1).trim();
    }

    private static String placeName(JsonObject[] at) {
        return at[1] == null ? str(at[0], "name") : str(at[0], "name") + "-" + str(at[1], "name");
    }

    // ---------- 船舶 ----------

    private static List<JsonObject> myShips(BackendServer s, final String uid) {
        return s.table("ship").where(x -> uid.equals(str(x, "uid")) || uid.equals(str(x, "salesman_uid")));
    }

    private static JsonObject ownShip(BackendServer s, BackendServer.Req r) {
        JsonObject ship = s.table("ship").get(r.s("ship_id"));
        return ship != null && r.user != null && r.uid().equals(str(ship, "uid")) ? ship : null;
    }

    private static JsonObject ship(BackendServer s, JsonObject shipping) {
        JsonObject ship = s.table("ship").get(str(shipping, "ship_id"));
        return ship == null ? obj() : ship;
    }

    /** The name a user is shown by: real name, else user name, else mobile. */
    private static String name(JsonObject user) {
        return !str(user, "name").isEmpty() ? str(user, "name") : !str(user, "username").isEmpty() ? str(user, "username") : str(user, "mobile");
    }

    private static JsonObject saveShip(BackendServer s, BackendServer.Req r, boolean withCertificates) {
        if (r.user == null) {
            return fail("请先登录");
        }
        if (!"1".equals(str(r.user, "bussiness_type"))) {
            return fail("只有船东可以添加船舶");
        }
        final String uid = r.uid();
        final String shipName = r.s("name").trim();
        List<JsonObject> same = s.table("ship").where(x -> shipName.equals(str(x, "name")));
        JsonObject ship = null;
        if (!same.isEmpty()) {
            ship = same.get(0);
            if (!withCertificates || !uid.equals(str(ship, "uid")) || !"3".equals(str(ship, "review"))) {
                return fail("该船舶已存在");
            }
        }
        boolean added = ship == null;
        if (added) {
            ship = obj("uid", uid, "salesman_uid", uid, "contact_person", name(r.user), "review", "0", "has_monitor", "0",
                    "c_time", CargoApis.now());
        }
        String problem = shipFields(s, ship, r);
        if (problem != null) {
            return fail(problem);
        }
        if (withCertificates) {
            ship.addProperty("sailing_area", r.s("sailing_area"));
            ship.addProperty("inspect_type", r.s("Inspect_type"));
            ship.addProperty("complete_time", r.s("comlete_time"));
            ship.addProperty("storage", r.s("storage"));
            JsonObject certificate = s.table("media").get(r.s("Certificate_file_id"));
            JsonObject licence = s.table("media").get(r.s("Inspect_file_id"));
            if (certificate == null || licence == null || !uid.equals(str(certificate, "uid")) || !uid.equals(str(licence, "uid"))) {
                review(ship, "3", "船舶证书图片无效，请重新上传");
            } else if (!str(ship, "mmsi").isEmpty() && !str(ship, "mmsi").matches("\\d{9}")) {
                review(ship, "3", "MMSI应为9位数字");
            } else {
                ship.addProperty("certificate_file_url", s.base() + "media/" + str(certificate, "id"));
                ship.addProperty("inspect_file_url", s.base() + "media/" + str(licence, "id"));
                review(ship, "2", "");
            }
        }
        for (JsonElement e : s.data.getAsJsonArray("monitorDevices")) {
            JsonObject device = e.getAsJsonObject();
            if (str(device, "mmsi").equals(str(ship, "mmsi")) && !"1".equals(str(ship, "has_monitor"))) {
                ship.addProperty("has_monitor", "1");
                ship.addProperty("invite_code", str(device, "invite_code"));
                ship.addProperty("wifi_password", str(device, "wifi_password"));
            }
        }
        if (added) {
            s.table("ship").insert(ship);
        }
        return ok(obj("id", str(ship, "id"), "msg", added ? "添加船舶成功" : "船舶资料已重新提交"));
    }

    /** Checks and stores the fields both add forms and the edit form send; returns the problem or null. */
    private static String shipFields(BackendServer s, JsonObject ship, BackendServer.Req r) {
        final String shipName = r.s("name").trim();
        JsonElement type = s.data.getAsJsonObject("shipTypes").get(r.s("type_id"));
        if (shipName.isEmpty() || shipName.length() > 30) {
            return "请填写船名";
        }
        if (type == null) {
            return "请选择船舶类型";
        }
        if (!(number(r.s("deadweight")) > 0)) {
            return "载重必须大于0";
        }
        final String id = str(ship, "id");
        if (!s.table("ship").where(x -> shipName.equals(str(x, "name")) && !id.equals(str(x, "id"))).isEmpty()) {
            return "该船舶已存在";
        }
        for (String f : new String[]{"type_id", "deadweight", "length", "width", "registry"}) {
            ship.addProperty(f, r.s(f).trim());
        }
        // 船舶页的编辑表单没有 MMSI、吃水：未填写（空或 0）时保留原值
        for (String f : new String[]{"mmsi", "draught"}) {
            if (!ship.has(f) || !(r.s(f).trim().isEmpty() || "0".equals(r.s(f).trim()))) {
                ship.addProperty(f, r.s(f).trim());
            }
        }
        ship.addProperty("name", shipName);
        ship.addProperty("type_name", type.getAsString());
        ship.addProperty("has_cover", "1".equals(r.s("has_cover")) ? "1" : "0");
        ship.addProperty("has_crane", "1".equals(r.s("has_crane")) ? "1" : "0");
        JsonObject image = s.table("media").get(r.s("image_id"));
        if (image != null) {
            ship.addProperty("image_id", str(image, "id"));
            ship.addProperty("image_url", s.base() + "media/" + str(image, "id"));
        }
        return null;
    }

    private static void review(JsonObject ship, String review, String reason) {
        ship.addProperty("review", review);
        ship.addProperty("reason", reason);
        ship.addProperty("review_content", reason);
    }

    /** The ship as its owner's screens read it (BoatModel / GoodBoartModel), with its current posting. */
    private static JsonObject shipView(BackendServer s, JsonObject ship, JsonObject viewer) {
        JsonObject v = ship.deepCopy();
        v.remove("auth");
        for (String f : new String[]{"mmsi", "type_id", "type_name", "deadweight", "length", "width", "draught", "storage",
            "sailing_area", "inspect_type", "complete_time", "registry", "image_id", "image_url", "has_cover", "has_crane",
            "has_monitor", "reason", "contact_person"}) {
            if (!v.has(f)) {
                v.addProperty(f, "");
            }
        }
        if (str(ship, "contact_person").isEmpty()) {
            JsonObject owner = s.table("user").get(str(ship, "uid"));
            v.addProperty("contact_person", owner == null ? "" : name(owner));
        }
        String review = str(ship, "review").isEmpty() ? "0" : str(ship, "review");
        v.addProperty("review", review);
        v.addProperty("review_status_name", new String[]{"未认证", "待审核", "认证通过", "认证失败"}[Integer.parseInt(review)]);
        String viewerId = viewer == null ? "" : str(viewer, "id");
        v.addProperty("can_op", viewerId.equals(str(ship, "uid")));
        v.addProperty("is_admin", viewer != null && viewerId.equals(str(ship, "uid")) ? str(viewer, "is_admin") : "0");
        v.addProperty("c_time_name", day(str(ship, "c_time")));
        v.addProperty("customer_is_select", false);
        JsonObject shipping = current(s, str(ship, "id"));
        v.add("shipping", shipping == null ? obj("id", "", "shipping_status", "6", "shipping_status_name", STATUS_NAMES[6],
                "cargo_ton", str(ship, "deadweight"), "req_count", "0") : shippingView(s, shipping));
        return v;
    }

    private static JsonObject deleteShip(BackendServer s, BackendServer.Req r) {
        JsonObject ship = ownShip(s, r);
        if (ship == null) {
            return fail("船舶不存在");
        }
        final String id = str(ship, "id");
        List<JsonObject> postings = s.table("shipping").where(x -> id.equals(str(x, "ship_id")));
        for (JsonObject x : postings) {
            if (!openDeals(s, str(x, "id")).isEmpty()) {
                return fail("该船舶有进行中的预约或运单");
            }
        }
        for (JsonObject x : postings) {
            x.addProperty("is_delete", "1");
        }
        s.table("ship").remove(id);
        return ok(obj("msg", "删除成功"));
    }

    private static JsonObject monitoredShip(BackendServer s, BackendServer.Req r) {
        JsonObject ship = ownShip(s, r);
        return ship != null && "1".equals(str(ship, "has_monitor")) ? ship : null;
    }

    private static JsonObject ownRoute(BackendServer s, BackendServer.Req r) {
        JsonObject route = s.table("route").get(r.s("route_id"));
        return route != null && r.user != null && r.uid().equals(str(route, "uid")) ? route : null;
    }

    /** from_loc / to_loc as "省-港" or "省"; stores ids and names (LineModel). */
    private static String routeEnds(BackendServer s, JsonObject route, BackendServer.Req r) {
        JsonObject[] from = locate(s, lastId(r.s("from_loc")));
        JsonObject[] to = locate(s, lastId(r.s("to_loc")));
        if (from == null || to == null) {
            return "请选择起运地和目的地";
        }
        if (placeName(from).equals(placeName(to))) {
            return "起运地和目的地不能相同";
        }
        String[] ends = {"from", "to"};
        JsonObject[][] places = {from, to};
        for (int i = 0; i < 2; i++) {
            JsonObject[] at = places[i];
            JsonObject leaf = at[1] == null ? at[0] : at[1];
            route.addProperty(ends[i] + "_loc", str(leaf, "id"));
            route.addProperty(ends[i] + "_loc_name", str(leaf, "name"));
            route.addProperty("parent_" + ends[i] + "_loc", at[1] == null ? "" : str(at[0], "id"));
            if (at[1] == null) {
                route.remove("parent_" + ends[i] + "_loc_name");
            } else {
                route.addProperty("parent_" + ends[i] + "_loc_name", str(at[0], "name"));
            }
        }
        return null;
    }

    // ---------- 船盘 ----------

    private static JsonObject shipping(BackendServer s, String id) {
        JsonObject shipping = s.table("shipping").get(id);
        return shipping == null || "1".equals(str(shipping, "is_delete")) ? null : shipping;
    }

    private static JsonObject ownShipping(BackendServer s, BackendServer.Req r) {
        JsonObject shipping = shipping(s, r.s("shipping_id"));
        return shipping != null && r.user != null && r.uid().equals(str(shipping, "uid")) ? shipping : null;
    }

    /** The ship's latest posting that is not deleted, or null. */
    private static JsonObject current(BackendServer s, final String shipId) {
        List<JsonObject> rows = s.table("shipping").where(x -> shipId.equals(str(x, "ship_id")) && !"1".equals(str(x, "is_delete")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static List<JsonObject> openDeals(BackendServer s, final String shippingId) {
        return s.table("deal").where(d -> shippingId.equals(str(d, "shipping_id")) && str(d, "deal_status").matches("[013]"));
    }

    /** shipping_status from the posting's deals, stop flag and end date. */
    private static String status(BackendServer s, JsonObject shipping) {
        if ("1".equals(str(shipping, "is_delete"))) {
            return "6";
        }
        final String id = str(shipping, "id");
        List<JsonObject> deals = s.table("deal").where(d -> id.equals(str(d, "shipping_id")));
        for (JsonObject d : deals) {
            if (str(d, "deal_status").matches("[13]")) {
                return "3";
            }
        }
        for (JsonObject d : deals) {
            if ("0".equals(str(d, "deal_status"))) {
                return "2";
            }
        }
        for (JsonObject d : deals) {
            if ("4".equals(str(d, "deal_status"))) {
                return "5";
            }
        }
        if (number(str(shipping, "e_n_time")) + 86400 <= number(CargoApis.now())) {
            return "4";
        }
        return "1".equals(str(shipping, "is_stop")) ? "7" : "1";
    }

    /** The posting as the screens read it (ShippingModel / RecommandShipModel and the flat detail). */
    private static JsonObject shippingView(BackendServer s, JsonObject shipping) {
        JsonObject v = shipping.deepCopy();
        JsonObject ship = ship(s, shipping);
        JsonObject owner = s.table("user").get(str(shipping, "uid"));
        JsonObject user = CargoApis.userView(s, owner);
        final String uid = str(shipping, "uid");
        final String id = str(shipping, "id");
        String st = status(s, shipping);
        v.addProperty("shipping_status", st);
        v.addProperty("shipping_status_name", STATUS_NAMES[Integer.parseInt(st)]);
        v.addProperty("show_time", ago(str(shipping, "u_time")));
        v.addProperty("valid_data", "有效期至" + day(str(shipping, "e_n_time")));
        v.addProperty("req_count", String.valueOf(s.table("deal").where(d -> id.equals(str(d, "shipping_id"))
                && "0".equals(str(d, "deal_status"))).size()));
        for (String f : new String[]{"name", "deadweight", "type_id", "type_name", "storage", "review"}) {
            v.addProperty(f, str(ship, f));
        }
        for (String f : new String[]{"username", "mobile", "score", "total_comment_sroce"}) {
            v.addProperty(f, str(user, f));
        }
        v.addProperty("enterprice", str(user, "enterprise"));
        v.add("user", user);
        v.addProperty("vacant", String.valueOf(s.table("shipping").where(x -> uid.equals(str(x, "uid"))).size()));
        v.addProperty("negotia", String.valueOf(s.table("deal").where(d -> uid.equals(str(d, "ship_uid"))).size()));
        JsonObject shipInfo = obj("type_name", str(ship, "type_name"), "deadweight", str(ship, "deadweight"),
                "enterprise", str(user, "enterprise"), "complete_time", day(str(ship, "complete_time")),
                "ship_prop_show", "长" + str(ship, "length") + "米 宽" + str(ship, "width") + "米 吃水" + str(ship, "draught") + "米");
        for (String f : new String[]{"id", "name", "mmsi", "length", "width", "draught", "has_cover", "has_crane", "has_monitor", "image_url"}) {
            shipInfo.addProperty(f, str(ship, f));
        }
        v.add("ship", shipInfo);
        return v;
    }

    /** AddShipping from the report form (ids joined by ",", times in seconds) and from booking (one "省-港", a date). */
    private static JsonObject saveShipping(BackendServer s, BackendServer.Req r) {
        if (r.user == null) {
            return fail("请先登录");
        }
        JsonObject shipping = null;
        if (!r.s("shipping_id").isEmpty()) {
            shipping = ownShipping(s, r);
            if (shipping == null) {
                return fail("该船盘不存在");
            }
        }
        JsonObject ship = s.table("ship").get(shipping == null ? r.s("ship_id") : str(shipping, "ship_id"));
        final String uid = r.uid();
        if (ship == null || !(uid.equals(str(ship, "uid")) || uid.equals(str(ship, "salesman_uid")))) {
            return fail("船舶不存在");
        }
        if (!"2".equals(str(ship, "review"))) {
            return fail("船舶未通过认证，不能报空");
        }
        JsonObject old = current(s, str(ship, "id"));
        if (shipping == null && old != null && status(s, old).matches("[1237]")) {
            return fail("该船舶已在报空中");
        }
        double ton = number(r.s("cargo_ton"));
        if (!(ton > 0) || ton > number(str(ship, "deadweight"))) {
            return fail("意向货量须大于0且不超过船舶载重");
        }
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JsonObject[] first = null;
        for (String item : r.s("n_port").split(",")) {
            JsonObject[] at = item.trim().isEmpty() ? null : locate(s, lastId(item));
            if (at == null) {
                return fail("\"空载地\"不能为空!");
            }
            first = first == null ? at : first;
            ids.add(str(at[1] == null ? at[0] : at[1], "id"));
            names.add(placeName(at));
        }
        long begin = seconds(r.s("n_time"));
        long end = r.s("e_n_time").isEmpty() ? begin + 86400L * r.i("valid_count", 3) : seconds(r.s("e_n_time"));
        if (begin <= 0 || end < begin) {
            return fail("受载日期不正确");
        }
        List<String> cargoNames = new ArrayList<>();
        List<String> cargoIds = new ArrayList<>();
        for (String id : r.s("before_cargo").split(",")) {
            String goods = findName(s.data.get("goodsTypes"), id.trim());
            if (goods != null) {
                cargoIds.add(id.trim());
                cargoNames.add(goods);
            }
        }
        boolean added = shipping == null;
        if (added) {
            shipping = obj("uid", uid, "ship_id", str(ship, "id"), "is_stop", "0", "is_delete", "0", "c_time", CargoApis.now());
        }
        shipping.addProperty("name", str(ship, "name"));
        shipping.addProperty("cargo_ton", r.s("cargo_ton").trim());
        shipping.addProperty("cargo_ton_num", r.s("cargo_ton_num").isEmpty() ? "0" : r.s("cargo_ton_num"));
        shipping.addProperty("n_port", String.join(",", names));
        shipping.addProperty("n_port_id", String.join(",", ids));
        shipping.addProperty("f_port_id", String.join(",", ids));
        shipping.addProperty("n_port_name", str(first[1] == null ? first[0] : first[1], "name"));
        shipping.addProperty("parent_n_port", first[1] == null ? "0" : str(first[0], "id"));
        shipping.addProperty("parent_n_port_name", first[1] == null ? "" : str(first[0], "name"));
        shipping.addProperty("n_port_address", r.s("n_port_address"));
        shipping.addProperty("n_time", String.valueOf(begin));
        shipping.addProperty("e_n_time", String.valueOf(end));
        shipping.addProperty("valid_time", String.valueOf(end));
        shipping.addProperty("day_num", String.valueOf((end - begin) / 86400));
        shipping.addProperty("remark", r.s("remark").trim());
        shipping.addProperty("before_cargo", String.join(",", cargoNames));
        shipping.addProperty("before_cargo_id", String.join(",", cargoIds));
        shipping.addProperty("u_time", CargoApis.now());
        if (added) {
            JsonObject over = shipping(s, r.s("over_shipping_id"));
            if (over != null && str(over, "ship_id").equals(str(ship, "id")) && "4".equals(status(s, over))) {
                over.addProperty("is_delete", "1");
            }
            s.table("shipping").insert(shipping);
        }
        return ok(obj("id", str(shipping, "id"), "msg", "船盘报空成功"));
    }

    private static JsonObject stop(BackendServer s, BackendServer.Req r, String stop) {
        JsonObject shipping = ownShipping(s, r);
        if (shipping == null) {
            return fail("该船盘不存在");
        }
        if (!status(s, shipping).matches("[17]")) {
            return fail("该船盘" + STATUS_NAMES[Integer.parseInt(status(s, shipping))]);
        }
        shipping.addProperty("is_stop", stop);
        return ok(obj("msg", "1".equals(stop) ? "该船盘已暂停" : "该船盘已开启"));
    }

    /** One page of postings or cargo; an empty page answers status false (the lists show "no data" / "last page"). */
    private static JsonObject listPage(BackendServer s, List<JsonObject> rows, BackendServer.Req r, boolean cargo) {
        List<JsonObject> shown = page(rows, r);
        if (shown.isEmpty()) {
            return fail(r.i("page", 1) > 1 ? "已加载到最后一页" : "暂无数据");
        }
        JsonArray list = new JsonArray();
        for (JsonObject x : shown) {
            list.add(cargo ? CargoApis.cargoView(s, x) : shippingView(s, x));
        }
        return ok(obj("list", list));
    }

    /**
     * Sorts a list by the app's sort key: "" or u_time newest first, b_time earliest first, price by the reference
     * price, review with the certified owners first, any other key by that field, highest first.
     */
    static void sort(BackendServer s, List<JsonObject> rows, String order) {
        final boolean up = "b_time".equals(order);
        final String key = order.isEmpty() || "review".equals(order) ? "u_time" : "price".equals(order) ? "a_cargo_price" : order;
        Collections.sort(rows, (x, y) -> up ? Double.compare(number(str(x, key)), number(str(y, key)))
                : Double.compare(number(str(y, key)), number(str(x, key))));
        if ("review".equals(order)) {
            Collections.sort(rows, (x, y) -> Boolean.compare(certified(s, y), certified(s, x)));
        }
    }

    private static boolean certified(BackendServer s, JsonObject cargo) {
        JsonObject owner = s.table("user").get(str(cargo, "uid"));
        return owner != null && "2".equals(str(owner, "review"));
    }

    // ---------- small helpers ----------

    private static String findName(JsonElement e, String id) {
        if (e == null || id.isEmpty()) {
            return null;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject();
            if (id.equals(str(o, "id"))) {
                return str(o, "name");
            }
            String found = findName(o.has("fLevel") ? o.get("fLevel") : o.get("sLevel"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Weight filter keys of Data/GetWeightList: "1000-3000" → [1000, 3000), "5000以上" → [5000, ∞), "" → all. */
    private static double[] range(String key) {
        if (key.endsWith("以上")) {
            return new double[]{number(key.replace("以上", "")), Double.MAX_VALUE};
        }
        String[] parts = key.split("-");
        return parts.length == 2 ? new double[]{number(parts[0]), number(parts[1])} : new double[]{0, Double.MAX_VALUE};
    }

    /** Unix seconds, or a date "yyyy-MM-dd" as seconds; -1 if neither. */
    private static long seconds(String text) {
        if (text.trim().matches("\\d+")) {
            return Long.parseLong(text.trim());
        }
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(text.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String day(String seconds) {
        return number(seconds) <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) number(seconds) * 1000));
    }

    private static String ago(String seconds) {
        long passed = (long) (number(CargoApis.now()) - number(seconds));
        return passed < 60 ? "刚刚" : passed < 3600 ? passed / 60 + "分钟前" : passed < 86400 ? passed / 3600 + "小时前" : passed / 86400 + "天前";
    }
}
