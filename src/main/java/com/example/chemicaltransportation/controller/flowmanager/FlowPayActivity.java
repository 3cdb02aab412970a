/*
 * Pay screen for a flow package. init reads the ship, package and price from the intent, and the
 * pay button either posts an add-order request first or goes straight to payment. addOrderHandler
 * stores the returned order id, clears needBuild and chains into payOrder. payHandler re-enables
 * the button and opens PayPromptActivity with the status and order id once a 200 response parses.
 * orderId and needBuild are shared by the click, both handlers and any retry.
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量套餐支付界面（计费服务的替身）：显示船舶、套餐和金额；needBuild 时先生成订单（未支付），
 * 再提交支付；支付服务答复未支付，订单保持未支付，转到支付结果提示界面
 */
public class FlowPayActivity extends BaseActivity {

	/**
	 * 布局控件变量
	 */
	TextView txtBoartName;		// 船舶
	TextView txtFlowType;		// 流量类型
	TextView txtFlowPackage;	// 流量包
	TextView txtOrderPrice;		// 支付金额
	Button payButton;			// 确认支付按钮
	ProgressBar progressBar;

	/**
	 * 变量
	 */
	private boolean needBuild;	// 是否需要先生成订单
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_pay);

		init();
	}

	private void init() {
		txtBoartName = (TextView) findViewById(R.id.txtBoartName);
		txtFlowType = (TextView) findViewById(R.id.txtFlowType);
		txtFlowPackage = (TextView) findViewById(R.id.txtFlowPackage);
		txtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
		payButton = (Button) findViewById(R.id.payButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		final Intent intent = getIntent();
		// With needBuild false, payOrder sends the orderId extra unchanged, so the intent has to
		// carry an existing order.
		needBuild = intent.getBooleanExtra("needBuild", false);
		orderId = intent.getStringExtra("orderId");
		txtBoartName.setText(intent.getStringExtra("shipName"));
		// 类型 "2" 为WiFi流量，其他为监控流量（与订单详情一致）
		txtFlowType.setText("2".equals(intent.getStringExtra("packageType")) ? "WiFi流量" : "监控流量");
		txtFlowPackage.setText(intent.getStringExtra("packageName"));
		txtOrderPrice.setText(intent.getStringExtra("packagePrice") + "元");

		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the button blocks a second tap while a request is in flight.
				// payHandler turns it back on, and so does addOrderHandler when status is false.
				progressBar.setVisibility(View.VISIBLE);
				payButton.setEnabled(false);
				if (needBuild) {
					// 生成订单
					List<String> params = new ArrayList<String>();
					// HttpPostThread params are "key:value" strings. type_id reuses packageType,
					// the same value that picks the flow type label above.
					params.add("access_token:" + getAccessToken());
					params.add("ship_name:" + intent.getStringExtra("shipName"));
					params.add("package_id:" + intent.getStringExtra("packageId"));
					params.add("type_id:" + intent.getStringExtra("packageType"));
					ThreadPoolUtils.execute(new HttpPostThread(addOrderHandler, nethand,
							APIAdress.FlowUserRecharge, APIAdress.AddOrder, params));
				} else {
					payOrder();
				}
			}
		});
	}

	/**
	 * 提交支付
	 */
	private void payOrder() {
		// Pays whatever order is in orderId, whether it came from the intent or from
		// addOrderHandler.
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		params.add("order_id:" + orderId);
		ThreadPoolUtils.execute(new HttpPostThread(payHandler, nethand,
				APIAdress.OrderClass, APIAdress.PayOrder, params));
	}

	/**
	 * 生成订单回调：记下订单，再次支付时不再重复生成
	 */
	private Handler addOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					// A true status means the order was created, and its id replaces orderId
					// before payment starts.
					if (resultJson.getBoolean("status")) {
						orderId = resultJson.getString("id");
						// Clearing needBuild means a retry after a failed payment pays this same
						// order instead of creating another.
						needBuild = false;
						payOrder();
					} else {
						progressBar.setVisibility(View.GONE);
						payButton.setEnabled(true);
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 支付回调：显示支付结果提示
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			// These are restored before msg.what is checked, so the button comes back even for
			// responses other than 200.
			progressBar.setVisibility(View.GONE);
			payButton.setEnabled(true);
			if (msg.what == 200) {
				try {
					JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					// A false status toasts the server's msg but still opens the prompt screen,
					// which receives the outcome through payResult.
					if (!status) {
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent(FlowPayActivity.this, PayPromptActivity.class);
					intent.putExtra("payResult", status);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
