/*
 * Tests the wallet screens reached from a ship owner's 我的 tab against the in-process backend. Each
 * test signs in through the signIn helper, which keeps the home activity in a field. It then
 * writes wallet, wallet_log or bank_card rows straight into the backend tables, walks the screens
 * by their visible text, and checks the resulting texts, toasts and rows. Pay passwords are typed
 * by setting the first child of the pswView group and settling. A seeded pay password is stored in
 * the hashed form that seed computes.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.MD5;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 32-36 (wallet), each reached from the 我的 tab: balance and log, recharge, withdrawal, bank cards, pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The home activity of the latest signIn. Both tap(home, ...) and wallet() use it, so every
     * test has to call signIn first.
     */
    private Activity home;

    @Test
    public void walletShowsBalanceLogByPeriodAndQuestions() throws Exception {
        String uid = signIn("13900000321");
        // Seconds since the epoch, the unit in which c_time is seeded.
        long now = System.currentTimeMillis() / 1000;
        seed(uid, "120", "");
        // One entry is a day old and one is 130 days old. The default period lists only the first;
        // period row 1 lists only the second.
        log(uid, "-30.00", now - 86400);
        log(uid, "-8.50", now - 130 * 86400);
        Activity wallet = wallet();
        // The seeded balance "120" is shown with two decimals.
        assertEquals("120.00", text(wallet, R.id.txtMoneyCount));

        tap(wallet, "零钱明细");
        Activity lis = follow(wallet);
        List<String> shown = texts(root(lis));
        assertTrue(shown.toString(), shown.contains("-30.00") && shown.contains("提现方式:中国银行(尾号0001)"));
        assertFalse(shown.contains("-8.50"));
        // On the log screen, rightLinearlayout opens a popup list of periods. On the wallet screen
        // the same id opens the questions page.
        click(lis.findViewById(R.id.rightLinearlayout));
        Application app = RuntimeEnvironment.getApplication();
        // The popup is not part of the activity's views, so it is reached as the application's
        // latest popup window.
        ListView periods = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        periods.performItemClick(null, 1, 1);
        AppHost.settle();
        shown = texts(root(lis));
        assertTrue(shown.toString(), shown.contains("-8.50"));
        assertFalse(shown.contains("-30.00"));

        click(wallet.findViewById(R.id.rightLinearlayout));
        assertTrue(texts(root(follow(wallet))).contains("提现多久到账？"));
    }

    @Test
    public void rechargeIsNotPaidAndLeavesTheBalance() throws Exception {
        seed(signIn("13900000331"), "30", "");
        Activity wallet = wallet();
        tap(wallet, "充值");
        Activity recharge = follow(wallet);
        type(recharge, R.id.editNumber, "50.5");
        tap(recharge, "下一步");
        Activity pay = follow(recharge);
        // The typed amount "50.5" reaches the pay screen unchanged, with only the ¥ sign added.
        assertEquals("¥50.5", text(pay, R.id.txtPrice));
        tap(pay, "银联支付");
        tap(pay, "确认支付");
        Activity result = follow(pay);
        List<String> shown = texts(root(result));
        // Paying by 银联支付 ends on a result screen that reports the recharge as unpaid, and the
        // balance seeded as 30 still reads 30.00.
        assertTrue(shown.toString(), shown.contains("充值未支付") && shown.contains("银联支付") && shown.contains("50.5元"));
        assertFalse(shown.contains("充值成功"));
        assertEquals("30.00", text(wallet(), R.id.txtMoneyCount));
    }

    @Test
    public void withdrawalChecksPayPasswordAndLowersBalance() throws Exception {
        String uid = signIn("13900000341");
        // A large balance plus the pay password that the check screen must accept.
        seed(uid, "2000000", "246810");
        card(uid, "6217000012344321", "中国建设银行");
        Activity wallet = wallet();
        tap(wallet, "提现");
        Activity cash = follow(wallet);
        assertEquals("2000000", text(cash, R.id.txtCount));
        // a million with cents keeps its cents all the way
        type(cash, R.id.editNumber, "1000000.05");
        tap(cash, "下一步");
        Activity pay = follow(cash);
        // The seeded card shows its last four digits as 尾号4321, and its card_type "1" shows as
        // 借记卡.
        assertTrue(texts(root(pay)).containsAll(java.util.Arrays.asList("¥1000000.05", "中国建设银行", "尾号4321", "借记卡")));
        tap(pay, "确认提现");
        Activity check = follow(pay);
        // A wrong password only raises a toast and keeps the check screen. The right one moves on
        // to the result screen.
        password(check, "111111");
        assertEquals("原始支付密码输入错误,请你重新输入!", ShadowToast.getTextOfLatestToast());
        password(check, "246810");
        Activity done = follow(check);
        assertTrue(texts(root(done)).containsAll(java.util.Arrays.asList("中国建设银行", "尾号4321", "1000000.05")));
        // 2000000 − 1000000.05 = 999999.95, so no cent may be lost in the stored balance.
        assertEquals("999999.95", text(wallet(), R.id.txtMoneyCount));
    }

    @Test
    public void bankCardIsAddedListedAndUnboundWithPayPassword() throws Exception {
        String uid = signIn("13900000351");
        // The pay password seeded here is the one that unbinding asks for later.
        seed(uid, "0", "135790");
        tap(home, "我的银行卡");
        Activity cards = follow(home);
        tap(cards, "添加银行卡");
        Activity add = follow(cards);
        // Row 12 of the bank list must come back as 招商银行.
        pickBank(add, 12);
        assertEquals("招商银行", text(add, R.id.txtSelectBank));
        tap(add, "信用卡");
        type(add, R.id.editName, "李四");
        type(add, R.id.editCardNo, "6225880155559876");
        tap(add, "下一步");
        Activity two = follow(add);
        assertEquals("信用卡", text(two, R.id.txtBankInfo));
        type(two, R.id.editPhone, "13900000351");
        type(two, R.id.editIdentityId, "11010119900101123X");
        tap(two, "确认绑定");
        assertEquals("绑定银行卡成功！", ShadowToast.getTextOfLatestToast());

        tap(home, "我的银行卡");
        cards = follow(home);
        assertTrue(texts(root(cards)).containsAll(java.util.Arrays.asList("招商银行", "尾号9876", "信用卡")));
        ListView list = (ListView) cards.findViewById(R.id.myCardListView);
        // The card just bound is this user's only card, so it sits in row 0.
        list.performItemClick(null, 0, 0);
        Activity detail = follow(cards);
        assertEquals("6225880155559876", text(detail, R.id.tvYHK));
        tap(detail, "输入支付密码解除绑定");
        Activity unbind = follow(detail);
        password(unbind, "135790");
        // Unbinding finishes both the password screen and the detail screen, and removes every
        // bank_card row of the user.
        assertTrue(unbind.isFinishing() && detail.isFinishing());
        assertTrue(server().table("bank_card").where(c -> uid.equals(BackendServer.str(c, "uid"))).isEmpty());
    }

    @Test
    public void payPasswordIsSetChangedAndRecoveredBySms() throws Exception {
        signIn("13900000361");
        Activity wallet = wallet();
        tap(wallet, "支付密码");
        Activity set = follow(wallet);
        password(set, "135790");
        // The first entry only changes the prompt. The second, matching entry saves the password.
        assertEquals("请再次输入支付密码", text(set, R.id.txtInfo));
        password(set, "135790");
        assertEquals("支付密码设置成功!", ShadowToast.getTextOfLatestToast());

        wallet = wallet();
        tap(wallet, "支付密码");
        Activity manager = follow(wallet);
        tap(manager, "修改支付密码");
        Activity update = follow(manager);
        // Changing the password asks for the old one first, then the new one twice.
        password(update, "135790");
        assertEquals("请输入新的支付密码", text(update, R.id.txtInfo));
        password(update, "975310");
        password(update, "975310");
        assertEquals("支付密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());

        wallet = wallet();
        tap(wallet, "支付密码");
        manager = follow(wallet);
        tap(manager, "找回支付密码");
        Activity find = follow(manager);
        // The phone shows only its first three and last four digits.
        assertEquals("139****0361", text(find, R.id.editPhone));
        tap(find, "获取验证码");
        // The sms table is keyed by phone, so the code the backend issued to this number is typed
        // back.
        type(find, R.id.editCode, BackendServer.str(server().table("sms").rows.get("13900000361"), "code"));
        tap(find, "下一步");
        Activity reset = follow(find);
        password(reset, "864200");
        password(reset, "864200");
        assertEquals("支付密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void withdrawalAmountIsCheckedBeforeLeavingTheForm() throws Exception {
        seed(signIn("13900000371"), "20", "");
        Activity wallet = wallet();
        tap(wallet, "提现");
        Activity cash = follow(wallet);
        tap(cash, "下一步");
        // The empty check comes before the balance check. 20.01 exceeds the balance of 20 by one
        // cent.
        assertEquals("\"提现金额\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.editNumber, "20.01");
        tap(cash, "下一步");
        assertEquals("\"提现金额\"不能大于您的钱包余额!", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts the next screen.
        assertEquals(null, shadowOf(cash).getNextStartedActivity());
    }

    @Test
    public void mismatchedSecondPayPasswordIsNotSaved() throws Exception {
        String uid = signIn("13900000381");
        Activity wallet = wallet();
        tap(wallet, "支付密码");
        Activity set = follow(wallet);
        password(set, "112233");
        password(set, "332211");
        assertEquals("您两次填写的密码不一致!", ShadowToast.getTextOfLatestToast());
        // After a mismatch, the wallet row's pay_password is still empty.
        assertEquals("", BackendServer.str(server().table("wallet").rows.get(uid), "pay_password"));
    }

    @Test
    public void cardBoundElsewhereOrWrongPhoneIsRefused() throws Exception {
        // Another user (…391) binds 6222020200001111 first. Here that number is refused as taken;
        // the new number passes, but the other user's phone is refused because it differs from
        // this login.
        card(signIn("13900000391"), "6222020200001111", "中国工商银行");
        String uid = signIn("13900000392");
        seed(uid, "0", "123456");
        tap(home, "我的银行卡");
        Activity cards = follow(home);
        tap(cards, "添加银行卡");
        Activity add = follow(cards);
        pickBank(add, 0);
        type(add, R.id.editName, "王五");
        type(add, R.id.editCardNo, "6222020200001111");
        tap(add, "下一步");
        assertEquals("该银行卡已被绑定,请您重新输入！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editCardNo, "6222020200002222");
        tap(add, "下一步");
        Activity two = follow(add);
        type(two, R.id.editPhone, "13900000391");
        type(two, R.id.editIdentityId, "110101199001011234");
        tap(two, "确认绑定");
        assertEquals("您输入的手机号码和您的登录名称不一致!", ShadowToast.getTextOfLatestToast());
    }

    // ---------- helpers ----------

    private static BackendServer server() throws Exception {
        return AppHost.server();
    }

    /** Signs in as a ship owner, opens the 我的 tab and returns the user's id. */
    private String signIn(String phone) throws Exception {
        home = AppHost.signIn(phone, "船东");
        click(home.findViewById(R.id.rl_wd));
        // Finds the user id by mobile, and throws if no user row has this phone.
        return BackendServer.str(server().table("user").where(u -> phone.equals(BackendServer.str(u, "mobile"))).get(0), "id");
    }

    /** 我的 > 我的钱包. */
    private Activity wallet() throws Exception {
        tap(home, "我的钱包");
        return follow(home);
    }

    /** The user's wallet as it stood before the test: a balance and a pay password (empty: none). */
    private static void seed(String uid, String balance, String payPassword) throws Exception {
        // The hash is MD5 of (MD5 of "hyhl" + password) + "hyhl". An empty password is stored as
        // "", which stands for no pay password.
        String hash = payPassword.isEmpty() ? "" : MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + payPassword) + "hyhl");
        // Keyed by uid, so this replaces any wallet row the user already had.
        server().table("wallet").rows.put(uid, BackendServer.obj("uid", uid, "balance", balance, "pay_password", hash,
                "pay_checked", 0));
    }

    private static void log(String uid, String money, long time) throws Exception {
        // Every log row is a withdrawal to the same card text, which the log screen is checked
        // for.
        server().table("wallet_log").insert(BackendServer.obj("uid", uid, "type_name", "提现",
                "pay_type_name", "中国银行(尾号0001)", "change_money", money, "c_time", String.valueOf(time)));
    }

    private static void card(String uid, String cardNo, String bank) throws Exception {
        // Fixed holder, phone and card_type "1". Only the owner, number and bank vary.
        JsonObject row = BackendServer.obj("uid", uid, "cardholder", "持卡人", "card_no", cardNo, "card_type", "1",
                "bank_name", bank, "tel_no", "13900000000");
        server().table("bank_card").insert(row);
    }

    /** Clicks the shown row or button with this text (the nearest view that listens for clicks). */
    private static void tap(Activity a, String text) throws Exception {
        // Row texts often carry no listener of their own, so the loop climbs to the first ancestor
        // that has one, such as the row layout.
        View v = AppHost.find(root(a), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** 请选择银行 > the bank in this row, handed back to the add-card screen. */
    private static void pickBank(Activity add, int row) throws Exception {
        tap(add, "请选择银行");
        Activity banks = follow(add);
        ((ListView) banks.findViewById(R.id.bankListView)).performItemClick(null, row, row);
        // Robolectric passes no result back between activities, so the bank list's result code and
        // intent are handed to the add-card screen here.
        shadowOf(add).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static void password(Activity a, String digits) throws Exception {
        ((EditText) ((ViewGroup) a.findViewById(R.id.pswView)).getChildAt(0)).setText(digits);
        AppHost.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
