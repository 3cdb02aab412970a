/*
 * Shows the full details of one refuelling reservation: the planned values and, depending on
 * status, the actual refuelling values. onCreate calls init, which binds the views, reads orderId
 * from the launching Intent and posts a detail request for it on ThreadPoolUtils.
 * getOrderDetailsHandler receives the reply, maps its data object to the ResvDetailsModel held in
 * model, fills the fields and hides loadProcessBar. The status value decides whether
 * trueLinearLayout stays visible and which colour the status text takes.
 */
package com.example.chemicaltransportation.controller.newframework.modules.addoilmodules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.ResvDetailsModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResvDetailsActivity extends BaseActivity {
	private TextView txtOrderId;// 订单编号
	private TextView txtShipName;// 船舶
	private TextView txtStationName;// 加油站
	private TextView txtStatusName;// 状态
	private TextView txtOrderDate;// 下单日期
	private TextView txtResvNumber; // 预估加油量
	private TextView txtResvDate;// 加油日期
	private TextView txtResvPrice;// 预估补贴
	private TextView txtTrueNumber;// 实际加油量
	private TextView txtTrueDate;// 实际加油日期
	private TextView txtTruePrice;// 实际补贴
	private LinearLayout trueLinearLayout;// 实际信息
	private ProgressBar loadProcessBar;//Loading
	// 参数
	private String orderId;
	// 订单实体
	private ResvDetailsModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resv_details);
		init();
	}

	private void init() {
		// 页面初始化
		txtOrderId = (TextView) findViewById(R.id.txtOrderId);
		txtShipName = (TextView) findViewById(R.id.txtShipName);
		txtStationName = (TextView) findViewById(R.id.txtStationName);
		txtStatusName = (TextView) findViewById(R.id.txtStatusName);
		txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
		// 预约信息
		txtResvNumber = (TextView) findViewById(R.id.txtResvNumber);
		txtResvDate = (TextView) findViewById(R.id.txtResvDate);
		txtResvPrice = (TextView) findViewById(R.id.txtResvPrice);
		txtTrueNumber = (TextView) findViewById(R.id.txtTrueNumber);
		txtTrueDate = (TextView) findViewById(R.id.txtTrueDate);
		txtTruePrice = (TextView) findViewById(R.id.txtTruePrice);
		// trueLinearLayout holds the actual-refuelling rows. The handler hides it unless the
		// status is "1".
		trueLinearLayout = (LinearLayout) findViewById(R.id.trueLinearLayout);
		//loading控件
		loadProcessBar = (ProgressBar)findViewById(R.id.loadProcessBar);
		// ID参数获得
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");

		// The request carries one parameter, "id:" followed by orderId, and its reply goes to
		// getOrderDetailsHandler.
		List<String> params = new ArrayList<String>();
		params.add("id:" + orderId);
		ThreadPoolUtils.execute(new HttpPostThread(getOrderDetailsHandler,
				nethand, APIAdress.RefuelClass, APIAdress.GetResvDetail, params));
	}

	// 获取订单详情回调函数
	private Handler getOrderDetailsHandler = new Handler() {
		// Only what == 200 is processed. Any other code goes to super.handleMessage and leaves
		// loadProcessBar as it is.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				if (msg.what == 200) {
					String result = String.valueOf(msg.obj);
					try {

						JSONObject jsonObject = new JSONObject(result);
						JSONObject resultJson = jsonObject
								.getJSONObject("result");
						// A missing key or a non-boolean status throws into the catch, which hides
						// the progress bar and shows the toast.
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
									// Seconds from the server are multiplied by 1000 for Java,
									// e.g. "1500000000" becomes 1500000000000L. A non-numeric
									// value throws into the catch.
									long data = Long.parseLong(ctime) * 1000L; // 转java
									// 长整型，和javascript的长整型差1000倍
		                            String time = simpleDateFormat.format((data));
									txtOrderDate.setText(time);
								}
								// 加油船名
								txtShipName.setText(model.getShip_name());
								// 加油站名
								txtStationName.setText(model.getStation_name());
								// 订单状态
								String statusId = model.getStatus();
								// Status "0" hides the actual section and colours the status text
								// orange. "1" keeps the section and colours both status and actual
								// price green. Any other value hides the section and colours the
								// text grey. A null status throws into the catch.
								if (statusId.equalsIgnoreCase("0")) {
									trueLinearLayout.setVisibility(View.GONE);
									txtStatusName.setTextColor(Color.parseColor("#f38911"));
								} else if (statusId.equalsIgnoreCase("1")) {
									txtTruePrice.setTextColor(Color.parseColor("#2ebf46"));
									txtStatusName.setTextColor(Color.parseColor("#2ebf46"));
								} else {
									trueLinearLayout.setVisibility(View.GONE);
									txtStatusName.setTextColor(Color.parseColor("#a9b9d9"));
								}
								txtStatusName.setText(model.getStatus_name());
								// 预约加油日期
								SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
										"yyyy-MM-dd");
								ctime = model.getResv_refuel_date();
								if(ctime != null && !ctime.equals("")){
									long data = Long.parseLong(ctime) * 1000L; // 转java
									// 长整型，和javascript的长整型差1000倍
		                            String time = simpleDateFormat1.format((data));
									txtResvDate.setText(time);
								}
								// 预约加油数量
								txtResvNumber.setText(model
										.getResv_refuel_amount() + "吨");
								// 预约补贴价
								String subsidy_price = model
										.getResv_subsidy_price();
								// A null value or the exact text "0" shows "0". Anything else is
								// parsed and shown with two decimals, e.g. 12.5 as "12.50" and 0.5
								// as "0.50".
								if(subsidy_price==null||subsidy_price.equalsIgnoreCase("0")){
									txtResvPrice.setText("0");
								}else{
									if (subsidy_price != null) {
										float price = Float
												.parseFloat(subsidy_price);
										DecimalFormat decimalFormat = new DecimalFormat(
												"0.00");
										txtResvPrice.setText(decimalFormat
												.format(price));
									} else {
										txtResvPrice.setText("0");
									}
								}

								// 实际加油日期
								SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
										"yyyy-MM-dd");
								// An empty or null actual date leaves txtTrueDate unchanged.
								ctime = model.getTrue_refuel_date();
								if(ctime != null && !ctime.equals("")){
									long data = Long.parseLong(ctime) * 1000L; // 转java
									// 长整型，和javascript的长整型差1000倍
		                            String time = simpleDateFormat2.format((data));
									txtTrueDate.setText(time);
								}
								// 实际加油数量
								txtTrueNumber.setText(model
										.getTrue_refuel_amount() + "吨");
								// 实际补贴价
								subsidy_price = model.getTrue_subsidy_price();
								// As for the planned price, null or "0" shows "0", and so does the
								// empty value of a reservation not refuelled yet. Any other value
								// must parse as a float.
								if(subsidy_price==null||subsidy_price.equals("")||subsidy_price.equalsIgnoreCase("0")){
									txtTruePrice.setText("0");
								}else{
									if (subsidy_price != null) {
										float price = Float
												.parseFloat(subsidy_price);
										DecimalFormat decimalFormat = new DecimalFormat(
												"0.00");
										txtTruePrice.setText(decimalFormat
												.format(price));
									} else {
										txtTruePrice.setText("0");
									}
								}
								// The progress bar is hidden here once every field is set. A false
								// status or an exception hides it in its own branch.
								loadProcessBar.setVisibility(View.GONE);
							}
						} else {
							// A false status hides the progress bar and shows the failure toast.
							loadProcessBar.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "获取订单详情失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						loadProcessBar.setVisibility(View.GONE);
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
