/*
 * Drives the cargo-insurance screens in Robolectric against the backend reached through
 * AppHost.server(): the four-step purchase wizard, the unpaid and paid policy lists, and the
 * invoice and mailing screens of a policy's detail. Most tests do not go through the wizard. They
 * create policies directly through the backend's HTTP API with policy() and call(), then open them
 * in the UI through myPolicies() and row(). Each screen opened from another is taken with
 * follow(). When a screen was started for a result, answer() hands that result back to its parent
 * by hand, so the parent only updates after answer() runs. Two tests also touch the backend's
 * insurance table directly, one to mark a policy paid and one to read a stored invoice.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.settle;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.safemodules.EditInsuranceInfoActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46-48 (cargo insurance), reached from the insurance block of the 服务 tab: buy, my policies, invoice. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

    @Test
    public void buyingAPolicyEndsUnpaidWithThePremiumOfTheGoodsRate() throws Exception {
        // Pressing next with every field empty must stop at the holder field, the first required
        // one, and say so in a toast.
        Activity insured = wizard(AppHost.signIn("13400000461", "货主"));
        click(insured.findViewById(R.id.nextButton));
        assertEquals("\"投保人\"不能为空", ShadowToast.getTextOfLatestToast());
        type(insured, R.id.editTouBaoRen, "南京扬子化工有限公司");
        type(insured, R.id.editBeiBaoRen, "南京扬子化工有限公司");
        type(insured, R.id.editContactPerson, "张三");
        type(insured, R.id.editContactPhone, "13400000462");
        click(insured.findViewById(R.id.nextButton));

        Activity good = follow(insured);
        // Main type 0 with sub type 0 is the goods class rated 0.08%. The same rate reappears on
        // the last step, where it sets the premium.
        pickGoods(good, 0, 0);
        assertEquals("0.08%", text(good, R.id.txtRate));
        type(good, R.id.editName, "甲醇");
        type(good, R.id.editNumber, "500");
        assertEquals("吨", text(good, R.id.txtUnit));
        click(good.findViewById(R.id.nextButton));

        Activity transport = follow(good);
        type(transport, R.id.editShipName, "苏化运8");
        settle();
        click(transport.findViewById(R.id.shipAgeLinearLayout));
        // pick(0) takes the first row of the ship-age list. The later pick(1) takes the second row
        // of the departure-date list, which the result page shows as tomorrow's date.
        pick(0);
        type(transport, R.id.editBeginPlace, "南京");
        type(transport, R.id.editEndPlace, "武汉");
        type(transport, R.id.editContactPhone, "13400000463");
        click(transport.findViewById(R.id.beginTransLinear));
        pick(1);
        click(transport.findViewById(R.id.nextButton));

        Activity secure = follow(transport);
        assertEquals("0.08%", text(secure, R.id.txtRate));
        type(secure, R.id.editAmount, "800000");
        click(secure.findViewById(R.id.nextButton));
        // The premium is the insured amount times the goods rate: 800000 × 0.08% = 640.00. Payment
        // then fails with a toast, and the flow still moves on to a result page that reports the
        // policy unpaid.
        assertEquals("640.00", text(secure, R.id.txtFee));
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        Activity result = follow(secure);
        List<String> shown = texts(root(result));
        // The result page lists the ship, the route written as "from 至 to", the premium with a ¥
        // sign and the departure date. The date is tomorrow because pick(1) chose the second date
        // row.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("支付未完成，保单未支付", "苏化运8", "南京 至 武汉",
                "¥640.00", LocalDate.now().plusDays(1).toString())));
        assertFalse(shown.contains("支付成功"));
    }

    @Test
    public void myPoliciesListTheUnpaidPolicyAndDeleteIt() throws Exception {
        // Policies here are built through the API rather than the wizard, so only the list, delete
        // and e-policy screens run through the UI.
        Activity home = AppHost.signIn("13400000471", "船东");
        policy(home, "皖运17", "250000");
        Activity list = myPolicies(home);
        View row = row(list, "皖运17");
        List<String> shown = texts(row);
        // The row's 200.00 is the premium: 250000 × 0.08%.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("货物运输险（人保）", "南京 至 武汉", "200.00", "0.00")));
        // The paid tab is empty at first. The unpaid tab is selected again before the delete
        // button of a row in that list is clicked.
        click(list.findViewById(R.id.payedLinearlayout));
        assertTrue(texts(root(list)).contains("暂无已支付的保单"));
        click(list.findViewById(R.id.noPayLinearlayout));

        // Deleting asks for confirmation in a custom dialog, and the row leaves the list only
        // after its positive button is pressed.
        click(row.findViewById(R.id.deleteLinearlayout));
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.customDialogPositive));
        assertFalse(texts(root(list)).contains("皖运17"));

        // a paid policy (set by the test: payment is a stand-in that never pays) opens its e-policy
        policy(home, "皖运18", "300000");
        // Setting status "2" on the server row puts the policy in the paid tab. myPolicies() then
        // reopens the list so that it is loaded again.
        for (JsonObject p : AppHost.server().table("insurance").where(p -> "皖运18".equals(BackendServer.str(p, "ship_name")))) {
            p.addProperty("status", "2");
        }
        Activity paid = myPolicies(home);
        click(paid.findViewById(R.id.payedLinearlayout));
        // After the delete above, the first row of the paid list is this user's one paid policy.
        // Its e-policy link opens a WebView screen.
        click(((ListView) paid.findViewById(R.id.payedListView)).getChildAt(0).findViewById(R.id.txtEcOrder));
        Activity ec = AppHost.follow(paid);
        // The e-policy screen fills its page by loading a javascript: URL that calls WriteContent
        // with the policy's fields as quoted strings. Ship, origin and destination come in that
        // order, and no field may come out as the text 'null'.
        String filled = shadowOf((WebView) ec.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(filled, filled.startsWith("javascript:WriteContent(") && filled.contains("'皖运18','南京','武汉'"));
        assertFalse(filled, filled.contains("'null'"));
        // templet.html in the app's assets has to define WriteContent(), otherwise the call loaded
        // into the WebView would have nothing to run.
        try (InputStream page = ec.getAssets().open("templet.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("function WriteContent()"));
        }
    }

    @Test
    public void anInvoiceMailedWithTheExpressFeeAddsToTheTotal() throws Exception {
        Activity home = AppHost.signIn("13400000481", "货主");
        policy(home, "苏驳36", "500000");
        Activity list = myPolicies(home);
        click(row(list, "苏驳36").findViewById(R.id.allLinearlayout));
        Activity detail = follow(list);
        // The total before any postage is 500000 × 0.08% = 400.00.
        assertEquals("¥400.00", text(detail, R.id.txtTotalMoney));
        click(detail.findViewById(R.id.invoiceLinearLayout));

        Activity manager = follow(detail);
        // hasBill chooses to want an invoice. Since none is stored yet, the noInvoice row opens
        // the invoice editor.
        click(manager.findViewById(R.id.hasBillLinearLayout));
        click(manager.findViewById(R.id.noInvoiceLinearLayout));
        Activity invoice = follow(manager);
        click(invoice.findViewById(R.id.txtRecognizeName));
        click(invoice.findViewById(R.id.nextButton));
        // Each editor is started for a result, so answer() must deliver it before the manager
        // shows the chosen type. A second pass through hasInvoice replaces the ordinary invoice
        // with a special one.
        answer(invoice, manager);
        assertEquals("增值税普通发票", text(manager, R.id.txtInvoiceType));
        click(manager.findViewById(R.id.hasInvoiceLinearLayout));
        invoice = follow(manager);
        click(invoice.findViewById(R.id.txtSpecInvoice));
        click(invoice.findViewById(R.id.specNextButton));
        answer(invoice, manager);
        assertEquals("增值税专用发票", text(manager, R.id.txtInvoiceType));

        click(manager.findViewById(R.id.noAddressLinearLayout));
        Activity postal = follow(manager);
        type(postal, R.id.editRecvPerson, "王五");
        type(postal, R.id.editPhone, "13400000482");
        click(postal.findViewById(R.id.selectAddressLinearLayout));
        // Rows 0, 0 and 1 of the province, city and district lists give 江苏省 南京市 鼓楼区. Joined with
        // the detail address, this forms the text the manager shows later.
        level(R.id.oneLevelListView, 0);
        level(R.id.twoLevelListView, 0);
        level(R.id.threeLevelListView, 1);
        click(dialog().findViewById(R.id.txtOK));
        type(postal, R.id.editDetailAddress, "中山路1号");
        click(postal.findViewById(R.id.currentLinearLayout));
        click(postal.findViewById(R.id.expressLinearLayout));
        pick(0);
        // The first express option costs 22.00. The manager takes this as its mail fee once the
        // postal screen's result arrives.
        assertEquals("22.00", text(postal, R.id.txtFee));
        click(postal.findViewById(R.id.nextButton));
        assertEquals("邮寄地址保存成功", ShadowToast.getTextOfLatestToast());
        answer(postal, manager);
        assertEquals("江苏省 南京市 鼓楼区中山路1号", text(manager, R.id.txtAddress));
        assertEquals("22.00", text(manager, R.id.txtMailFee));
        click(manager.findViewById(R.id.nextButton));
        // Confirming the manager finishes it. The invoice is then stored on the policy's server
        // row, which is read back below.
        assertTrue(manager.isFinishing());
        // a second policy mailed to the same address this month is charged nothing, and does not make the first free
        JsonObject sent = AppHost.server().table("insurance")
                .where(p -> "苏驳36".equals(BackendServer.str(p, "ship_name"))).get(0).getAsJsonObject("invoice");
        // The first policy's stored invoice supplies the recipient address, address detail and
        // express id, so the second request names exactly the same address. For that request the
        // backend answers a fee of "0".
        String second = policy(home, "苏驳37", "500000");
        assertEquals("0", call("Insure/SetInvoice", "insurance_id", second, "invoice_type", "2", "recipient", "王五",
                "recipient_mobile", "13400000482", "recipient_address", BackendServer.str(sent, "recipient_address"),
                "address_detail", BackendServer.str(sent, "address_detail"), "ec_id", BackendServer.str(sent, "ec_id"))
                .get("fee").getAsString());
        // re-picking the policy's own address shows and charges the fee again: its own invoice does not count
        click(detail.findViewById(R.id.invoiceLinearLayout));
        Activity again = follow(detail);
        click(again.findViewById(R.id.hasAddressLinearLayout));
        Activity addresses = follow(again);
        ((ListView) addresses.findViewById(R.id.mailAddressListView)).performItemClick(null, 0, 0);
        answer(addresses, again);
        // Going back through the stored-address list still shows 22.00, because the first policy's
        // own earlier mailing is not counted.
        assertEquals("22.00", text(again, R.id.txtMailFee));
        click(again.findViewById(R.id.nextButton));

        // A fresh detail screen, started with the old one's intent, loads the policy again. Its
        // total is 400.00 + 22.00 = 422.00, marked as including the express fee, and it shows the
        // recipient and the special invoice type.
        Activity back = AppHost.start(EditInsuranceInfoActivity.class, detail.getIntent());
        List<String> shown = texts(root(back));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王五", "22", "¥422.00", "（含快递费）", "增值税专用发票")));
        assertFalse(shown.toString(), shown.contains("不需要发票"));
    }

    @Test
    public void aStoredInvoiceIsKeptWithoutADefaultAddress() throws Exception {
        Activity home = AppHost.signIn("13400000501", "货主");
        String id = policy(home, "苏驳40", "500000");
        // The invoice comes only from the API, with invoice_type "2", which the manager shows as a
        // special invoice. No address is picked through the postal screen.
        call("Insure/SetInvoice", "insurance_id", id, "invoice_type", "2", "recipient", "王五",
                "recipient_mobile", "13400000502", "recipient_address", "江苏省 南京市 鼓楼区", "address_detail", "中山路1号", "ec_id", "1");
        Activity list = myPolicies(home);
        click(row(list, "苏驳40").findViewById(R.id.allLinearlayout));
        Activity detail = follow(list);
        click(detail.findViewById(R.id.invoiceLinearLayout));
        Activity manager = follow(detail);
        assertEquals("增值税专用发票", text(manager, R.id.txtInvoiceType));
        click(manager.findViewById(R.id.nextButton));
        // Pressing next without touching the address must leave the stored invoice on the server
        // row.
        assertTrue(AppHost.server().table("insurance").get(id).has("invoice"));
    }

    @Test
    public void anIncompletePolicyCannotBeSubmitted() throws Exception {
        Activity home = AppHost.signIn("13400000491", "货主");
        // A null amount skips SaveSecureInfo, so the policy has no insured amount and payment is
        // refused with a toast.
        policy(home, "湘运5", null);
        Activity list = myPolicies(home);
        click(row(list, "湘运5").findViewById(R.id.allLinearlayout));
        Activity detail = follow(list);
        click(detail.findViewById(R.id.txtPay));
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.transInfoLinearlayout));
        // The transport step reopens with the phone that policy() saved as ship_contact_phone.
        assertEquals("13400000472", text(follow(detail), R.id.editContactPhone));
    }

    @Test
    public void grainOutsideContainersAndTugsOrBargesAreWarned() throws Exception {
        Activity insured = wizard(AppHost.signIn("13400000492", "船东"));
        type(insured, R.id.editTouBaoRen, "南通粮油有限公司");
        type(insured, R.id.editBeiBaoRen, "南通粮油有限公司");
        type(insured, R.id.editContactPerson, "赵六");
        type(insured, R.id.editContactPhone, "13400000493");
        click(insured.findViewById(R.id.nextButton));
        Activity good = follow(insured);
        // Main type 1 with sub type 0 is a goods class that raises the warning panel at once.
        // txtSubmit dismisses it.
        pickGoods(good, 1, 0);
        assertEquals(View.VISIBLE, good.findViewById(R.id.conformRelative).getVisibility());
        click(good.findViewById(R.id.txtSubmit));
        assertEquals(View.GONE, good.findViewById(R.id.conformRelative).getVisibility());
        type(good, R.id.editName, "小麦");
        // A lone "." counts as an empty quantity, and 0 is refused with the not-less-than-0
        // message.
        type(good, R.id.editNumber, ".");
        click(good.findViewById(R.id.nextButton));
        assertEquals("\"数量\"不能为空", ShadowToast.getTextOfLatestToast());
        type(good, R.id.editNumber, "0");
        click(good.findViewById(R.id.nextButton));
        assertEquals("\"数量\"不能小于0", ShadowToast.getTextOfLatestToast());
        type(good, R.id.editNumber, "1200");
        click(good.findViewById(R.id.nextButton));

        Activity transport = follow(good);
        type(transport, R.id.editShipName, "苏驳1号");
        settle();
        View begin = transport.findViewById(R.id.editBeginPlace);
        // the device's window focus follows the field the user taps
        shadowOf(transport).setCurrentFocus(begin);
        // With focus set on the shadow and requested on the view, the start-place field gaining
        // focus shows the warning again for this ship name.
        begin.requestFocus();
        assertEquals(View.VISIBLE, transport.findViewById(R.id.conformRelative).getVisibility());
    }

    /** The 服务 tab's insurance block, its 人保 entry: the first wizard step. */
    private static Activity wizard(Activity home) throws Exception {
        click(home.findViewById(R.id.rl_fw));
        click(home.findViewById(R.id.insLearLayoutGoods));
        return follow(home);
    }

    /** 我的保单 in the title bar of the wizard's first step. */
    private static Activity myPolicies(Activity home) throws Exception {
        Activity insured = wizard(home);
        click(insured.findViewById(R.id.rightText));
        return follow(insured);
    }

    /** The goods type dialog: main type row, then sub type row, then 确定. */
    private static void pickGoods(Activity good, int main, int sub) throws Exception {
        click(good.findViewById(R.id.typeLinearLayout));
        level(R.id.bigKindListView, main);
        level(R.id.sonKindListView, sub);
        click(dialog().findViewById(R.id.txtOK));
    }

    /** A row of the shown list dialog, then 确定. */
    private static void pick(int row) throws Exception {
        level(R.id.listView, row);
        click(dialog().findViewById(R.id.txtOK));
    }

    /**
     * Clicks a row of a list inside the dialog shown now, passing the position as the id too. It
     * then settles before the next step reads the dialog.
     */
    private static void level(int listId, int row) throws Exception {
        ((ListView) dialog().findViewById(listId)).performItemClick(null, row, row);
        settle();
    }

    /** The unpaid list's row that shows the text. */
    private static View row(Activity list, String text) {
        // Only rows laid out as children of the unpaid list are searched. A row not among them
        // fails the test, and the failure message lists the texts that were shown.
        ListView rows = (ListView) list.findViewById(R.id.noPayListView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(rows));
    }

    /** Hands the result the finished screen set back to the screen that asked for it. */
    private static void answer(Activity child, Activity parent) throws Exception {
        // The child must already be finishing. Its starting intent serves as the request being
        // answered, together with the result code and data the child set.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A policy the signed-in user wrote earlier (holder, goods 甲醇 at rate 0.08%, transport on the given ship), with the
     * insured amount when one is given; answers its id.
     */
    private static String policy(Activity home, String ship, String amount) throws Exception {
        // The user id comes from the local data that sign-in stored under "id". Each step then
        // posts to the backend in the order of the wizard's screens, tied together by the id from
        // StartInsurance. Only the secure step needs an access token, which the backend issues for
        // this uid.
        String uid = new LocalData().GetStringData(home, "id");
        String id = call("Insure/StartInsurance", "uid", uid, "source", "1", "insure_type", "1").get("id").getAsString();
        call("Insure/SaveHolderInfo", "id", id, "holder_name", "南通江海化工有限公司", "recognizee_name",
                "南通江海化工有限公司", "contact_person", "李四", "contact_phone", "13400000470");
        call("Insure/SaveGoodInfo", "id", id, "goods_mtype_code", "01", "goods_stype_code", "0101", "goods_name", "甲醇",
                "goods_pack_qty", "300", "goods_pack_unit", "0", "way_bill_no", "YD001");
        call("Insure/SaveTransPortInfo", "id", id, "ship_name", ship, "ship_age_type", "2",
                "from_loc", "南京", "to_loc", "武汉", "departure_date", LocalDate.now().toString(),
                "ship_contact_phone", "13400000472");
        if (amount != null) {
            call("Insure/SaveSecureInfo", "id", id, "insured_amount_fee", amount, "access_token",
                    AppHost.server().issueToken(uid));
        }
        return id;
    }

    private static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs up the arguments as key and value to build a form body. Only values are
        // URL-encoded, and a trailing key without a value is dropped because the loop needs both
        // halves. For example, ("id", "5", "fee", "0") gives id=5&fee=0.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().base() + path).openConnection();
        // With output enabled, HttpURLConnection sends the form body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // Only the "result" object of the JSON reply is returned. Callers read fields such as id
        // or fee from it.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("result");
    }
}
