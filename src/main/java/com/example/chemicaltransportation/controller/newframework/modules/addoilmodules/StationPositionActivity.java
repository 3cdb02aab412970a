/*
 * Shows one station on a Baidu map with a marker and custom zoom buttons. onCreate initialises the
 * Baidu SDK before inflating the layout. initView then binds the map, starts the two loading
 * animations and reads latitude, longitude and stationName from the Intent. Only after that can
 * SetMapCenter centre the map at zoom 12 and place a marker drawn from a BaiduMapMakershow view.
 * showZoomView wires the zoom buttons, which re-enable each other within a zoom range, and the
 * resume, pause and destroy callbacks are forwarded to the MapView.
 */
package com.example.chemicaltransportation.controller.newframework.modules.addoilmodules;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.baidu.mapapi.model.LatLng;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.BaiduMapMakershow;

public class StationPositionActivity extends BaseActivity {
	private MapView bmapView;// 地图视图
	private BaiduMap mBaiduMap;// 当前的地图定位
	private Button zoomInBtn;// 放大按钮
	private Button zoomOutBtn;// 缩小按钮
	private ImageView back;//返回按钮
	private RelativeLayout allPage;//总页面
	
	
	private RelativeLayout Loading;//加载页
	private ImageView loadingupImg;//上部分图片
	private ImageView loadingupImgText;//下部分图片
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationDrawable1;
	
	private String stationName;//名字
	private double latitude;//纬度
	private double longitude;//经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK has to be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_station_position);
		ScreenManager.getScreenManager().pop();
		initView();
		// Must run after initView, which sets latitude, longitude and stationName. Flag 2 selects
		// the station marker.
		SetMapCenter(latitude,longitude,2);//初始化地图中心
		showZoomView();//放大缩小视图控件
	}
	private void initView(){
		// 获取地图控件
		bmapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = bmapView.getMap();
		// 隐藏缩放控件
		bmapView.showZoomControls(false);
		
//Loading页面开始
		
// 获取上部分控件准备做图片滚动
		Loading = (RelativeLayout) findViewById(R.id.Loading);
		loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
// 获取下部分控件
		loadingupImgText = (ImageView) findViewById(R.id.loadingupImgText);
// 载入上下动画
		animationDrawable = (AnimationDrawable) loadingupImg.getDrawable();
		animationDrawable.start();//开上部分动画
		animationDrawable1 = (AnimationDrawable) loadingupImgText.getDrawable();
		animationDrawable1.start();//开下部分动画
		allPage = (RelativeLayout)findViewById(R.id.allPage);
		
//Loading页面结束
		
		allPage.setOnTouchListener(new View.OnTouchListener(){  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event) {
	        	switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	  Log.e("位置","(" + event.getX() + " , " + event.getY() + ")");
	            	return true;
	            case MotionEvent.ACTION_MOVE:
	            	  Log.e("位置","(" + event.getX() + " , " + event.getY() + ")");
	            	  return true;
	            case MotionEvent.ACTION_UP:
	            	  Log.e("位置","(" + event.getX() + " , " + event.getY() + ")");
	            return true;
	        } 
	        return true;
	}});
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// The coordinates arrive as strings. A missing extra makes parseDouble throw, and so does
		// a non-numeric one.
		latitude = Double.parseDouble(intent.getStringExtra("latitude"));
		longitude = Double.parseDouble(intent.getStringExtra("longitude"));
		stationName = intent.getStringExtra("stationName");
		
	}
	/**
	 * 设置地图中心位置并添加标记,flag为1时使用默认标记布局，flag为2时显示加油站图标
	 * */
	private void SetMapCenter(double lat, double lng, int flag) {
		// 清除已经存在的
		mBaiduMap.clear();
		LatLng point = new LatLng(lat, lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(point)
				.zoom(12)// 放大至12层
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// 以icon方式显示
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// This blank View is the one converted if flag is neither 1 nor 2.
		View view = new View(getApplicationContext());
		switch (flag) {
		case 1:// 默认标记布局
			view = inflater.inflate(R.layout.baidu_map_maker_show, null);
			break;
		case 2:// 加油站标记
			BaiduMapMakershow baiduview = new BaiduMapMakershow(
					getApplicationContext());
			baiduview.SetValue(stationName, String.valueOf(lng),
					String.valueOf(lat));
			baiduview.SetIcon(R.drawable.refuel_icon_map_1, 0);
			view = baiduview;
			break;
		}

		// BitmapHelper converts the chosen view to a bitmap, which becomes the marker icon.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromBitmap(BitmapHelper.getViewBitmap(view));

		LatLng newpoint = new LatLng(lat, lng);
		MarkerOptions option = new MarkerOptions().position(newpoint).icon(
				bitmap);
		// Anchor (0.5, 0.8) puts the coordinate at the icon's horizontal centre, 80% of the way
		// down, so the lower part of the icon sits on the station.
		option.anchor(0.5f, 0.8f);// 设置锚点位置
		// 生成大头针
		mBaiduMap.addOverlay(option);

	}

	/**
	 * 显示放大缩小视图控件
	 * */
	private void showZoomView() {
		zoomInBtn = (Button) findViewById(R.id.zoomin);
		zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
		zoomOutBtn = (Button) findViewById(R.id.zoomout);
		zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
		// 放大事件
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zooming in is allowed while the level is at most 18, e.g. from 18 to 19. Above
				// that the button is disabled until a zoom out re-enables it.
				if (mBaiduMap.getMapStatus().zoom <= 18) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {
					Toast.makeText(getApplicationContext(), "已经放至最大！",
							Toast.LENGTH_SHORT).show();
					zoomInBtn.setEnabled(false);
				}
			}
		});
		// 缩小事件
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zooming out is allowed above level 4. At 4 or below the button is disabled until
				// a zoom in re-enables it.
				if (mBaiduMap.getMapStatus().zoom > 4) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(getApplicationContext(), "已经缩至最小！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		// The MapView is paused before the activity, and it is destroyed before super.onDestroy,
		// matching its own lifecycle.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bmapView.onDestroy();
		super.onDestroy();
	}
}
