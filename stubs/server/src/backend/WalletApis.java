/*
 * Backend replacement: the wallet (Account/*: balance, wallet log, bank cards, pay password, withdrawal) and the
 * wallet FAQ (Content/GetCommonQuesList). Tables: "wallet" (one row per user, keyed by uid: balance, pay_password),
 * "wallet_log" (uid, type_name, pay_type_name, change_money, c_time), "bank_card" (uid + the card fields).
 * There is no recharge endpoint: recharging is the app's billing stand-in and never changes the balance; the balance
 * changes only through a withdrawal the app submits.
 */
package backend;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WalletApis {

    /** A pay password check stays good for one withdrawal within this time. */
    private static final long CHECK_VALID_MS = 5 * 60 * 1000;

    private WalletApis() {
    }

    static void register(final BackendServer s) {
        // 钱包余额
        s.on("Account/GetWalletByUid", r -> {
            JsonObject u = r.user;
            return u == null ? refuse("请先登录") : ok(obj("balance", str(wallet(s, u), "balance")));
        });
        // 支付密码（加盐两次 MD5 后的值，未设置为空串）
        s.on("Account/GetPayPassword", r -> {
            JsonObject u = r.user;
            return u == null ? refuse("请先登录") : ok(obj("password", str(wallet(s, u), "pay_password")));
        });
        s.on("Account/SetPayPassword", r -> {
            JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            if (!r.s("password").matches("[0-9a-fA-F]{32}")) {
                return fail("支付密码格式不正确");
            }
            JsonObject w = wallet(s, u);
            w.addProperty("pay_password", r.s("password").toLowerCase());
            w.addProperty("pay_checked", 0);
            return ok();
        });
        // 校验支付密码；通过后可提交一次提现
        s.on("Account/CheckPayPassword", r -> {
            JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            JsonObject w = wallet(s, u);
            if (str(w, "pay_password").isEmpty()) {
                return fail("您还没有设置支付密码");
            }
            if (!str(w, "pay_password").equalsIgnoreCase(r.s("password"))) {
                return fail("支付密码错误");
            }
            w.addProperty("pay_checked", System.currentTimeMillis());
            return ok();
        });
        // 零钱明细：按时间段（yyyy-MM-dd HH:mm:ss）筛选，新的在前，分页；没有数据时 list 不是数组
        s.on("Account/GetWalletLogList", r -> {
            final JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final long from = f.parse(r.s("starttime")).getTime() / 1000;
            final long to = f.parse(r.s("endtime")).getTime() / 1000;
            List<JsonObject> rows = s.table("wallet_log").where(l -> str(l, "uid").equals(str(u, "id"))
                    && Long.parseLong(str(l, "c_time")) >= from && Long.parseLong(str(l, "c_time")) <= to);
            Collections.reverse(rows);
            return ok(obj("list", list(page(rows, r))));
        });
        // 我的银行卡
        s.on("Account/GetMyBankCardList", r -> {
            final JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject c : s.table("bank_card").where(row -> str(row, "uid").equals(str(u, "id")))) {
                cards.add(card(c));
            }
            return ok(obj("list", list(cards)));
        });
        // 卡号是否已被绑定：status true 表示已绑定
        s.on("Account/CardIsExist", r -> {
            boolean bound = !s.table("bank_card").where(c -> str(c, "card_no").equals(r.s("card_no"))).isEmpty();
            return ok(obj("status", bound, "msg", bound ? "该银行卡已被绑定" : "该银行卡未被绑定"));
        });
        s.on("Account/BindBankCard", r -> {
            JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            if (r.s("cardholder").trim().isEmpty() || r.s("bank_name").trim().isEmpty() || r.s("id_card").trim().isEmpty()) {
                return fail("银行卡信息不完整");
            }
            if (!r.s("card_no").matches("\\d{12,19}")) {
                return fail("卡号格式不正确");
            }
            if (!r.s("tel_no").equals(str(u, "mobile"))) {
                return fail("手机号与登录手机号不一致");
            }
            if (!r.s("card_type").matches("[12]")) {
                return fail("卡类型不正确");
            }
            if (!s.table("bank_card").where(c -> str(c, "card_no").equals(r.s("card_no"))).isEmpty()) {
                return fail("该银行卡已被绑定");
            }
            s.table("bank_card").insert(obj("uid", str(u, "id"), "cardholder", r.s("cardholder"), "card_no", r.s("card_no"),
                    "tel_no", r.s("tel_no"), "id_card", r.s("id_card"), "card_type", r.s("card_type"),
                    "bank_name", r.s("bank_name"), "bank_name_ab", r.s("bank_name_ab"), "c_time", now()));
            return ok();
        });
        s.on("Account/GetBankCardInfo", r -> {
            JsonObject c = ownCard(s, r.user, r.s("card_no"));
            return c == null ? fail("银行卡不存在") : ok(obj("info", card(c)));
        });
        // 解绑：本人的卡，且预留手机号一致
        s.on("Account/UnBindingBankCard", r -> {
            JsonObject c = ownCard(s, r.user, r.s("card_no"));
            if (c == null || !str(c, "tel_no").equals(r.s("tel_no"))) {
                return fail("解绑银行卡失败");
            }
            s.table("bank_card").remove(str(c, "id"));
            return ok();
        });
        // 提现申请：刚校验过支付密码，提到本人的卡，金额大于0且不超过余额；扣减余额并记入零钱明细
        s.on("Account/AddPresentApplication", r -> {
            JsonObject u = r.user;
            if (u == null) {
                return refuse("请先登录");
            }
            JsonObject w = wallet(s, u);
            long checked = w.get("pay_checked").getAsLong();
            if (checked == 0 || System.currentTimeMillis() - checked > CHECK_VALID_MS) {
                return fail("请先验证支付密码");
            }
            JsonObject c = ownCard(s, u, r.s("present_account"));
            if (c == null) {
                return fail("提现银行卡不存在");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(r.s("present_money").trim()).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                return fail("提现金额不正确");
            }
            BigDecimal balance = new BigDecimal(str(w, "balance"));
            if (money.signum() <= 0) {
                return fail("提现金额必须大于0");
            }
            if (money.compareTo(balance) > 0) {
                return fail("提现金额不能大于钱包余额");
            }
            w.addProperty("balance", balance.subtract(money).toPlainString());
            w.addProperty("pay_checked", 0);
            String cardNo = str(c, "card_no");
            s.table("wallet_log").insert(obj("uid", str(u, "id"), "type_name", "提现",
                    "pay_type_name", str(c, "bank_name") + "(尾号" + cardNo.substring(cardNo.length() - 4) + ")",
                    "change_money", money.negate().toPlainString(), "c_time", now()));
            return ok();
        });
        // 常见问题：按栏目标识分页，带总条数
        s.on("Content/GetCommonQuesList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("commonQuestions")) {
                if (r.s("catalog_identity").equals(str(e.getAsJsonObject(), "catalog_identity"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return ok(obj("totalCount", rows.size(), "list", list(page(rows, r))));
        });
    }

    /** The user's wallet row, created empty (balance 0.00, no pay password) on first use. */
    private static JsonObject wallet(BackendServer s, JsonObject user) {
        BackendServer.Table t = s.table("wallet");
        synchronized (t) {
            return t.rows.computeIfAbsent(str(user, "id"), uid -> obj("uid", uid, "balance", "0.00", "pay_password", "",
                    "pay_checked", 0));
        }
    }

    private static JsonObject ownCard(BackendServer s, JsonObject user, String cardNo) {
        if (user == null) {
            return null;
        }
        List<JsonObject> found = s.table("bank_card").where(c -> str(c, "uid").equals(str(user, "id"))
                && str(c, "card_no").equals(cardNo));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The fields of BankCardModel only (never the holder's ID number). */
    private static JsonObject card(JsonObject c) {
        return obj("bank_name", str(c, "bank_name"), "bank_name_ab", str(c, "bank_name_ab"), "card_no", str(c, "card_no"),
                "card_type", str(c, "card_type"), "tel_no", str(c, "tel_no"));
    }

    /** The rows as an array; no rows as "" (the app reads a non-array list as "no data"). */
    private static JsonElement list(List<JsonObject> rows) {
        return rows.isEmpty() ? new JsonPrimitive("") : array(rows);
    }

    /** A refusal that also carries the top-level "error" the wallet screens show. */
    private static JsonObject refuse(String msg) {
        JsonObject body = fail(msg);
        body.addProperty("error", msg);
        return body;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
