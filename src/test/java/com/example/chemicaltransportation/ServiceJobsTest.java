/*
 * Drives the waterway-service screens end to end under Robolectric. Every test signs in a ship
 * owner with its own phone number and opens the 服务 tab through service(). It then taps a tile
 * through tile() and reaches each following screen with AppHost.follow on the activity that
 * started it. Checks compare lists of shown strings collected by AppHost.texts from a view tree,
 * so they test what the user sees rather than internal state. TODAY is computed once when the
 * class loads, and dates the screens print are compared against it.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.find;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.example.chemicaltransportation.controller.R;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37-42 (waterway services), each reached from the 服务 tab: notices, water levels, weather, locks, ships, tiles. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * LocalDate.toString gives the ISO year-month-day form, so substring(0, 4) is the year and the
     * whole string matches the dates the screens print.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Test
    public void noticesAndWarningsOpenTheirDetails() throws Exception {
        Activity home = service("13300000371");
        Activity notices = tile(home, "航道通告");
        List<String> shown = texts(root(notices));
        // The notice list carries a year heading made of the year digits of TODAY plus 年, next to
        // the three notice titles.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(TODAY.substring(0, 4) + "年",
                "长江南京段航道疏浚施工通告", "三峡船闸北线计划性检修通告", "汉江兴隆段水位偏低通航提示")));
        click(root(notices), "汉江兴隆段水位偏低通航提示");
        Activity detail = follow(notices);
        // The 汉江 notice is dated two days before today, so the detail's date field must equal now
        // minus two days in the same ISO form.
        assertEquals(LocalDate.now().minusDays(2).toString(), text(detail, R.id.txtDate));
        assertTrue(text(detail, R.id.txtContent).startsWith("兴隆段水位持续偏低"));

        Activity warnings = tile(home, "航道预警");
        AdapterView<?> list = (AdapterView<?>) warnings.findViewById(R.id.infoListView);
        // Three warnings are listed; only the first row shows its date image and the second has it
        // GONE.
        assertEquals(3, list.getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.showDateImage).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.showDateImage).getVisibility());
        // Position 1 opens the second warning, whose detail title is the 江苏段 storm warning.
        list.performItemClick(null, 1, 1);
        Activity secure = follow(warnings);
        assertEquals("江苏段雷雨大风预警", text(secure, R.id.txtTitle));
        assertTrue(text(secure, R.id.txtContent).contains("阵风8级"));
    }

    @Test
    public void waterLevelsOfYangtzeAndCanalAndYangtzeFlows() throws Exception {
        Activity home = service("13300000381");
        Activity levels = tile(home, "水位信息");
        click(root(levels), "长江干线水位流量");
        Activity yangtze = follow(levels);
        List<String> shown = texts(root(yangtze));
        // Each Yangtze station row pairs a level with its change, and negative changes keep their
        // sign, e.g. 南京 5.12 with -0.03.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长江水位情况", "重庆", "165.32", "0.22", "南京", "5.12", "-0.03")));
        click(root(levels), "京杭运河船闸水位");
        // follow(levels) again takes the screen started by this second click on the same levels
        // screen.
        shown = texts(root(follow(levels)));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("施桥船闸", "6.20", "0.02", "2.35", "-0.05")));

        Activity flows = tile(home, "流量信息");
        click(root(flows), "长江干线水位流量");
        shown = texts(root(follow(flows)));
        // 只有测流量的站（宜昌、汉口、大通）留在流量表里
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长江流量情况", "宜昌", "12300", "200", "汉口", "-300", "大通")));
        assertFalse(shown.contains("重庆") || shown.contains("南京"));
    }

    @Test
    public void weatherForecastDetailOfARegion() throws Exception {
        Activity weather = tile(service("13300000391"), "气象预报");
        List<String> shown = texts(root(weather));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长江干线天气预报", "京杭运河天气预报")));
        click(root(weather), "长江干线天气预报");
        Activity detail = follow(weather);
        shown = texts(root(detail));
        // The detail title is TODAY joined directly to the region name, and each row shows city,
        // weather, temperature range and remark.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(TODAY + "长江干线天气预报", "重庆", "多云", "18-26℃",
                "武汉", "大雾转晴", "早晨江面能见度低于500米", "南京", "雷阵雨", "阵风7到8级")));
        // 备注只有 &nbsp; 的地方不显示备注
        AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.infoListView);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtRemark).getVisibility());
    }

    @Test
    public void lockPlansByLockAndByShipAreRemembered() throws Exception {
        Activity home = service("13300000401");
        Activity gates = tile(home, "过闸计划");
        AdapterView<?> grid = (AdapterView<?>) gates.findViewById(R.id.myPortGridView);
        // The grid's items are the lock names themselves, so position 0 compares directly with the
        // string 三峡船闸.
        assertEquals("三峡船闸", grid.getItemAtPosition(0));
        grid.performItemClick(null, 0, 0);
        Activity lock = follow(gates);
        List<String> shown = texts(root(lock));
        // The lock screen shows its title, a header of lock name, TODAY and 过闸计划 separated by
        // spaces, then plan rows of chamber, direction, ships and time.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三峡船闸过闸计划", "三峡船闸 " + TODAY + " 过闸计划", TODAY,
                "北线1闸次", "上行", "川江化12、渝化油6", "10:15")));

        // Clicking the search box on the gates screen opens a separate search-by-ship screen
        // instead of editing in place.
        click(gates.findViewById(R.id.editSearch));
        Activity byShip = follow(gates);
        type(byShip, R.id.editSearch, "苏化");
        // AppHost.settle follows each typed change and click so that queued work has run before
        // results are read.
        AppHost.settle();
        AdapterView<?> found = (AdapterView<?>) byShip.findViewById(R.id.searchListView);
        // Only one ship matches the partial name 苏化.
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        AppHost.settle();
        shown = texts(root(byShip));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("苏化运8", "施桥船闸", "3号闸", "北上", "07:50", "南下")));
        // Typing an unknown name replaces the shown plan with the not-found message, so 苏化运8 must
        // no longer appear.
        type(byShip, R.id.editSearch, "无此船");
        AppHost.settle();
        shown = texts(root(byShip));
        assertTrue(shown.toString(), shown.contains("没有找到该船的过闸计划") && !shown.contains("苏化运8"));

        gates = tile(home, "过闸计划");
        // Reopening the tile shows the remembered ship in the first record slot, and the second
        // stays empty because only one ship was opened.
        assertEquals("苏化运8", text(gates, R.id.txtRecord1));
        assertEquals("", text(gates, R.id.txtRecord2));
    }

    @Test
    public void shipPositionTrackAndMonitorsFromSearch() throws Exception {
        Activity home = service("13300000411");
        Activity dynamic = tile(home, "船舶动态");
        // Before any search this user has no history, so the empty-record text shows.
        assertTrue(texts(root(dynamic)).contains("暂无查询记录"));
        type(dynamic, R.id.editShipName, "化");
        AppHost.settle();
        // Each match is listed as name followed by its MMSI in brackets.
        assertTrue(texts(root(dynamic)).containsAll(Arrays.asList("长航化1 [MMSI: 413800001]", "扬子江化9 [MMSI: 413800002]")));
        ((AdapterView<?>) dynamic.findViewById(R.id.searchListView)).performItemClick(null, 0, 0);
        Activity boat = follow(dynamic);
        BaiduMap map = ((MapView) boat.findViewById(R.id.bmapView)).getMap();
        // The map is centred on the ship at 31.35, 118.36 (tolerance 1e-9) with a single overlay.
        assertEquals(31.35, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(118.36, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(1, map.getOverlays().size());

        click(boat.findViewById(R.id.watchtrack));
        Activity track = follow(boat);
        click(track.findViewById(R.id.lastSevenDaysButton));
        BaiduMap trackMap = ((MapView) track.findViewById(R.id.bmapView)).getMap();
        // 一条轨迹线 + 6 个轨迹点；地图中心是所有点的外接框中心
        assertEquals(7, trackMap.getOverlays().size());
        // With the extreme latitudes 29.74 and 31.35, the centre latitude is (29.74 + 31.35) / 2 =
        // 30.545.
        assertEquals((29.74 + 31.35) / 2, trackMap.getMapStatus().target.latitude, 1e-9);

        click(boat.findViewById(R.id.watchMonitor));
        List<String> shown = texts(root(follow(boat)));
        // Monitor rows join the camera name and its online state with two spaces.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长航化1", "驾驶台  在线", "货舱甲板  离线")));

        // back on the search, a typed full name searched from the keyboard opens that ship, not the one picked before
        type(dynamic, R.id.editShipName, "扬子江化9");
        AppHost.settle();
        ((TextView) dynamic.findViewById(R.id.editShipName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("9002", shadowOf(dynamic).getNextStartedActivity().getStringExtra("shipId"));

        dynamic = tile(home, "船舶动态");
        // The history list's first row names 长航化1, the ship opened from the result list.
        assertEquals("长航化1", text(((AdapterView<?>) dynamic.findViewById(R.id.searchRecordListView)).getChildAt(0), R.id.txtShipName));
    }

    @Test
    public void serviceTilesAndRefuelStationChain() throws Exception {
        Activity home = service("13300000421");
        // 洗舱 is not offered yet and shows only its title and a not-yet-open message.
        assertTrue(texts(root(tile(home, "洗舱"))).containsAll(Arrays.asList("洗舱", "该服务暂未开通，敬请期待")));
        assertTrue(texts(root(tile(home, "船员招聘"))).contains("船员招聘"));
        Activity oil = tile(home, "加油");
        AdapterView<?> stations = (AdapterView<?>) oil.findViewById(R.id.stationListView);
        assertTrue(stations.getCount() > 0);
        // The first station's name is read from the row before clicking, so the detail is compared
        // with whatever the list showed, not a fixed name.
        String name = ((TextView) stations.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
        stations.performItemClick(null, 0, 0);
        Activity station = follow(oil);
        assertEquals(name, text(station, R.id.addOilStationName));
        click(station.findViewById(R.id.tvCommit));
        // The station's commit button leads to OilThirdActivity, checked by simple class name.
        assertEquals("OilThirdActivity", follow(station).getClass().getSimpleName());
    }

    @Test
    public void helperHubAndShipWithoutPositionAndZoomLimit() throws Exception {
        Activity home = service("13300000431");
        click(home.findViewById(R.id.llHelper));
        Activity helper = follow(home);
        // The helper hub's gate entry leads to GatePlanActivity.
        click(helper.findViewById(R.id.gateLinearlayout));
        assertEquals("GatePlanActivity", follow(helper).getClass().getSimpleName());

        Activity dynamic = tile(home, "船舶动态");
        type(dynamic, R.id.editShipName, "苏化运");
        AppHost.settle();
        ((AdapterView<?>) dynamic.findViewById(R.id.searchListView)).performItemClick(null, 0, 0);
        Activity boat = follow(dynamic);
        // The 苏化运 ship has no position, so opening its page toasts 定位失败！.
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        // 放大到 19 级后再点，提示已经最大
        for (int i = 0; i < 8; i++) {
            click(boat.findViewById(R.id.zoomin));
        }
        assertEquals("已经放至最大！", ShadowToast.getTextOfLatestToast());
        // Once at the maximum level, the zoom-in button is also disabled.
        assertFalse(boat.findViewById(R.id.zoomin).isEnabled());
    }

    @Test
    public void noticeDetailBoldsTheLinesQuotingASource() throws Exception {
        Activity notices = tile(service("13300000441"), "航道通告");
        click(root(notices), "长江南京段航道疏浚施工通告");
        TextView content = (TextView) follow(notices).findViewById(R.id.txtContent);
        Spanned text = (Spanned) content.getText();
        // Exactly one bold StyleSpan is expected, covering index 0 up to the first newline, so
        // only the opening line is bold.
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(text.toString().indexOf('\n'), text.getSpanEnd(spans[0]));
    }

    /** Signs in as a ship owner and opens the 服务 tab. */
    private static Activity service(String phone) throws Exception {
        Activity home = AppHost.signIn(phone, "船东");
        // rl_fw is the 服务 tab; the home activity is returned so tiles are looked up in its view
        // tree.
        click(home.findViewById(R.id.rl_fw));
        return home;
    }

    /** Taps the service tile that shows the given label and opens the screen it starts. */
    private static Activity tile(Activity home, String label) throws Exception {
        // The tile is the label's parent view, so the click goes to that container rather than the
        // label text.
        click((View) find(root(home), label).getParent());
        return follow(home);
    }

    private static String text(Activity a, int id) {
        // Unchecked cast: the id must name a TextView present on the screen, else a
        // ClassCastException or NullPointerException ends the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
