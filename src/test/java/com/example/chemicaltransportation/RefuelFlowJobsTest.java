/*
 * Covers the refuel-reservation and data-package screens under Robolectric. Reservation tests open
 * OilReserveActivity either from a station on the 服务 page or directly with a station's extras.
 * They check the subsidy worked out from the quantity and the station's tiers, and how the
 * reservation is stored and listed. The data-package test picks a Wi-Fi package in the flow
 * screen's fragment and gets the ship from a search screen, whose result it delivers by hand. It
 * then follows the unpaid order into the records. Two more tests check a station's phone and map
 * position, and the ship search on the service page.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.find;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.flowmanager.fragments.WifiFlowFragment;
import com.example.chemicaltransportation.controller.newframework.modules.addoilmodules.OilReserveActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43 (refuel reservation with subsidy, from 服务) and 49 (ship Wi-Fi/monitor data packages, from 流量充值). */
@RunWith(RobolectricTestRunner.class)
public class RefuelFlowJobsTest {

    @Test
    public void reservationWithItsTierSubsidyIsStoredAndListed() throws Exception {
        Activity home = AppHost.signIn("13200000431", "船东");
        click(home.findViewById(R.id.rl_fw));
        // station() finds the station by its name and uses the enclosing item to reach its reserve
        // button.
        click(station(home, "南京下关加油站").findViewById(R.id.buttonReserve));
        Activity reserve = follow(home);
        assertEquals("南京下关加油站", text(reserve, R.id.txtStationName));
        type(reserve, R.id.editShipName, "长航化1");
        click(reserve.findViewById(R.id.editDate));
        // pick(1) chooses the second date row. The result page must show the first ten characters
        // of that chosen text.
        pick(1);
        type(reserve, R.id.editNumber, "12");
        // 12 吨在 10 吨及以上一档，每吨补贴 80 元
        assertEquals("960.00", text(reserve, R.id.editSubsidy));
        // reserveButton asks for confirmation, and txtSubmit confirms it, which starts the result
        // screen.
        click(reserve.findViewById(R.id.reserveButton));
        click(reserve.findViewById(R.id.txtSubmit));

        Activity result = follow(reserve);
        assertTrue(text(result, R.id.txtOrderId).startsWith("JY"));
        assertEquals(text(reserve, R.id.editDate).substring(0, 10), text(result, R.id.txtOilDate));
        assertEquals(Arrays.asList("长航化1", "南京下关加油站", "12吨", "960.00"), Arrays.asList(text(result, R.id.txtShipName),
                text(result, R.id.txtStationName), text(result, R.id.txtOilNumber), text(result, R.id.txtOilSubsidy)));
        // The result screen's back control leads to the reservation records, which list the new
        // entry's total subsidy and its status 待加油.
        click(result.findViewById(R.id.back));
        Activity records = follow(result);
        assertEquals("960.00", text(records, R.id.txtResvTotal));
        List<String> shown = texts(root(records));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长航化1", "南京下关加油站", "12吨", "待加油")));
        // a pending reservation (no true amounts yet) opens its details
        ShadowToast.reset();
        // Toasts are cleared first so that the count below covers only the details screen. A
        // pending reservation loads there without any toast and hides its progress bar.
        click(records.findViewById(R.id.mainLinearLayout));
        Activity details = follow(records);
        assertEquals(View.GONE, details.findViewById(R.id.loadProcessBar).getVisibility());
        assertEquals(Arrays.asList("960.00", 0), Arrays.asList(text(details, R.id.txtResvPrice), ShadowToast.shownToastCount()));

        // 换到没有补贴档、油品不同的江阴黄田港再约一次
        click(reserve.findViewById(R.id.txtStationName));
        // The reservation screen is still open behind the result, so its station can be changed
        // there. Row 2 is the station without tiers, which gives 0.00 and still stores a
        // reservation.
        pick(2);
        type(reserve, R.id.editNumber, "12");
        click(reserve.findViewById(R.id.reserveButton));
        click(reserve.findViewById(R.id.txtSubmit));
        assertEquals(Arrays.asList("0.00", "江阴黄田港加油站"), Arrays.asList(text(reserve, R.id.editSubsidy),
                text(follow(reserve), R.id.txtStationName)));
        // 回到有规则的南京下关：规则重新显示；输入后又清空的加油量不能预约
        click(reserve.findViewById(R.id.txtStationName));
        pick(0);
        // Row 0 goes back to the station with tiers, and its rule page is shown again.
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.webview).getVisibility());
        type(reserve, R.id.editNumber, "8");
        // Clearing the quantity after typing must leave it empty for validation, not keep the
        // earlier 8.
        type(reserve, R.id.editNumber, "");
        click(reserve.findViewById(R.id.reserveButton));
        assertEquals("\"加油量\"不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataPackageOrderStaysUnpaidAndShowsInTheRecords() throws Exception {
        Activity home = AppHost.signIn("13200000491", "船东");
        click(home.findViewById(R.id.myFlowPay));
        FragmentActivity flow = (FragmentActivity) follow(home);
        AppHost.settle();
        // The flow screen holds its pages as support fragments, and the Wi-Fi page is taken from
        // among them.
        Fragment wifi = wifi(flow);
        View page = wifi.getView();
        ((AdapterView<?>) page.findViewById(R.id.packageGridView)).performItemClick(null, 1, 1);
        // Grid row 1 is the chosen package. Paying without a ship gives the ship-name toast.
        click(page.findViewById(R.id.pay));
        assertEquals("充值船舶名称不能为空!", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.editContent));
        // Peeking leaves the recorded start in place for follow() to open, and keeps the request
        // intent that receiveResult() needs to answer it.
        Intent asked = shadowOf(flow).peekNextStartedActivityForResult().intent;
        Activity search = follow(flow);
        type(search, R.id.searchContent, "长航");
        AppHost.settle();
        ((AdapterView<?>) search.findViewById(R.id.searchList)).performItemClick(null, 0, 0);
        // The search screen's result is handed to the flow screen by hand, which fills in the ship
        // before paying again.
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        click(page.findViewById(R.id.pay));

        Activity pay = follow(flow);
        assertTrue(texts(root(pay)).containsAll(Arrays.asList("长航化1", "WiFi流量", "WiFi流量30G/月", "260元")));
        click(pay.findViewById(R.id.payButton));
        // Payment cannot complete, so the order stays unpaid and the next page says so.
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(follow(pay))).contains("支付失败，订单未支付"));

        // The records page is reached by clicking its label text on the flow screen.
        click(root(flow), "充值记录");
        Activity records = follow(flow);
        List<String> shown = texts(root(records));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长航化1", "未支付", "Wifi流量套餐:", "WiFi流量30G/月")));
        click(root(records), "去支付");
        Activity order = follow(records);
        // The order page shows the signed-in number 13200000491 with its middle four digits
        // masked.
        assertEquals("132****0491", text(order, R.id.txtPhoneNo));
        assertEquals(Arrays.asList("未支付", "260"), Arrays.asList(text(order, R.id.txtOrderStatus), text(order, R.id.txtOrderPrice)));
    }

    @Test
    public void subsidyTiersAreHalfOpenAndAStationWithoutTiersGivesNone() throws Exception {
        Activity reserve = reserve("1", "南京下关加油站");
        // The tiers are half-open. Below 5 t pays 30 per ton (4.5 → 135.00). From 5 t up to, but
        // not including, 10 t pays 50 (5 → 250.00, 9.9 → 495.00). From 10 t pays 80 (10 → 800.00).
        // The quantity is the assertion message, so a failure names its case.
        String[][] cases = {{"4.5", "135.00"}, {"5", "250.00"}, {"9.9", "495.00"}, {"10", "800.00"}};
        for (String[] c : cases) {
            type(reserve, R.id.editNumber, c[0]);
            assertEquals(c[0], c[1], text(reserve, R.id.editSubsidy));
        }
        reserve = reserve("3", "江阴黄田港加油站");
        type(reserve, R.id.editNumber, "20");
        // Station 3 has no tiers, so typing a quantity toasts that there is no subsidy and leaves
        // 0.00.
        assertEquals("当前加油站没有加油补贴", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(reserve, R.id.editSubsidy));
    }

    @Test
    public void stationPhoneIsShownGroupedAndItsPositionCentresTheMap() throws Exception {
        Activity home = AppHost.signIn("13200000432", "船东");
        click(home.findViewById(R.id.rl_fw));
        View item = station(home, "镇江谏壁加油站");
        click(item.findViewById(R.id.phoneLayout));
        // The phone dialog shows the number grouped with dashes.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("139-0511-0002"));
        dialog().dismiss();
        click(item.findViewById(R.id.positionLayout));
        Activity map = follow(home);
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap();
        // The map is centred on the station's position and carries a single overlay.
        assertEquals(32.168, baidu.getMapStatus().target.latitude, 1e-6);
        assertEquals(119.582, baidu.getMapStatus().target.longitude, 1e-6);
        assertEquals(1, baidu.getOverlays().size());
    }

    @Test
    public void shipSearchOnTheServicePageOpensTheShipsTrack() throws Exception {
        Activity home = AppHost.signIn("13200000433", "船东");
        click(home.findViewById(R.id.rl_fw));
        type(home, R.id.editShipName, "扬子江");
        AppHost.settle();
        AdapterView<?> found = (AdapterView<?>) home.findViewById(R.id.searchListView);
        // The adapter row is built directly to read its text, which adds the MMSI in brackets
        // after the ship's name.
        View row = found.getAdapter().getView(0, null, (ViewGroup) found);
        assertEquals("扬子江化9 [MMSI: 413800002]", ((TextView) row.findViewById(R.id.txtShipName)).getText().toString());
        found.performItemClick(null, 0, 0);
        Intent track = shadowOf(home).getNextStartedActivity();
        // The regex strips everything up to the last dot. The track intent carries the bare ship
        // name, without the MMSI.
        assertEquals("BoatTrackActivity", track.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("扬子江化9", track.getStringExtra("shipName"));
    }

    /** The station item of the refuel list on the 服务 page. */
    private static View station(Activity home, String name) {
        // The name's TextView sits directly inside the station item, so its parent holds the
        // controls that callers look up.
        return (View) find(root(home), name).getParent();
    }

    /** Opens the reservation as the station list does (its extras). */
    private static Activity reserve(String stationId, String stationName) throws Exception {
        return AppHost.start(OilReserveActivity.class, new Intent().putExtra("stationId", stationId)
                .putExtra("stationName", stationName));
    }

    /** Picks a row of the list dialog shown last and confirms it. */
    private static void pick(int row) throws Exception {
        // The decor view is taken once, so the row click and OK both act on the same dialog.
        View decor = dialog().getWindow().getDecorView();
        ((AdapterView<?>) decor.findViewById(R.id.listView)).performItemClick(null, row, row);
        click(decor.findViewById(R.id.txtOK));
    }

    private static Fragment wifi(FragmentActivity flow) {
        // Returns the first WifiFlowFragment among the attached fragments. If there is none, the
        // test fails.
        for (Fragment f : flow.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiFlowFragment) {
                return f;
            }
        }
        throw new AssertionError("no Wi-Fi page");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
