/*
 * Lets the user pick a fee for a deal, from up to six preset amounts loaded from the server or
 * from a typed amount, and then opens DealFeePayActivity with that price. init reads the deal
 * extras, wires the views and sends two POST requests with the same parameters. getFeeInfoHandler
 * fills the data list and the six option slots. getDealInfoHandler shows the cargo owner's profile
 * and stores userInfoModel for the call button. onClick records which option was tapped in
 * selectNumber, and the next button sends the typed amount, or else that option's key, on with the
 * extras received.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.StatisticsModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:选择支付金额
 */
public class PayInfoFeeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The six preset option slots, in order; slot n shows data.get(n - 1).
	 */
	private TextView txtFirst,txtSecond,txtThird,txtFouth,txtFive,txtSix;
	private EditText editNumber;
	private Button nextButton;
	private String deal_id;
	/**
	 * Holds the "key" of the last tapped option; an empty string means no option has been tapped
	 * yet.
	 */
	private String selectNumber="";
	private LinearLayout callCargo;
	private CircleImageView goodUserImage;
	private TextView txtGoodUserName,txtFHCount,txtCJCount,txtWYCount;
	private ImageView txtGoodAuth;
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialog;
	/**
	 * Stays null until the deal response has been parsed, so the call button checks it before use.
	 */
	private UserInfoModel userInfoModel;
	private String orderType;
	private boolean flag;
	private String from_page,shipping_id;
	/**
	 * Filled only by getFeeInfoHandler, in server order, so list index i belongs to slot i + 1.
	 */
	private List<DialgItemModel> data=new ArrayList<DialgItemModel>();
	private Context mContext=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info_fee);
		init();
	}
	private void init(){
		Intent intent=getIntent();
		deal_id=intent.getStringExtra("deal_id");
		orderType=intent.getStringExtra("order_type");
		flag=intent.getBooleanExtra("flag", false);
		from_page=intent.getStringExtra("from_page");
		shipping_id=intent.getStringExtra("shipping_id");
		goodUserImage = (CircleImageView) findViewById(R.id.goodUserImage);
		txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);
		txtGoodAuth = (ImageView) findViewById(R.id.txtGoodAuth);
		txtFHCount = (TextView) findViewById(R.id.txtFHCount);
		txtCJCount = (TextView) findViewById(R.id.txtCJCount);
		txtWYCount = (TextView) findViewById(R.id.txtWYCount);
		txtFirst=(TextView) findViewById(R.id.txtFirst);
		txtSecond=(TextView) findViewById(R.id.txtSecond);
		txtThird=(TextView) findViewById(R.id.txtThird);
		txtFouth=(TextView) findViewById(R.id.txtFouth);
		txtFive=(TextView) findViewById(R.id.txtFive);
		txtSix=(TextView) findViewById(R.id.txtSix);
		editNumber=(EditText) findViewById(R.id.editNumber);
		nextButton=(Button) findViewById(R.id.nextButton);
		callCargo=(LinearLayout) findViewById(R.id.callCargo);
		callCargo.setOnClickListener(this);
		txtFirst.setOnClickListener(this);
		txtSecond.setOnClickListener(this);
		txtThird.setOnClickListener(this);
		txtFouth.setOnClickListener(this);
		txtFive.setOnClickListener(this);
		txtSix.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Each entry is a "name:value" string; the same list is sent with both requests below.
		ArrayList<String> params=new ArrayList<String>();
		params.add("deal_id:"+deal_id);
		params.add("access_token:" + getAccessToken());
		// Both requests run on the thread pool at once, so their responses can arrive in either
		// order; each handler updates only its own views and state.
		ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
		ThreadPoolUtils.execute(new HttpPostThread(getFeeInfoHandler, APIAdress.DataClass, APIAdress.GetFeeList, params));
		editNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once the field holds non-blank text, all highlights are cleared. selectNumber is
				// kept, but a typed amount takes priority when the next button is pressed.
				if(!s.toString().trim().equalsIgnoreCase("")){
					showSelected(-1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}
	/**
	 * Built as a field while the activity is being constructed, so it binds to the main thread's
	 * looper and handleMessage may touch views. Only a message with what == 200 is parsed; any
	 * other code is passed on unhandled.
	 */
	Handler getFeeInfoHandler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject json=new JSONObject(result);
					JSONObject resultJson=json.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						// The options are used only when "data" is a JSON array; any other shape
						// leaves the slots and the data list empty.
						Object object=resultJson.get("data");
						if (object instanceof JSONArray) {
							JSONArray arrays=(JSONArray) object;
							for (int i = 0; i <arrays.length(); i++) {
								DialgItemModel model=new DialgItemModel();
								JSONObject itemJson=(JSONObject) arrays.get(i);
								model.setItemId(itemJson.getString("key"));
								model.setItemText(itemJson.getString("desc"));
								// The first option is flagged as selected in its model, but
								// selectNumber changes only when a slot is tapped.
								if(i==0){
									model.setSelectedState(true);
								}
								data.add(model);
							}
							showInfo(data);
						}
					}else{
						Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	Handler getDealInfoHandler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject json=new JSONObject(result);
					JSONObject resultJson=json.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
							// The owner's statistics sit two levels down: result, then cargo_user,
							// then statistics. If any step throws, the catch below skips every
							// view update that comes after it.
							DealInfoModel dealInfoModel=JsonHelper.fromJsonToJava(resultJson,DealInfoModel.class);
							userInfoModel =JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(), UserInfoModel.class);
							StatisticsModel statisticsModel=JsonHelper.fromJsonToJava((JSONObject) userInfoModel.getStatistics(), StatisticsModel.class);
							
							txtFHCount.setText(statisticsModel.getMy_count());
							txtCJCount.setText(statisticsModel.getSuccess_deal_count());
							txtWYCount.setText(statisticsModel.getBreak_deal_count());
							String image_url = userInfoModel.getImage_url();
							// A null URL, or one shorter than two characters, gets the default
							// avatar; otherwise the image loads asynchronously, with the same
							// drawable as fallback.
							if (image_url == null || image_url.length()<2) {
								goodUserImage.setImageResource(R.drawable.user);
							} else {
									new AsynImageLoader().showImageAsyn(goodUserImage, String.valueOf(image_url), R.drawable.user);
							}
							if (userInfoModel.getUsername().equalsIgnoreCase("")) {
								txtGoodUserName.setText("匿名");
							} else {
								txtGoodUserName.setText(userInfoModel.getUsername());
							}
							// The verified badge shows only when review equals "2"; every other
							// value hides it.
							if(!userInfoModel.getReview().equalsIgnoreCase("2")){
								txtGoodAuth.setVisibility(View.GONE);
							}else{
								txtGoodAuth.setVisibility(View.VISIBLE);
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The switch falls through on purpose. With four items it enters at case 4 and fills slots
	 * four, three, two and one. An empty list, or one with more than six items, matches no case
	 * and fills nothing.
	 */
	private void showInfo(List<DialgItemModel> data){
		switch (data.size()) {
		case 6:
			txtSix.setText(data.get(5).getItemText());
		case 5:
			txtFive.setText(data.get(4).getItemText());
		case 4:
			txtFouth.setText(data.get(3).getItemText());
		case 3:
			txtThird.setText(data.get(2).getItemText());
		case 2:
			txtSecond.setText(data.get(1).getItemText());
		case 1:
			txtFirst.setText(data.get(0).getItemText());
			break;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.callCargo:// 拨打电话
			// A tap before the deal response has arrived does nothing.
			if (userInfoModel == null) break;
			if (userInfoModel.getMobile().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
			} else {
				ibuilder = new CustomDialog.Builder(mContext);
				ibuilder.setTitle(userInfoModel.getMobile());
				ibuilder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_DIAL opens the dialer with the number filled in; it does
								// not place the call.
								Intent intent = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:"
												+ userInfoModel.getMobile()));
								startActivity(intent);
								dialog.dismiss();
							}
						});
				ibuilder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog = ibuilder.create();
				dialog.show();
			}
			break;
		case R.id.nextButton:
			String price=editNumber.getText().toString().trim();
			// Stops only when nothing was typed and no option was tapped.
			if(price.equalsIgnoreCase("") && selectNumber.equalsIgnoreCase("")){
				Toast.makeText(getApplicationContext(), "请您选择或输入金额!", Toast.LENGTH_SHORT).show();
				return;
			}
			// A typed amount wins. For example, if "50" was typed after tapping an option, "50" is
			// sent; if the field is blank, the option's key is sent.
			if(price.equalsIgnoreCase("")) price=selectNumber;
			// The deal extras received in init are passed on unchanged, together with the chosen
			// price.
			Intent intent=new Intent(getApplicationContext(), DealFeePayActivity.class);
			intent.putExtra("deal_id", deal_id);
			intent.putExtra("price", price);
			intent.putExtra("order_type", orderType);
			intent.putExtra("flag", flag);
			intent.putExtra("from_page", from_page);
			intent.putExtra("shipping_id", shipping_id);
			startActivity(intent);
			break;
		case R.id.txtFirst:
			// Each slot checks the list size first, so a tap before the options load, or on a slot
			// beyond the list's length, is ignored.
			if (data.size() < 1) break;
			showSelected(1);
			selectNumber=data.get(0).getItemId();
			break;
		case R.id.txtSecond:
			if (data.size() < 2) break;
			showSelected(2);
			selectNumber=data.get(1).getItemId();
			break;
		case R.id.txtThird:
			if (data.size() < 3) break;
			showSelected(3);
			selectNumber=data.get(2).getItemId();
			break;
		case R.id.txtFouth:
			if (data.size() < 4) break;
			showSelected(4);
			selectNumber=data.get(3).getItemId();
			break;
		case R.id.txtFive:
			if (data.size() < 5) break;
			showSelected(5);
			selectNumber=data.get(4).getItemId();
			break;
		case R.id.txtSix:
			if (data.size() < 6) break;
			showSelected(6);
			selectNumber=data.get(5).getItemId();
			break;
		default:
			break;
		}
	}
	
	/**
	 * All six slots are first reset to the normal colours, then only slot 1 to 6 is highlighted.
	 * Any other index, such as the -1 sent from the text watcher, leaves every slot plain.
	 */
	private void showSelected(int index){
		txtFirst.setBackgroundColor(Color.parseColor("#ffffff"));
		txtFirst.setTextColor(Color.parseColor("#333333"));
		txtSecond.setBackgroundColor(Color.parseColor("#ffffff"));
		txtSecond.setTextColor(Color.parseColor("#333333"));
		txtThird.setBackgroundColor(Color.parseColor("#ffffff"));
		txtThird.setTextColor(Color.parseColor("#333333"));
		txtFouth.setBackgroundColor(Color.parseColor("#ffffff"));
		txtFouth.setTextColor(Color.parseColor("#333333"));
		txtFive.setBackgroundColor(Color.parseColor("#ffffff"));
		txtFive.setTextColor(Color.parseColor("#333333"));
		txtSix.setBackgroundColor(Color.parseColor("#ffffff"));
		txtSix.setTextColor(Color.parseColor("#333333"));
		switch (index) {
		case 1:
			txtFirst.setTextColor(Color.parseColor("#4097e6"));
			txtFirst.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		case 2:
			txtSecond.setTextColor(Color.parseColor("#4097e6"));
			txtSecond.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		case 3:
			txtThird.setTextColor(Color.parseColor("#4097e6"));
			txtThird.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		case 4:
			txtFouth.setTextColor(Color.parseColor("#4097e6"));
			txtFouth.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		case 5:
			txtFive.setTextColor(Color.parseColor("#4097e6"));
			txtFive.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		case 6:
			txtSix.setTextColor(Color.parseColor("#4097e6"));
			txtSix.setBackgroundColor(Color.parseColor("#f5faff"));
			break;
		default:
			break;
		}
	}
	
}
