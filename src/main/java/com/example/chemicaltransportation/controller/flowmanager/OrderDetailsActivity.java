/*
 * Shows one flow order, fetched by the order id passed in the intent, and lets an unpaid order be
 * paid. Each onResume posts the order-detail request, so the screen refreshes on return from
 * FlowPayActivity. orderDetailsHandler parses the reply into a PayRecordModel, stores it in model
 * and fills the views. The pay button reads that stored model, so it relies on a successful reply
 * having arrived first.
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.PayRecordModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity {

	/**
	 * 布局控件变量
	 */
	TextView txtOrderNo;		// 订单编号
	TextView txtPhoneNo;		// 手机号码
	TextView txtBoartName;		// 船舶
	TextView txtFlowType;		// 流量类型
	TextView txtFlowPackage;	// 流量包
	TextView txtOrderPrice;		// 订单金额
	TextView txtOrderStatus;	// 订单状态
	TextView txtOrderTime;		// 订单日期
	TextView txtPayTime;		// 支付日期
	LinearLayout payTimeLayout;
	Button payButton;			// 去支付按钮
	
	/**
	 * 变量
	 */
	private PayRecordModel model;
	
	/**
	 * Read from the "orderId" extra in init and sent as order_id with every detail request.
	 */
	private String orderId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		ScreenManager.getScreenManager().pop();
		
		init();
	}
	
	/**
	 * 获取所有界面控件
	 */
	private void init(){
		txtOrderNo = (TextView)findViewById(R.id.txtOrderNo);
		txtPhoneNo = (TextView)findViewById(R.id.txtPhoneNo);
		txtBoartName = (TextView)findViewById(R.id.txtBoartName);
		txtFlowType = (TextView)findViewById(R.id.txtFlowType);
		txtFlowPackage = (TextView)findViewById(R.id.txtFlowPackage);
		txtOrderPrice = (TextView)findViewById(R.id.txtOrderPrice);
		txtOrderStatus = (TextView)findViewById(R.id.txtOrderStatus);
		txtOrderTime = (TextView)findViewById(R.id.txtOrderTime);
		txtPayTime = (TextView)findViewById(R.id.txtPayTime);
		payButton = (Button)findViewById(R.id.gotoPay);
		payTimeLayout = (LinearLayout)findViewById(R.id.payTimeLayout);
		
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 转到支付界面
				Intent payIntent = new Intent(getApplicationContext(),FlowPayActivity.class);
				
				// The extras describe this existing order, with needBuild false plus its id and
				// number, for FlowPayActivity to use.
				payIntent.putExtra("shipName", model.getName());
				payIntent.putExtra("packageName", model.getPackage_name());
				payIntent.putExtra("packagePrice", model.getMoney());
				payIntent.putExtra("packageType", model.getType_id());
				payIntent.putExtra("packageId", model.getPackage_id());
				payIntent.putExtra("needBuild", false);
				payIntent.putExtra("orderId", model.getId());
				payIntent.putExtra("orderNo", model.getOrder_no());
				
				startActivity(payIntent);
			}
		});
		
		// onResume runs after onCreate, so the id is set before the first request.
		this.orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onResume() {
		// Requesting in onResume rather than onCreate fetches the order again each time the screen
		// returns to view, e.g. after paying.
		getOrderDetails();
		
		super.onResume();
	}

	/**
	 * 获取订单详细信息
	 */
	private void getOrderDetails(){
		List<String> params1 = new ArrayList<String>();
		params1.add("order_id:" + orderId);
		params1.add("order_type:flow");
		ThreadPoolUtils.execute(new HttpPostThread(orderDetailsHandler,APIAdress.OrderClass,APIAdress.GetOrderDetails,params1));
	}
	
	/**
	 * 获取订单详细信息回调函数
	 */
	private Handler orderDetailsHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==200){
				// 服务器返回结果
				String result = String.valueOf(msg.obj);
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJsonObj = jsonObject.getJSONObject("result");
					
					boolean statusJson = resultJsonObj.getBoolean("status");							
					if(statusJson){
						// 加载订单详情
						JSONObject infoJsonObj = resultJsonObj.getJSONObject("info");
						
						// The whole info object becomes the model, which the pay button later
						// reads.
						model = JsonHelper.fromJsonToJava(infoJsonObj, PayRecordModel.class);
						
						// 显示详情
						if(model!=null){
							
							String payTip = "";
							String isPay = model.getIs_pay();
							// Only the string "1" counts as paid; any other value shows the pay
							// button and hides the pay time.
							if(isPay.equalsIgnoreCase("1")){
								// 隐藏支付按钮 显示支付时间
								payButton.setVisibility(View.GONE);
								payTip = "已支付";
								txtOrderStatus.setTextColor(Color.parseColor("#75c34c"));
								
								payTimeLayout.setVisibility(View.VISIBLE);
							}
							else{
								// 显示支付按钮 隐藏支付时间
								payButton.setVisibility(View.VISIBLE);
								payTip = "未支付";
								txtOrderStatus.setTextColor(Color.parseColor("#ff7e00"));
								
								payTimeLayout.setVisibility(View.GONE);
							}
							txtOrderStatus.setText(payTip);
							
							txtOrderNo.setText(model.getOrder_no());
							// 手机号码中间部分替换*号
							String phoneNo = model.getContact_phone();
							if(phoneNo!=null&&!phoneNo.equalsIgnoreCase("")){
								// Keeps the first three and last four characters and stars the
								// rest: an 11-character number gets 11-3-4 = 4 stars. A number
								// shorter than four characters makes substring throw; the catch
								// below absorbs it and the later views stay unfilled.
								String lastFourchar = phoneNo.substring(phoneNo.length()-4, phoneNo.length());
								String firstThreechar = phoneNo.substring(0, 3);
								StringBuilder builder = new StringBuilder();
								int num = phoneNo.length()-firstThreechar.length()-lastFourchar.length();
								for(int i=0;i<num;i++){
									builder.append("*");
								}
								
								phoneNo = firstThreechar + builder + lastFourchar;
							}
							txtPhoneNo.setText(phoneNo);
							
							txtBoartName.setText(model.getName());
							String flowType = "监控流量"; 
							// type_id "2" is shown as WiFi flow; every other value falls back to
							// monitoring flow.
							if(model.getType_id().equalsIgnoreCase("2")){
								// WiFi流量
								flowType = "WiFi流量";
							}
							txtFlowType.setText(flowType);
							txtFlowPackage.setText(model.getPackage_name());
							txtOrderPrice.setText(model.getMoney());
							
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							// 显示订单时间
							String orderTimeCtime = model.getC_time();
							if(orderTimeCtime!=null&&!orderTimeCtime.equals("")){
								// c_time holds seconds; multiplying by 1000 gives the milliseconds
								// that SimpleDateFormat expects. An empty value leaves the text as
								// it was.
								String orderTime = formatter.format(Long.parseLong(orderTimeCtime)*1000);
								txtOrderTime.setText(orderTime);
							}
							
							// 显示支付时间
							String payTimeCtime = model.getP_time();
							if(payTimeCtime!=null&&!payTimeCtime.equals("")){
								// Same seconds-to-milliseconds conversion for p_time.
								String payTime = formatter.format(Long.parseLong(payTimeCtime)*1000);
								txtPayTime.setText(payTime);		
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
