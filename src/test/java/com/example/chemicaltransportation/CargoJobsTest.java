package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.find;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.settle;
import static com.example.chemicaltransportation.AppHost.signIn;
import static com.example.chemicaltransportation.AppHost.start;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.UserAuthActivity;
import com.example.chemicaltransportation.utils.DataHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17, 18 and 21 to 26: publishing cargo, my cargo, quotes and invitations, finding goods and ships, bookings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CargoJobsTest {

    @Test
    public void job17_shipOwnerFiltersGoodsAndOpensOne() throws Exception {
        Activity cargoOwner = certify("13700001701", "货主", "江阴澄星化工物流有限公司");
        click(cargoOwner.findViewById(R.id.tv_sendGood));
        publish(follow(cargoOwner), 0, "1500", 3, 2);
        click(cargoOwner.findViewById(R.id.tv_sendGood));
        publish(follow(cargoOwner), 0, "4200", 4, 0);

        Activity nf = signIn("13700001702", "船东");
        click(nf.findViewById(R.id.rl_zh));
        shows(nf, "1500吨", "4200吨");
        click(nf.findViewById(R.id.rl_top_right));
        click(root(nf), "3000-5000");
        click(nf.findViewById(R.id.tvSure));
        List<String> shown = texts(root(nf));
        assertTrue(shown.toString(), shown.contains("4200吨") && !shown.contains("1500吨"));
        click(row(nf, R.id.cargoListView, 0).findViewById(R.id.allLinearlayout));
        List<String> detail = texts(root(follow(nf)));
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("陈经理", "信任值80",
                "江阴澄星化工物流有限公司", "公开询价", "4200吨  ±5%", "南通", "累计发货2次/本单洽谈0次")));
        // calling the cargo owner needs the ship owner's own certification first (job 6)
        click(row(nf, R.id.cargoListView, 0).findViewById(R.id.phonecall));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("示例平台是实名制平台，请认证，谢谢！"));
    }

    @Test
    public void job18_shipOwnerQuotesAndCancelsFromMyQuotes() throws Exception {
        Activity cargoOwner = certify("13700001801", "货主", "芜湖长化物流有限公司");
        click(cargoOwner.findViewById(R.id.tv_sendGood));
        publish(follow(cargoOwner), 0, "1800", 1, 0);
        Activity nf = shipOwner("13700001802", "长江化运1802");
        click(nf.findViewById(R.id.rl_zh));
        click(row(nf, R.id.cargoListView, 0).findViewById(R.id.allLinearlayout));
        Activity detail = follow(nf);
        click(detail.findViewById(R.id.btnOffer));
        Activity offer = follow(detail);
        pick(offer, R.id.tvShip, 0);
        type(offer, R.id.etMoney, "1200");
        click(offer.findViewById(R.id.tvCommit));
        assertEquals("报价最大限制为1000元", ShadowToast.getTextOfLatestToast());
        type(offer, R.id.etMoney, "45.5");
        click(offer.findViewById(R.id.tvCommit));
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        follow(offer);
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyADD2));
        Activity quotes = follow(nf);
        shows(quotes, "报价中", "45.5元/吨", "甲醇", "1800吨", "镇江", "芜湖");
        click(root(quotes), "取消报价");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("取消报价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!texts(root(quotes)).contains("45.5元/吨"));
    }

    @Test
    public void job24_publishedCargoListsMatchingShipsAndIsDeleted() throws Exception {
        report(shipOwner("13700002402", "长江化运2402"), "长江化运2402", "2100", 1);
        Activity nf = certify("13700002401", "货主", "镇江新区化工物流有限公司");
        click(nf.findViewById(R.id.tv_sendGood));
        Activity detail = publish(follow(nf), 0, "2000", 1, 2);
        shows(detail, "2000", "±5%", "镇江", "马鞍山", "长江化运2402", "2800吨");
        ListView ships = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail.findViewById(R.id.shipListView)).getRefreshableView();
        ships.performItemClick(ships.getChildAt(1), 1, 1);
        shows(follow(detail), "长江化运2402", "2100吨  ±0%", "江苏-镇江");
        click(root(detail), "删除货盘");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("删除货盘成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void job25_cargoOwnerFindsAnEmptyShipAndItsTrack() throws Exception {
        report(shipOwner("13700002502", "长江化运2502"), "长江化运2502", "2300", 2);
        Activity nf = certify("13700002501", "货主", "张家港化工储运有限公司");
        click(nf.findViewById(R.id.rl_zc));
        shows(nf, "长江化运2502", "江苏-江阴", "2800吨");
        port(nf, R.id.rl_top_left, 0, 1);
        assertTrue(!texts(root(nf)).contains("长江化运2502"));
        port(nf, R.id.rl_top_left, 0, 3);
        shows(nf, "江苏-江阴", "长江化运2502");
        ListView ships = ((com.handmark.pulltorefresh.library.PullToRefreshListView) nf.findViewById(R.id.shipListView)).getRefreshableView();
        ships.performItemClick(ships.getChildAt(1), 1, 1);
        Activity posting = follow(nf);
        shows(posting, "长江化运2502", "2300吨  ±0%", "江苏-江阴", "2800吨");
        click(posting.findViewById(R.id.shippositionButton));
        Intent track = shadowOf(posting).getNextStartedActivity();
        assertEquals("com.example.chemicaltransportation.controller.initui.BoatTrackActivity", track.getComponent().getClassName());
        assertEquals("长江化运2502", track.getStringExtra("shipName"));
    }

    @Test
    public void job21_publishPublicCargoShowsItsDetail() throws Exception {
        Activity nf = certify("13700002101", "货主", "南京长化物流有限公司");
        click(nf.findViewById(R.id.tv_sendGood));
        Activity add = follow(nf);
        Activity detail = publish(add, 0, "1200", 1, 0);
        assertEquals("发布货盘成功!", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(root(detail));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("甲醇", "1200", "±5%", "镇江", "芜湖")));
    }

    @Test
    public void job22_myCargoIsRefreshedChangedAndOpened() throws Exception {
        Activity nf = certify("13700002201", "货主", "镇江港化工储运有限公司");
        click(nf.findViewById(R.id.tv_sendGood));
        publish(follow(nf), 0, "800", 2, 1);
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyADD));
        Activity mine = follow(nf);
        shows(mine, "报价中", "公开询价", "甲醇", "800吨", "江苏江阴", "已有0人报价");
        click(root(mine), "刷新");
        assertEquals("刷新成功，货盘已排到前面", ShadowToast.getTextOfLatestToast());
        click(root(mine), "变更");
        Activity change = follow(mine);
        type(change, R.id.editGoodNumber, "950");
        click(change.findViewById(R.id.nextButton));
        assertEquals("修改货盘成功!", ShadowToast.getTextOfLatestToast());
        click(mine.findViewById(R.id.myGoods));
        shows(mine, "950吨");
        click(row(mine, R.id.lvMyGoods, 0).findViewById(R.id.allLinearlayout));
        List<String> detail = texts(root(follow(mine)));
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("货量：950吨  ±5%", "起运港：江苏江阴", "已有0人报价")));
    }

    @Test
    public void job23_designatedCargoInvitesAShipOwnerWhoThenFindsIt() throws Exception {
        signIn("13700002302", "船东");
        Activity nf = certify("13700002301", "货主", "安庆石化运输有限公司");
        click(nf.findViewById(R.id.tv_sendGood));
        Activity invite = publish(follow(nf), 1, "2600", 1, 1);
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("\"手机号码\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.etPhone, "13700002302");
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        shows(invite, "13700002302");
        type(invite, R.id.etPhone, "13700002302");
        click(invite.findViewById(R.id.tvCommit));
        assertEquals("已邀请过该船东", ShadowToast.getTextOfLatestToast());

        Activity owner = signIn("13700002302", "船东");
        click(owner.findViewById(R.id.rl_zh));
        shows(owner, "甲醇", "2600吨", "江苏-镇江", "安徽-安庆");
    }

    // ---------- a user's hands ----------

    /**
     * Fills the publish form: inquiry type (0 公开, 1 指定), 甲醇, weight ±5%, loading port (江苏, row) and
     * discharging port (安徽, row), hand-over, loss, days, demurrage, bond, settlement, freight, included costs;
     * submits and returns the screen the app opens.
     */
    private static Activity publish(Activity add, int consType, String weight, int fromRow, int toRow) throws Exception {
        pick(add, R.id.tvPriceType, consType);
        pick(add, R.id.tvGoodType, 0, 0, 0);
        type(add, R.id.editGoodNumber, weight);
        type(add, R.id.etWeightNum, "5");
        port(add, R.id.txtBeginPlace, 0, fromRow);
        port(add, R.id.txtEndPlace, 3, toRow);
        pick(add, R.id.tvJJQY, 0);
        pick(add, R.id.tvJJMD, 1);
        type(add, R.id.etLoss, "3");
        type(add, R.id.etZXtime, "2");
        type(add, R.id.etDemurrage, "500");
        type(add, R.id.etCkPrice, "85");
        pick(add, R.id.tvBond, 0);
        pick(add, R.id.tvPayType, 0);
        pick(add, R.id.tvFreight, 0);
        click(add.findViewById(R.id.tv_incloud));
        click(shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button));
        click(add.findViewById(R.id.nextButton));
        return follow(add);
    }

    /** Asserts that the screen shows all the given texts. */
    private static void shows(Activity a, String... expected) {
        List<String> shown = texts(root(a));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(expected)));
    }

    /** The view of data row i of a pull-to-refresh list (its header is row 0 of the inner list). */
    private static View row(Activity a, int listId, int i) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Taps the view that opens a picker and chooses the given row of each level. */
    private static void pick(Activity a, int id, int... rows) throws Exception {
        click(a.findViewById(id));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> levels = new java.util.ArrayList<>();
        collect(picker, levels);
        for (int i = 0; i < rows.length; i++) {
            levels.get(i).performItemClick(null, rows[i], rows[i]);
        }
        click(picker, "确定");
    }

    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the port picker from the view, taps the province and the port, and hands its answer back. */
    private static void port(Activity a, int id, int province, int row) throws Exception {
        click(a.findViewById(id));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Activity select = AppHost.start(com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SelectPositionActivity.class, request.intent);
        ListView provinces = (ListView) select.findViewById(R.id.provinceListView);
        provinces.performItemClick(null, province, province);
        settle();
        ((ListView) select.findViewById(R.id.cityListView)).performItemClick(null, row, row);
        shadowOf(a).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /** Signs in a ship owner who adds one certified ship of 2800 t through 我的 > 我的船舶; returns the home screen. */
    private static Activity shipOwner(String phone, String ship) throws Exception {
        Activity nf = signIn(phone, "船东");
        Activity ships = myShips(nf);
        click(root(ships), "添加船舶");
        Activity form = follow(ships);
        type(form, R.id.nameText, ship);
        type(form, R.id.mmsi, "4130" + phone.substring(6));
        pick(form, R.id.typeLinearLayout, 0);
        pick(form, R.id.areaLinearLayout, 0);
        type(form, R.id.deadweightText, "2800");
        type(form, R.id.capacityText, "3500");
        type(form, R.id.longText, "88");
        type(form, R.id.meterText, "16");
        type(form, R.id.waterText, "4.5");
        click(form.findViewById(R.id.checkLinearLayout));
        android.app.AlertDialog checks = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        checks.getListView().performItemClick(null, 0, 0);
        click(checks.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        click(form.findViewById(R.id.tvCreatTime));
        click(dialog().getWindow().getDecorView(), "确定");
        photo(form, form.findViewById(R.id.txtUpPic));
        photo(form, form.findViewById(R.id.txtUpPic2));
        click(form.findViewById(R.id.submit));
        return nf;
    }

    /** 我的 > 我的船舶. */
    private static Activity myShips(Activity nf) throws Exception {
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyBoat));
        return follow(nf);
    }

    /** Reports the ship empty at a 江苏 port (row of 南京, 镇江...) with the given weight; returns the posting. */
    private static Activity report(Activity nf, String ship, String weight, int portRow) throws Exception {
        Activity ships = myShips(nf);
        View v = find(root(ships), ship);
        while (v.getId() != R.id.allLinearlayout) {
            v = (View) v.getParent();
        }
        click(v);
        Activity form = follow(ships);
        type(form, R.id.etWeight, weight);
        port(form, R.id.ll_choice, 0, portRow);
        click(form.findViewById(R.id.submit));
        return follow(form);
    }

    /** Takes a photo for the view that asks for one (PhotoHelper answered as the camera would). */
    private static void photo(Activity a, View trigger) throws Exception {
        click(trigger);
        click(dialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        DataHolder.setData(picture);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("image", picture));
        settle();
    }

    /** Signs in and passes real-name and company certification through the app; returns the home screen. */
    private static Activity certify(String phone, String role, String company) throws Exception {
        Activity nf = signIn(phone, role);
        Activity user = start(UserAuthActivity.class, new Intent().putExtra("type", "creat").putExtra("SHIPorGOODS", role));
        type(user, R.id.nameText, "陈经理");
        type(user, R.id.idNoText, "420106198503120011");
        photo(user, user.findViewById(R.id.frontImg));
        photo(user, user.findViewById(R.id.endImg));
        click(user.findViewById(R.id.submit));
        Activity firm = follow(user);
        type(firm, R.id.text_companyNname, company);
        type(firm, R.id.textPhone, "02588886666");
        photo(firm, firm.findViewById(R.id.text_updata));
        if ("船东".equals(role)) {
            photo(firm, firm.findViewById(R.id.text_updata2));
        }
        click(firm.findViewById(R.id.submit));
        return nf;
    }
}
