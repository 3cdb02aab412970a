/*
 * Runs the ship owner's flows end to end against the backend that AppHost.server() exposes. They
 * cover adding and correcting ships, handing a ship to a company member, reporting a ship empty,
 * browsing and booking cargo, and the ship page's routes, monitor code and certification.
 * Preconditions come from helpers that chain: shipOwnerWithShip signs in and adds a 2800 t ship,
 * report posts that ship empty and returns the posting detail, and publishCargo has a certified
 * cargo owner publish cargo a later ship owner can see. Screens are left open and revisited, and
 * back() settles and reruns onResume so a screen reflects what later screens changed. views() and
 * itemTexts() walk view trees to find dialogs' pickers, lists and visible texts.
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
import static com.example.chemicaltransportation.UserFlows.personal;
import static com.example.chemicaltransportation.UserFlows.photo;
import static com.example.chemicaltransportation.UserFlows.pick;
import static com.example.chemicaltransportation.UserFlows.port;
import static com.example.chemicaltransportation.UserFlows.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.UserAuthActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.ShipOrderGoodActivity;
import com.example.chemicaltransportation.receiver.MyMessageReceiver;
import com.example.chemicaltransportation.widget.NumberPasswordEditTextR;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 16, 19 and 20: the ship owner's ships, postings (报空), bookings and the ship page. Phones 1360000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class ShipJobsTest {

    @Test
    public void job13_addShipRefusedForBadMmsiThenCorrected() throws Exception {
        Activity nf = signIn("13600000131", "船东");
        Activity ships = myShips(nf);
        // find serves as a presence check for the empty-ships text; no separate assert follows.
        find(root(ships), "您还没有船舶");
        click(root(ships), "添加船舶");
        Activity form = follow(ships);
        // A five-digit MMSI still submits, but the ship comes back listed as 认证失败.
        fillShip(form, "长江化运131", "41380", "2800");
        back(ships);
        assertTrue(texts(root(ships)).contains("认证失败"));

        click(row(root(ships), "长江化运131"));
        Activity again = follow(ships);
        // Reopening the failed ship fills the form with the refusal reason and the MMSI as first
        // typed.
        assertEquals("MMSI应为9位数字", text(again, R.id.reason));
        assertEquals("41380", text(again, R.id.mmsi));
        type(again, R.id.mmsi, "413000131");
        // Both photos are attached again on the reopened form before it is resubmitted with the
        // nine-digit MMSI.
        photo(again, again.findViewById(R.id.txtUpPic));
        photo(again, again.findViewById(R.id.txtUpPic2));
        click(again.findViewById(R.id.submit));
        assertEquals("添加船舶成功！", ShadowToast.getTextOfLatestToast());
        back(ships);
        List<String> shown = texts(root(ships));
        // A certified ship shows 认证通过, 未报空 and its 2800吨 deadweight.
        assertTrue(shown.toString(), shown.contains("认证通过") && shown.contains("未报空") && shown.contains("2800吨"));
        assertTrue(!shown.contains("删除"));
    }

    @Test
    public void job14_adminHandsAShipToACompanyMember() throws Exception {
        certify("13600000141", "船东", "周经理", "宜昌长航船务有限公司");
        signIn("13600000142", "船东");
        // UserAuthActivity with type join starts the join-company flow: personal details first,
        // then the phone of the company's admin.
        Activity user = AppHost.start(UserAuthActivity.class, new Intent().putExtra("type", "join"));
        personal(user, "李四", "320102199008150024");
        Activity join = follow(user);
        type(join, R.id.textPhone, "13600000141");
        settle();
        click(join.findViewById(R.id.submit));
        Activity nf = signIn("13600000141", "船东");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llManage));
        // The admin approves the pending member on the management screen reached from the 我的 tab.
        click(root(follow(nf)), "通过");

        Activity ships = myShips(nf);
        click(root(ships), "添加船舶");
        fillShip(follow(ships), "长江化运141", "413000141", "2600");
        back(ships);
        // The newly added ship is listed with 周经理 as its salesperson.
        assertTrue(texts(root(ships)).contains("周经理"));
        click(root(ships), "更换业务员");
        Activity change = follow(ships);
        assertEquals("周经理", text(change, R.id.tvOld));
        click(change.findViewById(R.id.etNewNumber));
        assertTrue("the company's members are listed", texts(dialog().getWindow().getDecorView()).contains("企业成员选择"));
        // The company member list is the first ListView found in the dialog's view tree.
        ListView members = views(dialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            // a member is listed by real name and phone
            if (String.valueOf(members.getAdapter().getItem(i)).equals("李四   13600000142")) {
                // Only the row for 李四 is selected; if no row matches, nothing is selected and the
                // toast check below fails.
                members.performItemClick(null, i, i);
            }
        }
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("业务员已更换为李四", ShadowToast.getTextOfLatestToast());
        back(ships);
        assertTrue(texts(root(ships)).contains("李四"));
    }

    @Test
    public void job15_reportShipEmptyAtTwoPortsWithPriorCargo() throws Exception {
        Activity ships = shipOwnerWithShip("13600000151", "长江化运151", "413000151");
        click(row(root(ships), "长江化运151"));
        Activity form = follow(ships);
        assertEquals("2800吨", text(form, R.id.txtShipWeight));
        click(form.findViewById(R.id.submit));
        // With every field empty, the first complaint is about 意向货量.
        assertEquals("\"意向货量\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etWeight, "2500");
        type(form, R.id.etZF, "5");
        port(form, R.id.ll_choice, 0, 0);
        // The two port picks, rows 0/0 and 4/0, later show in the detail as 江苏-南京,湖北-武汉.
        port(form, R.id.ll_choice, 4, 0);
        // The goods pick at rows 1, 2, 0 shows in the detail as 对二甲苯.
        pick(form, R.id.llGoods, 1, 2, 0);
        type(form, R.id.editRemark, "可装芳烃");
        click(form.findViewById(R.id.submit));
        assertEquals("船盘报空成功!", ShadowToast.getTextOfLatestToast());
        Activity detail = follow(form);
        // llShow is clicked so the detail's remaining fields can be read from its view tree.
        click(detail.findViewById(R.id.llShow));
        List<String> shown = texts(root(detail));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长江化运151", "化学品船", "江苏-南京,湖北-武汉",
                "2500吨", "5%", "对二甲苯", "可装芳烃")));
        back(ships);
        // After the posting, the ship's status on 我的船舶 changes to 报空中.
        assertTrue(texts(root(ships)).contains("报空中"));
    }

    @Test
    public void job16_postingShowsMatchingCargoFiltersAndPauses() throws Exception {
        // The cargo is published before the ship owner exists so the new posting's matching list
        // already contains it.
        publishCargo("13600000160", "1600", 0);
        Activity ships = shipOwnerWithShip("13600000161", "长江化运161", "413000161");
        Activity detail = report(ships, "长江化运161", "1800", 0);
        // listed builds every adapter row, so cargo below the visible part of the list still
        // counts.
        assertTrue(listed(detail, R.id.goodListView).containsAll(Arrays.asList("甲醇", "1600吨", "江苏-南京")));

        click(root(detail), "全程好货");
        Activity all = follow(detail);
        focus(all);
        click(all.findViewById(R.id.beginLinearlayout));
        ((ListView) all.findViewById(R.id.provinceListView)).performItemClick(null, 1, 1);
        settle();
        ((ListView) all.findViewById(R.id.cityListView)).performItemClick(null, 1, 1);
        settle();
        assertTrue(listed(all, R.id.goodListView).containsAll(Arrays.asList("甲醇", "1600吨", "安徽-芜湖")));
        click(all.findViewById(R.id.endLinearlayout));
        ((ListView) all.findViewById(R.id.provinceListView1)).performItemClick(null, 6, 6);
        settle();
        ((ListView) all.findViewById(R.id.cityListView1)).performItemClick(null, 1, 1);
        settle();
        assertTrue(texts(root(all)).contains("暂无相关货盘"));

        click(root(detail), "预约记录");
        Activity mine = follow(detail);
        assertTrue(texts(root(mine)).containsAll(Arrays.asList("长江化运161", "江苏-南京")));
        // Pausing from the booking records toasts the paused message.
        click(root(mine), "暂停");
        assertEquals("该船盘已暂停!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job19_bookCargoWithPostingThenWithAnIdleShip() throws Exception {
        publishCargo("13600000190", "1500", 0);
        // A second cargo of 900 t from another owner is booked later with a different ship.
        publishCargo("13600000192", "900", 0);
        Activity ships = shipOwnerWithShip("13600000191", "长江化运191", "413000191");
        Activity detail = report(ships, "长江化运191", "2000", 0);
        tapRow(detail, R.id.goodListView, "1500吨");
        Activity cargo = follow(detail);
        assertTrue(texts(root(cargo)).containsAll(Arrays.asList("1500吨", "江苏-南京", "安徽-芜湖")));
        // Booking with the posting needs no ship choice: it toasts success and starts
        // ShipOrderGoodActivity.
        click(cargo.findViewById(R.id.nextButton));
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShipOrderGoodActivity.class.getName(), shadowOf(cargo).getNextStartedActivity().getComponent().getClassName());

        click(ships.findViewById(R.id.shipManager));
        Activity boats = follow(ships);
        click(boats.findViewById(R.id.addboat));
        // A second ship, 193, is added through ship management so an idle ship exists for the next
        // booking.
        fillShip(follow(boats), "长江化运193", "413000193", "1200");
        click(root(detail), "全程好货");
        Activity good = follow(detail);
        focus(good);
        click(good.findViewById(R.id.beginLinearlayout));
        ((ListView) good.findViewById(R.id.provinceListView)).performItemClick(null, 1, 1);
        settle();
        ((ListView) good.findViewById(R.id.cityListView)).performItemClick(null, 1, 1);
        settle();
        tapRow(good, R.id.goodListView, "900吨");
        Activity other = follow(good);
        // This first tap on 预约 opens the ship panel.
        click(other.findViewById(R.id.nextButton));
        // a second tap on 预约 closes the ship panel and books nothing; a third opens it again
        ShadowToast.reset();
        click(other.findViewById(R.id.nextButton));
        assertFalse(other.findViewById(R.id.showSelectShipLinearlayout).isShown());
        assertEquals(0, ShadowToast.shownToastCount());
        click(other.findViewById(R.id.nextButton));
        click(root(other), "全部船舶");
        List<String> all = texts(root(follow(other)));
        // 全部船舶 lists only 193 as 空闲; 191, already posted, is absent both there and in the panel.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("长江化运193", "空闲")) && !all.contains("长江化运191"));
        List<String> panel = texts(other.findViewById(R.id.showSelectShipLinearlayout));
        assertTrue(panel.toString(), panel.contains("长江化运193") && !panel.contains("长江化运191"));
        ((ListView) other.findViewById(R.id.cityListView)).performItemClick(null, 2, 2);
        // City row 2 sets the selected position to 江苏-镇江.
        assertEquals("江苏-镇江", text(other, R.id.txtSelectPosition));
        click(other.findViewById(R.id.storeCargo));
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        back(ships);
        // After booking with 193, two rows on 我的船舶 show 报空中.
        assertEquals(2, Collections.frequency(texts(root(ships)), "报空中"));
    }

    @Test
    public void job20_shipPageRoutesAndMonitorInviteCode() throws Exception {
        Activity ships = shipOwnerWithShip("13600000201", "长江化运201", "413800001");
        click(root(ships), "船舶管理");
        Activity list = follow(ships);
        // This ship's list row shows 有监控.
        assertTrue(texts(list.findViewById(R.id.boatListView)).containsAll(Arrays.asList("长江化运201", "有监控")));
        ((ListView) list.findViewById(R.id.boatListView)).performItemClick(null, 0, 0);
        Activity page = follow(list);
        assertTrue(texts(root(page)).containsAll(Arrays.asList("长江化运201", "已认证", "有监控")));

        click(page.findViewById(R.id.transLineLinearlayout));
        Activity lines = follow(page);
        click(lines.findViewById(R.id.addLinesLinearlayout));
        Activity line = follow(lines);
        click(line.findViewById(R.id.submit));
        // Submitting an empty route form is refused for the start place first.
        assertEquals("\"起运地\"不能为空!", ShadowToast.getTextOfLatestToast());
        port(line, R.id.txtBeginPlace, 0, 0);
        port(line, R.id.txtEndPlace, 5, 0);
        click(line.findViewById(R.id.submit));
        assertEquals("航线添加成功!", ShadowToast.getTextOfLatestToast());
        back(lines);
        // End pick 5/0 shows as 重庆-重庆港 next to the 江苏-南京 start.
        assertTrue(texts(root(lines)).containsAll(Arrays.asList("江苏-南京", "重庆-重庆港")));
        ((ListView) lines.findViewById(R.id.linesListView)).performItemClick(null, 0, 0);
        Activity edit = follow(lines);
        port(edit, R.id.txtEndPlace, 0, 0);
        click(edit.findViewById(R.id.submit));
        // Changing the end to the start port is refused.
        assertEquals("起运地和目的地不能相同!", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.locationMonitoring));
        Activity monitor = follow(page);
        // The monitor screen first shows the code 20170801.
        assertEquals("20170801", text(monitor, R.id.monitorCode));
        click(monitor.findViewById(R.id.monitorLinearlayout));
        Activity invite = follow(monitor);
        ((NumberPasswordEditTextR) invite.findViewById(R.id.passwordContentFirst)).SetValue("20180808");
        ((NumberPasswordEditTextR) invite.findViewById(R.id.confirmpasswordContent)).SetValue("2018080");
        click(invite.findViewById(R.id.updateInvitecode));
        // A seven-digit confirmation fails the length check, and the toast names the confirmation
        // field.
        assertEquals("\"确认数字邀请码\"应为8位！", ShadowToast.getTextOfLatestToast());
        ((NumberPasswordEditTextR) invite.findViewById(R.id.confirmpasswordContent)).SetValue("20180808");
        click(invite.findViewById(R.id.updateInvitecode));
        assertEquals("修改邀请码成功!", ShadowToast.getTextOfLatestToast());
        back(monitor);
        // back reruns onResume, which shows the updated code on the monitor screen.
        assertEquals("20180808", text(monitor, R.id.monitorCode));
        // a ship with a monitor installed can be neither edited nor deleted here
        assertTrue(!texts(root(page)).contains("删除") && !texts(root(page)).contains("编辑船舶"));
    }

    @Test
    public void job20_noIdleShipLeadsToAddingOneThatIsCertifiedOnTheShipPage() throws Exception {
        // Start row 1 puts this cargo at 江苏镇江, as the push summary below also says.
        publishCargo("13600000202", "700", 1);
        Activity nf = certify("13600000203", "船东", "周经理", "武汉长江船务有限公司");
        // An opened-notification intent whose extraMap has type cargo_detail and the cargo's id
        // makes the receiver start that cargo's detail from nf.
        new MyMessageReceiver().onReceive(nf, new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").putExtra("title", "新货盘")
                .putExtra("summary", "江苏镇江-安徽芜湖 700吨").putExtra("extraMap", "{\"type\":\"cargo_detail\",\"cargo_id\":\"" + cargoId("700") + "\"}"));
        Activity cargo = follow(nf);
        assertEquals("700吨", text(cargo, R.id.txtWeight));
        click(cargo.findViewById(R.id.nextButton));
        AlertDialog none = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This owner has no idle ship, so booking shows a dialog asking to add one, and its
        // positive button opens the add-ship screen.
        assertTrue(texts(none.getWindow().getDecorView()).contains("您当前没有空闲船舶,请添加!"));
        click(none.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity add = follow(cargo);
        // a space typed inside the name is taken out alone; a lone decimal point is no deadweight
        type(add, R.id.nameText, "长江 化运203");
        assertEquals("长江化运203", text(add, R.id.nameText));
        type(add, R.id.nationalityText, "武汉");
        type(add, R.id.deadweightText, ".");
        click(add.findViewById(R.id.submit));
        assertEquals("\"载货\"必须大于0!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.nameText, "长江化运203");
        type(add, R.id.nationalityText, "武汉");
        type(add, R.id.deadweightText, "1600");
        click(add.findViewById(R.id.submit));
        // With name, place and a 1600 deadweight the form is accepted, and the add screen
        // finishes.
        assertTrue(add.isFinishing());
        back(cargo);
        // After resuming, the new ship appears in the cargo's ship panel.
        assertTrue(texts(cargo.findViewById(R.id.showSelectShipLinearlayout)).contains("长江化运203"));
        ((ListView) cargo.findViewById(R.id.cityListView)).performItemClick(null, 1, 1);
        click(cargo.findViewById(R.id.storeCargo));
        // At this point the ship is still 未认证, and the booking is refused.
        assertEquals("交易预约失败!", ShadowToast.getTextOfLatestToast());

        Activity ships = myShips(nf);
        // An uncertified ship still offers 删除 on 我的船舶.
        assertTrue(texts(root(ships)).containsAll(Arrays.asList("未认证", "删除")));
        click(ships.findViewById(R.id.shipManager));
        Activity list = follow(ships);
        ((ListView) list.findViewById(R.id.boatListView)).performItemClick(null, 0, 0);
        Activity page = follow(list);
        assertTrue(texts(root(page)).containsAll(Arrays.asList("长江化运203", "武汉", "1600吨", "船舶认证")));
        hostEmbeddedScreens();
        click(page.findViewById(R.id.authLinearlayout));
        Activity auth = follow(page);
        click(auth.findViewById(R.id.boartAuthLinearlayout));
        View boat = null;
        // Walks every ViewGroup under the pager and keeps the first page holding submit_btn; later
        // matches leave boat unchanged.
        for (View pageView : views(auth.findViewById(R.id.viewPager), ViewGroup.class)) {
            boat = pageView.findViewById(R.id.submit_btn) != null && boat == null ? pageView : boat;
        }
        // Giving the page's activity auth as parent routes its photo request through auth, where
        // getNextStartedActivityForResult reads it.
        shadowOf((Activity) boat.findViewById(R.id.submit_btn).getContext()).setParent(auth);
        click(boat.findViewById(R.id.upload_img));
        click(dialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        Bitmap certificate = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "BoatAuth.jpg"))) {
            certificate.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same 64x48 bitmap is saved as BoatAuth.jpg in external storage and returned as the
        // image extra of the camera result.
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("image", certificate));
        settle();
        click(boat.findViewById(R.id.submit_btn));
        assertEquals("船舶认证上传成功！", ShadowToast.getTextOfLatestToast());
        back(page);
        // After the upload the ship page shows 已认证.
        assertTrue(texts(root(page)).contains("已认证"));
        click(root(page), "删除");
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        back(list);
        // After deleting the only ship, the total on the ship list reads 0.
        assertEquals("0", text(list, R.id.totalBoat));
    }

    // ---------- rules the jobs rest on ----------

    @Test
    public void rule_reportRefusesCargoOverDeadweightAndEndBeforeStart() throws Exception {
        Activity ships = shipOwnerWithShip("13600000301", "长江化运301", "413000301");
        click(row(root(ships), "长江化运301"));
        Activity form = follow(ships);
        type(form, R.id.etWeight, "3000");
        port(form, R.id.ll_choice, 0, 1);
        click(form.findViewById(R.id.submit));
        // 3000 t against the 2800 t ship is refused.
        assertEquals("意向货量不得超过船舶载重", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.txtTransDate, 5);
        pick(form, R.id.tvZhEndTime, 2);
        // Picking an end date (row 2) before the start date (row 5) toasts the refusal.
        assertEquals("\"受载截止日期\"不能选择受载开始之前的日期!", ShadowToast.getTextOfLatestToast());
        // The date strings compare in calendar order, so the end field still sorting after the
        // start shows the earlier pick was not taken.
        assertEquals(text(form, R.id.txtTransDate).compareTo(text(form, R.id.tvZhEndTime)) < 0, true);
    }

    @Test
    public void rule_editedPostingKeepsItsPortAndShowsTheNewWeight() throws Exception {
        Activity ships = shipOwnerWithShip("13600000302", "长江化运302", "413000302");
        // Port row 1 of 江苏 is 镇江, which the edit form must keep.
        Activity detail = report(ships, "长江化运302", "2000", 1);
        click(detail.findViewById(R.id.txtChange));
        Activity edit = follow(detail);
        assertEquals("江苏镇江", text(edit, R.id.txtSelectPosition));
        assertEquals("2000", text(edit, R.id.etWeight));
        type(edit, R.id.etWeight, "2400");
        click(edit.findViewById(R.id.submit));
        List<String> shown = texts(root(follow(edit)));
        // The resubmitted posting shows the new 2400吨 and still 江苏-镇江.
        assertTrue(shown.toString(), shown.contains("2400吨") && shown.contains("江苏-镇江"));
    }

    // ---------- helpers ----------

    /** Signs in a ship owner who adds one certified ship of 2800 t; returns 我的船舶. */
    private static Activity shipOwnerWithShip(String phone, String ship, String mmsi) throws Exception {
        Activity ships = myShips(signIn(phone, "船东"));
        click(root(ships), "添加船舶");
        fillShip(follow(ships), ship, mmsi, "2800");
        back(ships);
        return ships;
    }

    /** Reports the ship empty at one 江苏 port with the given weight; returns the posting's detail. */
    private static Activity report(Activity ships, String ship, String weight, int portRow) throws Exception {
        // Tapping the ship's row on 我的船舶 opens its report form.
        click(row(root(ships), ship));
        Activity form = follow(ships);
        type(form, R.id.etWeight, weight);
        port(form, R.id.ll_choice, 0, portRow);
        click(form.findViewById(R.id.submit));
        return follow(form);
    }

    /** Fills the add-ship form (化学品船, 内河船, two check types, built 2015-06-18, two photos) and submits. */
    private static void fillShip(Activity form, String name, String mmsi, String deadweight) throws Exception {
        type(form, R.id.nameText, name);
        type(form, R.id.mmsi, mmsi);
        pick(form, R.id.typeLinearLayout, 0);
        pick(form, R.id.areaLinearLayout, 0);
        type(form, R.id.deadweightText, deadweight);
        type(form, R.id.capacityText, "3500");
        type(form, R.id.longText, "88");
        type(form, R.id.meterText, "16");
        type(form, R.id.waterText, "4.5");
        click(form.findViewById(R.id.checkLinearLayout));
        // The check-type dialog is the latest AlertDialog, and items 0 and 2 are ticked before
        // confirming.
        AlertDialog checks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        checks.getListView().performItemClick(null, 0, 0);
        checks.getListView().performItemClick(null, 2, 2);
        click(checks.getButton(DialogInterface.BUTTON_POSITIVE));
        click(form.findViewById(R.id.tvCreatTime));
        // views returns pickers in tree order, so indexes 0, 1 and 2 are year, month and day.
        List<NumberPicker> wheels = views(dialog().getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(2015);
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(18);
        click(dialog().getWindow().getDecorView(), "确定");
        photo(form, form.findViewById(R.id.txtUpPic));
        photo(form, form.findViewById(R.id.txtUpPic2));
        click(form.findViewById(R.id.submit));
    }

    /** A certified cargo owner publishes open cargo 甲醇 from 江苏 (port row) to 安徽芜湖 through the publish form. */
    private static void publishCargo(String phone, String weight, int fromRow) throws Exception {
        // The company name embeds the phone, e.g. 化运13600000160有限公司, so each cargo owner certifies
        // under its own company.
        publish(certify(phone, "货主", "周经理", "化运" + phone + "有限公司"), 0, weight, fromRow, 0);
    }

    /** The id the platform gave the cargo of that weight (what its push message carries). */
    private static String cargoId(String weight) throws Exception {
        // Scans every cargo row and returns the first whose weight string equals the argument;
        // with two cargos of the same weight, the table's iteration order decides.
        for (JsonObject c : AppHost.server().table("cargo").rows.values()) {
            if (weight.equals(BackendServer.str(c, "weight"))) {
                return BackendServer.str(c, "id");
            }
        }
        throw new AssertionError("no cargo of " + weight);
    }

    /** Taps the row of a pull-to-refresh list whose item shows the text (rows below the fold too). */
    private static void tapRow(Activity a, int listId, String text) throws Exception {
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // getView with no recycled view builds each row fresh, so rows off screen are searched
            // too.
            View item = list.getAdapter().getView(p, null, list);
            if (itemTexts(item).contains(text)) {
                // The freshly built row is passed as the clicked view, then queued work is settled
                // before returning.
                list.performItemClick(item, p, p);
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of all rows of a pull-to-refresh list, scrolled into view one by one as a user would. */
    private static List<String> listed(Activity a, int listId) {
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            out.addAll(itemTexts(list.getAdapter().getView(p, null, list)));
        }
        return out;
    }

    private static List<String> itemTexts(View item) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(item, TextView.class)) {
            // Only each TextView's own visibility flag is checked, so GONE and INVISIBLE texts are
            // left out.
            if (t.getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The device focuses the first view focusable in touch mode, the search box, when the screen opens (Robolectric does not). */
    private static void focus(Activity a) {
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.editSearch));
    }

    /** The user comes back to a screen left open: it resumes. */
    private static void back(Activity a) throws Exception {
        // Settling before resuming lets the screen on top finish its work; settling after runs
        // whatever onResume queued.
        settle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }

    /** The clickable row container around the shown text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        // The text must sit inside an allLinearlayout; otherwise the climb leaves the view tree
        // and the cast or getId fails.
        while (v.getId() != R.id.allLinearlayout) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(Activity a, int id) {
        // Unchecked cast: the id must name a TextView on the screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first preorder: a view before its children, children in index order, so get(0) is the
     * first match in layout order.
     */
    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }
}
