/*
 * Shows one transport deal between a cargo owner and a ship owner, and lets the user cancel an
 * application, confirm loading, track the ship or rate the ship owner. init reads the deal id and
 * navigation extras from the Intent and fires two background POSTs, whose replies arrive on
 * Handlers created on the main thread. One reply fills every panel and caches dealStatus,
 * boatModel and shippingUserModel, and the other loads the cancel reasons into data. Cancel and
 * confirm first re-fetch the live deal status and go ahead only if it still equals the cached
 * dealStatus; clickIndex tells the shared status handler which action to run. Where back
 * navigation and a finished cancel lead depends on the local_page extra.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.BoatTrackActivity;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.DealModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.model.StatisticsModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.CancleApplyDialog;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.UserRankDialog;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the five action buttons and the ship position image share the
 * single onClick dispatcher below.
 */
public class GoodOrderShipActivity extends BaseActivity implements OnClickListener{
	private HeadTitle headTitle;
	/**
	 * Deal id from the "deal_id" extra. It is replaced by the server's id once the deal payload
	 * loads, and every later status, cancel, confirm and rating request sends it.
	 */
	private String deal_id;
	private CircleImageView shippingUserImage;
	private CircleImageView goodUserImage;
	/**
	 * One loader instance serves both avatars and is also handed to the rating dialog.
	 */
	AsynImageLoader asynImageLoader=new AsynImageLoader();
	private Button ContactGoodUserButton;
	private Button storegeGoodButton;
	private Button cancleApplyButton;
	private Button shipTrackButton;
	private Button rateShipperButton;
	private ProgressBar showProcess;
	private View lines;
	/**
	 * Cancel reasons parsed by getCargoCancleReasonHandler and handed to CancleApplyDialog, with
	 * the first entry marked selected. It stays null until that response arrives.
	 */
	private List<DialgItemModel> data;
	private TextView txtOrderId;
	private TextView txtShipUserName;
	private ImageView txtAuth;
	private TextView txtShipCYCount;
	private TextView txtShipCJCount;
	private TextView txtShipWYCount;
	private TextView txtShipName;
	private TextView txtShipNation;
	private TextView txtShipType;
	private TextView txtShipDeadWeight;
	private TextView txtShipLenght;
	private TextView txtShipWidth;
	private TextView txtHasMonitor;
	private TextView txtHasCover;
	private TextView txtHasCrane;
	private TextView txtGoodRemark;
	private TextView txtGoodUserName;
	private ImageView txtGoodAuth;
	private TextView txtFHCount;
	private TextView txtCJCount;
	private TextView txtWYCount;
	private TextView txtGoodName;
	private TextView txtGoodDeadWeight;
	private TextView txtBeginDate;
	private TextView txtTransPrice;
	private TextView txtUnit;
	private TextView txtEndPlace;
	private TextView txtRemark;
	private TextView txtStartPlace;
	private TextView txtLoadDate;
	private TextView txtLoadPosition;
	private TextView txtOrderStatus;
	private Context context;
	/**
	 * The "order_type" extra. For deal status "0", the value "my_order" shows the cancel button;
	 * any other value shows the confirm-loading button.
	 */
	private String orderType;
	private RatingBar ratingBar;
	private RatingBar shipRatingBar;
	private TextView txtScore;
	private TextView shipTxtScore;
	/**
	 * The "flag" extra. After a successful rating or loading confirmation, true finishes the
	 * parent activity and opens GoodDealStatusManagerActivity. False stays in this flow: the
	 * action area is hidden after rating, and the deal list is opened after confirmation.
	 */
	private boolean flag;
	private DealInfoModel dealInfoModel;
	private UserInfoModel shippingUserModel;
	private UserInfoModel goodUserModel;
	private BoatModel boatModel;
	/**
	 * Status code cached by getDealInfoHandler. getDealStatusHandler compares the live status
	 * against it before it cancels or confirms.
	 */
	private String dealStatus;
	private LinearLayout closeLinearlayout;
	private TextView txtReason;
	/**
	 * The "local_page" extra, which picks where back presses and a successful cancel navigate to.
	 * A null value takes the default branch.
	 */
	private String from_page;
	private String cargoId;
	private LinearLayout showActionLinearlayout;
	private RatingBar dealRatingBar;
	private TextView txtDealScore;
	private LinearLayout dealRank;
	private ImageView shipPosImage;
	private TextView txtInfoFee;
	/**
	 * Parsed deal fee; the fee text is only set when this value is nonzero.
	 */
	private double fee;
	private TextView txtReasonInfo;
	/**
	 * The "hiddenHead" extra; true hides the whole header bar.
	 */
	private boolean hiddenHead;
	/**
	 * The layout is inflated before init, because init looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_order_ship);
		init();
	}
	
	/**
	 * Binds views, wires listeners, reads the launch extras and starts the two requests. The
	 * Handlers run on the main thread, so no reply is processed until init and onCreate have
	 * returned.
	 */
	private void init() {
		showActionLinearlayout=(LinearLayout) findViewById(R.id.showActionLinearlayout);
		ContactGoodUserButton=(Button) findViewById(R.id.ContactGoodUserButton);
		storegeGoodButton=(Button) findViewById(R.id.storegeGoodButton);
		cancleApplyButton=(Button) findViewById(R.id.cancleApplyButton);
		shipTrackButton=(Button) findViewById(R.id.shipTrackButton);
		rateShipperButton=(Button) findViewById(R.id.rateShipperButton);
		txtUnit=(TextView) findViewById(R.id.txtUnit);
		closeLinearlayout=(LinearLayout) findViewById(R.id.closeLinearlayout);
		txtReason=(TextView) findViewById(R.id.txtReason);
		ratingBar=(RatingBar) findViewById(R.id.ratingBar);
		shipRatingBar=(RatingBar) findViewById(R.id.shipRatingBar);
		txtScore=(TextView) findViewById(R.id.txtScore);
		shipTxtScore=(TextView) findViewById(R.id.shipTxtScore);
		txtReasonInfo=(TextView) findViewById(R.id.txtReasonInfo);
		dealRatingBar=(RatingBar) findViewById(R.id.dealRatingBar);
		txtDealScore=(TextView) findViewById(R.id.txtDealScore);
		dealRank=(LinearLayout) findViewById(R.id.dealRank);
		showProcess=(ProgressBar) findViewById(R.id.showProcess);
		lines=findViewById(R.id.lines);
		shipPosImage=(ImageView) findViewById(R.id.shipPosImage);
		shipPosImage.setOnClickListener(this);
		ContactGoodUserButton.setOnClickListener(this);
		storegeGoodButton.setOnClickListener(this);
		cancleApplyButton.setOnClickListener(this);
		shipTrackButton.setOnClickListener(this);
		rateShipperButton.setOnClickListener(this);
		txtOrderId=(TextView) findViewById(R.id.txtOrderId);
		txtInfoFee=(TextView) findViewById(R.id.txtInfoFee);
		txtShipUserName=(TextView) findViewById(R.id.txtShipUserName);
		txtAuth=(ImageView) findViewById(R.id.txtAuth);
		txtShipCYCount=(TextView) findViewById(R.id.txtShipCYCount);
		txtShipCJCount=(TextView) findViewById(R.id.txtShipCJCount);
		txtShipWYCount=(TextView) findViewById(R.id.txtShipWYCount);
		txtShipName=(TextView) findViewById(R.id.txtShipName);
		txtShipNation=(TextView) findViewById(R.id.txtShipNation);
		txtShipType=(TextView) findViewById(R.id.txtShipType);
		txtShipDeadWeight=(TextView) findViewById(R.id.txtShipDeadWeight);
		txtShipLenght=(TextView) findViewById(R.id.txtShipLenght);
		txtShipWidth=(TextView) findViewById(R.id.txtShipWidth);
		txtHasMonitor=(TextView) findViewById(R.id.txtHasMonitor);
		txtHasCover=(TextView) findViewById(R.id.txtHasCover);
		txtHasCrane=(TextView) findViewById(R.id.txtHasCrane);
		txtGoodRemark=(TextView) findViewById(R.id.txtGoodRemark);
		txtGoodUserName=(TextView) findViewById(R.id.txtGoodUserName);
		txtGoodAuth=(ImageView) findViewById(R.id.txtGoodAuth);
		txtFHCount=(TextView) findViewById(R.id.txtFHCount);
		txtCJCount=(TextView) findViewById(R.id.txtCJCount);
		txtWYCount=(TextView) findViewById(R.id.txtWYCount);


		
		txtGoodName=(TextView) findViewById(R.id.txtGoodName);
		txtGoodDeadWeight=(TextView) findViewById(R.id.txtGoodDeadWeight);
		txtBeginDate=(TextView) findViewById(R.id.txtBeginDate);
		txtTransPrice=(TextView) findViewById(R.id.txtTransPrice);
		txtEndPlace=(TextView) findViewById(R.id.txtEndPlace);
		txtRemark=(TextView) findViewById(R.id.txtRemark);
		txtStartPlace=(TextView) findViewById(R.id.txtStartPlace);
		txtEndPlace=(TextView) findViewById(R.id.txtEndPlace);
		txtLoadDate=(TextView) findViewById(R.id.txtLoadDate);
		txtLoadPosition=(TextView) findViewById(R.id.txtLoadPosition);
		txtOrderStatus=(TextView) findViewById(R.id.txtOrderStatus);
		
		shippingUserImage=(CircleImageView) findViewById(R.id.shippingUserImage);
		goodUserImage=(CircleImageView) findViewById(R.id.goodUserImage);
		// Kept for dialogs and intents built inside anonymous listeners and Handlers, where this
		// would refer to the inner object.
		context=this;
		lines=findViewById(R.id.lines);
		Intent intent=getIntent();
		deal_id=intent.getStringExtra("deal_id");
		hiddenHead=intent.getBooleanExtra("hiddenHead", false);
		orderType=intent.getStringExtra("order_type");
		flag=intent.getBooleanExtra("flag", false);
		cargoId=intent.getStringExtra("cargo_id");
		headTitle=(HeadTitle) findViewById(R.id.headTitle);
		// Turns the header's right control into a complaint action: tapping it opens a confirm
		// dialog that dials the fixed number shown in the message.
		headTitle.showRightControl();
		headTitle.getLinearRightText().setText("投诉");
		headTitle.getRightImage().setImageResource(R.drawable.ship_icon_ts);
		headTitle.getRightLinearlayout().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final BaseDialog dialog=BaseDialogManager.getInstance(context);
				dialog.setMessage("000-12345678");
				dialog.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in, and the
						// user still places the call.
						Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-12345678"));
						startActivity(intent);
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		from_page=getIntent().getStringExtra("local_page");
		// The header's default back handling is cleared so that the listener below alone decides
		// where back goes.
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching on a null String throws NullPointerException, so a missing local_page
				// is mapped to "" and falls to finish(). "select_good" and "quickReq" both pop the
				// whole screen stack and reopen MyCargoDetailActivity for cargoId; only "quickReq"
				// also sets open_list.
				switch (from_page == null ? "" : from_page) {
				case "select_good":
					ScreenManager.getScreenManager().popAllActivity();
					Intent intent=new Intent(context,MyCargoDetailActivity.class);
					intent.putExtra("cargo_id", cargoId);
					startActivity(intent);
				break;
				case "quickReq":
					ScreenManager.getScreenManager().popAllActivity();
					Intent intent2=new Intent(context,MyCargoDetailActivity.class);
					intent2.putExtra("cargo_id", cargoId);
					intent2.putExtra("open_list", true);
					startActivity(intent2);
					break;
				default:
					finish();
					break;
				}
				
			}
		});
		if (hiddenHead) {
			headTitle.setVisibility(View.GONE);
		}
		
		// Parameters are passed as "name:value" strings. The deal request carries the access
		// token, while the cancel-reason request passes null parameters.
		List<String> params=new ArrayList<String>();
		params.add("deal_id:"+deal_id);
		params.add("access_token:"+getAccessToken());
		// Both requests run on the shared pool, so their replies can arrive in either order. The
		// cancel dialog later uses whatever data holds at that moment.
		ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
		ThreadPoolUtils.execute(new HttpPostThread(getCargoCancleReasonHandler, APIAdress.DataClass, APIAdress.GetCargoCancleReason, null));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button. Only the first KEYCODE_BACK event (repeat count 0) goes
		// through the local_page switch and is consumed by returning true. Held-down repeats and
		// all other keys go to the superclass.
		boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			switch (from_page == null ? "" : from_page) {
			case "select_good":
				ScreenManager.getScreenManager().popAllActivity();
				Intent intent=new Intent(context,MyCargoDetailActivity.class);
				intent.putExtra("cargo_id", cargoId);
				startActivity(intent);
			break;
			case "quickReq":
				ScreenManager.getScreenManager().popAllActivity();
				Intent intent2=new Intent(context,MyCargoDetailActivity.class);
				intent2.putExtra("cargo_id", cargoId);
				intent2.putExtra("open_list", true);
				startActivity(intent2);
				break;
			default:
				finish();
				break;
			}
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public void onClick(View view) {
		// Contact and ship-image taps do nothing until the deal payload has filled
		// shippingUserModel or boatModel.
		switch (view.getId()) {
		case R.id.ContactGoodUserButton:
			if (shippingUserModel == null) {
				break;
			}
			// An empty mobile number shows a toast instead of the dial confirmation.
			if (shippingUserModel.getMobile().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
			}else{
				showInfo(R.id.ContactGoodUserButton);
			}
			break;
		case R.id.storegeGoodButton:
			showInfo(R.id.storegeGoodButton);
			break;
		case R.id.cancleApplyButton:
				// Cancel shows no confirmation dialog here. It tags the action "QXSQ" and asks for
				// the live deal status, and getDealStatusHandler opens the reason dialog only if
				// the status has not changed.
				clickIndex="QXSQ";
				ArrayList<String> params = new ArrayList<String>();
				params.add("deal_id:" + deal_id);
				ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass,
						APIAdress.GetCurrentDealStatus, params));
			break;
		case R.id.rateShipperButton:
			showInfo(R.id.rateShipperButton);
			break;
		case R.id.shipPosImage:
			if (boatModel == null) {
				break;
			}
			// Opens BoatTrackActivity for the loaded boat with its id and name, the same extras
			// shipTrackButton sends.
			Intent intent2=new Intent(context,BoatTrackActivity.class);
			intent2.putExtra("shipId", boatModel.getId());
			intent2.putExtra("shipName", boatModel.getName());
			startActivity(intent2);
			break;
		case R.id.shipTrackButton:
			Intent intent=new Intent(getApplicationContext(),BoatTrackActivity.class);
			intent.putExtra("shipId", boatModel.getId());
			intent.putExtra("shipName", boatModel.getName());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a confirm dialog whose message depends on the clicked view id, and runs the matching
	 * action when it is confirmed. For the contact button the message is the ship owner's mobile
	 * number itself. An id not listed gives an empty message and a confirm that only dismisses.
	 */
	private void showInfo(final int id){
		String msg="";
		switch (id) {
		case R.id.ContactGoodUserButton:
			msg=shippingUserModel.getMobile();
			break;
		case R.id.storegeGoodButton:
			msg="您确认装货吗?";
			break;
		case R.id.cancleApplyButton:
			msg="您确认取消申请吗?";
			break;
		case R.id.rateShipperButton:
			msg="您确定评价船东吗?";
			break;
		default:
			break;
		}
		final BaseDialog dialog=BaseDialogManager.getInstance(context);
		dialog.setMessage(msg);
		dialog.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<String> params=new ArrayList<String>();
				switch (id) {
				case R.id.ContactGoodUserButton:
					Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+shippingUserModel.getMobile()));
					startActivity(intent);
					break;
				case R.id.storegeGoodButton:
					
					// Loading confirmation takes the same status-check path as cancel. It is
					// tagged "TYZH" so that getDealStatusHandler sends ConfirmDeal instead of
					// opening the reason dialog.
					GoodOrderShipActivity.this.clickIndex="TYZH";
					params.clear();
					params.add("deal_id:" + deal_id);
					ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass,
							APIAdress.GetCurrentDealStatus, params));
					break;

				case R.id.rateShipperButton:
					// The rating dialog gets the ship owner model and the shared image loader. A
					// score of 0 is refused with a toast; any other score is sent with deal id and
					// token to the Comment request.
					final UserRankDialog userRankDialog=new UserRankDialog(context, false, asynImageLoader, shippingUserModel);
					userRankDialog.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int score=userRankDialog.getScore();
							if (score==0) {
								Toast.makeText(getApplicationContext(), "评分不能为0分!", Toast.LENGTH_SHORT).show();
							}else{
								ArrayList<String> params = new ArrayList<String>();
				 				params.add("deal_id:" + deal_id);
								params.add("access_token:" + getAccessToken());
								params.add("score:" + score);
								ThreadPoolUtils.execute(new HttpPostThread(commentDealHandler,APIAdress.DealClass,APIAdress.Comment,params));
							}
						}
					});
					userRankDialog.builder().show();
					break;
				default:
					break;
				}
				// The confirm dialog is dismissed once the chosen action has started, including
				// after the rating dialog has opened on top of it.
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	/**
	 * Tag of the pending action, "QXSQ" for cancel or "TYZH" for confirm loading. It is set just
	 * before each status request and read by getDealStatusHandler, so a second tap before the
	 * reply arrives overwrites it.
	 */
	private String clickIndex;
	/**
	 * Builds data from the reason list. The list is created on the first reply and cleared on
	 * later ones. Each entry's "key" and "desc" become item id and text, and only index 0 is
	 * preselected; for example, three reasons give three items with the first selected. A "data"
	 * value that is not an array leaves the list unchanged.
	 */
	Handler getCargoCancleReasonHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 200 is parsed; other codes are ignored, and JSON errors are printed
			// rather than shown to the user.
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						Object object=resultJson.get("data");
						if (object instanceof JSONArray) {
							JSONArray arrays=(JSONArray) object;
							if (data==null) {
								data=new ArrayList<DialgItemModel>();
							}else{
								data.clear();
							}
							for (int i = 0; i < arrays.length(); i++) {
								DialgItemModel model = new DialgItemModel();
								JSONObject itemJson=(JSONObject) arrays.get(i);
								model.setItemId(itemJson.getString("key"));
								model.setItemText(itemJson.getString("desc"));
								if (i==0) {
									model.setSelectedState(true);
								}
								data.add(model);
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Reply to the rating request. On success with flag false, the action area is hidden. With
	 * flag true, the parent activity is finished and the deal status manager opens for deal_id. On
	 * failure a toast is shown.
	 */
	Handler commentDealHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						if (!flag) {
							showActionLinearlayout.setVisibility(View.GONE);
						}else {
							getParent().finish();
							Intent intent=new Intent(getApplicationContext(),GoodDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "评价货主失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs the action tagged in clickIndex after checking the live status. On a match, "QXSQ"
	 * shows the reason dialog and "TYZH" posts ConfirmDeal. A mismatch takes the else branch, and
	 * so does the case where dealStatus is still null, because equalsIgnoreCase(null) returns
	 * false. A false "status" does nothing.
	 */
	Handler getDealStatusHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						String getDealStatus=resultJson.getString("deal_status");
						if (getDealStatus.equalsIgnoreCase(dealStatus)) {
							// This list is only used by the "TYZH" branch; the cancel branch
							// builds its own list once a reason is confirmed.
							ArrayList<String> params = new ArrayList<String>();
							switch (clickIndex) {
							case "QXSQ":
								final CancleApplyDialog cancleApplyDialog=new CancleApplyDialog(context, data);
								cancleApplyDialog.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The selected reason's text and id are read only when the
										// user confirms, and both are sent with the CancleDeal
										// request.
										String selectReason=cancleApplyDialog.getSelectReason();
										String selectReasonId=cancleApplyDialog.getSelectReasonId();
				 						ArrayList<String> params = new ArrayList<String>();
				 						params.add("deal_id:" + deal_id);
				 						params.add("access_token:" + getAccessToken());
				 						params.add("cancel_deal:"+selectReason);
				 						params.add("cancel_reason_id:"+selectReasonId);
				 						ThreadPoolUtils.execute(new HttpPostThread(cancleDealHandler, APIAdress.DealClass,
				 								APIAdress.CancleDeal, params));
									}
								});
								cancleApplyDialog.builder().show();
								break;
							case "TYZH":
								params.clear();
								params.add("deal_id:" + deal_id);
								params.add("access_token:" + getAccessToken());
								ThreadPoolUtils.execute(new HttpPostThread(confirmDealHandler, APIAdress.DealClass, APIAdress.ConfirmDeal, params));
								break;
							default:
								break;
							}
						}else{
							// When the live status differs from the cached one and is not "2", a
							// dialog offers either dialing the fixed number or returning to
							// DealListActivity above NewFrameActivity. For "2", a toast reports
							// the deal as cancelled and the stack is popped back to
							// NewFrameActivity.
							if (!getDealStatus.equalsIgnoreCase("2")) {
								CustomDialog.Builder ibuilder=new CustomDialog.Builder(context);
								ibuilder.setTitle("对方已确认，如需取消，请联系客服!");
								ibuilder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-12345678"));
										startActivity(intent);
										dialog.dismiss();
									}
								});
								ibuilder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Keeps only NewFrameActivity on the stack, then opens the
										// deal list with flag=true.
										ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
										Intent intent=new Intent(getApplicationContext(),DealListActivity.class);
										intent.putExtra("flag", true);
										startActivity(intent);
										dialog.dismiss();
									}
								});
								ibuilder.create().show();
							}else{
								Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
								ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * After a successful cancel, navigation follows local_page. "select_good" and "quickReq" both
	 * reopen MyCargoDetailActivity with open_list set; unlike back navigation, "select_good" also
	 * sets it here. "good_order_page" returns RESULT_OK with refresh=true to the caller, and any
	 * other value just finishes.
	 */
	Handler cancleDealHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						Toast.makeText(getApplicationContext(), "取消交易成功!", Toast.LENGTH_SHORT).show();
						switch (from_page == null ? "" : from_page) {
						case "select_good":
							ScreenManager.getScreenManager().popAllActivity();
							Intent intent=new Intent(context,MyCargoDetailActivity.class);
							intent.putExtra("cargo_id", cargoId);
							intent.putExtra("open_list", true);
							startActivity(intent);
							break;
						case "quickReq":
							ScreenManager.getScreenManager().popAllActivity();
							Intent intent2=new Intent(context,MyCargoDetailActivity.class);
							intent2.putExtra("cargo_id", cargoId);
							intent2.putExtra("open_list", true);
							startActivity(intent2);
							break;
						case "good_order_page":
							Intent intent3=new Intent();
							intent3.putExtra("refresh", true);
							setResult(RESULT_OK,intent3);
							finish();
							break;
						default:
							finish();
							break;
						}
					}else{
						Toast.makeText(getApplicationContext(), "取消交易失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * On success with flag false, everything above NewFrameActivity is popped and DealListActivity
	 * opens with flag=true. With flag true, the parent activity is finished and
	 * GoodDealStatusManagerActivity opens for deal_id. On failure a toast is shown.
	 */
	Handler confirmDealHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						if (!flag) {
							ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
							Intent intent=new Intent(getApplicationContext(),DealListActivity.class);
							intent.putExtra("flag", true);
							startActivity(intent);
						}else {
							getParent().finish();
							Intent intent=new Intent(getApplicationContext(),GoodDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Maps "result" onto DealInfoModel, then fills the deal, ship owner, boat, sailing, cargo
	 * owner and cargo panels in that order, converting each nested JSONObject with JsonHelper. It
	 * then sets the buttons and status text from the deal status. Any exception stops filling at
	 * that point, but the finally block still hides the progress bar.
	 */
	Handler getDealInfoHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				String result=String.valueOf(msg.obj);
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONObject resultJson=jsonObject.getJSONObject("result");
					Boolean statusJson=resultJson.getBoolean("status");
					if (statusJson) {
						dealInfoModel=JsonHelper.fromJsonToJava(resultJson, DealInfoModel.class);
						if (dealInfoModel!=null) {
							//订单信息
							DealModel dealModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
							if(dealModel!=null){
								// The server's id replaces the intent's deal_id, so later cancel,
								// confirm and rating requests use it.
								deal_id=dealModel.getId();
								txtOrderId.setText(dealModel.getDeal_no());
								String dealFee=dealModel.getDeal_fee();
								// deal_fee must parse as a number; when it is 0, the fee view
								// keeps its layout text.
								fee=Double.parseDouble(dealFee);
								if (fee!=0) {
									txtInfoFee.setText(dealFee);
								}
							}
							//船东用户信息
							shippingUserModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShipping_user(), UserInfoModel.class);
							//用户交易统计
							StatisticsModel statisticsModel=JsonHelper.fromJsonToJava((JSONObject) shippingUserModel.getStatistics(), StatisticsModel.class);
							txtShipCYCount.setText(statisticsModel.getMy_count());
							txtShipCJCount.setText(statisticsModel.getSuccess_deal_count());
							txtShipWYCount.setText(statisticsModel.getBreak_deal_count());
							//头像
							String image_url=shippingUserModel.getImage_url();
							// A null URL or one under two characters counts as no picture, and the
							// avatar falls back by sex name: the male label picks the male
							// drawable, anything else the other drawable. Otherwise the image
							// loads asynchronously with the male drawable as placeholder.
							if (image_url == null || image_url.length()<2) {
									if (shippingUserModel.getSex_name().equalsIgnoreCase("男")) {
										shippingUserImage.setImageResource(R.drawable.user);
									}else{
										shippingUserImage.setImageResource(R.drawable.girl_l);
									}
							}else{
								asynImageLoader.showImageAsyn(shippingUserImage, String.valueOf(image_url), R.drawable.user);
							}
							String userName=shippingUserModel.getUsername();
							if (!userName.equalsIgnoreCase("")) {
								txtShipUserName.setText(userName);
							}else{
								txtShipUserName.setText("匿名");
							}
							//审核
							if (shippingUserModel.getReview().equalsIgnoreCase("2")) {
								txtAuth.setVisibility(View.VISIBLE);
							}else {
								txtAuth.setVisibility(View.GONE);
							}
							//船只信息
							boatModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShip(), BoatModel.class);
							txtShipName.setText(boatModel.getName());
							txtShipNation.setText(boatModel.getRegistry());
							txtShipType.setText(boatModel.getType_name());
							txtShipDeadWeight.setText(boatModel.getDeadweight());
							txtShipLenght.setText(boatModel.getLength());
							txtShipWidth.setText(boatModel.getWidth());
							// Each equipment label is visible only for the exact value "1".
							if (boatModel.getHas_monitor().equalsIgnoreCase("1")) {
								txtHasMonitor.setVisibility(View.VISIBLE);
							}else {
								txtHasMonitor.setVisibility(View.GONE);
							}
							if (boatModel.getHas_cover().equalsIgnoreCase("1")) {
								txtHasCover.setVisibility(View.VISIBLE);
							}else {
								txtHasCover.setVisibility(View.GONE);
							}
							if (boatModel.getHas_crane().equalsIgnoreCase("1")) {
								txtHasCrane.setVisibility(View.VISIBLE);
							}else {
								txtHasCrane.setVisibility(View.GONE);
							}
							// One-decimal HALF_UP formatter, reused for both owners' average
							// scores and for the deal score.
							DecimalFormat df=new DecimalFormat("0.0");
							df.setRoundingMode(RoundingMode.HALF_UP);
							// The average is total divided by comment_count. A null total counts
							// as 0, which sets zero stars and leaves the score text untouched.
							double total=Double.parseDouble(shippingUserModel.getTotal_comment_sroce()==null?"0":shippingUserModel.getTotal_comment_sroce());
							double score;
							if (total==0) {
								shipRatingBar.setRating(0);
							}else{
								double count=Double.parseDouble(shippingUserModel.getComment_count());
								score=total/count;
								score=Double.parseDouble(df.format(score));
								//非整数评分按半星显示
								if (score*10%10!=0) {
									int intScore=(int) score;
									double doubleScore=intScore + 0.5;
									shipRatingBar.setRating((float)doubleScore);
								}else {
									shipRatingBar.setRating((float)score);
								}
								
								shipTxtScore.setText(String.valueOf(df.format(score)));
							}
							//船期信息
							ShippingModel shippingModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShipping(), ShippingModel.class);
							
							if (shippingModel.getRemark()!=null&&!shippingModel.getRemark().equalsIgnoreCase("")) {
								txtGoodRemark.setText(shippingModel.getRemark());
							}
							// A non-null n_port is shown as is. Otherwise the parent port name
							// plus the port name is shown if the parent is non-empty, else the
							// port name alone.
							String nPortName=shippingModel.getN_port();
							if (nPortName != null) {
								txtLoadPosition.setText(nPortName);
							} else if (shippingModel.getParent_n_port_name() != null && !shippingModel.getParent_n_port_name().equalsIgnoreCase("")) {
								txtLoadPosition.setText(shippingModel.getParent_n_port_name() + " " + shippingModel.getN_port_name());
							} else {
								txtLoadPosition.setText(shippingModel.getN_port_name());
							}
							SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
							// n_time holds seconds and is multiplied by 1000 for the millisecond
							// value SimpleDateFormat.format expects, and the day tolerance is
							// appended after "±". A null or empty value leaves the date view
							// untouched.
							String ctime=shippingModel.getN_time();
							if (ctime!=null&&!ctime.isEmpty()) {
								String time=simpleDateFormat.format(Long.parseLong(ctime)*1000);
								txtLoadDate.setText(time+" ±"+shippingModel.getDay_num()+"天");
							}
							//货主信息
							goodUserModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(), UserInfoModel.class);
							//用户交易统计
							StatisticsModel statisticsModel1=JsonHelper.fromJsonToJava((JSONObject) goodUserModel.getStatistics(), StatisticsModel.class);
							txtFHCount.setText(statisticsModel1.getMy_count());
							txtCJCount.setText(statisticsModel1.getSuccess_deal_count());
							txtWYCount.setText(statisticsModel1.getBreak_deal_count());
							//头像
							String image_url1=goodUserModel.getImage_url();
							// Same avatar fallback as for the ship owner: URL text shorter than
							// two characters uses the sex-based drawable.
							if (String.valueOf(image_url1).length()<2) {
									if (goodUserModel.getSex_name().equalsIgnoreCase("男")) {
										goodUserImage.setImageResource(R.drawable.user);
									}else{
										goodUserImage.setImageResource(R.drawable.girl_l);
									}
							}else{
								asynImageLoader.showImageAsyn(goodUserImage, String.valueOf(image_url1), R.drawable.user);
							}
							String username1=goodUserModel.getUsername();
							if (!username1.equalsIgnoreCase("")) {
								txtGoodUserName.setText(username1);
							}else{
								txtGoodUserName.setText("匿名");
							}
							//审核
							if (goodUserModel.getReview().equalsIgnoreCase("2")) {
								txtGoodAuth.setVisibility(View.VISIBLE);
							}else {
								txtGoodAuth.setVisibility(View.GONE);
							}
							
							// The cargo owner's rating reuses df, total and score with the same
							// half-star rule.
							total=Double.parseDouble(goodUserModel.getTotal_comment_sroce()==null?"0":goodUserModel.getTotal_comment_sroce());
							if (total==0) {
								ratingBar.setRating(0);
							}else{
								double count=Double.parseDouble(goodUserModel.getComment_count());
								score=total/count;
								score=Double.parseDouble(df.format(score));
								if (score*10%10!=0) {
									int intScore=(int) score;
									double doubleScore=intScore + 0.5;
									ratingBar.setRating((float)doubleScore);
								}else {
									ratingBar.setRating((float)score);
								}
								txtScore.setText(String.valueOf(df.format(score)));
							}
							GoodModel goodModel=JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class);
							if (goodModel!=null) {
								txtGoodName.setText(goodModel.getName());
								// A show_weight equal to the marker text is shown alone; any other
								// value shows the weight followed by the ton unit.
								if (goodModel.getShow_weight().equalsIgnoreCase("随船装")) {
									txtGoodDeadWeight.setText("随船装");
								}else{
									txtGoodDeadWeight.setText(goodModel.getWeight()+"吨");
								}
								
								
								txtBeginDate.setText(goodModel.getB_date()+" ±"+goodModel.getDay_num()+"天");
								// The price must parse as a number. Zero shows the negotiable
								// label and hides the unit view.
								if (Double.parseDouble(goodModel.getPrice())==0) {
									txtTransPrice.setText("面议");
									txtUnit.setVisibility(View.GONE);
								}else {
									txtUnit.setVisibility(View.VISIBLE);
									txtTransPrice.setText(goodModel.getPrice());
								}
								if (goodModel.getRemark()!=null&&!goodModel.getRemark().equalsIgnoreCase("")) {
									txtRemark.setText(goodModel.getRemark());
								}
							}
							UnitTool.setLine(goodModel, txtStartPlace, txtEndPlace);
							
							// Cached for the status check that runs before a cancel or confirm.
							dealStatus=dealModel.getDeal_status();
							// "0" is a preview showing one action button chosen by orderType. "1"
							// and "3" show tracking, "4" shows rating, and "2", "8" and "9" hide
							// the action area. Codes not listed leave the layout defaults.
							switch (dealStatus) {
							case "0":
								if (orderType.equalsIgnoreCase("my_order")) {
									cancleApplyButton.setVisibility(View.VISIBLE);
									storegeGoodButton.setVisibility(View.GONE);
									shipTrackButton.setVisibility(View.GONE);
									rateShipperButton.setVisibility(View.GONE);
									txtOrderStatus.setText("待他确认");
								}else{
									storegeGoodButton.setVisibility(View.VISIBLE);
									cancleApplyButton.setVisibility(View.GONE);
									shipTrackButton.setVisibility(View.GONE);
									rateShipperButton.setVisibility(View.GONE);
									txtOrderStatus.setText("待我确认");
								}
								
								// Previews hide the order number and retitle the header.
								txtOrderId.setVisibility(View.GONE);
								if (headTitle!=null) {
									headTitle.getTitleTextView().setText("运单预览");
								}
								break;
							case "1":
								cancleApplyButton.setVisibility(View.GONE);
								storegeGoodButton.setVisibility(View.GONE);
								shipTrackButton.setVisibility(View.VISIBLE);
								rateShipperButton.setVisibility(View.GONE);
								txtOrderStatus.setText("待装货");
								if (headTitle!=null) {
									headTitle.getTitleTextView().setText("我的运单详情");
								}
								break;
							case "3":
								cancleApplyButton.setVisibility(View.GONE);
								storegeGoodButton.setVisibility(View.GONE);
								shipTrackButton.setVisibility(View.VISIBLE);
								rateShipperButton.setVisibility(View.GONE);
								txtOrderStatus.setText("待卸货");
								break;
							case "4":
								cancleApplyButton.setVisibility(View.GONE);
								storegeGoodButton.setVisibility(View.GONE);
								shipTrackButton.setVisibility(View.GONE);
								rateShipperButton.setVisibility(View.VISIBLE);
								txtOrderStatus.setText("已完成");
								
								// Which comment pair hides the action area depends on req_type,
								// and time and score must both be non-null. For "c", the
								// confirm-side comment hides actions and the req-side score fills
								// dealRank; otherwise the two roles swap.
								String req_type=dealModel.getReq_type();
								if (req_type.equalsIgnoreCase("c")) {
									if (dealModel.getConfirm_comment_time()!=null&&dealModel.getConfirm_comment_score()!=null) {
										showActionLinearlayout.setVisibility(View.GONE);
										lines.setVisibility(View.GONE);
									}
									if (dealModel.getReq_comment_time()!=null&&dealModel.getReq_comment_score()!=null) {
										dealRank.setVisibility(View.VISIBLE);
										double dealScore=Double.parseDouble(dealModel.getReq_comment_score());
										dealRatingBar.setRating((float)dealScore);
										txtDealScore.setText(String.valueOf(df.format(dealScore)));
									}else {
										dealRank.setVisibility(View.GONE);
									}
								}else {
									if (dealModel.getReq_comment_time()!=null&&dealModel.getReq_comment_score()!=null) {
										showActionLinearlayout.setVisibility(View.GONE);
										lines.setVisibility(View.GONE);
									}
									if (dealModel.getConfirm_comment_time()!=null&&dealModel.getConfirm_comment_score()!=null) {
										dealRank.setVisibility(View.VISIBLE);
										double dealScore=Double.parseDouble(dealModel.getConfirm_comment_score());
										dealRatingBar.setRating((float)dealScore);
										txtDealScore.setText(String.valueOf(df.format(dealScore)));
									}else {
										dealRank.setVisibility(View.GONE);
									}
								}
								
								break;
							case "2":
								txtOrderId.setVisibility(View.GONE);
								txtOrderStatus.setText("已取消");
								txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
								showActionLinearlayout.setVisibility(View.GONE);
								lines.setVisibility(View.GONE);
								headTitle.getTitleTextView().setText("运单预览");
								break;
							case "9":
								// "9" and "8" differ only in the reason label; both open the close
								// panel showing weiy_reason.
								closeLinearlayout.setVisibility(View.VISIBLE);
								txtOrderStatus.setText("已取消");
								txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
								txtReason.setText("货主原因");
								lines.setVisibility(View.GONE);
								showActionLinearlayout.setVisibility(View.GONE);
								txtReasonInfo.setText(dealModel.getWeiy_reason());
								
								break;
							case "8":
								closeLinearlayout.setVisibility(View.VISIBLE);
								txtOrderStatus.setText("已取消");
								txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
								txtReason.setText("船东原因");
								lines.setVisibility(View.GONE);
								showActionLinearlayout.setVisibility(View.GONE);
								txtReasonInfo.setText(dealModel.getWeiy_reason());
								break;
							default:
								break;
							}
							
						}
					}else{
						Toast.makeText(getApplicationContext(), "运单信息获取失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Runs after success, a false status or an exception alike. A non-200 message
					// never reaches this block, so the bar then stays visible.
					showProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
}
