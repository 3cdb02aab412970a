/*
 * Shows the result of a refuelling reservation. onCreate inflates the layout and calls init, which
 * binds the views, reads orderId, stationId and stationName from the launching Intent, and posts a
 * detail request for orderId on ThreadPoolUtils. The reply arrives as a Message at
 * getOrderDetailsHandler, which parses the JSON into the ResvDetailsModel held in model and fills
 * the text views. The station name comes from the Intent, not from the reply. The back control and
 * the reserve-again button both call popActivityByCount(2), and only the back control then opens
 * MyResvRecordActivity.
 */
package com.example.chemicaltransportation.controller.newframework.modules.addoilmodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.ResvDetailsModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReserveResultActivity extends BaseActivity {
	private String orderId;
	private String stationId;// 加油站id
	private String stationName;
	// 页面控件
	private Button reserveAgain;
	private TextView txtOrderId;// 订单编号
	private TextView txtOrderDate;// 下单日期
	private TextView txtShipName;// 船舶
	private TextView txtStationName;// 加油站
	private TextView txtOilDate;// 加油日期
	private TextView txtOilNumber;// 加油量
	private TextView txtOilSubsidy;// 预估补贴
	private HeadTitle headTitle;// 头
	private ResvDetailsModel model;// 订单详情实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_result);
		init();
	}

	private void init() {
		reserveAgain = (Button) findViewById(R.id.reserverAgain);
		txtOrderId = (TextView) findViewById(R.id.txtOrderId);
		txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
		txtShipName = (TextView) findViewById(R.id.txtShipName);
		txtStationName = (TextView) findViewById(R.id.txtStationName);
		txtOilDate = (TextView) findViewById(R.id.txtOilDate);
		txtOilNumber = (TextView) findViewById(R.id.txtOilNumber);
		txtOilSubsidy = (TextView) findViewById(R.id.txtOilSubsidy);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Calls popActivityByCount(2) on the ScreenManager before starting
						// MyResvRecordActivity from the application context.
						ScreenManager.getScreenManager().popActivityByCount(2);
						 Intent intent = new Intent(getApplicationContext(),MyResvRecordActivity.class);
						 startActivity(intent); 
					}
				});
		// 获取参数
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		stationId = intent.getStringExtra("stationId");
		stationName = intent.getStringExtra("stationName");
		//再次预约事件
		reserveAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the back control, this only pops two screens and starts no new activity.
				ScreenManager.getScreenManager().popActivityByCount(2);
			}
		});
	 
		// The single parameter is the text "id:" followed by orderId, e.g. "id:42", and a missing
		// extra gives "id:null". HttpPostThread runs on the pool and reports back through
		// getOrderDetailsHandler.
		List<String> params = new ArrayList<String>();
		params.add("id:" + orderId);
		ThreadPoolUtils.execute(new HttpPostThread(getOrderDetailsHandler,
				nethand, APIAdress.RefuelClass, APIAdress.GetResvDetail, params));
	}
 
	// 获取订单详情回调函数
	private Handler getOrderDetailsHandler = new Handler() {
		// The no-argument Handler is created while the activity is constructed, so it is bound to
		// the main thread and may touch views directly. Only what == 200 is processed, and any
		// other code goes straight to super.handleMessage.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				if (msg.what == 200) {
					// A null msg.obj becomes the text "null", which does not parse as a JSON
					// object, so it ends in the catch below.
					String result = String.valueOf(msg.obj);
					try {
						// A missing "result" or "data" key, or a non-boolean status, throws here
						// and lands in the catch below, which shows a toast.
						JSONObject jsonObject = new JSONObject(result);
						JSONObject resultJson = jsonObject
								.getJSONObject("result");
						boolean status = resultJson.getBoolean("status");
						if (status) {
							JSONObject dataObject = resultJson
									.getJSONObject("data");
							model = JsonHelper
									.fromJsonToJava(dataObject,
											ResvDetailsModel.class);
							// 转换
							if (model != null) { 
								
								// 订单编号
								txtOrderId.setText(model.getResv_id());
								// 订单日期
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String ctime = model.getReq_time();
								if(ctime != null && !ctime.equals("")){
									// The server sends seconds and SimpleDateFormat needs
									// milliseconds, so "1500000000" becomes 1500000000000L. A
									// non-numeric value throws NumberFormatException, which the
									// catch below turns into the failure toast.
									long data = Long.parseLong(ctime) * 1000L; // 转java
									// 长整型，和javascript的长整型差1000倍
		                            String time = simpleDateFormat.format((data));
									txtOrderDate.setText(time);
								}
								// 加油船名
								txtShipName.setText(model.getShip_name());
								// 加油站名
								txtStationName.setText(stationName);
								// 加油日期
								SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
										"yyyy-MM-dd");
								ctime = model.getResv_refuel_date();
								if(ctime != null && !ctime.equals("")){
									// Same seconds-to-milliseconds step as above, but formatted
									// only to the day.
									long data = Long.parseLong(ctime) * 1000L; // 转java
									// 长整型，和javascript的长整型差1000倍
		                            String time = simpleDateFormat1.format((data));
									txtOilDate.setText(time);
								}
								// 加油数量
								txtOilNumber.setText(model
										.getResv_refuel_amount() + "吨");
								// 预估补贴
								String subsidy_price = model
										.getResv_subsidy_price();
								// The exact text "0" is shown unchanged. Any other value must
								// parse as a float or the catch shows the failure toast.
								if (subsidy_price.equalsIgnoreCase("0")){
									txtOilSubsidy.setText("0");
								}else{
									float price = Float
											.parseFloat(subsidy_price);
									// "0.00" keeps two decimals and one integer digit, so
									// 12.5 shows as "12.50" and 0.5 as "0.50".
									DecimalFormat decimalFormat = new DecimalFormat(
											"0.00");
									txtOilSubsidy.setText(decimalFormat
											.format(price));
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "获取订单详情失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(getApplicationContext(), "获取订单详情失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
