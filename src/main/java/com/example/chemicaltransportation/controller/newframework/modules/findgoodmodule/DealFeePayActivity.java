/*
 * Shows the fee for a deal and sends the user on according to the chosen payment method. Wallet
 * balance opens InputPayPasswordActivity. The Alipay and UnionPay choices open PayResultActivity
 * directly with payResult false, so no charge is made on those paths. The six extras read in
 * onCreate are kept in fields and forwarded unchanged to whichever screen opens.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * @description:支付信息费（计费替身）：显示金额，选择支付方式。账户余额支付转到输入支付密码；
 * 支付宝、银联没有可用的支付服务，直接显示未支付的结果。
 */
public class DealFeePayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Copied from the launching intent in onCreate and only passed on; none is checked here, so a
	 * missing string extra travels on as null.
	 */
	private String deal_id, price, orderType, from_page, shipping_id;
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_fee_pay);
		Intent intent = getIntent();
		deal_id = intent.getStringExtra("deal_id");
		price = intent.getStringExtra("price");
		orderType = intent.getStringExtra("order_type");
		flag = intent.getBooleanExtra("flag", false);
		from_page = intent.getStringExtra("from_page");
		shipping_id = intent.getStringExtra("shipping_id");
		((TextView) findViewById(R.id.txtPrice)).setText(price + "元");
		findViewById(R.id.walletPay).setOnClickListener(this);
		findViewById(R.id.alipayPay).setOnClickListener(this);
		findViewById(R.id.unionPay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.walletPay: //账户余额支付
			intent = new Intent(getApplicationContext(), InputPayPasswordActivity.class);
			break;
		case R.id.alipayPay: //支付宝：未支付
			intent = new Intent(getApplicationContext(), PayResultActivity.class);
			intent.putExtra("payResult", false);
			intent.putExtra("type", "1");
			intent.putExtra("money", price);
			break;
		case R.id.unionPay: //银联支付：未支付
			intent = new Intent(getApplicationContext(), PayResultActivity.class);
			intent.putExtra("payResult", false);
			intent.putExtra("type", "2");
			intent.putExtra("money", price);
			break;
		// A click from any other view returns before an intent exists, so nothing starts.
		default:
			return;
		}
		// These extras go to all three targets, so the result screen gets money and price with the
		// same value.
		intent.putExtra("deal_id", deal_id);
		intent.putExtra("price", price);
		intent.putExtra("order_type", orderType);
		intent.putExtra("flag", flag);
		intent.putExtra("from_page", from_page);
		intent.putExtra("shipping_id", shipping_id);
		startActivity(intent);
	}
}
