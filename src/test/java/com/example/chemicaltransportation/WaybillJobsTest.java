/*
 * Drives the waybill and deal screens end to end under Robolectric. Each test signs in as a ship
 * owner or cargo owner through AppHost and writes user, cargo, ship and deal rows straight into
 * the BackendServer tables. It then opens Home > 运单 and taps rows and buttons by their shown text.
 * follow returns the activity that the last click started, so each tap must come before the follow
 * that reads its result. signIn sets the home field and waybills reads it, so every test signs in
 * first. The tests rely on the inserted deal objects being the table rows themselves, so a later
 * addProperty shows up on the next reload.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import backend.BackendServer;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.DataHolder;
import com.example.chemicaltransportation.utils.MD5;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 27-31 (waybills and deals), each reached from the home screen's 运单 button. The waybills are deals as the
 * booking and the cargo owner's confirmation leave them (MyCargoDetailActivity, reached from GoodOrderShipActivity, as
 * CargoJobsTest goes): they are seeded at the stage each job starts from, with what no screen does (the platform's bond
 * checks and settlement, a wallet balance).
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillJobsTest {

    /**
     * Home screen of the current sign-in. signIn sets it and waybills clicks 运单 on it.
     */
    private Activity home;

    @Test
    public void waybillsAreListedByStageWithDetailAndSteps() throws Exception {
        String ship = signIn("13800000271", "船东");
        String cargo = user("13800000272", "2", "货主王");
        // Seeds three deals, at status 1, 3 and 0. The list's first tab shows the first two but
        // not the status-0 booking.
        JsonObject loading = deal(ship, cargo, "1", "pay_type", "1");
        JsonObject settling = deal(ship, cargo, "3", "loading_time", "1767243600", "payment_advance_time", "1767250800",
                "unloading_time", "1767333600");
        JsonObject pending = deal(ship, cargo, "0");
        Activity waybill = waybills();
        List<String> shown = texts(root(waybill));
        // The loading deal has pay_type 1 and no contract times, so it shows the contract prompt.
        // The settling deal shows the wait for settlement freight.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(no(loading), no(settling), "双方未上传合同", "上传合同",
                "对方未支付结算运费", "等待对方支付", "江苏-南京", "500吨", "±5%", "2026-01-01")));
        assertFalse(shown.contains(no(pending)));

        // The 待结算 tab keeps the settling deal and drops the loading one.
        tap(waybill, "待结算");
        shown = texts(root(waybill));
        assertTrue(shown.contains(no(settling)));
        assertFalse(shown.contains(no(loading)));
        tap(waybill, no(settling));
        Activity detail = follow(waybill);
        shown = texts(root(detail));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(no(settling), "待结算", "苏化12号", "联系货主",
                "船长:80米 船宽:12米 满载吃水:4米", "500 吨  ±5%", "2‰", "2026-01-01 至 2026-01-05")));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13800000271", "货主王")));
        // Four steps for the four time fields seeded on this deal: req_time, loading_time,
        // payment_advance_time and unloading_time.
        assertEquals(Arrays.asList("发起预约", "船东上传发货单", "货主支付预付运费", "船东上传收货单"), steps(detail));
        // once the waybill has left the stage, the stage shows none of its old rows
        settling.addProperty("deal_status", "4");
        // Going to 全部 and back makes the 待结算 tab reload, so it reads the status just changed on
        // the row.
        tap(waybill, "全部");
        tap(waybill, "待结算");
        assertFalse(texts(root(waybill)).contains(no(settling)));
    }

    @Test
    public void contractPhotosAndShippingBillAreUploaded() throws Exception {
        String ship = signIn("13800000281", "船东");
        // c_sign_time is set, so the list says the other side's contract is in. The ship owner's
        // own 上传合同 button still shows.
        JsonObject d = deal(ship, user("13800000282", "2", "货主李"), "1", "pay_type", "1", "c_sign_time", "1767240000");
        Activity waybill = waybills();
        assertTrue(texts(root(waybill)).contains("对方已上传合同"));
        tap(waybill, "上传合同");
        Activity photos = follow(waybill);
        // A submit with no photo is refused with a toast.
        tap(photos, "提交");
        assertEquals("请上传合同照片!", ShadowToast.getTextOfLatestToast());
        // One album pick and one camera pick. The detail later counts exactly two contract images.
        photo(photos, photos.findViewById(R.id.addPhoto), "相册");
        photo(photos, photos.findViewById(R.id.addPhoto), "拍照");
        tap(photos, "提交");
        assertEquals("合同上传成功", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the photo screen, so the list is reopened from home.
        assertTrue(photos.isFinishing());

        waybill = waybills();
        tap(waybill, "上传发货单");
        Activity bill = follow(waybill);
        assertTrue(texts(root(bill)).contains("点击上传发货单照片"));
        photo(bill, bill.findViewById(R.id.ivContract), "拍照");
        tap(bill, "提交");
        assertEquals("发货单上传成功", ShadowToast.getTextOfLatestToast());

        waybill = waybills();
        // After the shipping bill the deal appears under 待卸货. With pay_type 1 it now waits for the
        // advance freight.
        tap(waybill, "待卸货");
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList(no(d), "对方未支付预付运费", "等待对方支付")));
        tap(waybill, no(d));
        Activity detail = follow(waybill);
        // The contract grid sits in an embedded page that findViewById on the activity does not
        // reach, hence inner.
        assertEquals(2, ((GridView) inner(root(detail), R.id.ivCDHT)).getAdapter().getCount());
        // The booking, then both contract uploads and the shipping bill, in that order.
        assertEquals(Arrays.asList("发起预约", "货主上传合同", "船东上传合同", "船东上传发货单"), steps(detail));
    }

    @Test
    public void bondAndAdvanceFreightAreDeclaredPaid() throws Exception {
        String cargo = signIn("13800000291", "货主");
        String ship = user("13800000292", "1", "船东赵");
        // bond is 1 and the platform-confirmed fields are set. The bond page later shows 4800, the
        // p_s_payment_money value, not the declared 5000.
        deal(ship, cargo, "1", "bond", "1", "s_sign_time", "1767240000", "s_payment_time", "1767241000",
                "s_payment_bond", "5000", "p_s_payment_time", "1767242000", "p_s_payment_money", "4800");
        // A second deal already loaded, at status 3. It is used for the advance freight and the
        // unloading wait.
        JsonObject sailing = deal(ship, cargo, "3", "loading_time", "1767243600");
        Activity waybill = waybills();
        assertTrue(texts(root(waybill)).contains("平台已确认对方保证金"));
        tap(waybill, "支付履约保证金");
        Activity bond = follow(waybill);
        assertTrue(texts(root(bond)).contains("平台已确认对方支付履约保证金4800元"));
        type(bond, R.id.etMoney, "4800");
        tap(bond, "提交");
        // Declaring the bond only submits it. The toast says it waits for platform review.
        assertEquals("已提交，等待平台审核", ShadowToast.getTextOfLatestToast());

        waybill = waybills();
        tap(waybill, "支付预付运费");
        Activity advance = follow(waybill);
        assertTrue(texts(root(advance)).contains("预付运费:"));
        type(advance, R.id.etMoney, "30000");
        tap(advance, "提交");
        assertEquals("已提交支付信息", ShadowToast.getTextOfLatestToast());

        waybill = waybills();
        tap(waybill, "待卸货");
        // The sailing deal now waits for the ship owner's receipt. The bond deal, under 待装货, shows
        // both bonds paid and waits for the shipping bill.
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList(no(sailing), "等待对方上传收货单")));
        tap(waybill, "待装货");
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList("双方已支付履约保证金", "等待对方上传发货单")));
    }

    @Test
    public void cargoOwnerRatesTheShipOwner() throws Exception {
        String cargo = signIn("13800000301", "货主");
        // Status 4 with a finish_time puts the deal under 待评价.
        JsonObject d = deal(user("13800000302", "1", "船东钱"), cargo, "4", "finish_time", "1767420000");
        Activity waybill = waybills();
        tap(waybill, "待评价");
        tap(waybill, "评价对方");
        Activity rate = follow(waybill);
        tap(rate, "提交");
        // A submit before any rating is refused.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        RatingBar stars = (RatingBar) rate.findViewById(R.id.ratingBar);
        stars.setRating(4);
        // The listener is called by hand with fromUser true, as a touch would call it, so the
        // app's handler updates the rating text. 4 stars gives the text checked next.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        assertTrue(texts(root(rate)).contains("合作较满意,但仍可改善"));
        type(rate, R.id.etWord, "装卸准时");
        tap(rate, "提交");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        waybill = waybills();
        tap(waybill, "待评价");
        // Once rated, the deal waits for the other side. Its detail shows the 4 stars on the
        // embedded page's ratingBar2.
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList(no(d), "等待对方评价")));
        tap(waybill, no(d));
        assertEquals(4f, ((RatingBar) inner(root(follow(waybill)), R.id.ratingBar2)).getRating(), 0f);
    }

    @Test
    public void infoFeeIsChosenAndLeftUnpaid() throws Exception {
        String ship = signIn("13800000311", "船东");
        // A fresh status-1 deal. The fee page shows the other party's name and the preset amounts.
        Activity fee = infoFee(deal(ship, user("13800000312", "2", "货主孙"), "1"));
        List<String> shown = texts(root(fee));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("货主孙", "50元", "800元")));
        assertEquals("1", text(fee, R.id.txtFHCount));
        // The 100元 preset is carried to the payment page as its price.
        tap(fee, "100元");
        tap(fee, "下一步");
        Activity pay = follow(fee);
        assertEquals("100元", text(pay, R.id.txtPrice));
        // Choosing 支付宝 leads to a result page that reports the order unpaid, with the method and
        // amount and no success text.
        tap(pay, "支付宝");
        Activity result = follow(pay);
        shown = texts(root(result));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("支付未完成，订单未支付", "支付宝", "100元")));
        assertFalse(shown.contains("支付成功"));
    }

    @Test
    public void walletPaymentChecksThePasswordAndStaysUnpaid() throws Exception {
        String ship = signIn("13800000321", "船东");
        // Wallet with balance 500 and a pay_password stored as MD5 applied twice, the inner hash
        // followed by a fixed suffix.
        AppHost.server().table("wallet").rows.put(ship, BackendServer.obj("uid", ship, "balance", "500",
                "pay_password", MD5.GetMD5Code(MD5.GetMD5Code("hyhl123456") + "hyhl"), "pay_checked", 0));
        Activity fee = infoFee(deal(ship, user("13800000322", "2", "货主周"), "1"));
        // A typed amount reaches the payment page: 66 becomes 66元.
        type(fee, R.id.editNumber, "66");
        tap(fee, "下一步");
        Activity pay = follow(fee);
        assertEquals("66元", text(pay, R.id.txtPrice));
        tap(pay, "账户余额支付");
        Activity password = follow(pay);
        // 654321 gets the retry toast. 123456 passes the check, yet the payment fails, no screen
        // starts and the stored balance stays 500.
        password(password, "654321");
        assertEquals("支付密码输入错误,请你重新输入!", ShadowToast.getTextOfLatestToast());
        password(password, "123456");
        assertEquals("支付失败,请您稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(password).getNextStartedActivity());
        assertEquals("500", BackendServer.str(AppHost.server().table("wallet").rows.get(ship), "balance"));
    }

    @Test
    public void feeNeedsAnAmountAndWaybillsCanBeNone() throws Exception {
        String ship = signIn("13800000331", "船东");
        // With no deals yet, opening the list only toasts that none exist.
        waybills();
        assertEquals("当前不存在运单!", ShadowToast.getTextOfLatestToast());
        Activity fee = infoFee(deal(ship, user("13800000332", "2", "货主吴"), "1"));
        tap(fee, "下一步");
        assertEquals("请您选择或输入金额!", ShadowToast.getTextOfLatestToast());
        // A preset is tapped and then an amount typed. The typed 88 is what reaches the payment
        // page.
        tap(fee, "200元");
        type(fee, R.id.editNumber, "88");
        tap(fee, "下一步");
        assertEquals("88元", text(follow(fee), R.id.txtPrice));
    }

    @Test
    public void shippingBillWaitsForBothContracts() throws Exception {
        String ship = signIn("13800000341", "船东");
        // Only s_sign_time is set: the ship owner has signed and the cargo owner has not, so the
        // list waits on the other side's contract.
        JsonObject d = deal(ship, user("13800000342", "2", "货主郑"), "1", "pay_type", "1", "s_sign_time", "1767240000");
        Activity waybill = waybills();
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList("对方未上传合同", "等待对方上传合同")));
        // Adding the cargo owner's signing time and bond 1 turns the next step into paying the
        // bond.
        d.addProperty("c_sign_time", "1767241000");
        d.addProperty("bond", "1");
        waybill = waybills();
        assertTrue(texts(root(waybill)).containsAll(Arrays.asList("双方未支付履约保证金", "支付履约保证金")));
    }

    // ---------- helpers ----------

    /** Signs in (role 船东 or 货主) and returns the user's id. */
    private String signIn(String phone, String role) throws Exception {
        // Keeps the home screen for waybills. The user id is then looked up by the mobile column,
        // taking the first matching row.
        home = AppHost.signIn(phone, role);
        return BackendServer.str(AppHost.server().table("user").where(u -> phone.equals(BackendServer.str(u, "mobile"))).get(0), "id");
    }

    /** The other party, a user registered before the test (1 ship owner, 2 cargo owner). */
    private static String user(String phone, String type, String name) throws Exception {
        // Inserted straight into the user table with review 2 and an empty image_url. The type
        // goes into the bussiness_type column as spelled.
        return BackendServer.str(AppHost.server().table("user").insert(BackendServer.obj("mobile", phone, "username", name,
                "name", name, "bussiness_type", type, "review", "2", "image_url", "")), "id");
    }

    /**
     * A deal as a booking leaves it (cargo 甲醇 500 t 南京 to 上海港 on ship 苏化12号), in the given deal status
     * (0 预约中, 1 待装货, 3 待卸货, 4 已完成), with the steps already taken.
     */
    private static JsonObject deal(String ship, String cargo, String status, String... steps) throws Exception {
        // Inserts a cargo row and a ship row, then a deal row that links them by their new ids.
        // The ship owner is also the requester.
        BackendServer s = AppHost.server();
        JsonObject c = s.table("cargo").insert(BackendServer.obj("uid", cargo, "cargo_type_name", "甲醇", "weight", "500",
                "weight_num", "5", "loss", "2", "dock_day", "3", "demurrage", "800", "demurrage_unit", "元/天",
                "b_hand_type", "船板交接", "e_hand_type", "岸罐交接", "contain_price", "运费", "freight_name", "单程运费"));
        JsonObject boat = s.table("ship").insert(BackendServer.obj("uid", ship, "name", "苏化12号", "type_name", "化学品船",
                "deadweight", "3000", "length", "80", "width", "12", "draught", "4", "complete_time", "1262304000"));
        JsonObject d = s.table("deal").insert(BackendServer.obj("cargo_id", BackendServer.str(c, "id"), "ship_id",
                BackendServer.str(boat, "id"), "ship_name", "苏化12号", "cargo_uid", cargo, "ship_uid", ship, "req_uid", ship, "req_time", "1767236400",
                "b_port", "江苏-南京", "e_port", "上海-上海港", "cargo_type_name", "甲醇", "weight", "500", "weight_num", "5",
                "b_time", "1767268800", "e_time", "1767614400", "bond", "0", "pay_type", "0", "freight", "单程运费",
                "money", "120", "money_show", "120元/吨", "deal_status", status));
        // The deal number is built from the row id, so each deal gets its own. For example, id 7
        // gives YD202601017.
        d.addProperty("deal_no", "YD20260101" + BackendServer.str(d, "id"));
        // steps is read as name/value pairs. A trailing name with no value is dropped: three
        // arguments add only the first pair.
        for (int i = 0; i + 1 < steps.length; i += 2) {
            d.addProperty(steps[i], steps[i + 1]);
        }
        return d;
    }

    private static String no(JsonObject deal) {
        return BackendServer.str(deal, "deal_no");
    }

    /**
     * The device's system context, which a real device always has: the waybill detail hosts its two pages as
     * embedded activities (LocalActivityManager), and launching those asks for it.
     */
    private static void systemContext() throws Exception {
        // Replaces the system context's package manager with an ApplicationPackageManager built
        // over a proxy of IPackageManager.
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Object thread = ReflectionHelpers.callStaticMethod(threadClass, "currentActivityThread");
        Object context = ReflectionHelpers.callInstanceMethod(thread, "getSystemContext");
        final Object pm = ReflectionHelpers.callStaticMethod(threadClass, "getPackageManager");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object answering = java.lang.reflect.Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[]{ipm},
                new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
                        // Answers only getSdkSandboxPackageName itself. Every other method goes to
                        // the real manager with its arguments unchanged.
                        return "getSdkSandboxPackageName".equals(m.getName()) ? "com.android.sdksandbox" : m.invoke(pm, args);
                    }
                });
        Class<?> contextImpl = Class.forName("android.app.ContextImpl");
        Object manager = ReflectionHelpers.callConstructor(Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(contextImpl, context), ReflectionHelpers.ClassParameter.from(ipm, answering));
        // Written into the field directly, so later package lookups through the system context use
        // the wrapped manager.
        ReflectionHelpers.setField(context, "mPackageManager", manager);
    }

    /** Home > 运单. */
    private Activity waybills() throws Exception {
        // Runs on every opening of the list, because the detail screens reached from it need the
        // system context.
        systemContext();
        click(home.findViewById(R.id.tv_yundan));
        // follow returns the activity that the 运单 click started.
        return follow(home);
    }

    /** Home > 运单 > the waybill > 支付信息费. */
    private Activity infoFee(JsonObject deal) throws Exception {
        Activity waybill = waybills();
        tap(waybill, no(deal));
        Activity detail = follow(waybill);
        tap(detail, "支付信息费");
        return follow(detail);
    }

    /** Picks a photo ("拍照" or "相册") from the sheet the given view opens; the device hands one back. */
    private static void photo(Activity a, View opener, String source) throws Exception {
        // Clicks the opener, then picks the source in the dialog the opener shows.
        click(opener);
        click(AppHost.dialog().getWindow().getDecorView(), source);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // The returned Intent is empty, so the bitmap goes through DataHolder before the result is
        // delivered.
        DataHolder.setData(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent());
        // Lets the screen finish handling the result before the next step.
        AppHost.settle();
    }

    /** Clicks the shown row or button with this text (the nearest view that listens for clicks). */
    private static void tap(Activity a, String text) throws Exception {
        View v = AppHost.find(root(a), text);
        // Climbs to the nearest ancestor with a click listener, so text inside a list row clicks
        // the row. There is no stop at the root, so the text must sit under some clickable view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static void password(Activity a, String digits) throws Exception {
        ((EditText) ((ViewGroup) a.findViewById(R.id.pswView)).getChildAt(0)).setText(digits);
        AppHost.settle();
    }

    /** The view with this id, also inside the pages the detail screen embeds (which findViewById does not enter). */
    private static View inner(View v, int id) {
        // Searches the tree depth-first in child order. Returns the first view with the id, or
        // null if none has it.
        if (v.getId() == id) {
            return v;
        }
        // Non-ViewGroup views end the loop at once, so leaves are only compared by id.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = inner(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The events the waybill's status page lists, first to last. */
    private static List<String> steps(Activity detail) {
        android.widget.ListView list = (android.widget.ListView) inner(root(detail), R.id.dealStatusListView);
        List<String> events = new java.util.ArrayList<>();
        // Collects the event of each ProcessModel in adapter order, which gives the steps first to
        // last.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            events.add(((com.example.chemicaltransportation.model.ProcessModel) list.getAdapter().getItem(i)).getEvent());
        }
        return events;
    }

    private static String text(Activity a, int id) {
        // Reads only views that findViewById reaches, not views inside embedded pages.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
