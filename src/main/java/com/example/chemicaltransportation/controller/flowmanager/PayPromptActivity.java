/*
 * Shows the outcome of a payment from the boolean "payResult" extra and offers three ways on:
 * closing screens through ScreenManager, opening the order's details, or closing this screen to
 * pay again.
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;

/**
 * 支付结果提示界面
 */
public class PayPromptActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 布局控件变量
	 */
	LinearLayout mPaySuccessLinearLayout;				// 支付成功提示界面
	LinearLayout mPayFailLinearLayout;					// 支付失败提示界面
	
	Button mContinuePayButton;							// 继续付款按钮
	Button mOrderDetailsButton;							// 查看订单详情按钮
	Button mPayAgainButton;								// 重新支付按钮
	
	/**
	 * 变量
	 */
	private boolean mPayIsSuccess;					// 是否付款成功
	
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_prompt);
		
		// 初始化
		init();
	}
	
	  
	
	private void init(){
		Intent intent = getIntent();
		// A missing extra counts as a failed payment.
		mPayIsSuccess = intent.getBooleanExtra("payResult", false);
		mPaySuccessLinearLayout = (LinearLayout)findViewById(R.id.paySuccessLinearLayout);
		mPayFailLinearLayout = (LinearLayout)findViewById(R.id.payFailLinearLayout);
		
		mOrderDetailsButton = (Button)findViewById(R.id.orderDetails);
		mContinuePayButton = (Button)findViewById(R.id.continuePay);
		mPayAgainButton = (Button)findViewById(R.id.payAgain);
		
		mOrderDetailsButton.setOnClickListener(this);
		mContinuePayButton.setOnClickListener(this);
		mPayAgainButton.setOnClickListener(this);

		// Failure shows the fail layout and hides the success one; success leaves the layout's own
		// visibilities as they are and only reads orderId, which stays null after a failure.
		if(!mPayIsSuccess){
			// 显示付款失败信息
			mPayFailLinearLayout.setVisibility(View.VISIBLE);
			mPaySuccessLinearLayout.setVisibility(View.GONE);
		}else{
			orderId = intent.getStringExtra("orderId");
		}
	}

	/**
	 * 布局点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.continuePay:
			// 继续付款，关闭最近两个界面
			ScreenManager.getScreenManager().popActivityByCount(2);
			break;
		case R.id.orderDetails:
			// 跳转到订单详情界面
			intent = new Intent(this, OrderDetailsActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("payStatus", mPayIsSuccess);
			startActivity(intent);
			break;
		case R.id.payAgain:
			// 关闭当前界面
			finish();
			break;
		default:
			break;
		}
	}
}
