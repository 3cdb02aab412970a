/*
 * Shows one cargo listing chosen by the "cargo_id" intent extra, with the ship bookings made
 * against it, and lets the owner refresh, pause, resume or delete the listing. initView wires the
 * views, reads the extras and sends the first booking-list request. onResume fetches the cargo
 * details on every resume, and fetches the booking list again when the refresh flag is set. Each
 * request runs through ThreadPoolUtils with a Handler field that receives the reply, and those
 * handlers share state through the activity's fields. getCargoInfoHandler fills model, which the
 * pause, refresh and start actions need. getBoratHandler fills allData, which row taps index into,
 * and a tapped row's deal id is kept for the deal handlers that open GoodOrderShipActivity.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.DealModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.RecommandShipModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.DateToDateNumber;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.partcontrol.NVCargoHeadControl;
import com.example.chemicaltransportation.widget.partcontrol.NVCargoPartInfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler fields and this class's onClick all read and write the same fields, so a field's
 * value at any moment depends on which reply arrived last.
 */
public class MyCargoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in initView. Toasts, dialogs and the list adapter all use it.
	 */
	private Context context;
	private Button findShip;
	private HeadTitle headTitle;
	/**
	 * Read once from the intent. The list, cargo-info and delete requests are keyed by this id,
	 * while pause, refresh and start use model's id instead.
	 */
	private String cargo_id;
	/**
	 * Stays null until the first successful cargo-info reply and is replaced by each later one.
	 */
	private GoodModel model;
	private NVCargoHeadControl cargoHeadControl;
	private NVCargoPartInfo cargoPartInfo;
	private RelativeLayout hasDataLinearlayout;
	private PullToRefreshListView orderListView;
	private LinearLayout noDataLinearlayout;
	/**
	 * Replaced by each successful booking-list reply after rows with deal status 8 or 9 are
	 * removed. The adapter receives this same list object.
	 */
	private List<RecommandShipModel> allData;
	private ProgressBar loadProcess;
	private String uid;
	/**
	 * Copied from the begin-place text after cargo info is shown, and passed on when the find-ship
	 * button is pressed. It is null before the first cargo-info reply.
	 */
	private String beginPortName;
	/**
	 * When true, both the title-bar back arrow and the hardware back key reopen MyGoodListActivity
	 * before finishing.
	 */
	private boolean open_list;
	/**
	 * Set from the result of GoodOrderShipActivity and cleared on every row tap. When it is true,
	 * onResume reloads the list and the list handler restores the scroll position.
	 */
	private boolean refresh;
	/**
	 * Raw ListView position of the last tapped row, counting the header at 0. A value of -1 means
	 * no row was tapped, and the restore check needs a value greater than 0.
	 */
	private int selectedPos = -1;
	/**
	 * Deal id of the last tapped row. The deal handlers forward it to GoodOrderShipActivity.
	 */
	private String my_deal_id;
	/**
	 * Last "req_count" string from a cargo-info reply.
	 */
	private String reqCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up every view by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cargo_detail);
		initView();
	}

	/**
	 * Cargo details are not requested here. onResume always runs after onCreate and sends that
	 * request.
	 */
	private void initView() {
		cargoHeadControl = (NVCargoHeadControl) findViewById(R.id.cargoHeadControl);
		cargoPartInfo = (NVCargoPartInfo) findViewById(R.id.cargoPartInfo);
		hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
		orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);

		findShip = (Button) findViewById(R.id.findShip);
		findShip.setOnClickListener(this);

		context = this;
		// The four cargo action labels share this activity's onClick, which tells them apart by
		// view id.
		cargoPartInfo.txtRefresh.setOnClickListener(this);
		cargoPartInfo.txtPause.setOnClickListener(this);
		cargoPartInfo.txtStart.setOnClickListener(this);
		cargoPartInfo.txtDelete.setOnClickListener(this);

		Intent intent = this.getIntent();
		cargo_id = intent.getStringExtra("cargo_id");
		open_list = intent.getBooleanExtra("open_list", false);
		
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// The default back behaviour is removed so that the arrow follows the same open_list rule
		// as onKeyDown.
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if(open_list){
					Intent intent = new Intent(context, MyGoodListActivity.class);
					startActivity(intent);
				}
				
				finish();
			}
		});
		
		// Parses the tapped row's deal. Requests for req_type "s" reply to getMyDealInfoHandler
		// and all others to getShipDealInfoHandler. Both send identical parameters to the same
		// endpoint, so only the reply handling differs.
		this.orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header occupies list position 0
				RecommandShipModel ship = allData.get(position - 1);
				// Any failure in here, including a null req_type reaching equalsIgnoreCase, ends
				// in the catch and shows an invalid-booking toast.
				try {
					DealModel deal = JsonHelper.fromJsonToJava(
							(JSONObject) ship.getDeal(), DealModel.class);
					my_deal_id = deal.getId();
					// Clearing refresh here means the list reloads on return only if the opened
					// screen sends refresh=true back.
					refresh = false;
					// Example: with the header at position 0, the first booking row is stored as
					// 1, which also passes the restore check later.
					selectedPos = position;

					if (deal.getReq_type().equalsIgnoreCase("s")) {
						List<String> params = new ArrayList<String>();
						params.add("deal_id:" + my_deal_id);
						params.add("access_token:" + getAccessToken());
						ThreadPoolUtils.execute(new HttpPostThread(
								getMyDealInfoHandler, APIAdress.DealClass,
								APIAdress.GetDeal, params));
					} else {
						List<String> params = new ArrayList<String>();
						params.add("deal_id:" + my_deal_id);
						params.add("access_token:" + getAccessToken());
						ThreadPoolUtils.execute(new HttpPostThread(
								getShipDealInfoHandler, APIAdress.DealClass,
								APIAdress.GetDeal, params));
					}
				} catch (Exception ex) {
					Toast.makeText(context, "该预约信息有误,无法查看!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLabels = orderListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新数据");
		startLabels.setRefreshingLabel("正在加载数据...");
		startLabels.setReleaseLabel("放开刷新数据");
		this.orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list handler's finally block hides this progress bar again.
						loadProcess.setVisibility(View.VISIBLE);

						List<String> params = new ArrayList<String>();
						params.add("cargo_id:" + cargo_id);
						params.add("access_token:" + getAccessToken());
						ThreadPoolUtils.execute(new HttpPostThread(
								getBoratHandler, APIAdress.ShippingClass,
								APIAdress.GetShippingListByCargoId, params));
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// First booking-list load. Later reloads come from a pull-down or from onResume when
		// refresh is set.
		List<String> params = new ArrayList<String>();
		params.add("cargo_id:" + cargo_id);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
				APIAdress.ShippingClass,
				APIAdress.GetShippingListByCargoId, params));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both startActivityForResult calls use request code 0. The platform delivers this result
		// before onResume, so the refresh flag is set in time for onResume's reload check.
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (data != null) {
				refresh = data.getBooleanExtra("refresh", false);
				boolean closePage = data.getBooleanExtra("closePage", false);
				// A returned closePage=true closes this screen too.
				if(closePage){
					finish();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event of a back press is handled here, and it is consumed by
		// returning true. Repeated events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(open_list){
				Intent intent = new Intent(context, MyGoodListActivity.class);
				startActivity(intent);
			}
			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles deal details for rows whose req_type is not "s". It parses the "result" object,
	 * stops with a toast for deal status 8 or 9, and checks the shipping valid_time against the
	 * current date number. Only bookings that have not expired open GoodOrderShipActivity, with
	 * order_type "shipping_order".
	 */
	Handler getShipDealInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);

					// The reply nests its status and payload under "result". A missing key throws
					// JSONException.
					resultJson = resultJson.getJSONObject("result");

					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						DealInfoModel deal_info = JsonHelper.fromJsonToJava(resultJson, DealInfoModel.class);
						if (deal_info != null) {
							DealModel deal = JsonHelper.fromJsonToJava(
									(JSONObject) deal_info.getDeal(),
									DealModel.class);

							if (deal.getDeal_status().equalsIgnoreCase("8") || deal.getDeal_status().equalsIgnoreCase("9")) {
								Toast.makeText(
										MyCargoDetailActivity.this
												.getApplicationContext(),
										"运单已取消!", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							ShippingModel shipping = JsonHelper
									.fromJsonToJava(
											(org.json.JSONObject) deal_info
													.getShipping(),
											ShippingModel.class);

							// Both values are compared as longs, so valid_time must be digits in
							// the same form that getDateNumber returns. Equal values count as
							// still valid, because only a strictly smaller value is treated as
							// expired. A non-numeric value goes to the generic catch and is only
							// logged.
							long currentDateLong = DateToDateNumber
									.getDateNumber();
							long reqDateLong = Long.parseLong(shipping
									.getValid_time());
							if (reqDateLong < currentDateLong) {
								Toast.makeText(
										MyCargoDetailActivity.this
												.getApplicationContext(),
										"该预约已过期!", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										GoodOrderShipActivity.class);
								intent.putExtra("order_type", "shipping_order");
								intent.putExtra("deal_id", my_deal_id);
								intent.putExtra("local_page", "good_order_page");
								startActivityForResult(intent, 0);
							}
						}
					} else {
						// A false status shows a cancelled toast and opens nothing.
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "预约已取消!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
							// Only JSON parse errors show a failure toast here. Any other
							// exception is only printed.
							Toast.makeText(MyCargoDetailActivity.this.getApplicationContext(), "获取运单信息失败!", Toast.LENGTH_SHORT).show(); 
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Same pipeline as getShipDealInfoHandler, but for rows with req_type "s". After the expiry
	 * check, status "2" or "11" shows a toast, status "0" opens GoodOrderShipActivity with
	 * order_type "my_order", and any other status changes nothing on screen.
	 */
	Handler getMyDealInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					resultJson = resultJson.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						DealInfoModel deal_info = JsonHelper.fromJsonToJava(resultJson, DealInfoModel.class);
						if (deal_info != null) {
							DealModel deal = JsonHelper.fromJsonToJava(
									(JSONObject) deal_info.getDeal(),
									DealModel.class);

							if (deal.getDeal_status().equalsIgnoreCase("8") || deal.getDeal_status().equalsIgnoreCase("9")) {
								Toast.makeText(
										MyCargoDetailActivity.this
												.getApplicationContext(),
										"运单已取消!", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							ShippingModel shipping = JsonHelper
									.fromJsonToJava(
											(org.json.JSONObject) deal_info
													.getShipping(),
											ShippingModel.class);

							long currentDateLong = DateToDateNumber
									.getDateNumber();
							long reqDateLong = Long.parseLong(shipping
									.getValid_time());
							if (reqDateLong < currentDateLong) {
								Toast.makeText(
										MyCargoDetailActivity.this
												.getApplicationContext(),
										"该预约已过期!", Toast.LENGTH_SHORT).show();
							} else {
								// A null or non-numeric fee throws here, and the catch only logs
								// it, so no toast appears.
								String fee = deal.getDeal_fee();
								double doubleFee = Double.parseDouble(fee);

								String msgInfo = "";
								// Example: status "2" with fee "50" gives the cancelled text plus
								// the refund suffix, while fee "0" gives the cancelled text
								// followed by just "!". Status "11" builds the expired text in the
								// same way.
								if (deal.getDeal_status().equalsIgnoreCase("2")
										|| deal.getDeal_status().equalsIgnoreCase("11")) {
				
									if (deal.getDeal_status().equalsIgnoreCase("2")) {
										msgInfo = "预约已取消";
										if (doubleFee > 0) {
											msgInfo += ",信息费已退回!";
										}else{
											msgInfo += "!";
										}
									}

									if (deal.getDeal_status().equalsIgnoreCase("11")) {
										msgInfo = "预约已过期";
										if (doubleFee > 0) {
											msgInfo += ",信息费已退回!";
										}else{
											msgInfo += "!";
										}
									}

									Toast.makeText(
											MyCargoDetailActivity.this
													.getApplicationContext(),
											msgInfo, Toast.LENGTH_SHORT).show();
								}

								// The toast branch and this branch match different statuses, so a
								// deal can never both show a toast and navigate.
								if (deal.getDeal_status().equalsIgnoreCase("0")) {
									Intent intent = new Intent(
											getApplicationContext(),
											GoodOrderShipActivity.class);
									intent.putExtra("order_type", "my_order");
									intent.putExtra("deal_id", my_deal_id);
									intent.putExtra("local_page",
											"good_order_page");
									startActivityForResult(intent, 0);
								}
							}
						}
					} else {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "预约已取消!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the booking list from the "data" array, drops rows whose deal status is 8 or 9, and
	 * switches between the list and the empty-state layout. It creates a fresh adapter on every
	 * reply.
	 */
	@SuppressWarnings("unchecked")
	Handler getBoratHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {

					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					resultJson = resultJson.getJSONObject("result");

					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						Object data = resultJson.get("data");
						if (data instanceof JSONArray) {
							JSONArray allJson = (JSONArray) data;

							allData = JsonHelper.fromJsonToJava(allJson,
									RecommandShipModel.class);
							// Iterating backwards keeps the indices still to be visited valid
							// after a removal. Example: with three rows, removing index 2 leaves
							// indices 1 and 0 unchanged.
							for (int i = allData.size() - 1; i >= 0; i--) {
								 // If a row's deal is not a JSONObject or has no deal_status, the
								 // exception skips all the view updates below. The finally block
								 // still runs.
								 org.json.JSONObject deal = (org.json.JSONObject) allData.get(i).getDeal();
								 String dealStatus = deal.getString("deal_status");
								 boolean isCancel = false;
								 isCancel = dealStatus.equalsIgnoreCase("8") || dealStatus.equalsIgnoreCase("9");
		
								 if(isCancel){
									 allData.remove(i);
								 }
							}

							if (allData.size() > 0) {
								hasDataLinearlayout
										.setVisibility(View.VISIBLE);
								noDataLinearlayout.setVisibility(View.GONE);

								// A new adapter resets the scroll position, which is why the last
								// tapped position is restored just below.
								ShowRecommandShipListViewAdapter adapter = new ShowRecommandShipListViewAdapter(
										context, allData);
								orderListView.setAdapter(adapter);
								// The position is restored only after returning with refresh=true
								// from a screen opened by a row tap.
								if (refresh && selectedPos > 0) {
									orderListView
											.getRefreshableView()
											.setSelection(selectedPos);
								}
							} else {
								hasDataLinearlayout.setVisibility(View.GONE);
								noDataLinearlayout.setVisibility(View.VISIBLE);
							}

						} else {
							hasDataLinearlayout.setVisibility(View.GONE);
							noDataLinearlayout.setVisibility(View.VISIBLE);
						}
					} else {
						hasDataLinearlayout.setVisibility(View.GONE);
						noDataLinearlayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs for every reply that reaches the 200 branch, so the pull-down indicator
					// and the progress bar stop even when parsing fails.
					orderListView.onRefreshComplete();
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onResume() {
		// uid is read before the cargo-info reply arrives, so SetUserImage in that handler uses
		// the current value.
		LocalData data = new LocalData();
		uid = data.GetStringData(this.getApplicationContext(), "id");

		// This request sends no access token, unlike the others.
		ArrayList<String> parames = new ArrayList<String>();
		parames.add("cargo_id:" + cargo_id);
		ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler,
				APIAdress.CargoClass, APIAdress.GetCargoInfo, parames));

		// Reloads the list only when onActivityResult has just set refresh.
		if (refresh) {
			List<String> params = new ArrayList<String>();
			params.add("cargo_id:" + cargo_id);
			params.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
					APIAdress.ShippingClass,
					APIAdress.GetShippingListByCargoId, params));
		}
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		// A new parameter list is made on each click. The delete confirmation listener fills it
		// later.
		ArrayList<String> parames = new ArrayList<String>();
		switch (view.getId()) {
		case R.id.findShip:

			ScreenManager.getScreenManager().popAllActivity();

			Intent it = new Intent(this.getApplicationContext(),
					HighQualityShipActivity.class);
			// This is null if no cargo-info reply has arrived yet.
			it.putExtra("cargo_port_name", beginPortName);
			startActivity(it);

			break;

		case R.id.txtDelete:
			
			// The delete request is sent only after confirmation. Its handler finishes this
			// activity on success.
			BaseDialog dialog = BaseDialogManager.getInstance(context);
			dialog.setMessage("您确认要删除该货盘吗?");
			dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							parames.add("cargo_id:" + cargo_id);
							parames.add("access_token:" + getAccessToken());
							ThreadPoolUtils.execute(new HttpPostThread(deleteCargoInfoHandler,
											APIAdress.CargoClass,
											APIAdress.DeleteCargo, parames));
							
							dialog.dismiss();
						}
					});

			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			
			dialog.show();
			break;
		case R.id.txtPause:
			// Pause, refresh and start read the id from model, so they need a cargo-info reply to
			// have arrived first.
			parames.add("cargo_id:" + model.getId());
			parames.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(stopCargoInfoHandler,
					APIAdress.CargoClass, APIAdress.StopCargo, parames));
			break;
		case R.id.txtRefresh:
			parames.add("cargo_id:" + model.getId());
			parames.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(refreshCargoInfoHandler,
					APIAdress.CargoClass, APIAdress.RefreshCargo, parames));
			break;
		case R.id.txtStart:
			parames.add("cargo_id:" + model.getId());
			parames.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(startCargoInfoHandler,
					APIAdress.CargoClass, APIAdress.StartCargo, parames));
			break;
		default:
			break;
		}
	}

	/**
	 * On success it requests the cargo info again so the header shows the updated listing, then
	 * shows a success toast. A false status shows a failure toast.
	 */
	@SuppressWarnings("unchecked")
	private Handler refreshCargoInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					boolean statusJson = resultJson.getJSONObject("result")
							.getBoolean("status");
					if (statusJson) {
						ArrayList<String> parames = new ArrayList<String>();
						parames.add("cargo_id:" + cargo_id);
						ThreadPoolUtils.execute(new HttpPostThread(
								getCargoInfoHandler, APIAdress.CargoClass,
								APIAdress.GetCargoInfo, parames));

						Toast.makeText(context, "货盘信息刷新成功!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "刷新货盘信息失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On success it shows a toast and finishes without setting a result. Failure only shows a
	 * toast.
	 */
	private Handler deleteCargoInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					boolean statusJson = resultJson.getJSONObject("result")
							.getBoolean("status");
					if (statusJson) {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "删除货盘成功!",
								Toast.LENGTH_SHORT).show();
						
						finish();
						
					} else {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "删除货盘失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On success it swaps the pause and start labels on screen without fetching the cargo info
	 * again.
	 */
	private Handler stopCargoInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					boolean statusJson = resultJson.getJSONObject("result")
							.getBoolean("status");
					if (statusJson) {
						cargoPartInfo.txtPause.setVisibility(View.GONE);
						cargoPartInfo.txtStart.setVisibility(View.VISIBLE);
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "暂停货盘成功!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "暂停货盘失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The reverse of the pause handler: on success the pause label is shown and the start label is
	 * hidden.
	 */
	private Handler startCargoInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					boolean statusJson = resultJson.getJSONObject("result")
							.getBoolean("status");
					if (statusJson) {
						cargoPartInfo.txtPause.setVisibility(View.VISIBLE);
						cargoPartInfo.txtStart.setVisibility(View.GONE);
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "开启货盘成功!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								MyCargoDetailActivity.this
										.getApplicationContext(), "开启货盘失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Fills the header and info panel from the "cargo" object, sets model and beginPortName, and
	 * picks which of pause or start is visible. Fields below a failing step keep their old values,
	 * because the catch skips the rest.
	 */
	@SuppressWarnings("unchecked")
	private Handler getCargoInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					org.json.JSONObject resultJson = new org.json.JSONObject(
							result);
					JSONObject info = null;
					resultJson = resultJson.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						info = (JSONObject) resultJson.get("cargo");
						model = JsonHelper.fromJsonToJava(info,
								GoodModel.class);

						cargoHeadControl.txtGoodName
								.setText(model.getName());
						SetUserImage(cargoHeadControl.userImage);

						// Compared exactly, ignoring case, against this literal: a match shows the
						// weight alone. Otherwise the unit is appended, so "500" with unit "吨"
						// shows "500吨".
						if (model.getShow_weight().equalsIgnoreCase("随船装")) {
							cargoHeadControl.txtGoodCount.setText(model
									.getShow_weight());
						} else {
							cargoHeadControl.txtGoodCount.setText(model
									.getShow_weight()
									+ model.getShow_unit());
						}

						UnitTool.setLine(
								model,
								cargoHeadControl.txtBeginPlace,
								cargoHeadControl.txtEndPlace);
						// This must come after UnitTool.setLine, because it reads the text that
						// call sets.
						beginPortName = cargoHeadControl.txtBeginPlace
								.getText().toString().trim();
						cargoHeadControl.txtBeginPlaceDetail.setText(model
								.getB_port_address());
						cargoHeadControl.txtEndPlaceDetail.setText(model
								.getE_port_address());

						cargoHeadControl.txtGoodDate.setText(UnitTool
								.formatTime(model.getB_time(), "yyyy-MM-dd"));
						// Example: day_num 3 shows "±3天".
						cargoHeadControl.txtGoodDateRange.setText("±"
								+ model.getDay_num() + "天");

						String price = model.getPrice();
						// A zero price shows the negotiable text and hides the unit. Example:
						// "1200" shows "1200元" with the unit visible. A non-numeric price throws,
						// and every field set below is left as it was.
						if (Double.parseDouble(price) == 0) {
							cargoHeadControl.txtGoodPrice.setText("面议");
							cargoHeadControl.txtGoodUnit.setVisibility(View.GONE);
						} else {
							cargoHeadControl.txtGoodUnit.setText(model.getPrice_unit());
							cargoHeadControl.txtGoodUnit.setVisibility(View.VISIBLE);
							cargoHeadControl.txtGoodPrice.setText(model.getPrice()+ "元");
						}

						cargoHeadControl.txtShowTime.setText(model.getShow_time());

						if (model.getRemark() != null && !model.getRemark().equalsIgnoreCase("")) {
							cargoPartInfo.bottomLine.setVisibility(View.VISIBLE);
							cargoPartInfo.showRemarkLinearlayout.setVisibility(View.VISIBLE);
							cargoPartInfo.txtSayShiper.setText(model.getRemark());
						} else {
							cargoPartInfo.bottomLine.setVisibility(View.GONE);
							cargoPartInfo.showRemarkLinearlayout.setVisibility(View.GONE);
						}

						// req_count is read from the result object, not from the cargo. Null or
						// "0" hides the count row and shows the no-booking text instead.
						reqCount = resultJson.getString("req_count");
						if (reqCount != null && !reqCount.equalsIgnoreCase("0")) {
							cargoPartInfo.hasOrderLinearlayout.setVisibility(View.VISIBLE);
							cargoPartInfo.txtCount.setText(resultJson.getString("req_count"));
							cargoPartInfo.txtNoOrder.setVisibility(View.GONE);
						} else {
							cargoPartInfo.hasOrderLinearlayout.setVisibility(View.GONE);
							cargoPartInfo.txtNoOrder.setVisibility(View.VISIBLE);
						}

						// is_stop "0" shows the pause label. Any other value, including null,
						// shows the start label.
						if (model.getIs_stop() != null && model.getIs_stop().equalsIgnoreCase("0")) {
							cargoPartInfo.txtStart.setVisibility(View.GONE);
							cargoPartInfo.txtPause.setVisibility(View.VISIBLE);
						} else {
							cargoPartInfo.txtPause.setVisibility(View.GONE);
							cargoPartInfo.txtStart.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the avatar of the user whose id is stored under "id" in LocalData, using the local
	 * UserInfoDatabase. An image URL shorter than two characters counts as no image. Example: ""
	 * shows the default drawable, or girl_l when sex is "2". Otherwise the image loads
	 * asynchronously, with that drawable as the fallback.
	 */
	private void SetUserImage(CircleImageView imageView) {
		if (uid == null || StringHelper.IsEmpty(uid))
			return;
		
		UserInfoDatabase userInfoDatabase  = new UserInfoDatabase(this.getApplicationContext());
		UserInfoModel userInfoModel = userInfoDatabase.Get(uid);

		if (userInfoModel != null) {
			String imageUrl = userInfoModel.getImage_url();
			int userImg = R.drawable.user;
			if(imageUrl.length() < 2){
				if (userInfoModel.getSex().equals("2")) {
					userImg = R.drawable.girl_l;
				}
				imageView.setImageResource(userImg);
			}else{
				AsynImageLoader asynImageLoader = new AsynImageLoader();
				asynImageLoader.showImageAsyn(imageView, imageUrl, userImg);
			}
		}
	}

	/**
	 * Binds RecommandShipModel rows to new_version_ship_item_style. Views are cached in a Holder
	 * tag, so each call must set every field to overwrite values left by a recycled row.
	 */
	public final class ShowRecommandShipListViewAdapter extends BaseAdapter {
		/**
		 * This is the activity's allData object, so positions here match the row-tap lookup after
		 * its header offset.
		 */
		List<RecommandShipModel> boatModels;
		LayoutInflater inflater;
		Context context;

		public ShowRecommandShipListViewAdapter(Context context,
				List<RecommandShipModel> boatModels) {
			this.boatModels = boatModels;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return boatModels.size();
		}

		@Override
		public Object getItem(int position) {

			return boatModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id. Nothing here reads it back.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShowRecommandShipListViewAdapter.Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.new_version_ship_item_style, null);
				holder = new ShowRecommandShipListViewAdapter.Holder();
				holder.allLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.allLinearlayout);
				holder.operationLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.operationLinearlayout);
				holder.txtShipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				holder.txtShipWeight = (TextView) convertView
						.findViewById(R.id.txtShipWeight);

				holder.txtShowTime = (TextView) convertView
						.findViewById(R.id.txtShowTime);

				holder.txtShipDate = (TextView) convertView
						.findViewById(R.id.txtShipDate);
				holder.txtShipDateRange = (TextView) convertView
						.findViewById(R.id.txtShipDateRange);
				holder.txtPosition = (TextView) convertView
						.findViewById(R.id.txtPosition);

				holder.txtMonitor = (TextView) convertView
						.findViewById(R.id.hasMonitor);
				holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);
				holder.callShipper = (Button) convertView.findViewById(R.id.callShipper);
				
				// The operation row is made visible only when the view is first created, and
				// recycled views keep that state.
				holder.operationLinearlayout.setVisibility(View.VISIBLE);
				
				convertView.setTag(holder);
			} else {
				holder = (ShowRecommandShipListViewAdapter.Holder) convertView
						.getTag();
			}

			final RecommandShipModel recommandShipModel = boatModels
					.get(position);

			Object obj = recommandShipModel.getShip();

			BoatModel ship = null;
			// A parse failure leaves ship null, and the name and weight are then shown blank.
			try {
				ship = JsonHelper.fromJsonToJava((JSONObject) obj,
						BoatModel.class);
			} catch (Exception ex) {

			}

			holder.txtShipName.setText(ship != null ? ship.getName() : "");

			try {
				UserInfoModel user = JsonHelper.fromJsonToJava(
						(org.json.JSONObject) recommandShipModel.getUser(),
						UserInfoModel.class);
				if (user != null) {
					// The badge shows only for review "2". Other values, a null user or a parse
					// failure all hide it.
					if (user.getReview().equalsIgnoreCase("2")) {
						holder.authImage.setVisibility(View.VISIBLE);
					} else {
						holder.authImage.setVisibility(View.GONE);
					}
				} else {
					holder.authImage.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				holder.authImage.setVisibility(View.GONE);
			}

			// Example: deadweight 3000 shows "3000吨".
			holder.txtShipWeight.setText(ship != null ? ship.getDeadweight() + "吨" : "");

			holder.txtShipDate.setText(UnitTool.formatTime(
					recommandShipModel.getN_time(), "yyyy-MM-dd"));
			holder.txtShipDateRange.setText("±"
					+ recommandShipModel.getDay_num() + "天");

			// Everything in this try depends on the deal. A failure blanks the show time and
			// clears the call listener, so a recycled view does not keep the previous row's
			// action.
			try {
				DealModel deal = JsonHelper.fromJsonToJava(
						(org.json.JSONObject) recommandShipModel.getDeal(),
						DealModel.class);

				holder.txtShowTime.setText(deal.getReq_time_fomation());

				long reqDateLong = Long.parseLong(recommandShipModel
						.getValid_time());
				holder.txtPosition.setText(recommandShipModel.getN_port());
				long currentDateLong = DateToDateNumber.getDateNumber();
				if (reqDateLong >= currentDateLong && deal != null) {
					String dealStatus = deal.getDeal_status();
					if (deal.getReq_type().equalsIgnoreCase("s")) {
						
						switch(dealStatus){
							case "0":{
								break;}
							case "1":{
								break;}
							case "2":{
								if (recommandShipModel.getIs_delete().equalsIgnoreCase("0")&& recommandShipModel.getIs_deal().equalsIgnoreCase("false")) {
									break;
								}
								break;}
							case "11":{
								break;}
						}
					} else {
						switch(dealStatus){
							case "0":{
								break;}
							case "1":{
								break;}
							default:{
								break;
							}
						}
					}
				}

				// The phone number is read from the row's raw user JSON only when the button is
				// tapped. It is shown as the dialog title, and confirming opens the dialer.
				holder.callShipper.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {

						Object obj = recommandShipModel.getUser();
						// A missing or non-object user shows the same no-contact toast as an empty
						// number.
						if (obj != null && obj instanceof org.json.JSONObject) {
							try {
								final String mobile = ((org.json.JSONObject) obj)
										.getString("mobile");
								if (mobile != null
										&& !mobile.equalsIgnoreCase("")) {
									CustomDialog.Builder ibuilder = new CustomDialog.Builder(
											context);
									ibuilder.setTitle(mobile);
									ibuilder.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// ACTION_DIAL only opens the dialer with the number
													// filled in. It does not place the call.
													Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
													startActivity(intent);
													dialog.dismiss();
												}
											});

									ibuilder.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									CustomDialog dialog = ibuilder.create();
									dialog.show();

								} else {
									Toast.makeText(MyCargoDetailActivity.this.getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {

							}
						} else {
							Toast.makeText(MyCargoDetailActivity.this.getApplicationContext(),"该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
						}
					}
				});

			} catch (Exception ex) {
				holder.txtShowTime.setText("");
				holder.callShipper.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * Caches each row's child views so findViewById runs only when a view is first inflated.
		 */
		private class Holder {
			LinearLayout allLinearlayout;
			LinearLayout operationLinearlayout;
			TextView txtShipName;
			TextView txtShipWeight;
			TextView txtShowTime;
			TextView txtShipDate;
			TextView txtShipDateRange;
			TextView txtPosition;
			ImageView authImage;
			Button callShipper;
			TextView txtMonitor;
		}
	}
}
