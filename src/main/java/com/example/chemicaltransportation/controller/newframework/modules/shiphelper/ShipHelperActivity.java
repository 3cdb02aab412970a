/*
 * Hub screen that opens one helper activity per tapped panel: water flow, notices, safety, weather
 * and lock plans. The header's share title, link and image are fixed when the screen is built.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.setting.ConfigSetting;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.ShareHeadTitle;

/**
 * 
 * Title ShipHelperActivity
 * Description 智能助手
 */
public class ShipHelperActivity extends BaseActivity implements View.OnClickListener{
	// 流量
	private LinearLayout waterLinearlayout;
	// 通告
	private LinearLayout channelLinearlayout;
	// 安防
	private LinearLayout safeLinearlayout;
	// 天气
	private LinearLayout weatherLinearlayout;
	// 过闸计划
	private LinearLayout gateLinearlayout;
	// 分享
	private ShareHeadTitle headTitle;
	private String shareTitle;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_ship_helper);
	        initView();
		}
		
	    /**
	     * Each of the five panels is wired to this activity's onClick, which tells them apart by
	     * view id.
	     */
	    private void initView() {
	        // 第一部分
	        waterLinearlayout = (LinearLayout)findViewById(R.id.waterLinearlayout);
	        channelLinearlayout = (LinearLayout)findViewById(R.id.channelLinearlayout);
	        safeLinearlayout = (LinearLayout)findViewById(R.id.safeLinearlayout);
	        weatherLinearlayout = (LinearLayout)findViewById(R.id.weatherLinearlayout);
	        gateLinearlayout = (LinearLayout)findViewById(R.id.gateLinearlayout);
	        // 第一部分  事件
	        waterLinearlayout.setOnClickListener(this);
	        channelLinearlayout.setOnClickListener(this);
	        safeLinearlayout.setOnClickListener(this);
	        weatherLinearlayout.setOnClickListener(this);
	        gateLinearlayout.setOnClickListener(this);
	        // 分享
	        headTitle = (ShareHeadTitle)findViewById(R.id.headTitle);
	        // The share content does not depend on any user data, so it is set once here and never
	        // changed.
	        shareTitle = "长江及运河水位流量、过闸计划、航道通告预警、气象预告一键查询";
	        headTitle.setShareTitle(shareTitle);
	        headTitle.setShareUrl(ConfigSetting.SHAREBASEURL+"Assistant/index");
	        // The image is given as a file path on external storage; this screen does not create
	        // that file.
	        headTitle.setShareImagePath(Environment.getExternalStorageDirectory()+"/cargo_ship_zs_03.png");
	    }

		/**
		 * Maps the tapped panel's id to its target screen and starts it with an explicit intent
		 * built on the application context; any other id does nothing.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.waterLinearlayout:
				Intent intent1 = new Intent(getApplicationContext(),
						FlowWaterActivity.class);
				startActivity(intent1);
				break;
			case R.id.channelLinearlayout:
				Intent intent2 = new Intent(getApplicationContext(),
						NoticeListActivity.class);
				startActivity(intent2);
				break;
			case R.id.safeLinearlayout:
				Intent intent3 = new Intent(getApplicationContext(),
						ShipSecureActivity.class);
				startActivity(intent3);
				break;
			case R.id.weatherLinearlayout:
				Intent intent4 = new Intent(getApplicationContext(),
						WeatherActivity.class);
				startActivity(intent4);
				break;
			case R.id.gateLinearlayout:
				Intent intent5 = new Intent(getApplicationContext(),
						GatePlanActivity.class);
				startActivity(intent5);
				break;
			default:
				break;
			}
		}
}
