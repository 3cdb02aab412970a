/*
 * Shows a ship's recorded track on a Baidu map for a chosen window of today, the last three days
 * or the last seven days. onCreate reads the ship's id, MMSI, name, position and course from the
 * launching Intent and marks that position. Each window button builds a date range and calls
 * getShipTrack, which posts a request on the thread pool. The reply comes back to the handler
 * `hand`, which parses it into `resultList` and passes it to showPonts to centre, zoom and draw
 * the polyline and markers. The back button and the Back key both return the ship id and name as
 * the activity result.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.ShipTrackModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.IpAddress;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.BaiduMapMakerBoatShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingTracksActivity extends BaseActivity implements View.OnClickListener {

    private Button todayButton;
    private Button lastThreeDaysButton;
    private Button lastSevenDaysButton;
    /**
     * Rebuilt in every SetIcon call; each marker bitmap is rendered from a fresh instance.
     */
    private BaiduMapMakerBoatShow baiduview;
    private BaiduMap mBaiduMap;
    private MapView bmapView;
    private ImageView back;
    private ImageView loadingupImg;
    private ImageView loadingupImgText;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable1;
    private RelativeLayout Loading;
    private Button zoomInBtn;
    private Button zoomOutBtn;//放大，缩小按钮
    private double latitude,longitude,boatCourses;
    private String shipId,mmsi,shipName;
    /**
     * Every record parsed from the latest reply, before filtering.
     */
    private List<ShipTrackModel> shipTrackModels;
    /**
     * The records actually drawn. showPonts indexes this list in step with `points`, so both must
     * keep the same order and length.
     */
    private List<ShipTrackModel> resultList;
    /**
     * Created as a field, so it is bound to the main thread's looper; the UI calls below run there
     * even though the request runs on a pool thread. what == 200 carries the reply body in obj,
     * 600 means a network error, and any other code is a generic failure.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("cccccccccc===", result);
                try {
                    // Response shape: {"result": {"status": bool, "data": [...]}}. A missing key
                    // throws JSONException, which hides the loading overlay and shows the failure
                    // message.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        shipTrackModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("data"), ShipTrackModel.class);
                        if (shipTrackModels != null && shipTrackModels.size() > 0) {
                            // The first record is always kept. Each later record is added only
                            // when isExist returns false for it against the records kept so far.
                            resultList = new ArrayList<>();
                            resultList.add(shipTrackModels.get(0));
                            for (int i = 1; i < shipTrackModels.size(); i++) {
                                if (!isExist(shipTrackModels.get(i))) {
                                    resultList.add(shipTrackModels.get(i));
                                }
                            }
                            // showPonts hides the loading overlay itself when it finishes, so this
                            // path does not call setLoadingShow(false).
                            showPonts(resultList);
                        } else {
                            Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                            setLoadingShow(false);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                        setLoadingShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                }
            }
            else if(msg.what == 600){
                setLoadingShow(false);
                netError();
            }
            else {
                setLoadingShow(false);
                Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //判断当前重复
    private boolean isExist(ShipTrackModel shipTrackModel) {
        boolean result = false;
        for (int i = 0; i < resultList.size(); i++) {
            if (shipTrackModel.getLatitude() == resultList.get(i).getLatitude() && shipTrackModel.getLongitude() == resultList.get(i).getLongitude()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialised before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        //获取地图控件引用
        setContentView(R.layout.activity_shipping_tracks);
        // Must run before SetMapCenter, because it loads `latitude`, `longitude` and `boatCourses`
        // from the Intent. It also sets up the loading animations that setLoadingShow uses.
        init();
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);
        //设置地图中心点以及缩放级别
        SetMapCenter(latitude, longitude, 2, boatCourses);
        showZoomView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
        // When no user id is stored, the login screen opens with need_login set. This activity
        // stays on the back stack behind it.
        if (StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(), "id"))) {//判断用户未登录 返回登录界面
            Intent monitorIntent = new Intent(getApplicationContext(), LoginActivity.class);
            monitorIntent.putExtra("need_login", true);
            startActivity(monitorIntent);
        }
    }

    private void init() {
        todayButton = (Button) findViewById(R.id.todayButton);
        todayButton.setOnClickListener(this);
        lastThreeDaysButton = (Button) findViewById(R.id.lastThreeDaysButton);
        lastThreeDaysButton.setOnClickListener(this);
        lastSevenDaysButton = (Button) findViewById(R.id.lastSevenDaysButton);
        lastSevenDaysButton.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        shipId = intent.getStringExtra("shipId");
        mmsi = intent.getStringExtra("mmsi");
        shipName = intent.getStringExtra("shipName");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        boatCourses = intent.getDoubleExtra("boatCourses", 0);
        Loading = (RelativeLayout) findViewById(R.id.Loading);
        // A click listener makes the overlay clickable, so it takes touches while a request runs.
        // onClick has no case for its id, so those clicks do nothing.
        Loading.setOnClickListener(this);
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        loadingupImgText=(ImageView)findViewById(R.id.loadingupImgText);
        // Both ImageViews must hold AnimationDrawable sources in the layout, or these casts throw.
        animationDrawable = (AnimationDrawable) loadingupImg.getDrawable();
        animationDrawable1=(AnimationDrawable)loadingupImgText.getDrawable();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The end date is always today. Only the start date depends on the button.
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String endTime = sdf.format(nowDate);
        switch (id) {
            case R.id.todayButton:
                String startTime = sdf.format(nowDate);
                todayButton.setTextColor(getResources().getColor(R.color.colorWhite));
                todayButton.setBackgroundResource(R.drawable.etbluesmall);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                getShipTrack(startTime, endTime);
                break;
            case R.id.lastThreeDaysButton:
                // Calendar is lenient by default, so a negative day rolls back into the previous
                // month. For example, day 2 minus 3 gives -1, which becomes the second-to-last day
                // of the month before.
                Calendar c = Calendar.getInstance();
                c.setTime(nowDate);
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 3);
                String starttime1 = sdf.format(c.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etbluesmall);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                getShipTrack(starttime1, endTime);
                break;
            case R.id.lastSevenDaysButton:
                Calendar c1 = Calendar.getInstance();
                c1.setTime(nowDate);
                c1.set(Calendar.DATE, c1.get(Calendar.DATE) - 7);
                String starttime2 = sdf.format(c1.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etbluesmall);
                getShipTrack(starttime2, endTime);
                break;
            case R.id.back:
                close();
                break;
        }
    }

    /**
     * Both arguments are yyyy-MM-dd strings. The range is widened to cover whole days: 00:00:00 on
     * the start date through 23:59:59 on the end date.
     */
    private void getShipTrack(String startTime, String endTime) {
        setLoadingShow(true);
        SimpleDateFormat oldsimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTimeTemp = oldsimpleDateFormat.parse(startTime);
            startTimeTemp.setHours(0);
            startTimeTemp.setMinutes(0);
            startTimeTemp.setSeconds(0);
            startTime=simpleDateFormat.format(startTimeTemp);
            Date endTimeTemp= oldsimpleDateFormat.parse(endTime);
            endTimeTemp.setHours(23);
            endTimeTemp.setMinutes(59);
            endTimeTemp.setSeconds(59);
            endTime=simpleDateFormat.format(endTimeTemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parameters are sent as "name:value" strings for HttpPostThread to send.
        List<String> params = new ArrayList<>();
        params.add("ship_id:" + shipId);
        params.add("mmsi:" + mmsi);
        params.add("startTime:" + startTime);
        params.add("endTime:" + endTime);
        String accessToken = "";
        // A token is attached only when a user id is stored; otherwise access_token is sent empty.
        if (!StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(), "id"))) {
            accessToken = getAccessToken();
        }
        params.add("access_token:" + accessToken);
        double longitude = IpAddress.getLongitude();
        double latitude = IpAddress.getLatitude();
        params.add("ip_address:");
        params.add("client_lng:" + longitude);
        params.add("client_lat:" + latitude);
        Log.e("cccccccccc===", String.valueOf(params));
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.QueryShipTrack, params));
    }

    /**
     * Cleared and rebuilt by each showPonts call, in the same order as resultList.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private List<Double> shipCourse = new ArrayList<>();
    private HashMap<Integer, Boolean> itemStatusMap = new HashMap<>();

    /**
     * Expects at least one record, because it reads element 0 unconditionally. The handler only
     * calls it with a non-empty list.
     */
    private void showPonts(List<ShipTrackModel> localpoints) {
        // Removes the start-up ship marker and any earlier track before drawing the new one.
        mBaiduMap.clear();
        points.clear();
        shipCourse.clear();
        itemStatusMap.clear();
        for (int i = 0; i < localpoints.size(); i++) {
              points.add(new LatLng(localpoints.get(i).getLatitude(), localpoints.get(i).getLongitude()));
        }
        // x1/x2 track the minimum and maximum latitude and y1/y2 the minimum and maximum
        // longitude. Together they form the track's bounding box.
        double x1 = points.get(0).latitude;
        double x2 = points.get(0).latitude;
        double y1 = points.get(0).longitude;
        double y2 = points.get(0).longitude;
        if (points.size() > 1) {
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).latitude < x1) {
                    x1 = points.get(i).latitude;
                }
                if (points.get(i).latitude > x2) {
                    x2 = points.get(i).latitude;
                }
                if (points.get(i).longitude < y1) {
                    y1 = points.get(i).longitude;
                }
                if (points.get(i).longitude > y2) {
                    y2 = points.get(i).longitude;
                }
            }
            setCenterLocation((x1 + x2) / 2, (y1 + y2) / 2);
            // Arguments go in (longitude, latitude) order, so this is the length of the bounding
            // box's diagonal in metres.
            double longdistance = getDistance(y1, x1, y2, x2);
            // Tracks under 500 m get fixed zoom 13, the polyline and only the first marker. No
            // arrows or end marker are drawn.
            if (longdistance < 500) {
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13.0f).build());
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
                mBaiduMap.addOverlay(ooPolyline);
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, localpoints.get(0).getCourse(), resultList.get(0),0);
            } else {
                // Maps the diagonal to a zoom level, and one more level is applied below. For
                // example, 1112 m falls in 1000–2000 and gives 16, so the map uses zoom 17; 30 km
                // gives 12, so the map uses 13.
                int zoomnumber = 10;
                if (longdistance < 200){
                    zoomnumber = 19;
                }else if (200 < longdistance && longdistance < 500){
                    zoomnumber = 18;
                }else if (500 < longdistance && longdistance < 1000){
                    zoomnumber = 17;
                }else if (1000 < longdistance && longdistance < 2000){
                    zoomnumber = 16;
                }else if (2000 < longdistance && longdistance < 5000){
                    zoomnumber = 16;
                }else if (5000 < longdistance && longdistance < 10000){
                    zoomnumber = 15;
                }else if (10000 < longdistance && longdistance < 20000){
                    zoomnumber = 14;
                }else if (20000 < longdistance && longdistance < 25000){
                    zoomnumber = 13;
                }else if (25000 < longdistance && longdistance < 50000){
                    zoomnumber = 12;
                }else if (50000 < longdistance && longdistance < 100000){
                    zoomnumber = 11;
                }else if (100000 < longdistance && longdistance < 200000){
                    zoomnumber = 10;
                }else if (200000 < longdistance && longdistance < 500000){
                    zoomnumber = 9;
                }else if (500000 < longdistance && longdistance < 1000000){
                    zoomnumber = 8;
                }else if (1000000 < longdistance){
                    zoomnumber = 7;
                }
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomnumber + 1).build());
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
                mBaiduMap.addOverlay(ooPolyline);
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, localpoints.get(0).getCourse(), resultList.get(0),0);
                itemStatusMap.put(0, false);
                shipCourse.add(localpoints.get(0).getCourse());
                // Inner points get an arrow marker. The first and last points keep the course
                // reported in their records.
                for (int i = 1; i < points.size()-1; i++) {
                    LatLng thispoint = points.get(i);
                    LatLng nextpoint = points.get(i + 1);
                    // Straight-line length in degrees between this point and the next; it is used
                    // as the hypotenuse for the bearing.
                    double xie= Math.sqrt((nextpoint.longitude - thispoint.longitude) * (nextpoint.longitude - thispoint.longitude) +
                            (nextpoint.latitude - thispoint.latitude) * (nextpoint.latitude - thispoint.latitude));
                    double newcourse = 0;
                    if (xie > 0){
                        // asin(dLng / length) gives a value from -90 to 90 degrees. Moving due
                        // east gives 90, due north gives 0.
                        newcourse = Math.asin((nextpoint.longitude - thispoint.longitude) / xie) * 180 / Math.PI;
                    }
                    if (nextpoint.latitude - thispoint.latitude < 0){
                        // Heading south, the angle is mirrored. Due south gives 540, and
                        // south-east with equal deltas gives 540 - 45 = 495, which is 135 degrees
                        // once taken modulo 360.
                        newcourse = 540 - newcourse;
                    }
                    shipCourse.add(newcourse);
                    itemStatusMap.put(i, false);
                    SetIcon(points.get(i).latitude, points.get(i).longitude, 2, newcourse, resultList.get(i),i);
                }
                shipCourse.add(localpoints.get(points.size() - 1).getCourse());
                itemStatusMap.put(points.size() - 1, false);
                SetIcon(points.get(points.size()-1).latitude, points.get(points.size()-1).longitude, 1, localpoints.get(points.size() - 1).getCourse(), resultList.get(points.size()-1),points.size()-1);
            }
        } else {
            shipCourse.add(localpoints.get(0).getCourse());
            itemStatusMap.put(0, false);
            SetIcon(points.get(0).latitude, points.get(0).longitude, 0, localpoints.get(0).getCourse(), resultList.get(0),0);
        }
        setLoadingShow(false);
    }

    /**
     * Flat-earth approximation with an Earth radius of 6371229 m. East-west degrees are scaled by
     * the cosine of the mean latitude, and the result is in metres. For example, 0.01 degrees of
     * latitude with no change in longitude gives 0.01 × π × 6371229 / 180 ≈ 1112 m.
     */
    public double getDistance(double longt1, double lat1, double longt2, double lat2) {
        double x, y, out;
        double PI = Math.PI;
        double R = 6371229;
        x = (longt2 - longt1) * PI * R * Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
        y = (lat2 - lat1) * PI * R / 180;
        out = Math.hypot(x, y);
        return out;
    }

    //图标设置
    private void SetIcon(double latitude, double longitude, int flag, double course, ShipTrackModel shipTrackModel,int index) {
        LatLng point = new LatLng(latitude, longitude);
        baiduview = new BaiduMapMakerBoatShow(getApplicationContext());
        String uploadTime = shipTrackModel.getPostime();
        // A time without "-" is read as epoch seconds. It is multiplied by 1000 to get
        // milliseconds, then formatted.
        if (!uploadTime.contains("-")) {
            // Throws NumberFormatException on a non-numeric value. The handler's catch of
            // Exception turns that into the failure toast.
            long uploadtime = (Long.parseLong(shipTrackModel.getPostime()) * 1000);
            Date date = new Date(uploadtime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            uploadTime = format.format(date);
        }
        Log.e("方向", String.valueOf(course));
        switch (flag) {
            case 0:
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
                baiduview.SetValue(uploadTime);
                baiduview.showInfo();
                break;
            case 1:
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
                baiduview.SetValue(uploadTime);
                baiduview.showInfo();
                break;
            case 2:
                baiduview.SetIcon(R.drawable.arrow_map, (int) course, 40);
                baiduview.SetValue(uploadTime);
                baiduview.showInfo();
                break;
            default:
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
                baiduview.SetValue(uploadTime);
                baiduview.showInfo();
                break;
        }
        View view = baiduview;
        // The view is rendered into a bitmap because the marker needs an image, not a live view.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(view));
        OverlayOptions option = new MarkerOptions().icon(bitmap).position(point).title(String.valueOf(index));
        ((MarkerOptions) option).anchor(0.5f, 0.5f);
        mBaiduMap.addOverlay(option);
    }

    //定位到指定位置
    private void setCenterLocation(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        // The zoom of 8 is replaced right away by the zoom that showPonts sets after this call.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(8.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           close();
        }
        // The Back key is always consumed. close() has already set the result and finished the
        // activity.
        return false;
    }

    private void close(){
        Intent intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
        intent.putExtra("shipId", shipId);
        intent.putExtra("shipName", shipName);
        // The caller gets the ship id and name back, so it can restore its selection.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setLoadingShow(boolean isShow) {
        if (isShow) {
            // Only the first animation's state is checked. Both are started and stopped together,
            // so it stands for both.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
                animationDrawable1.start();
            }
            Loading.setVisibility(View.VISIBLE);
        } else {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable1.stop();
            }
            Loading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if(animationDrawable1!=null){
            animationDrawable1.stop();
        }
        // The map is released before super.onDestroy, as Baidu's MapView lifecycle expects.
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        bmapView.onPause();
        super.onPause();
    }

    /**
     * Centres at zoom 12 and adds one marker. Flag 1 inflates a layout, flags 2 and 3 draw a
     * rotated ship icon or arrow without the info label, and any other flag renders an empty View.
     */
    private void SetMapCenter(double latitude, double longitude, int flag, double degree) {//设置地图中心点
        LatLng point = new LatLng(latitude, longitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(12.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = new View(getApplicationContext());
        switch (flag) {
            case 1:
                view = inflater.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2:
                BaiduMapMakerBoatShow baiduview = new BaiduMapMakerBoatShow(getApplicationContext());
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) degree, 0);
                baiduview.hiddenInfo();
                view = baiduview;
                break;
            case 3:
                BaiduMapMakerBoatShow baiduview1 = new BaiduMapMakerBoatShow(getApplicationContext());
                baiduview1.SetIcon(R.drawable.arrow_map, (int) degree, 0);
                baiduview1.hiddenInfo();
                view = baiduview1;
                break;
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(view));
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        ((MarkerOptions) option).anchor(0.5f, 0.5f);
        mBaiduMap.addOverlay(option);
    }

    private void showZoomView() {
        zoomInBtn = (Button) findViewById(R.id.zoomin);
        zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
        zoomOutBtn = (Button) findViewById(R.id.zoomout);
        zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming in is allowed while the level is 18 or below, so one more step can reach
                // about 19. At the limit the button is disabled until a zoom out re-enables it.
                if (mBaiduMap.getMapStatus().zoom <= 18) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    zoomOutBtn.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT).show();
                    zoomInBtn.setEnabled(false);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom-out floor is level 4. Each step in one direction re-enables the other
                // button.
                if (mBaiduMap.getMapStatus().zoom > 4) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
