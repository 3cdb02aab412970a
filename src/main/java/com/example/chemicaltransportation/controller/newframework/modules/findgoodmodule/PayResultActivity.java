/*
 * Shows the outcome of a payment and routes the user onward. initView reads the amount, success
 * flag, payment type and deal extras from the launching intent and fills the views. The header
 * back button and the "my deal" button both use the same flag-based routing. When flag is false,
 * the ScreenManager stack is trimmed to ShipOrderGoodActivity, one more screen is popped, and a
 * new ShipOrderGoodActivity is started with the deal extras. When flag is true, the stack is
 * trimmed to NewFrameActivity and ShippingDealStatusManagerActivity is opened.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.HeadTitle;

/**
 * @description:支付结果
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout successRelative,failRelative;
	private Button reserverAgain, goIndex,mydeal;
	private TextView alipayType,rechargeNumber;
	private String money,payType;
	private HeadTitle headTitle;
	/**
	 * Defaults to false when the "payResult" extra is missing, so that case shows the failure
	 * layout.
	 */
	private boolean payStatus;
	private String deal_id;
	private String orderType;
	private boolean flag;
	/**
	 * Used only to rebuild the intent for the screen reached by the back or "my deal" buttons.
	 */
	private String from_page,shipping_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		initView();
	}
	private void initView(){
		successRelative=(RelativeLayout) findViewById(R.id.successRelative);
		failRelative=(RelativeLayout) findViewById(R.id.failRelative);
		reserverAgain=(Button) findViewById(R.id.reserverAgain);
		alipayType=(TextView) findViewById(R.id.alipayType);
		rechargeNumber=(TextView) findViewById(R.id.rechargeNumber);
		goIndex=(Button) findViewById(R.id.goIndex);
		mydeal=(Button) findViewById(R.id.mydeal);
		headTitle=(HeadTitle) findViewById(R.id.flowHead);
		
		Intent intent=getIntent();
		money=intent.getStringExtra("money");
		payStatus=intent.getBooleanExtra("payResult", false);
		payType=intent.getStringExtra("type");
		deal_id=intent.getStringExtra("deal_id");
		orderType=intent.getStringExtra("order_type");
		flag=intent.getBooleanExtra("flag", false);
		from_page=intent.getStringExtra("from_page");
		shipping_id=intent.getStringExtra("shipping_id");
		// Only the failure case changes visibility here; the success case keeps the visibility
		// that the layout sets.
		if(!payStatus){
			successRelative.setVisibility(View.GONE);
			failRelative.setVisibility(View.VISIBLE);
		}
		reserverAgain.setOnClickListener(this);
		goIndex.setOnClickListener(this);
		mydeal.setOnClickListener(this);
		// The "type" extra has to be present, because equalsIgnoreCase is called on it directly.
		if(payType.equalsIgnoreCase("1")){ //支付方式(1支付宝,2银联支付,其余为账户余额支付)
			alipayType.setText("支付宝");
		}else if(payType.equalsIgnoreCase("2")){
			alipayType.setText("银联支付");
		}else{
			alipayType.setText("账户余额支付");
		}
		rechargeNumber.setText(money+"元");
		// The header's own back handling is cleared first, so the listener below is the one that
		// handles the back tap.
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!flag){
					ScreenManager.getScreenManager().popAllActivityExceptOne(ShipOrderGoodActivity.class);
					ScreenManager.getScreenManager().popActivityByCount(1);
					Intent intent=new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
					intent.putExtra("order_type", orderType);
					intent.putExtra("deal_id", deal_id);
					intent.putExtra("from_page", from_page);
					intent.putExtra("shipping_id", shipping_id);
					startActivity(intent);
				}else{
					ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
					Intent intent=new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
					intent.putExtra("deal_id", deal_id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reserverAgain: //重新支付
			// Closing this screen returns to the activity below it, so the user can try the
			// payment again there.
			finish();
			break;
		case R.id.goIndex: //回到首页
			// Trims the stack back to NewFrameActivity and starts no new screen.
			ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
			break;
		case R.id.mydeal: //我的交易
			// Uses the same routing as the header back listener, so both paths land on the same
			// screen for a given flag.
			if(!flag){
				ScreenManager.getScreenManager().popAllActivityExceptOne(ShipOrderGoodActivity.class);
				ScreenManager.getScreenManager().popActivityByCount(1);
				Intent intent=new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
				intent.putExtra("order_type", orderType);
				intent.putExtra("deal_id", deal_id);
				intent.putExtra("from_page", from_page);
				intent.putExtra("shipping_id", shipping_id);
				startActivity(intent);
			}else{
				ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
				Intent intent=new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
				intent.putExtra("deal_id", deal_id);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
