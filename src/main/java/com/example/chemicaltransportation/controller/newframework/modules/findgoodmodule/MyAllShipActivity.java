/*
 * Shows the user's ships in a pull-to-refresh list and sends each tap to a screen chosen by the
 * ship's review status and shipping state. onCreate, onResume and a pull-down each post the same
 * ship-list request, and getBoratHandler handles every reply: it parses the "result" JSON, builds
 * a new ShowShipListViewAdapter over the parsed list, and switches between the data and no-data
 * layouts. The adapter binds each row and attaches listeners for opening details, deleting and
 * changing the salesman. A delete removes the row locally at once and posts a request whose reply
 * goes to deleteShippingInfoHandler. The fields refresh, selectedPos and selectedShipping carry
 * state from the click listeners to these handlers.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.MyBoatActivity;
import com.example.chemicaltransportation.controller.newframework.modules.change.AddboatActivity;
import com.example.chemicaltransportation.model.GoodBoartModel;
import com.example.chemicaltransportation.myChange.myActivity.ChangeSalesmanActivity;
import com.example.chemicaltransportation.myChange.myActivity.HadOfferActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示所有船舶信息列表
 */
public class MyAllShipActivity extends BaseActivity {

	private PullToRefreshListView shipsListView;
	private ShowShipListViewAdapter adapter;
	private Button shipManager,findShip;
	private ProgressBar loadProcess;
	private List<GoodBoartModel> data;
	private Context context;
	private RelativeLayout hasDataLinearlayout;
	private LinearLayout noDataLinearlayout;
	/**
	 * Row to scroll back to after a reload, or -1 for none. A row tap sets it to the tapped
	 * position, and the buttons and pull-down reset it to -1. getBoratHandler only scrolls when it
	 * is greater than 0, so row 0 never triggers a scroll.
	 */
	private int selectedPos = -1;
	/**
	 * Model chosen in the delete dialog, kept so deleteShippingInfoHandler can update its shipping
	 * JSON when the server replies later.
	 */
	private GoodBoartModel selectedShipping;

	// 判断是否刷新
	private boolean refresh;
	HeadTitle headTitle;//标题


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_all_ship);
		shipsListView = (PullToRefreshListView) findViewById(R.id.shipsListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		shipManager = (Button) findViewById(R.id.shipManager);
		hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
		noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
		findShip = (Button) findViewById(R.id.findShip);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// The title bar's right-hand text becomes a link that opens HadOfferActivity.
		headTitle.getRightTextView().setVisibility(View.VISIBLE);
		headTitle.getRightTextView().setText("查看已报价");
		headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAllShipActivity.this, HadOfferActivity.class);
				startActivity(intent);
			}
		});
		this.context = this;

		shipManager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks that the list should reload on return, and clears the remembered row so
				// the list does not jump to an old position.
				refresh = true;
				selectedPos = -1;
				Intent intent = new Intent(context, MyBoatActivity.class);
				intent.putExtra("selected", true);
				intent.putExtra("toMyShipManager", false);
				intent.putExtra("where", "nothing");
				startActivity(intent);
			}
		});

		findShip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh = true;
				selectedPos = -1;
				Intent intent = new Intent(context, AddboatActivity.class);
				intent.putExtra("selected", true);
				intent.putExtra("toMyShipManager", false);
				intent.putExtra("where", "nothing");
				startActivity(intent);
			}
		});

		loadProcess.setVisibility(View.VISIBLE);

		// Each request parameter is a "name:value" string. Asking for page 1 with max 1000 fetches
		// the whole list in one page, which is why only pull-from-start is enabled below and the
		// pull-up callback does nothing.
		List<String> params = new ArrayList<String>();
		params.add("access_token" + ':' + getAccessToken());
		params.add("max" + ':' + 1000);
		params.add("page" + ':' + 1);
		// Runs the POST on the thread pool; the reply arrives as a Message on getBoratHandler on
		// the UI thread.
		ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));

		shipsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// getLoadingLayoutProxy(true, false) returns only the header labels, which matches the
		// PULL_FROM_START mode set above.
		ILoadingLayout startLabels = shipsListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新数据");
		startLabels.setRefreshingLabel("正在加载数据...");
		startLabels.setReleaseLabel("放开刷新数据");
		shipsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the remembered row so a manual refresh stays at the top instead of
				// restoring an earlier tap position.
				selectedPos = -1;
				loadProcess.setVisibility(View.VISIBLE);
				List<String> params = new ArrayList<String>();
				params.add("access_token" + ':' + getAccessToken());
				params.add("max" + ':' + 1000);
				params.add("page" + ':' + 1);
				ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	@Override
	public void onResume (){
		// Push initialisation and intent-service registration run on every resume, not once per
		// launch.
		PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
		PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
		loadProcess.setVisibility(View.VISIBLE);

		// Reloading on each resume picks up changes made in the screens opened from this list.
		// Because onCreate also sends this request, a first start issues two list requests.
		List<String> params = new ArrayList<String>();
		params.add("access_token" + ':' + getAccessToken());
		params.add("max" + ':' + 1000);
		params.add("page" + ':' + 1);
		ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));
		super.onResume();

	}

	/**
	 * Binds GoodBoartModel rows. It holds the same list object as the activity's data field, so
	 * removing a row in the delete dialog also changes data.
	 */
	public final class ShowShipListViewAdapter extends BaseAdapter {
		Context context;
		List<GoodBoartModel> boatModels;
		LayoutInflater inflater;

		public ShowShipListViewAdapter(Context context, List<GoodBoartModel> boatModels) {
			this.boatModels = boatModels;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return boatModels.size();
		}

		@Override
		public Object getItem(int i) {
			return boatModels.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The item id is the position, so ids shift when a row is removed.
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// View-holder pattern: findViewById runs only when a new row view is inflated;
			// recycled views reuse the lookups stored in the tag.
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.new_version_boart_item, null);
				holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
				holder.txtShipWeight = (TextView) convertView.findViewById(R.id.txtShipWeight);
				holder.txtShipType = (TextView) convertView.findViewById(R.id.txtShipType);
				holder.txtShipStatus = (TextView) convertView.findViewById(R.id.txtShipStatus);

				holder.txtShipRZStatus = (TextView) convertView.findViewById(R.id.tv_rzzt);

				holder.txtShipLenght = (TextView) convertView.findViewById(R.id.txtShipLenght);
				holder.txtShipWidth = (TextView) convertView.findViewById(R.id.txtShipWidth);
				holder.txtShipWater = (TextView) convertView.findViewById(R.id.txtShipWater);
				holder.txYWY = (TextView) convertView.findViewById(R.id.tvYWY);

				holder.txtChange = (TextView) convertView.findViewById(R.id.txtChange);
                holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);

				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);

				// Set only at inflation; recycled views keep this size.
				holder.txtShipStatus.setTextSize(15);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final GoodBoartModel model = boatModels.get(position);
			holder.txtShipName.setText(model.getName());
			holder.txtShipWeight.setText("" + model.getDeadweight() + "吨");
			holder.txtShipType.setText(model.getType_name());
			holder.txtShipLenght.setText("" + model.getLength() + "米");
			holder.txtShipWidth.setText("" + model.getWidth() + "米");
			holder.txtShipWater.setText("" + model.getDraught() + "米");

			holder.txtShipRZStatus.setText(model.getReview_status_name());
			holder.txYWY.setText(model.getContact_person());

            // The delete action is hidden only for approved ships (认证通过). This check and the
            // is_admin check below call equals on the model's values, so those values must be
            // non-null.
            if(model.getReview_status_name().equals("认证通过")) {
                holder.txtDelete.setVisibility(View.GONE);
            } else {
                holder.txtDelete.setVisibility(View.VISIBLE);
            }

			// The change-salesman action appears only when is_admin is exactly "1".
			if(model.getIs_admin().equals("1")) {
				holder.txtChange.setVisibility(View.VISIBLE);
			} else {
				holder.txtChange.setVisibility(View.GONE);
			}
			// A recycled view still holds the previous row's status text and listeners, so they
			// are cleared here. They are attached again only when the model's shipping value is a
			// JSONObject, so rows without one show an empty status and do not react to taps.
			holder.txtShipStatus.setText("");
			holder.allLinearlayout.setOnClickListener(null);
			holder.txtDelete.setOnClickListener(null);
			holder.txtChange.setOnClickListener(null);
			try {
				Object objectShip = model.getShipping();
				if (objectShip!=null && objectShip instanceof JSONObject){
					final	JSONObject shipping = (JSONObject) model.getShipping();
					// Captured as final so the row click listener can branch on the status as it
					// was when the row was bound.
					final String shipStatus = shipping.getString("shipping_status_name");

					shipping.getString("shipping_status");
					//已执行认证
					if (model.getReview_status_name().equals("认证通过")) {
						//表示可以报空
						if (shipping.getString("shipping_status_name").equals("未报空")){
							holder.txtShipStatus.setText(shipping.getString("shipping_status_name"));
							//已经报空过了
						} else {
							// For an approved ship, any status other than 未报空 is shown as the
							// generic label 报空中.
							holder.txtShipStatus.setText("报空中");
						}
					}
					holder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Decision table: status 未报空 and approved opens
								// MyGoodBoartActivity; 未报空 and failed (认证失败) reopens
								// AddboatActivity with where "can", including reason and mmsi; 未报空
								// and pending (待审核) opens it with where "cannot", without those
								// two; 未报空 with any other review status does nothing. Any other
								// status opens ShippingDetailActivity.
								if (shipStatus.equals("未报空")){
									//已执行认证
									if (model.getReview_status_name().equals("认证通过")) {
										refresh = true;
										// Records the tapped row so the reload in onResume can
										// scroll back to it, provided the position is greater than
										// 0.
										selectedPos = position;
										Intent intent = new Intent(getApplicationContext(), MyGoodBoartActivity.class);
										intent.putExtra("ship_id", model.getId());
										intent.putExtra("shipping_ids", "222");
										intent.putExtra("has_monitor", model.getHas_monitor());
										intent.putExtra("has_cover", model.getHas_cover());
										intent.putExtra("has_crane", model.getHas_crane());
										intent.putExtra("review", model.getReview());
										// Falls back to the shipping JSON's cargo_ton when the
										// model has no deadweight. For example, a null deadweight
										// with cargo_ton "500" sends "500".
										intent.putExtra("dead_weight", model.getDeadweight() == null ? shipping.getString("cargo_ton") : model.getDeadweight());
										intent.putExtra("ship_name", model.getName());
										MyAllShipActivity.this.startActivity(intent);
									} else if (model.getReview_status_name().equals("认证失败")) {	//审核失败时，
										Intent intent = new Intent(MyAllShipActivity.this, AddboatActivity.class);
										intent.putExtra("where", "can");
										intent.putExtra("name", model.getName());
										intent.putExtra("type_name", model.getType_name());
										intent.putExtra("type_id", model.getType_id());
										intent.putExtra("sailing_area", model.getSailing_area());
										intent.putExtra("deadweight", model.getDeadweight());
										intent.putExtra("length", model.getLength());
										intent.putExtra("width", model.getWidth());
										intent.putExtra("draught", model.getDraught());
										intent.putExtra("inspect_type", model.getInspect_type());
										intent.putExtra("complete_time", model.getComplete_time());
										intent.putExtra("reason", model.getReason());
										intent.putExtra("storage", model.getStorage());
										intent.putExtra("mmsi", model.getMmsi());
										MyAllShipActivity.this.startActivity(intent);
									} else if (model.getReview_status_name().equals("待审核")) {
										Intent intent = new Intent(MyAllShipActivity.this, AddboatActivity.class);
										intent.putExtra("where", "cannot");
										intent.putExtra("name", model.getName());
										intent.putExtra("type_name", model.getType_name());
										intent.putExtra("type_id", model.getType_id());
										intent.putExtra("sailing_area", model.getSailing_area());
										intent.putExtra("deadweight", model.getDeadweight());
										intent.putExtra("length", model.getLength());
										intent.putExtra("width", model.getWidth());
										intent.putExtra("draught", model.getDraught());
										intent.putExtra("inspect_type", model.getInspect_type());
										intent.putExtra("complete_time", model.getComplete_time());
										intent.putExtra("storage", model.getStorage());
										MyAllShipActivity.this.startActivity(intent);
									}
								} else {
									//已经报空过了，点击直接跳转
									String shipping_id = shipping.getString("id");
									// For an already reported ship, the shipping record's own id
									// is sent along with the ship id.
									Intent intent = new Intent(getApplicationContext(), ShippingDetailActivity.class);
									intent.putExtra("shipping_id", shipping_id);
									intent.putExtra("ship_id", model.getId());
									startActivity(intent);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});

                    holder.txtDelete.setOnClickListener(new View.OnClickListener() {
						@Override
                        public void onClick(View view) {
                            try {
								// The dialog is built from the activity context captured by the
								// adapter. Only an exception while building or showing it reaches
								// the failure toast below.
								BaseDialog baseDialog = BaseDialogManager
										.getInstance(context);
								baseDialog.setMessage("您确认要删除该船舶吗?");
								baseDialog.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog, int which) {
												try {
													// position is the index captured when this row was
													// last bound. notifyDataSetChanged after a removal
													// rebinds the visible rows, so their captured
													// positions follow the shortened list.
													selectedShipping = boatModels.get(position);
                                                    Object objectShip = selectedShipping.getShipping();
                                                    if (objectShip != null && objectShip instanceof JSONObject) {
														selectedShipping = boatModels.get(position);
														ArrayList<String> parames = new ArrayList<String>();
														parames.add("ship_id" + ':'
																+ model.getId());
														parames.add("access_token" + ':' + getAccessToken());
														Log.e("parms===", parames + "");
														// The delete request is sent, and the row is removed
														// locally right away without waiting for the reply.
														// If the server refuses, the row stays hidden until
														// the next reload brings it back.
														ThreadPoolUtils.execute(new HttpPostThread(deleteShippingInfoHandler,APIAdress.ShipClass,APIAdress.DeleteShipClass,parames));
														boatModels.remove(boatModels.get(position));
														notifyDataSetChanged();

                                                    }
												} finally {
													dialog.dismiss();
												}
											}
										});
								baseDialog.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								baseDialog.show();
							} catch (Exception e) {
								Toast.makeText(context, "删除该船舶失败!", Toast.LENGTH_SHORT)
                                        .show();
							}
                        }
                    });
					holder.txtChange.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(MyAllShipActivity.this,
                                    ChangeSalesmanActivity.class);
                            intent.putExtra("ship_id", model.getId());
                            // The current salesman name is read from the row's displayed text, not
                            // from the model.
                            intent.putExtra("old", holder.txYWY.getText().toString());
                            startActivity(intent);
						}
					});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;			
		}

		private class Holder {
            LinearLayout allLinearlayout;
            TextView txtShipName, txtShipWeight, txtShipType, txtShipStatus, txtShipRZStatus, txYWY, txtShipLenght, txtShipWidth, txtShipWater, txtChange,txtDelete;
		}

	}

	/**
	 * Handles replies to the ship-list request. Only what == 200 is parsed; any other value skips
	 * parsing and leaves the progress bar and pull-to-refresh state as they were.
	 */
	Handler getBoratHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					// Expects a body like {"result": {"status": true, "list": [...]}}. A false
					// status or a non-array list shows the no-data layout.
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {

						Object object = resultJson.get("list");
						if (object instanceof JSONArray) {

							hasDataLinearlayout.setVisibility(View.VISIBLE);
							noDataLinearlayout.setVisibility(View.GONE);

							// Each successful reply replaces data and creates a new adapter, so
							// earlier local removals are replaced by the server's current list.
							data = JsonHelper.fromJsonToJava((JSONArray) object, GoodBoartModel.class);
                            if (data != null && data.size() > 0) {
								adapter = new ShowShipListViewAdapter(context, data);
                                shipsListView.setAdapter(adapter);
							} else {
								hasDataLinearlayout.setVisibility(View.GONE);
								noDataLinearlayout.setVisibility(View.VISIBLE);
							}
							// Restores the tapped row after returning from a detail screen. For
							// example, after tapping row 3, refresh is true and selectedPos is 3,
							// so the list scrolls to item 3.
							if (refresh && selectedPos > 0) {
                                shipsListView.getRefreshableView().setSelection(selectedPos);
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
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so the spinner and pull indicator are always
					// cleared for a 200 reply.
					loadProcess.setVisibility(View.GONE);
                    shipsListView.onRefreshComplete();
				}

			}

			super.handleMessage(msg);
		}
	};

	private Handler refreshShippingInfoHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						String infoJson = resultJson.getString("msg");
						Toast.makeText(context, infoJson, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "刷新船盘信息失败!",
                                Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the delete reply. By this point the row has already been removed from the list, so
	 * success only updates the removed model and shows a toast.
	 */
	private Handler deleteShippingInfoHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result)
							.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						// selectedShipping is the model chosen in the most recent confirmed
						// delete. If two deletes overlap, both replies update that later model,
						// and its shipping status name is set to 空闲.
						Object object = selectedShipping.getShipping();
						if (object!=null && object instanceof JSONObject){
							final	JSONObject shipping = (JSONObject) object;
							shipping.put("shipping_status_name", "空闲");
						}
						Toast.makeText(getApplicationContext(), "删除船舶成功!",
                                Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "删除船舶失败!",
                                Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
