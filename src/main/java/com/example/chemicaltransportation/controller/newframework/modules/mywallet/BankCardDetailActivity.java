/*
 * Shows one bank card's details and lets the user unbind it. initView reads card_no from the
 * launching intent and posts a card-info request, and getCardInfoHandler fills the views and
 * stores telNo from the reply. The confirm dialog posts an unbind request with the token, card
 * number and telNo, which unBindindCardHandler answers. The second button instead hands both
 * numbers to NoBindBankCardActivity. Both handlers parse result.status from the reply and show a
 * toast on any failure.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BankCardModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CustomerBanks;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 钱包管理->银行卡详情
 */
public class BankCardDetailActivity extends BaseActivity {

	private ImageView bankIcon;
	private TextView txtBankName;
	private TextView txtLastNumber;
	private TextView txtCardType;
	
	private Button noBindButton;
	
	private String cardNo;
	/**
	 * Filled only from the card-info reply; until that reply is handled it is null, and both
	 * unbind paths pass it on as null.
	 */
	private String telNo;

	@BindView(R.id.tvYHK)
	TextView tvYHK;
	@BindView(R.id.eachDayPayCount)
	TextView eachDayPayCount;

	/**
	 * Maps the bank name from the reply to an icon resource.
	 */
	private CustomerBanks instance = CustomerBanks.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_detail);
		// Must follow setContentView so the bound ids exist in the inflated layout; the info
		// handler later writes to tvYHK and eachDayPayCount.
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		bankIcon = (ImageView) findViewById(R.id.bankIcon);
		txtBankName = (TextView) findViewById(R.id.txtBankName);
		txtLastNumber = (TextView) findViewById(R.id.txtLastNumber);
		txtCardType = (TextView) findViewById(R.id.txtCardType);
		
		noBindButton = (Button) findViewById(R.id.noBindButton);
		noBindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseDialog dialog = BaseDialogManager.getInstance(BankCardDetailActivity.this);
				dialog.setMessage("确认要解除绑定?");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<String> params = new ArrayList<>();
						// Parameters are sent as 'name:value' strings; cardNo comes from the
						// intent and telNo from the earlier info reply.
						params.add("access_token:"+getAccessToken());
						params.add("card_no:"+cardNo);
						params.add("tel_no:"+telNo);
						ThreadPoolUtils.execute(new HttpPostThread(unBindindCardHandler,APIAdress.AccountClass,APIAdress.UnBindingBankCard,params));
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});	
		//输入支付密码解除绑定
		findViewById(R.id.pwdNoBindButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BankCardDetailActivity.this, NoBindBankCardActivity.class);
				intent.putExtra("card_no", cardNo);
				intent.putExtra("tel_no", telNo);
				startActivity(intent);
			}
		});
		// Read after the listeners are attached but before the request, so the request and both
		// unbind paths use this same card number.
		cardNo = getIntent().getStringExtra("card_no");
		ArrayList<String> parames = new ArrayList<>();
		parames.add("access_token:"+getAccessToken());
		parames.add("card_no:"+cardNo);	
		ThreadPoolUtils.execute(new HttpPostThread(getCardInfoHandler,APIAdress.AccountClass,APIAdress.GetBankCardInfo,parames));
	}
	
	private BankCardModel model;
	/**
	 * A Handler built with no Looper argument is tied to the thread that constructs the activity,
	 * so handleMessage runs on the UI thread and may touch views. A what of 200 means a reply to
	 * parse, and any other value is treated as a network failure.
	 */
	private Handler unBindindCardHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String httpResult = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(httpResult);
					JSONObject result = resultJson.getJSONObject("result");
					   if(result.getBoolean("status"))
					   {
						   // On status true, pops two screens through ScreenManager; status false,
						   // a missing key or unparsable text all end in the same failure toast.
						   ScreenManager.getScreenManager().popActivityByCount(2);
					   }else
					   {
						   Toast.makeText(getApplicationContext(), "解绑银行卡失败,请您核对相关信息后重试!", Toast.LENGTH_SHORT).show();
					   }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "解绑银行卡失败,请您核对相关信息后重试!", Toast.LENGTH_SHORT).show();
				} catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "解绑银行卡失败,请您核对相关信息后重试!", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}};
	
	private Handler getCardInfoHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String httpResult = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(httpResult);
					JSONObject result = resultJson.getJSONObject("result");
					if(result.getBoolean("status"))
					{
						// The cast assumes info is a JSON object; any other type throws
						// ClassCastException and reaches the generic catch, giving the failure
						// toast.
						Object object = result.get("info");
						JSONObject bankCardInfo = (JSONObject)object;
						model = JsonHelper.fromJsonToJava(bankCardInfo, BankCardModel.class);
						if (model != null) {
							String bankName = model.getBank_name();
							bankIcon.setImageResource(instance.getBankIconByName(bankName));
							txtBankName.setText(bankName);
							
							// This local shadows the cardNo field, which keeps the value from the
							// intent.
							String cardNo = model.getCard_no();
							// Shows the last four characters, e.g. '12345678' gives '尾号5678'; a
							// number shorter than four characters throws and ends in the failure
							// toast.
							txtLastNumber.setText("尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
							// Card type '1' (case-insensitive) shows as a savings card and every
							// other value as a credit card.
							String cardType = model.getCard_type().equalsIgnoreCase("1") ? "储蓄卡" : "信用卡";
							txtCardType.setText(cardType);
							telNo=model.getTel_no();
							// tvYHK shows the full card number and eachDayPayCount shows the phone
							// number from the reply.
							tvYHK.setText(model.getCard_no());
							eachDayPayCount.setText(model.getTel_no());
						} else {
							Toast.makeText(getApplicationContext(), "银行卡信息获取失败!", Toast.LENGTH_LONG).show();
						}
					}else
					   {
						   Toast.makeText(getApplicationContext(), "银行卡信息获取失败!", Toast.LENGTH_LONG).show();
					   }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "银行卡信息获取失败!", Toast.LENGTH_LONG).show();
				} catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "银行卡信息获取失败!", Toast.LENGTH_LONG).show();
				}
			}else
			{
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}};

}
