/*
 * Backend replacement: the waterway assistant (notices, warnings, water levels, weather, lock plans, a user's lock
 * searches) and the ship registry with AIS positions and tracks (Ship/QueryShipListWithPage, QueryShipByName,
 * GetShipPosition, QueryShipTrack). Reference rows come from data.json; their "day" is days before today and a track
 * point's "h" hours before now, so the answers always lie in the range the app asks for.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class AssistantApis {

    private AssistantApis() {
    }

    static void register(final BackendServer s) {
        // 航道通告：最近 time_length 天内的通告按日期分组，新的在前
        s.on("Assistant/GetNoticeList", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (int day = 0; day < r.i("time_length", 7); day++) {
                JsonArray items = new JsonArray();
                for (JsonObject n : rows(s, "waterNotices")) {
                    if (n.get("day").getAsInt() == day) {
                        items.add(brief(n));
                    }
                }
                if (items.size() > 0) {
                    groups.add(obj("date", date(day), "list", items));
                }
            }
            return ok(obj("list", array(groups)));
        });
        // 航道预警：新的在前，按 page/max 分页
        s.on("Assistant/GetWaringList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : rows(s, "waterWarnings")) {
                list.add(brief(w));
            }
            list.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            return ok(obj("list", array(page(list, r))));
        });
        // 通告或预警的详情
        s.on("Assistant/GetContentInfo", r -> {
            for (String key : new String[]{"waterNotices", "waterWarnings"}) {
                for (JsonObject n : rows(s, key)) {
                    if (str(n, "id").equals(r.s("id"))) {
                        JsonObject info = brief(n);
                        info.addProperty("content", str(n, "content"));
                        return ok(obj("info", info));
                    }
                }
            }
            return fail("内容不存在");
        });
        // 水位流量目录：每天一条长江（type 1）、一条运河（type 2）；只列有前一天读数可算涨落的日子
        s.on("Assistant/GetWaterList", r -> {
            JsonObject byDate = new JsonObject();
            JsonObject types = s.data.getAsJsonObject("waterLevels");
            for (int day = 0; day < r.i("time_length", 7); day++) {
                JsonArray items = new JsonArray();
                for (String type : types.keySet()) {
                    JsonObject t = types.getAsJsonObject(type);
                    if (day + 1 < readings(t)) {
                        items.add(obj("date", date(day), "title", str(t, "title"),
                                "fullTitle", date(day) + " " + str(t, "title"), "type", type));
                    }
                }
                if (items.size() > 0) {
                    byDate.add(date(day), items);
                }
            }
            return ok(obj("list", byDate));
        });
        // 某天某类的各站读数，涨落 = 当天 - 前一天
        s.on("Assistant/GetWaterInfo", r -> {
            JsonObject t = s.data.getAsJsonObject("waterLevels").getAsJsonObject(r.s("type"));
            int day = dayOf(r.s("date"));
            if (t == null || day < 0 || day + 1 >= readings(t)) {
                return fail("没有该日的水位信息");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = obj("place", str(p, "place"));
                for (String field : new String[]{"level", "flow", "level_up", "level_down"}) {
                    if (p.has(field)) {
                        JsonArray v = p.getAsJsonArray(field);
                        row.addProperty(field, v.get(day).getAsString());
                        double rise = v.get(day).getAsDouble() - v.get(day + 1).getAsDouble();
                        row.addProperty(field + "_rise", field.equals("flow") ? String.valueOf(Math.round(rise))
                                : String.format(Locale.US, "%.2f", rise));
                    }
                }
                list.add(row);
            }
            return ok(obj("list", array(list)));
        });
        // 天气预报目录：每个预报区每天一条
        s.on("Assistant/GetWeatherList", r -> {
            JsonObject byDate = new JsonObject();
            for (int day = 0; day < r.i("time_length", 7); day++) {
                JsonArray items = new JsonArray();
                for (JsonObject f : rows(s, "weatherForecasts")) {
                    if (day < f.getAsJsonArray("places").get(0).getAsJsonObject().getAsJsonArray("weather").size()) {
                        items.add(obj("date", date(day), "title", str(f, "title"),
                                "fullTitle", date(day) + str(f, "title"), "type", "1"));
                    }
                }
                if (items.size() > 0) {
                    byDate.add(date(day), items);
                }
            }
            return ok(obj("list", byDate));
        });
        // 天气详情：按完整标题（日期+预报区）取各地天气
        s.on("Assistant/GetWeatherInfo", r -> {
            String title = r.s("title");
            for (JsonObject f : rows(s, "weatherForecasts")) {
                int day = title.endsWith(str(f, "title")) ? dayOf(title.substring(0, title.length() - str(f, "title").length())) : -1;
                JsonArray first = f.getAsJsonArray("places").get(0).getAsJsonObject().getAsJsonArray("weather");
                if (day >= 0 && day < first.size()) {
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement e : f.getAsJsonArray("places")) {
                        JsonObject p = e.getAsJsonObject();
                        list.add(obj("place", str(p, "place"), "weather", p.getAsJsonArray("weather").get(day).getAsString(),
                                "temperature", p.getAsJsonArray("temperature").get(day).getAsString(),
                                "remarks", p.getAsJsonArray("remarks").get(day).getAsString(), "image_url", ""));
                    }
                    return ok(obj("list", array(list)));
                }
            }
            return fail("没有该天气预报");
        });
        s.on("Assistant/GetLockNameList", r -> {
            JsonArray names = new JsonArray();
            for (JsonObject lock : rows(s, "locks")) {
                names.add(str(lock, "name"));
            }
            return ok(obj("list", names));
        });
        // 船闸过闸计划：按日期分组，新的在前
        s.on("Assistant/GetLockInfoByName", r -> {
            for (JsonObject lock : rows(s, "locks")) {
                if (str(lock, "name").equals(r.s("name"))) {
                    JsonObject byDate = new JsonObject();
                    for (JsonObject plan : plans(lock, null)) {
                        String d = str(plan, "date");
                        if (!byDate.has(d)) {
                            byDate.add(d, new JsonArray());
                        }
                        byDate.getAsJsonArray(d).add(plan);
                    }
                    return byDate.size() == 0 ? fail("该船闸暂无过闸计划") : ok(obj("list", byDate));
                }
            }
            return fail("没有该船闸");
        });
        // 过闸计划里出现过的船名（模糊查找）
        s.on("Assistant/AssistantSearchShip", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject lock : rows(s, "locks")) {
                for (JsonElement p : lock.getAsJsonArray("plans")) {
                    for (JsonElement ship : p.getAsJsonObject().getAsJsonArray("ships")) {
                        if (!r.s("ship_name").trim().isEmpty() && ship.getAsString().contains(r.s("ship_name").trim())) {
                            names.add(ship.getAsString());
                        }
                    }
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (String name : names) {
                list.add(obj("ship_name", name));
            }
            return list.isEmpty() ? fail("没有找到该船的过闸计划") : ok(obj("list", array(list)));
        });
        // 一条船在各船闸的过闸计划，新的在前；没有时 list 为空
        s.on("Assistant/GetLockInfoByShipName", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject lock : rows(s, "locks")) {
                list.addAll(plans(lock, r.s("name")));
            }
            list.sort((a, b) -> str(b, "s_time").compareTo(str(a, "s_time")));
            return ok(obj("list", list.isEmpty() ? JsonNull.INSTANCE : array(list)));
        });
        // 记下用户查过的船名（未登录不记）
        s.on("Assistant/AddSearchRecord", r -> {
            if (r.s("name").trim().isEmpty() || "null".equals(r.s("name"))) {
                return fail("船名不能为空");
            }
            if (!r.s("uid").isEmpty()) {
                s.table("lockSearch").insert(obj("uid", r.s("uid"), "s_name", r.s("name").trim()));
            }
            return ok();
        });
        // 用户最近查过的船名，去重，新的在前
        s.on("Assistant/GetLockRecordList", r -> {
            List<JsonObject> mine = s.table("lockSearch").where(row -> str(row, "uid").equals(r.s("uid")));
            Collections.reverse(mine);
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject row : mine) {
                names.add(str(row, "s_name"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (String name : names) {
                if (list.size() < r.i("max", 3)) {
                    list.add(obj("s_name", name));
                }
            }
            return ok(obj("list", array(list)));
        });
        // 船舶库：按船名查（船舶登记 + 用户添加的船）；不给船名时是登录用户自己的船
        s.on("Ship/QueryShipListWithPage", r -> {
            final String name = r.s("name").trim();
            List<JsonObject> list = new ArrayList<>();
            if (!name.isEmpty()) {
                for (JsonObject ship : rows(s, "aisShips")) {
                    if (str(ship, "name").contains(name)) {
                        JsonObject row = ship.deepCopy();
                        row.remove("track");
                        list.add(row);
                    }
                }
                list.addAll(s.table("ship").where(row -> str(row, "name").contains(name)));
            } else if (r.user != null) {
                final String uid = r.uid();
                list.addAll(s.table("ship").where(row -> uid.equals(str(row, "uid"))));
            }
            return ok(obj("data", array(page(list, r))));
        });
        // 登录用户查看过位置的船，新的在前，按船名过滤，最多 length 条
        s.on("Ship/QueryShipByName", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            List<JsonObject> seen = s.table("shipQuery").where(row -> str(row, "uid").equals(r.uid())
                    && str(row, "name").contains(r.s("name").trim()));
            Collections.reverse(seen);
            Set<String> ids = new LinkedHashSet<>();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : seen) {
                if (ids.add(str(q, "ship_id")) && list.size() < r.i("length", 10)) {
                    list.add(obj("id", str(q, "ship_id"), "name", str(q, "name"), "mmsi", str(q, "mmsi"),
                            "contact_phone", str(q, "contact_phone"), "time_standard", str(q, "time_standard")));
                }
            }
            return list.isEmpty() ? fail("暂无查询记录") : ok(obj("data", array(list)));
        });
        // 船舶当前位置：AIS 最新一点；未登录或没有位置时 msg 为 "null"（app 据此提示登录或定位失败）
        s.on("Ship/GetShipPosition", r -> {
            JsonObject ship = aisShip(s, r.s("mmsi"), r.s("name"));
            if (ship == null) {
                return fail("没有找到该船舶");
            }
            JsonArray track = ship.getAsJsonArray("track");
            if (r.user == null || track.size() == 0) {
                return fail("null");
            }
            JsonObject last = track.get(track.size() - 1).getAsJsonObject();
            long postime = postime(last);
            s.table("shipQuery").insert(obj("uid", r.uid(), "ship_id", str(ship, "id"), "name", str(ship, "name"),
                    "mmsi", str(ship, "mmsi"), "contact_phone", str(ship, "contact_phone"),
                    "client_lng", r.s("client_lng"), "client_lat", r.s("client_lat"),
                    "time_standard", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return ok(obj("mmsi", str(ship, "mmsi"), "latitude", last.get("lat"), "longitude", last.get("lng"),
                    "course", last.get("course"), "speed", last.get("speed"), "postime", postime));
        });
        // 历史轨迹：startTime 到 endTime 之间的 AIS 点，按时间先后
        s.on("Ship/QueryShipTrack", r -> {
            if (r.user == null) {
                return fail("请先登录");
            }
            JsonObject ship = aisShip(s, r.s("mmsi"), "");
            for (JsonObject a : rows(s, "aisShips")) {
                if (ship == null && str(a, "id").equals(r.s("ship_id"))) {
                    ship = a;
                }
            }
            if (ship == null) {
                return fail("没有找到该船舶");
            }
            long from;
            long to;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                from = f.parse(r.s("startTime")).getTime() / 1000;
                to = f.parse(r.s("endTime")).getTime() / 1000;
            } catch (ParseException e) {
                return fail("时间格式不正确");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : ship.getAsJsonArray("track")) {
                JsonObject p = e.getAsJsonObject();
                long t = postime(p);
                if (t >= from && t <= to) {
                    list.add(obj("latitude", p.get("lat"), "longitude", p.get("lng"), "course", p.get("course"),
                            "postime", String.valueOf(t)));
                }
            }
            return ok(obj("data", array(list)));
        });
    }

    private static List<JsonObject> rows(BackendServer s, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** yyyy-MM-dd of the day that many days before today. */
    private static String date(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    /** Days between the given yyyy-MM-dd and today, or -1. */
    private static int dayOf(String date) {
        for (int day = 0; day < 400; day++) {
            if (date(day).equals(date.trim())) {
                return day;
            }
        }
        return -1;
    }

    private static JsonObject brief(JsonObject n) {
        return obj("id", str(n, "id"), "title", str(n, "title"), "date", date(n.get("day").getAsInt()));
    }

    private static int readings(JsonObject type) {
        JsonObject first = type.getAsJsonArray("places").get(0).getAsJsonObject();
        return first.getAsJsonArray(first.has("level") ? "level" : "level_up").size();
    }

    /** A lock's plans as GateModel rows (all, or those with the given ship), newest first. */
    private static List<JsonObject> plans(JsonObject lock, String shipName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lock.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            List<String> ships = new ArrayList<>();
            for (JsonElement ship : p.getAsJsonArray("ships")) {
                ships.add(ship.getAsString());
            }
            if (shipName == null || ships.contains(shipName.trim())) {
                String d = date(p.get("day").getAsInt());
                out.add(obj("lock_name", str(lock, "name"), "gate", str(p, "gate"), "direct", str(p, "direct"),
                        "date", d, "s_time", d + " " + str(p, "time"), "ships", String.join("、", ships),
                        "title", str(lock, "name") + " " + d + " 过闸计划"));
            }
        }
        out.sort((a, b) -> str(b, "s_time").compareTo(str(a, "s_time")));
        return out;
    }

    private static JsonObject aisShip(BackendServer s, String mmsi, String name) {
        for (JsonObject ship : rows(s, "aisShips")) {
            if (!mmsi.isEmpty() ? str(ship, "mmsi").equals(mmsi) : str(ship, "name").equals(name.trim())) {
                return ship;
            }
        }
        // 用户添加的船按它登记的 MMSI 找 AIS 数据
        if (mmsi.isEmpty() && !name.trim().isEmpty()) {
            for (JsonObject own : s.table("ship").where(row -> str(row, "name").equals(name.trim()))) {
                if (!str(own, "mmsi").isEmpty()) {
                    return aisShip(s, str(own, "mmsi"), "");
                }
            }
        }
        return null;
    }

    /** Unix seconds of a track point ("h" hours before now). */
    private static long postime(JsonObject point) {
        return System.currentTimeMillis() / 1000 - point.get("h").getAsLong() * 3600;
    }
}
