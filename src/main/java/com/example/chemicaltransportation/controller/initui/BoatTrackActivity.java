/*
 * Shows one ship's latest reported position as a custom marker on a Baidu map. Each resume posts a
 * position request built from shipName. The reply reaches shiphand, which fills the time, course,
 * speed, coordinate and mmsi fields and starts a reverse geocode. The geocoder callback then sets
 * locationName and draws the marker through SetMapCenter, so the marker appears only after both
 * the HTTP reply and a successful address lookup. The geocoder is created in onResume and
 * destroyed in onStop, and the two panels open the monitor list or the track history, sending the
 * user to login when no stored id exists.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newmonitor.MonitorListActivity;
import com.example.chemicaltransportation.model.ShipPositionModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.IpAddress;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ObjectToString;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.BaiduMapMakerNewshow;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:实时监控详情
 */
public class BoatTrackActivity extends BaseActivity implements View.OnClickListener {

	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private Button zoomInBtn, zoomOutBtn;
	private double latitude;
	private double longitude;
	private String speedKm;
	private LinearLayout watchMonitor;
	private String mmsi;
	private String shipId;
	private String shipName;
	private double boatCourses;
	private String boatSpeed;
	private LinearLayout watchtrack;
	private String theboatguijixiang;
	private View bitmapView;
	private String uploadTime;
	private GeoCoder geoCoder;
	private String locationName;

	/**
	 * Receives the result of the HttpPostThread started in getBoatInfo: what 200 carries the
	 * response text and what 600 runs netError. It is created with the activity, so its callbacks
	 * run on the main thread and may touch views directly.
	 */
	Handler shiphand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {// 船舶状态

				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						ShipPositionModel boatModels = JsonHelper
								.fromJsonToJava(resultJson,
										ShipPositionModel.class);
						// postime is in seconds, so it is multiplied by 1000 for Date; for
						// example, 1 becomes 1000 ms. When postime is 0 or less, uploadTime keeps
						// its previous value, which is null before the first valid reply.
						if (boatModels.getPostime() > 0) {
							long uploadtime = boatModels.getPostime()
									* (long) 1000;
							Date date = new Date(uploadtime);
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							uploadTime = dateFormat.format(date);
						}

						boatCourses = boatModels.getCourse();
						String boatCoursesValue = ObjectToString
								.doubleToString(boatCourses);
						theboatguijixiang = boatCoursesValue + "度";
						double boatSpeeds = boatModels.getSpeed();
						// Converts knots to km/h at 1.852 km per knot. For example, 10 knots gives
						// 18.52, which rint rounds to 19. Because speedKmInt is a double, speedKm
						// becomes "19.0km/h".
						double speed = boatSpeeds * 1.852;
						String speedsValue = ObjectToString
								.doubleToString(boatSpeeds);
						// The displayed boatSpeed keeps the raw knot value, while speedKm holds
						// the converted one; both are passed to the marker view.
						boatSpeed = speedsValue + "节";
						latitude = boatModels.getLatitude();
						longitude = boatModels.getLongitude();
						double speedKmInt = (int) Math.rint(speed);
						speedKm = String.valueOf(speedKmInt);
						speedKm = speedKm + "km/h";
						// mmsi is kept only so the track-history screen can be opened with it.
						mmsi = String.valueOf(boatModels.getMmsi());

						// The lookup is asynchronous, and its result arrives in the listener set
						// in setGeoCode, which draws the marker using the latitude, longitude and
						// course fields set above.
						LatLng latLng = new LatLng(latitude, longitude);
						geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(latLng));

					} else {
						// A msg equal to the literal text "null" means no position was found. With
						// no stored user id a login prompt is shown; otherwise a failure toast is
						// shown. Any other msg is shown in a toast as it is.
						if (resultJson.getString("msg").equals("null")) {
							if (new LocalData().GetStringData(
									getApplicationContext(), "id").equals("")) {
								final BaseDialog dialog = BaseDialogManager
										.getInstance(BoatTrackActivity.this);
								dialog.setMessage("请登录反馈异常");
								dialog.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// 登录页
												Intent monitorIntent = new Intent(
														BoatTrackActivity.this,
														LoginActivity.class);
												monitorIntent.putExtra(
														"need_login", true);
												startActivity(monitorIntent);

											}
										});
								dialog.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								dialog.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"定位失败！", Toast.LENGTH_SHORT).show();
							}

						} else {
							Log.e("未知错误", "船舶信息");
							Toast.makeText(getApplicationContext(),
									resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// Parse failures are only printed, so the map keeps whatever marker it showed
					// before.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom style is read from a file named custom_config under the external storage
		// root. It is configured before setContentView so the MapView inflated there uses it.
		String sdCardRootPath = Environment.getExternalStorageDirectory()
				.toString();
		MapView.setCustomMapStylePath(sdCardRootPath + "/custom_config");
		MapView.setMapCustomEnable(true);
		setContentView(R.layout.activity_boattrack);
		ScreenManager.getScreenManager().pop(); // 栈顶移除
		initView();
		showZoomView();

	}

	@Override
	protected void onResume() {
		// Intent extras are read only while a field is empty. This lets values set in
		// onActivityResult, which runs before onResume, survive and be fetched instead of the
		// original ship.
		if (StringHelper.IsEmpty(shipId) || StringHelper.IsEmpty(shipName)) {
			Intent intent = getIntent();
			shipId = intent.getStringExtra("shipId");
			shipName = intent.getStringExtra("shipName");
		}
		// A fresh request is sent on every resume, so returning from another screen refreshes the
		// position.
		getBoatInfo(shipName);

		bmapView.onResume();
		// A new GeoCoder is created on every resume; any previous one is destroyed first.
		setGeoCode();
		super.onResume();
	}

	private void initView() {
		// 监控
		watchMonitor = (LinearLayout) findViewById(R.id.watchMonitor);
		// 229 out of 255 makes the panel background about 90% opaque.
		watchMonitor.getBackground().setAlpha(229);
		watchMonitor.setOnClickListener(this);

		watchtrack = (LinearLayout) findViewById(R.id.watchtrack);
		watchtrack.getBackground().setAlpha(229);
		watchtrack.setOnClickListener(this);

		// 实例化地图
		bmapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = bmapView.getMap();
		// The built-in zoom controls are hidden because showZoomView wires the layout's own
		// buttons.
		bmapView.showZoomControls(false);

	}

	private void getBoatInfo(String shipName) {

		// Parameters are "key:value" strings. mmsi and ip_address are sent with empty values,
		// client_speed is always 0, and the client coordinates and accuracy come from IpAddress.
		List<String> shipparams = new ArrayList<String>();
		shipparams.add("name:" + shipName);
		shipparams.add("mmsi:");
		shipparams.add("access_token:" + getAccessToken());
		shipparams.add("source:2");
		double longitude = IpAddress.getLongitude();
		double latitude = IpAddress.getLatitude();
		shipparams.add("ip_address:");
		shipparams.add("client_lng:" + longitude);
		shipparams.add("client_lat:" + latitude);
		shipparams.add("client_speed:" + 0);
		shipparams.add("client_accuracy:" + IpAddress.getAccuracy());

		// The post runs on the thread pool, and its reply is delivered back through shiphand.
		ThreadPoolUtils.execute(new HttpPostThread(shiphand, nethand,
				APIAdress.ShipClass, APIAdress.GetShipPosition, shipparams));
	}

	/**
	 * 设置地图中心点（船人的位置）
	 * 
	 * @param lat
	 *            地图定位的纬度
	 * @param lng
	 *            地图定位的经度
	 */

	private void SetMapCenter(double lat, double lng, int markerType,
			int direction) {

		// 清除地图上所有覆盖物
		mBaiduMap.clear();

		// Every redraw recenters on the ship at zoom 12, which resets any zoom the user had
		// chosen. It follows mBaiduMap.clear(), so only one marker is ever on the map.
		LatLng point = new LatLng(lat, lng);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(point).zoom(12)
						.build());
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapView = new View(getApplicationContext());
		// Type 1 inflates a plain layout. Type 2 builds BaiduMapMakerNewshow from the current text
		// fields, the ship icon and direction. Any other value leaves an empty View. The only
		// caller in this file passes 2.
		switch (markerType) {
		case 1:

			// 图标 1
			bitmapView = inflater.inflate(R.layout.baidu_map_maker_show, null);
			break;
		case 2:

			// 图标2
			BaiduMapMakerNewshow baiduview = new BaiduMapMakerNewshow(
					getApplicationContext());
			baiduview.SetValue(shipName, boatSpeed, theboatguijixiang,
					locationName, uploadTime, speedKm);
			baiduview.SetIcon(R.drawable.ship_track_icon, direction);
			bitmapView = baiduview;
			break;
		default:
			break;
		}

		// 生成Bitmap
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromBitmap(BitmapHelper.getViewBitmap(bitmapView));

		// 添加MarkerOption，用于在地图上添加Marker
		LatLng newpoint = new LatLng(lat, lng);
		OverlayOptions option = new MarkerOptions().position(newpoint).icon(
				bitmap);
		// The cast holds because option was created as MarkerOptions. The anchor places the icon's
		// horizontal centre, at 80% of its height, on the coordinate.
		MarkerOptions option2 = (MarkerOptions) option;
		option2.anchor(0.5f, 0.8f);
		mBaiduMap.addOverlay(option);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		// Both panels treat a non-empty stored "id" as being logged in; without it they open
		// LoginActivity with need_login set.
		case R.id.watchMonitor:
			// 监控
			String uid = new LocalData().GetStringData(getApplicationContext(),
					"id");
			if (!StringHelper.IsEmpty(uid)) {
				Intent monitorIntent = new Intent(getApplicationContext(),
						MonitorListActivity.class);
				monitorIntent.putExtra("shipId", shipId);
				monitorIntent.putExtra("shipName", shipName);
				startActivity(monitorIntent);
			} else {
				Intent monitorIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				monitorIntent.putExtra("need_login", true);
				startActivity(monitorIntent);

			}
			break;
		case R.id.watchtrack:
			// 历史轨迹
			if (StringHelper.IsEmpty(new LocalData().GetStringData(
					getApplicationContext(), "id"))) {
				Intent monitorIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				monitorIntent.putExtra("need_login", true);
				startActivity(monitorIntent);

			} else {
				Intent Shippingintent = new Intent(getApplicationContext(),
						ShippingTracksActivity.class);
				Shippingintent.putExtra("shipId", shipId);
				Shippingintent.putExtra("mmsi", mmsi);
				Shippingintent.putExtra("shipName", shipName);
				Shippingintent.putExtra("boatCourses", boatCourses);
				Shippingintent.putExtra("latitude", latitude);
				Shippingintent.putExtra("longitude", longitude);
				// Request code 0 is not checked on return; onActivityResult switches on resultCode
				// only.
				startActivityForResult(Shippingintent, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result code 2 replaces the ship id and name, which the following onResume uses for its
		// request. data is read without a null check in this case.
		case 2:// 重新设置数据并刷新
			shipId = data.getStringExtra("shipId");
			shipName = data.getStringExtra("shipName");
			break;

		default:
			break;
		}
	}

	private void showZoomView() {
		zoomInBtn = (Button) findViewById(R.id.zoomin);
		zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
		zoomOutBtn = (Button) findViewById(R.id.zoomout);
		zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
		zoomInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zooming in is allowed while the level is at most 18. For example, at 18 a press
				// goes to 19, and the next press at 19 disables the button until a zoom-out
				// enables it again.
				if (mBaiduMap.getMapStatus().zoom <= 18) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {
					Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT)
							.show();
					zoomInBtn.setEnabled(false);
				}

			}
		});
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zooming out is allowed while the level is above 4; at 4 or below the button
				// disables until a zoom-in enables it again.
				if (mBaiduMap.getMapStatus().zoom > 4) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(getApplicationContext(), "已经缩至最小！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView needs the activity's pause and destroy events forwarded to it.
		bmapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bmapView.onDestroy();

	}

	private void setGeoCode() {
		// Any earlier instance is released before a new one is created, since onResume can run
		// repeatedly.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

			// 获取地址信息的回调
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// On a failed or empty lookup nothing is drawn, so the marker for this position
				// does not appear.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				} else {
					// 详细地址
					locationName = result.getAddressDetail().province
							+ " "
							+ result.getAddressDetail().city
							+ " "
							+ result.getAddressDetail().district;
					// The course is truncated to whole degrees; for example, 123.7 becomes 123.
					SetMapCenter(latitude, longitude, 2, (int) boatCourses);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the field after destroy lets the next onResume create a new instance through
		// setGeoCode.
		geoCoder.destroy();
		geoCoder = null;
	}
}
