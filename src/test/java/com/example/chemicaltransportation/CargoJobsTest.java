/*
 * End-to-end Robolectric tests that drive the app's cargo screens as users would, against the
 * backend that AppHost starts. Each test signs in one or more phone numbers as cargo owner or ship
 * owner and creates data through screens: cargo with UserFlows.publish, ships with shipOwner,
 * empty-ship postings with report. It then follows every screen the app opens and asserts on
 * visible texts, toasts and started intents. AppHost keeps the backend in a static field, so data
 * from earlier tests can remain. The lookups here therefore match on weights, phone numbers and
 * ship names unique to each test. The private helpers read list rows as the adapter builds them,
 * so rows below the fold count, and tap rows through performItemClick followed by AppHost.settle.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.find;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.settle;
import static com.example.chemicaltransportation.AppHost.signIn;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static com.example.chemicaltransportation.UserFlows.certify;
import static com.example.chemicaltransportation.UserFlows.hostEmbeddedScreens;
import static com.example.chemicaltransportation.UserFlows.myShips;
import static com.example.chemicaltransportation.UserFlows.photo;
import static com.example.chemicaltransportation.UserFlows.pick;
import static com.example.chemicaltransportation.UserFlows.port;
import static com.example.chemicaltransportation.UserFlows.publish;
import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17, 18 and 21 to 26: publishing cargo, my cargo, quotes and invitations, finding goods and ships, bookings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CargoJobsTest {

    @Test
    public void job17_shipOwnerFiltersGoodsAndOpensOne() throws Exception {
        // certify returns the cargo owner's home screen. Each publish returns the form screen, and
        // follow opens the cargo detail that the form starts, so that screen's intent is used up
        // before the next publish.
        Activity cargoOwner = certify("13700001701", "货主", "陈经理", "江阴澄星化工物流有限公司");
        follow(publish(cargoOwner, 0, "1570", 3, 2));
        follow(publish(cargoOwner, 0, "4270", 4, 0));

        // A fresh number goes through the role picker in AppHost.signIn, so this account becomes a
        // ship owner and lands on its home screen.
        Activity nf = signIn("13700001702", "船东");
        click(nf.findViewById(R.id.rl_zh));
        // The goods tab is part of the same home activity, so its list is read from the home
        // screen without follow.
        View cargos = nf.findViewById(R.id.cargoListView);
        assertTrue(position(cargos, "1570吨") > 0 && position(cargos, "4270吨") > 0);
        click(nf.findViewById(R.id.rl_top_right));
        // The 3000-5000 range keeps 4270 t, which is inside it, and drops 1570 t, which is below
        // 3000. The next assertion checks this through adapter positions, where -1 means no row
        // shows the text.
        click(root(nf), "3000-5000");
        click(nf.findViewById(R.id.tvSure));
        assertTrue(position(cargos, "4270吨") > 0 && position(cargos, "1570吨") < 0);
        // item builds the row afresh from the adapter, so clicking its allLinearlayout runs the
        // adapter's own listener. follow(nf) below then opens the detail screen it started.
        click(item(cargos, "4270吨").findViewById(R.id.allLinearlayout));
        List<String> detail = texts(root(follow(nf)));
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("陈经理", "信任值80",
                "江阴澄星化工物流有限公司", "公开询价", "4270吨  ±5%", "南通", "累计发货2次/本单洽谈0次")));
        // calling the cargo owner needs the ship owner's own certification first (job 6)
        click(item(cargos, "4270吨").findViewById(R.id.phonecall));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("示例平台是实名制平台，请认证，谢谢！"));
    }

    @Test
    public void job18_shipOwnerQuotesAndCancelsFromMyQuotes() throws Exception {
        Activity cargoOwner = certify("13700001801", "货主", "陈经理", "芜湖长化物流有限公司");
        follow(publish(cargoOwner, 0, "1830", 1, 0));
        Activity nf = shipOwner("13700001802", "长江化运1802");
        Activity offer = offerForm(nf, "1830吨");
        // A lone dot gets the same refusal as an empty field, 1200 exceeds the 1000 limit, and
        // 45.5 passes. The three submits walk the validation from refusal to success.
        type(offer, R.id.etMoney, ".");
        click(offer.findViewById(R.id.tvCommit));
        assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
        type(offer, R.id.etMoney, "1200");
        click(offer.findViewById(R.id.tvCommit));
        assertEquals("报价最大限制为1000元", ShadowToast.getTextOfLatestToast());
        type(offer, R.id.etMoney, "45.5");
        click(offer.findViewById(R.id.tvCommit));
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        // The successful quote starts another screen. It is opened here so that the home screen's
        // later started intents are the ones from the 我的 tab.
        follow(offer);
        click(nf.findViewById(R.id.rl_wd));
        // llMyADD2 under the 我的 tab opens the ship owner's quotes list, which follow(nf) builds.
        click(nf.findViewById(R.id.llMyADD2));
        Activity quotes = follow(nf);
        shows(quotes, "报价中", "45.5元/吨", "甲醇", "1830吨", "镇江", "芜湖");
        click(root(quotes), "取消报价");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("取消报价成功", ShadowToast.getTextOfLatestToast());
        // The row vanishes from the same screen after cancellation, with no reload, so the check
        // reads texts again from the quotes screen itself.
        assertTrue(!texts(root(quotes)).contains("45.5元/吨"));
    }

    @Test
    public void job24_publishedCargoListsMatchingShipsAndIsDeleted() throws Exception {
        report(shipOwner("13700002402", "长江化运2402"), "长江化运2402", "2100", 1);
        report(shipOwner("13700002403", "长江化运2403"), "长江化运2403", "2100", 1);
        // 2402 is the older report, and only its owner is certified
        for (com.google.gson.JsonObject x : AppHost.server().table("shipping").where(r -> str(r, "name").startsWith("长江化运240"))) {
            // Names ending in 2 get u_time 1000 and the others 2000. This gives 2402 the smaller
            // time, which makes it the older report.
            x.addProperty("u_time", str(x, "name").endsWith("2") ? "1000" : "2000");
        }
        AppHost.server().table("user").where(u -> "13700002402".equals(str(u, "mobile"))).get(0).addProperty("review", "2");
        Activity nf = certify("13700002401", "货主", "陈经理", "镇江新区化工物流有限公司");
        // Port row 2 in publish matches neither ship's report row, yet both ships are listed on
        // the detail. The 2800 t shown is the deadweight entered in shipOwner.
        Activity detail = follow(publish(nf, 0, "2000", 1, 2));
        shows(detail, "2000", "±5%", "镇江", "马鞍山", "长江化运2402", "2800吨");
        View ships = detail.findViewById(R.id.shipListView);
        // With the default order the newer 2403 comes first. After the certified-first sort the
        // certified 2402 moves above it.
        assertTrue(position(ships, "长江化运2403") < position(ships, "长江化运2402"));
        click(detail.findViewById(R.id.brainSortLinearlayout));
        // The sort choices appear in a popup window, not a dialog, so their list is found through
        // the application shadow's latest popup.
        tapRow(shadowOf(nf.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView), "认证船东优先");
        assertTrue(position(ships, "长江化运2402") < position(ships, "长江化运2403"));
        tapRow(detail.findViewById(R.id.shipListView), "长江化运2402");
        shows(follow(detail), "长江化运2402", "2100吨  ±0%", "江苏-镇江");
        click(detail.findViewById(R.id.deleteLinearlayout));
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("删除货盘成功!", ShadowToast.getTextOfLatestToast());
        // A successful delete finishes the detail screen instead of opening another one.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void job25_cargoOwnerFindsAnEmptyShipAndItsTrack() throws Exception {
        report(shipOwner("13700002502", "长江化运2502"), "长江化运2502", "2300", 2);
        Activity nf = certify("13700002501", "货主", "陈经理", "张家港化工储运有限公司");
        click(nf.findViewById(R.id.rl_zc));
        View ships = nf.findViewById(R.id.shipListView);
        // rowTexts keeps hidden views too, so these texts come from the row as built, whether or
        // not it is laid out.
        assertTrue(rowTexts(item(ships, "长江化运2502")).containsAll(java.util.Arrays.asList("江苏-江阴", "2800吨")));
        // The ship was reported at port row 2. The filter at row 1 drops it, and the filter at row
        // 3 brings back a screen showing 江苏-江阴.
        port(nf, R.id.rl_top_left, 0, 1);
        assertTrue(position(ships, "长江化运2502") < 0);
        port(nf, R.id.rl_top_left, 0, 3);
        shows(nf, "江苏-江阴");
        tapRow(ships, "长江化运2502");
        Activity posting = follow(nf);
        shows(posting, "长江化运2502", "2300吨  ±0%", "江苏-江阴", "2800吨");
        click(posting.findViewById(R.id.shippositionButton));
        // The track screen is never built. Only its intent is checked for the target class and the
        // shipName extra.
        Intent track = shadowOf(posting).getNextStartedActivity();
        assertEquals("com.example.chemicaltransportation.controller.initui.BoatTrackActivity", track.getComponent().getClassName());
        assertEquals("长江化运2502", track.getStringExtra("shipName"));
    }

    @Test
    public void job21_publishPublicCargoShowsItsDetail() throws Exception {
        Activity nf = certify("13700002101", "货主", "陈经理", "南京长化物流有限公司");
        Activity add = publish(nf, 0, "1200", 1, 0);
        Activity detail = follow(add);
        // The toast is still the latest one after follow, because opening the detail shows no
        // other toast.
        assertEquals("发布货盘成功!", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(root(detail));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("甲醇", "1200", "±5%", "镇江", "芜湖")));
        // the form stays filled: the same port at both ends is refused before anything is sent
        port(add, R.id.txtEndPlace, 0, 1);
        click(add.findViewById(R.id.nextButton));
        assertEquals("\"起运地\"和\"目的地\"不能相同!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job22_myCargoIsRefreshedChangedAndOpened() throws Exception {
        Activity nf = certify("13700002201", "货主", "陈经理", "镇江港化工储运有限公司");
        follow(publish(nf, 0, "800", 2, 1));
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyADD));
        Activity mine = follow(nf);
        shows(mine, "报价中", "公开询价", "甲醇", "800吨", "江苏江阴", "已有0人报价");
        click(root(mine), "刷新");
        assertEquals("刷新成功，货盘已排到前面", ShadowToast.getTextOfLatestToast());
        click(root(mine), "变更");
        Activity change = follow(mine);
        // The change form opens with the old values, so only the weight is typed, changing 800 to
        // 950.
        type(change, R.id.editGoodNumber, "950");
        click(change.findViewById(R.id.nextButton));
        assertEquals("修改货盘成功!", ShadowToast.getTextOfLatestToast());
        // Tapping the myGoods tab makes the list show the changed weight, which the next lines
        // check.
        click(mine.findViewById(R.id.myGoods));
        shows(mine, "950吨");
        click(item(mine.findViewById(R.id.lvMyGoods), "950吨").findViewById(R.id.allLinearlayout));
        List<String> detail = texts(root(follow(mine)));
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("货量：950吨  ±5%", "起运港：江苏江阴", "已有0人报价")));
    }

    @Test
    public void job23_designatedCargoInvitesAShipOwnerWhoThenFindsIt() throws Exception {
        // The ship owner signs in first, so the number invited below already has an account.
        signIn("13700002302", "船东");
        Activity nf = certify("13700002301", "货主", "陈经理", "安庆石化运输有限公司");
        // A first argument of 1 to publish makes follow open the invitation screen rather than a
        // plain detail, as the next lines show.
        Activity invite = follow(publish(nf, 1, "2630", 1, 1));
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("\"手机号码\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.etPhone, "13700002302");
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        shows(invite, "13700002302");
        // The same number typed a second time gets a duplicate refusal, not a second invitation.
        type(invite, R.id.etPhone, "13700002302");
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("已邀请过该船东", ShadowToast.getTextOfLatestToast());

        Activity owner = signIn("13700002302", "船东");
        click(owner.findViewById(R.id.rl_zh));
        List<String> found = rowTexts(item(owner.findViewById(R.id.cargoListView), "2630吨"));
        assertTrue(found.toString(), found.containsAll(java.util.Arrays.asList("甲醇", "江苏-镇江", "安徽-安庆")));
        // the invitation's 货盘消息 opens the cargo, whose 我要报价 hands on its settlement type
        Activity cargo = follow(news(owner, "货盘消息", "邀请您报价"));
        click(cargo.findViewById(R.id.btnOffer));
        // The 我要报价 screen is not built. Only the payType extra it would receive is read.
        assertEquals("0", shadowOf(cargo).getNextStartedActivity().getStringExtra("payType"));
    }

    @Test
    public void job26_cargoOwnerBooksAnEmptyShipThenCancels() throws Exception {
        report(shipOwner("13700002602", "长江化运2602"), "长江化运2602", "2500", 0);
        Activity nf = certify("13700002601", "货主", "陈经理", "南京扬子化工物流有限公司");
        // The cargo is published before the booking, so the select screen has this cargo to send.
        follow(publish(nf, 0, "2200", 0, 1));
        click(nf.findViewById(R.id.rl_zc));
        tapRow(nf.findViewById(R.id.shipListView), "长江化运2602");
        Activity posting = follow(nf);
        click(posting.findViewById(R.id.operationLinearlayout));
        Activity select = follow(posting);
        shows(select, "甲醇", "2200吨", "江苏-南京", "安徽-安庆");
        click(root(select), "发送此货盘");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        Activity deal = follow(select);
        shows(deal, "待他确认", "长江化运2602", "2800", "江苏-南京", "2200吨");
        click(deal.findViewById(R.id.cancleApplyButton));
        View reasons = dialog().getWindow().getDecorView();
        ((ListView) reasons.findViewById(R.id.reasonListView)).performItemClick(null, 1, 1);
        click(reasons, "提交");
        assertEquals("取消交易成功!", ShadowToast.getTextOfLatestToast());
        Activity cargo = follow(deal);
        shows(cargo, "甲醇", "2200吨", "江苏-南京", "暂无报价");
        click(cargo.findViewById(R.id.findShip));
        Activity find = follow(cargo);
        shows(find, "起运港：江苏-南京");
        tapRow(find.findViewById(R.id.shipListView), "长江化运2602");
        shows(follow(find), "长江化运2602", "2500吨  ±0%");
        // The back key on the cargo screen starts another screen, and back opens it. It still
        // shows the cargo as open for quotes.
        shows(back(cargo), "甲醇", "报价中");
    }

    @Test
    public void closedCargoTurnsItsQuoteIntoALostOneTheShipOwnerDeletes() throws Exception {
        Activity nf = shipOwner("13700002702", "长江化运2702");
        Activity cargoOwner = certify("13700002701", "货主", "陈经理", "马鞍山化工储运有限公司");
        Activity invite = follow(publish(cargoOwner, 1, "1640", 1, 2));
        type(invite, R.id.etPhone, "13700002702");
        click(invite.findViewById(R.id.tvCommit));
        // signIn on a number that already has a role skips the role picker, because AppHost only
        // answers it when llIdentity is shown.
        nf = signIn("13700002702", "船东");
        Activity offer = offerForm(nf, "1640吨");
        type(offer, R.id.etMoney, "60");
        click(offer.findViewById(R.id.tvCommit));

        cargoOwner = signIn("13700002701", "货主");
        click(cargoOwner.findViewById(R.id.rl_wd));
        click(cargoOwner.findViewById(R.id.llMyADD));
        Activity mine = follow(cargoOwner);
        shows(mine, "已有1人报价");
        click(item(mine.findViewById(R.id.lvMyGoods), "1640吨").findViewById(R.id.allLinearlayout));
        // follow(mine) opens the cargo detail from the row click. Closing is then done from the
        // 我的货盘 list, which is still the open screen.
        shows(follow(mine), "长江化运2702：60元/吨  报价中");
        click(root(mine), "关闭");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("关闭货盘成功!", ShadowToast.getTextOfLatestToast());
        click(mine.findViewById(R.id.myGoods));
        // After closing, the list is read again through the myGoods tab and shows the closed
        // state.
        shows(mine, "已关闭");

        nf = signIn("13700002702", "船东");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyADD2));
        Activity quotes = follow(nf);
        // Closing the cargo turns the ship owner's quote into a lost one, which offers deletion
        // instead of cancellation.
        shows(quotes, "未中标", "删除报价", "60元/吨");
        click(root(quotes), "删除报价");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("删除报价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(quotes.isFinishing());
    }

    @Test
    public void shipOwnersBookingIsConfirmedFromTheCargoAndFollowedInTheDealList() throws Exception {
        Activity one = shipOwner("13700002802", "长江化运2802");
        Activity two = shipOwner("13700002803", "长江化运2803");
        Activity nf = certify("13700002801", "货主", "陈经理", "南通化工物流有限公司");
        follow(publish(nf, 0, "1370", 0, 0));
        one = signIn("13700002802", "船东");
        // report returns the empty-ship posting, which lists matching cargo. Tapping the 1370 t
        // row opens a booking form whose nextButton books that cargo.
        Activity posting = report(one, "长江化运2802", "2400", 0);
        tapRow(posting.findViewById(R.id.goodListView), "1370吨");
        click(follow(posting).findViewById(R.id.nextButton));
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        two = signIn("13700002803", "船东");
        report(two, "长江化运2803", "2600", 1);

        nf = signIn("13700002801", "货主");
        // the booking reached the cargo owner as a 货盘消息, which opens 我的货盘
        Activity news = news(nf, "货盘消息", "收到新的预约");
        // news returns the message list. The tapped message started AddGoodActivity, whose intent
        // is only inspected.
        assertEquals(AddGoodActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        click(nf.findViewById(R.id.rl_zc));
        tapRow(nf.findViewById(R.id.shipListView), "长江化运2803");
        posting = follow(nf);
        click(posting.findViewById(R.id.operationLinearlayout));
        Activity select = follow(posting);
        click(root(select), "发送此货盘");
        click(dialog().getWindow().getDecorView(), "确认");
        // Sending the cargo opens the deal screen. Pressing back on it opens the cargo screen,
        // which lists both bookings.
        Activity cargo = back(follow(select));
        click(cargo.findViewById(R.id.txtPause));
        assertEquals("暂停货盘成功!", ShadowToast.getTextOfLatestToast());
        shows(cargo, "开启", "长江化运2802", "长江化运2803");
        tapRow(cargo.findViewById(R.id.orderListView), "长江化运2802");
        Activity deal = follow(cargo);
        shows(deal, "待我确认", "1370吨");
        // Confirming one booking opens the deal list, where the confirmed deal waits for loading
        // and the other is still booked.
        click(deal.findViewById(R.id.storegeGoodButton));
        click(dialog().getWindow().getDecorView(), "确认");
        Activity deals = follow(deal);
        shows(deals, "待装货", "预约中", "长江化运2802", "长江化运2803");
        click(item(deals.findViewById(R.id.dealListView), "待装货").findViewById(R.id.allLinearlayout));
        hostEmbeddedScreens();
        shows(follow(deals), "交易详情", "交易状态", "待装货", "发起预约", "对方确认预约");
        // the confirmation reached the ship owner as a 运单消息, which opens the waybills
        news = news(signIn("13700002802", "船东"), "运单消息", "预约已确认");
        assertEquals(WaybillActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------- a user's hands ----------

    /** Asserts that the screen shows all the given texts. */
    private static void shows(Activity a, String... expected) {
        List<String> shown = texts(root(a));
        // The whole list of shown texts is the failure message, so a failed check prints what the
        // screen held.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(expected)));
    }

    /** The list inside a pull-to-refresh list, or the list itself. */
    private static ListView list(View v) {
        // PullToRefreshListView wraps the real ListView. Any other view must itself be a ListView,
        // or the cast throws.
        return v instanceof com.handmark.pulltorefresh.library.PullToRefreshListView
                ? ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The texts of a row made by the list's adapter (not on screen). */
    private static List<String> rowTexts(View row) {
        // Unlike AppHost.texts, this keeps every TextView, hidden or empty, because adapter-built
        // rows are not attached to the screen.
        List<String> out = new java.util.ArrayList<>();
        for (TextView t : AppHost.textViews(row)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** Position (in the list's adapter) of the first row that shows the text, rows below the fold included; -1 if none. */
    private static int position(View v, String text) {
        ListView l = list(v);
        for (int p = 0; p < l.getAdapter().getCount(); p++) {
            // getView with a null convertView builds a new row for each position. Every row up to
            // the first match is built, whether or not it is on screen.
            if (rowTexts(l.getAdapter().getView(p, null, l)).contains(text)) {
                return p;
            }
        }
        return -1;
    }

    /** The row that shows the text, as the list's adapter makes it (with its listeners). */
    private static View item(View v, String text) {
        int p = position(v, text);
        assertTrue("no row shows " + text, p >= 0);
        // The row is built a second time here, from the same adapter and position, so its
        // listeners are the adapter's own.
        return list(v).getAdapter().getView(p, null, list(v));
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(View v, String text) throws Exception {
        View row = item(v, text);
        // The position is looked up again for both the position and the id arguments, so the id
        // passed equals the position.
        list(v).performItemClick(row, position(v, text), position(v, text));
        settle();
    }

    /** The 消息 tab: the catalog shows its newest message as unread; opens it and taps that message; returns the list. */
    private static Activity news(Activity home, String catalog, String title) throws Exception {
        // rl_xx opens the 消息 tab on the home screen. Each message catalog is a row of
        // messageListView.
        click(home.findViewById(R.id.rl_xx));
        View row = item(home.findViewById(R.id.messageListView), catalog);
        assertEquals(title, ((TextView) row.findViewById(R.id.txtMsgInfo)).getText().toString());
        // txtCount being visible is the unread mark that the overview comment of this helper
        // refers to.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtCount).getVisibility());
        tapRow(home.findViewById(R.id.messageListView), catalog);
        Activity list = follow(home);
        // The tapped message starts its target screen, but it is not followed. Callers inspect
        // that intent on the returned list.
        tapRow(list.findViewById(R.id.messageListView), title);
        return list;
    }

    /** Presses the device's back key on the screen; returns the screen the app then opens. */
    private static Activity back(Activity a) throws Exception {
        // onKeyDown is called directly rather than through a dispatched key event. settle then
        // runs the posted work before follow opens the screen that was started.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        return follow(a);
    }

    /** 找货: the cargo row showing the weight, its 报价 button; returns the quote form with the first ship picked. */
    private static Activity offerForm(Activity nf, String weight) throws Exception {
        click(nf.findViewById(R.id.rl_zh));
        click(item(nf.findViewById(R.id.cargoListView), weight).findViewById(R.id.allLinearlayout));
        Activity detail = follow(nf);
        click(detail.findViewById(R.id.btnOffer));
        Activity offer = follow(detail);
        // The quote form needs a ship, so pick chooses the first of the owner's ships.
        pick(offer, R.id.tvShip, 0);
        return offer;
    }

    /** Signs in a ship owner who adds one certified ship of 2800 t through 我的 > 我的船舶; returns the home screen. */
    private static Activity shipOwner(String phone, String ship) throws Exception {
        Activity nf = signIn(phone, "船东");
        Activity ships = myShips(nf);
        click(root(ships), "添加船舶");
        Activity form = follow(ships);
        type(form, R.id.nameText, ship);
        // Example: for phone 13700001802, substring(6) is "01802", so the MMSI typed is
        // "413001802".
        type(form, R.id.mmsi, "4130" + phone.substring(6));
        pick(form, R.id.typeLinearLayout, 0);
        pick(form, R.id.areaLinearLayout, 0);
        type(form, R.id.deadweightText, "2800");
        type(form, R.id.capacityText, "3500");
        type(form, R.id.longText, "88");
        type(form, R.id.meterText, "16");
        type(form, R.id.waterText, "4.5");
        click(form.findViewById(R.id.checkLinearLayout));
        // The check dialog is an AlertDialog with a list. Item 0 is clicked, then the positive
        // button confirms it.
        android.app.AlertDialog checks = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        checks.getListView().performItemClick(null, 0, 0);
        click(checks.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        click(form.findViewById(R.id.tvCreatTime));
        // The creation date picker is accepted with its default date.
        click(dialog().getWindow().getDecorView(), "确定");
        photo(form, form.findViewById(R.id.txtUpPic));
        photo(form, form.findViewById(R.id.txtUpPic2));
        click(form.findViewById(R.id.submit));
        // The home screen is returned, not the form. Later helpers start again from 我的 > 我的船舶.
        return nf;
    }

    /** Reports the ship empty at a 江苏 port (row of 南京, 镇江...) with the given weight; returns the posting. */
    private static Activity report(Activity nf, String ship, String weight, int portRow) throws Exception {
        Activity ships = myShips(nf);
        View v = find(root(ships), ship);
        // The ship name's TextView sits inside the row. Its parents are walked up to the
        // allLinearlayout whose click opens the report form.
        while (v.getId() != R.id.allLinearlayout) {
            v = (View) v.getParent();
        }
        click(v);
        Activity form = follow(ships);
        type(form, R.id.etWeight, weight);
        port(form, R.id.ll_choice, 0, portRow);
        click(form.findViewById(R.id.submit));
        // Submitting the report opens the empty-ship posting, which follow builds and returns.
        return follow(form);
    }
}
