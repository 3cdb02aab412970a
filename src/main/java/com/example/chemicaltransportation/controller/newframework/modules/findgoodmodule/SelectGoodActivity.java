/*
 * Lists the cargo entries the server returns for one shipping id, which comes in the launching
 * Intent, and lets the user book one of them against that shipping. getCargoList posts an HTTP
 * request on the thread pool, and getCargoHandler turns the JSON reply into GoodModel rows for
 * ShowRecommandItemViewAdapter, switching between the list and an empty-state layout. Tapping a
 * row or its button stores cargo_id and opens a confirmation dialog whose positive button posts
 * the booking request. reqCargoDealHandler then opens GoodOrderShipActivity with the returned deal
 * id and closes this screen. The add and find buttons open AddGoodActivity and set refresh so the
 * list reloads when the user comes back.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGoodActivity extends BaseActivity implements View.OnClickListener {

	private ListView goodListView; 
	private Button addCargo, findCargo;
	private Context context;
	/**
	 * Rows from the current load; getCargoList sets it to null before each request so the next
	 * reply builds a fresh adapter instead of appending.
	 */
	private List<GoodModel> data;
	private ProgressBar loadProcess;
	/**
	 * cargo_id is the entry last chosen in the list; the dialog's positive button reads this field
	 * when pressed, not a value captured earlier.
	 */
	private String nowDateString, shipping_id, cargo_id;
	private RelativeLayout hasDataLinearlayout;
	private LinearLayout noDataLinearlayout;
	private ShowRecommandItemViewAdapter adapter;
	/**
	 * Set when either button opens AddGoodActivity and never cleared here, so from then on every
	 * onResume reloads the list.
	 */
	private boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_good);
		
		goodListView = (ListView) findViewById(R.id.goodListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
		noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
		addCargo = (Button) findViewById(R.id.addCargo);
		addCargo.setOnClickListener(this);
		findCargo = (Button) findViewById(R.id.findCargo);
		findCargo.setOnClickListener(this);
		context = this;
		// If the extra is absent this is null, and string concatenation then sends the text "null"
		// in both requests.
		shipping_id = getIntent().getStringExtra("shipping_id");
		
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's getItem, the GoodModel at that index;
				// cargo_id must be set before the dialog opens because the booking request reads
				// it.
				cargo_id = ((GoodModel) parent.getItemAtPosition(position)).getId();
				conformRequestCargo();
			}
		});
		
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = new Date();
        nowDateString = sdf.format(date);
		getCargoList();
	}
	
	@Override
	public void onResume() {
		// On the first resume after onCreate refresh is still false, so the list is not requested
		// twice.
		if (refresh) {
			getCargoList();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addCargo:
		// Both buttons fall through to the same action.
		case R.id.findCargo:
			refresh = true;
			Intent intent = new Intent(context, AddGoodActivity.class);
			intent.putExtra("select", true);
			startActivity(intent);
			break;
		}
	}
	
	private void conformRequestCargo() {
		final BaseDialog dialog = BaseDialogManager.getInstance(context);
		dialog.setMessage("您确认预约该船盘吗?");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Each parameter is a "name:value" string handed to HttpPostThread; source:1 goes
				// with every booking.
				ArrayList<String> parames = new ArrayList<>();
				parames.add("shipping_id:" + shipping_id);
				parames.add("cargo_id:" + cargo_id);
				parames.add("access_token:" + getAccessToken());
				parames.add("source:1");//添加请求来源
				// The request runs off the UI thread and its reply arrives at reqCargoDealHandler;
				// the dialog closes right away without waiting for it.
				ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass, APIAdress.ReqShippingDeal, parames));
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// cancel
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * 请求货源
	 */
	private Handler reqCargoDealHandler = new Handler() {
		// Created with the activity on the UI thread, so it handles messages there. Only what ==
		// 200 is parsed; any other code is ignored without feedback.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					// Expects {"result":{"status":..., "id" or "msg"}}; a missing key throws
					// JSONException, which is only printed, so the user sees nothing.
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT)
								.show();
						String deal_id = resultJson.getString("id");
						Intent intent = new Intent(getApplicationContext(),
								GoodOrderShipActivity.class);
						intent.putExtra("order_type", "my_order");
						intent.putExtra("deal_id", deal_id);
						intent.putExtra("cargo_id", cargo_id);
						intent.putExtra("local_page", "select_good");
						startActivity(intent);
						// Closing this screen leaves the order screen in its place once the
						// booking succeeds.
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								resultJson.getString("msg"), Toast.LENGTH_SHORT)
								.show();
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

	private void getCargoList() {
		// Clearing data makes getCargoHandler take its first-load branch and replace the adapter
		// rather than append to the old list.
		data = null;
		loadProcess.setVisibility(View.VISIBLE);
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		params.add("shipping_id:" + shipping_id);
		// The reply is delivered to getCargoHandler.
		ThreadPoolUtils.execute(new HttpPostThread(getCargoHandler, APIAdress.CargoClass,
				APIAdress.GetUnConfirmCargoList, params));
	}

	Handler getCargoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			// A non-200 reply only hides the spinner and leaves the current list and layouts as
			// they were.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						// A "list" value that is not a JSON array is treated like a failed status
						// and shows the empty layout.
						Object object = resultJson.get("list");
	                    if (object instanceof JSONArray) {
	                    	hasDataLinearlayout.setVisibility(View.VISIBLE);
	                    	noDataLinearlayout.setVisibility(View.GONE);
	                    	// data is null for the first reply after getCargoList. Otherwise new
	                    	// rows are appended to the same list object the adapter holds, and
	                    	// notifyDataSetChanged shows them.
	                    	if (data == null) {
	                    		data = JsonHelper.fromJsonToJava((JSONArray)object, GoodModel.class);
		                    	if (data.size() > 0) {
			                    	hasDataLinearlayout.setVisibility(View.VISIBLE);
			                    	noDataLinearlayout.setVisibility(View.GONE);
			                    	adapter =new ShowRecommandItemViewAdapter(context, data);
			                    	goodListView.setAdapter(adapter);
		                    	} else {
			                    	hasDataLinearlayout.setVisibility(View.GONE);
			                    	noDataLinearlayout.setVisibility(View.VISIBLE);
		                    	}
	                    	}else {
		                    	List<GoodModel> temp = JsonHelper.fromJsonToJava((JSONArray)object, GoodModel.class);
		                    	if (temp != null && temp.size() > 0) {
		                    		for (int i = 0; i < temp.size(); i++) {
		                    			data.add(temp.get(i));
									}
		                    		adapter.notifyDataSetChanged();
		                    	}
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
					// Runs on success and on any caught exception, so the spinner never stays
					// visible after a 200 reply.
					loadProcess.setVisibility(View.GONE);	
				}						
			} else {
				loadProcess.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * 货源展示列表器适配器
	 * 
	 */
	public final class ShowRecommandItemViewAdapter extends BaseAdapter {

		Context context;
		/**
		 * Holds the list passed in, which is the activity's data, so the activity's appends show
		 * up here.
		 */
		List<GoodModel> data;
		LayoutInflater inflater;

		public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {
			super();
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Views are inflated and looked up once per recycled row and cached in the Holder. The
			// three layout visibilities set here stay fixed, because later binds never change
			// them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.new_version_cargo_item, null);
				holder = new Holder();
				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
				holder.txtGoodCount = (TextView) convertView.findViewById(R.id.txtGoodCount);
				holder.txtDateFlag = (TextView) convertView.findViewById(R.id.txtDateFlag);
				holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
				holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);
				
				holder.txtGoodPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
				holder.txtGoodUnit = (TextView) convertView.findViewById(R.id.txtGoodUnit);
				holder.txtGoodDate = (TextView) convertView.findViewById(R.id.txtGoodDate);
				holder.txtGoodDateRange = (TextView) convertView.findViewById(R.id.txtGoodDateRange);
				holder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
			   
				holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
				holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
				holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
				holder.bottomLinearLayout.setVisibility(View.VISIBLE);
				holder.operationLinkLinearlayout.setVisibility(View.GONE);
				holder.operationLinearlayout.setVisibility(View.VISIBLE);
				
				holder.hasOrderLinearlayout = (LinearLayout) convertView.findViewById(R.id.hasOrderLinearlayout);
				holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
				holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtNoOrder);
				holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
				
				holder.txtRefresh = (TextView) convertView.findViewById(R.id.txtRefresh);
				holder.txtPause = (TextView) convertView.findViewById(R.id.txtPause);
				holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
				
				// The button label is set once at inflation, since every row shows the same text.
				holder.callGooder.setText("发送此货盘");
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}		
			final GoodModel model = data.get(position);
			// Names of 10 or more characters are cut to their first 6 plus "...": a 12-character
			// name shows 6 characters and the ellipsis, while a 9-character name is shown whole.
			if (model.getName() != null && model.getName().length() >= 10) {
				holder.txtGoodName.setText(model.getName().substring(0, 6) + "...");
			}else {
				holder.txtGoodName.setText(model.getName());
			}
			// When show_weight equals this fixed text, ignoring case, it is shown alone; otherwise
			// the unit is appended, so "500" with unit "t" shows "500t".
			if (model.getShow_weight().equalsIgnoreCase("随船装")) {
				holder.txtGoodCount.setText(model.getShow_weight());
			}else {
				holder.txtGoodCount.setText(model.getShow_weight() + model.getShow_unit());
			}
			
			UnitTool.setLine(model, holder.txtBeginPlace,
					holder.txtEndPlace);
			
			String price = model.getPrice();
			// "0" or "0.00" parses to 0, which shows the fixed label and hides the unit; "1200"
			// shows "1200" with the currency suffix and the price unit. A null or non-numeric
			// price makes parseDouble throw here.
			if (Double.parseDouble(price) == 0) {
				holder.txtGoodPrice.setText("面议");
				holder.txtGoodUnit.setVisibility(View.GONE);
			}else {
				holder.txtGoodPrice.setText(model.getPrice() + "元");
				holder.txtGoodUnit.setVisibility(View.VISIBLE);
				holder.txtGoodUnit.setText(model.getPrice_unit());
			}
			
			holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
			holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");
			holder.txtDateFlag.setText(model.getShow_time());
			
			// A count such as "3" shows the count block; null or "0" hides it. txtNoOrder is
			// hidden in both cases.
			if (model.getReq_count() != null && !model.getReq_count().equalsIgnoreCase("0")) {
				holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
				holder.txtCount.setText(model.getReq_count());
				holder.txtNoOrder.setVisibility(View.GONE);
			}else {
				holder.hasOrderLinearlayout.setVisibility(View.GONE);
				holder.txtNoOrder.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind, so a recycled row always books the model it
			// currently shows, just like a row tap does.
			holder.callGooder.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					cargo_id = model.getId();
					conformRequestCargo();
				}
			});
			return convertView;
		}
		
		/**
		 * 获取保存的UI
		 */
		private class Holder {
			LinearLayout allLinearlayout;
			TextView txtGoodName, txtGoodCount, txtBeginPlace, txtEndPlace;
			TextView txtGoodPrice, txtGoodDateRange,  txtGoodDate, txtGoodUnit, txtDateFlag;
			Button callGooder;
			
			LinearLayout bottomLinearLayout,operationLinkLinearlayout,operationLinearlayout;
			LinearLayout hasOrderLinearlayout;
			TextView txtCount, txtNoOrder;
			
			TextView txtRefresh, txtPause, txtDelete;
		}
	}
}
