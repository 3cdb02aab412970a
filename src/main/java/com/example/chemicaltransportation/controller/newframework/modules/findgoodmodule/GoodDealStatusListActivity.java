/*
 * Shows a timeline of status steps for one deal, using two requests in sequence. init sends the
 * deal id and access token to fetch deal details. getDealInfoHandler stores the deal model and its
 * status, then requests the process list. getDealStatusListHandler filters that list according to
 * the stored status and binds it to DealStatusListViewAdapter. For each row, the adapter picks one
 * of three layouts (normal, current or uncomplete) by checking whether this row and the next one
 * have a time.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.DealModel;
import com.example.chemicaltransportation.model.DealStatusModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDealStatusListActivity extends BaseActivity {
	private ListView dealStatusListView;
	private List<DealStatusModel> data;
	private DealInfoModel dealInfoModel;
	private DealModel dealModel;
	private String deal_id;

	/**
	 * This is set only by getDealInfoHandler. getDealStatusListHandler reads it, together with
	 * dealModel, to decide how to filter the list.
	 */
	private String dealStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_deal_status_list);
		init();
	}

	private void init() {
		dealStatusListView = (ListView) findViewById(R.id.dealStatusListView);
		deal_id = getIntent().getStringExtra("deal_id");
		// Without a deal_id extra, no request is sent and the list stays empty.
		if (deal_id != null) {
			List<String> params = new ArrayList<String>();
			params.add("deal_id:" + deal_id);
			params.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler,
					APIAdress.DealClass, APIAdress.GetDeal, params));
		}

	}

	/**
	 * Runs on the main thread because the Handler is built during field initialisation. A
	 * successful parse here is what triggers the second request.
	 */
	Handler getDealInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				// 对result进行解析
				JSONObject jsonObject;
				try {
					try {
						jsonObject = new JSONObject(result);
						JSONObject json = jsonObject.getJSONObject("result");
						boolean status = json.getBoolean("status");
						// When result.status is false, only a toast is shown and the process list
						// is never requested.
						if (status) {

							dealInfoModel = JsonHelper.fromJsonToJava(
									json, DealInfoModel.class);
							if (null != dealInfoModel) {

								dealModel = JsonHelper.fromJsonToJava(
										(JSONObject) dealInfoModel.getDeal(),
										DealModel.class);
								JsonHelper.fromJsonToJava(
										(JSONObject) dealInfoModel.getShip(),
										BoatModel.class);
								JsonHelper.fromJsonToJava(
										(JSONObject) dealInfoModel
												.getShipping_user(),
										UserInfoModel.class);
								// The status string is kept here for later, because the list
								// response does not carry it.
								dealStatus = dealModel.getDeal_status();
							}

							// The list request is issued only inside the success branch, so
							// dealStatus and dealModel are assigned before
							// getDealStatusListHandler can run.
							List<String> params = new ArrayList<String>();
							params.add("deal_id:" + deal_id);
							ThreadPoolUtils.execute(new HttpPostThread(
									getDealStatusListHandler,
									APIAdress.DealClass,
									APIAdress.GetDealProcessList, params));
						} else {
							Toast.makeText(getApplicationContext(), "运单信息获取失败!",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Throwable e) {
					throw e;
				}

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Expects "result" to be a JSONArray of DealStatusModel entries. Anything else shows the
	 * failure toast.
	 */
	Handler getDealStatusListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				// 对result进行解析
				JSONObject jsonObject;
				Object result1;

				try {
					try {
						jsonObject = new JSONObject(result);
						result1 = jsonObject.get("result");

						if (result1 instanceof JSONArray) {
							JSONArray JsonArray = (JSONArray) result1;
							data = JsonHelper.fromJsonToJava(JsonArray,
									DealStatusModel.class);

							// A null or empty list sets no adapter and shows no toast, so the
							// screen stays blank.
							if (data != null && data.size() > 0) {
								// Statuses "8" and "9" keep only steps that have a time, then
								// append a closing entry. Every other status keeps only steps that
								// have a description.
								if ((dealStatus.equalsIgnoreCase("8") || dealStatus
										.equalsIgnoreCase("9"))) {
									// The loop runs backwards so that removing index i does not
									// shift entries that have not been checked yet. Example: [a, b
									// (no time), c] at i=2 keeps c, at i=1 removes b, at i=0 keeps
									// a, leaving [a, c].
									for (int i = data.size() - 1; i >= 0; i--) {
										if (data.get(i).getTime() == null
												|| data.get(i).getTime()
														.equalsIgnoreCase(""))
											data.remove(i);
									}
									// The appended entry takes its time from
									// dealModel.getWeiy_time and a fixed cancellation text, and
									// becomes the last row of the timeline.
									DealStatusModel temp = new DealStatusModel();

									temp.setTime(dealModel.getWeiy_time());
									temp.setDesc("运单已取消");
									data.add(temp);
								} else {
									// Same backward removal as above, but keyed on an empty or
									// null description instead of time.
									for (int i = data.size() - 1; i >= 0; i--) {
										if (data.get(i).getDesc() == null
												|| data.get(i).getDesc()
														.equalsIgnoreCase(""))
											data.remove(i);
									}

								}

								DealStatusListViewAdapter adapter = new DealStatusListViewAdapter(
										getApplicationContext(), data);
								dealStatusListView.setAdapter(adapter);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"获取运单状态信息失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Throwable e) {
					throw e;
				}

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Renders the timeline. A row's state depends on its own time and on the time of the row after
	 * it, so the order of the list matters.
	 */
	public final class DealStatusListViewAdapter extends BaseAdapter {
		List<DealStatusModel> data;
		Context context;
		LayoutInflater inflater;

		public DealStatusListViewAdapter(Context context,
				List<DealStatusModel> data) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.deal_status_item, null);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtStatus = (TextView) convertView
						.findViewById(R.id.txtStatus);
				holder.normalLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.normalLinearlayout);
				holder.currentLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.currentLinearlayout);
				holder.uncompleteLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.uncompleteLinearlayout);
				holder.normalheadLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.normalheadLinearlayout);
				// The head's original background is captured once at inflation. Rows after the
				// first can then restore it on a recycled view that was painted white while
				// showing position 0.
				holder.normalheadBackground = holder.normalheadLinearlayout
						.getBackground();
				holder.nocompleteLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.nocompleteLinearlayout);
				holder.endLineLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.endLineLinearlayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DealStatusModel model = data.get(position);
			String dateTime = "";

			dateTime = model.getTime();
			// A time that is null, "" or "0" counts as not reached. The date is left blank, and
			// dateTime is normalised to "" for the checks below.
			if (dateTime == null || dateTime.equalsIgnoreCase("")
					|| dateTime.equalsIgnoreCase("0")) {
				dateTime = "";
				holder.txtDate.setText("");
			} else {
				holder.txtDate.setText(UnitTool.formatTime(dateTime,
						"yyyy-MM-dd HH:mm:ss"));
			}

			holder.txtStatus.setText(model.getDesc());
			// The end line is made visible again on every bind, because a recycled view may have
			// hidden it when it was the last row.
			holder.endLineLinearlayout.setVisibility(View.VISIBLE);

			String nextdateTime = "";

			// Rows before the last compare against the next row's time. Example: times [t1, t2,
			// "", ""] give row 0 normal with a white head, row 1 current, and row 2 uncomplete.
			if (position < (data.size() - 1)) {
				nextdateTime = data.get(position + 1).getTime();
				if (nextdateTime == null || nextdateTime.equalsIgnoreCase("")
						|| nextdateTime.equalsIgnoreCase("0")) {
					nextdateTime = "";
				}

				// Both this row and the next have times, so this step is complete and shows the
				// normal layout.
				if (!dateTime.equalsIgnoreCase("")
						&& !nextdateTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.VISIBLE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);

					// The first row gets a white head background. Every other row restores the
					// drawable saved at inflation.
					if (position == 0) {
						holder.normalheadLinearlayout
								.setBackgroundColor(Color.parseColor("#ffffff"));
					} else {
						holder.normalheadLinearlayout
								.setBackgroundDrawable(holder.normalheadBackground);
					}

				} else if (!dateTime.equalsIgnoreCase("")
						&& nextdateTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.VISIBLE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);
				} else if (dateTime == null || dateTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.VISIBLE);
				}

			} else {
				// The last row with a time is the current step, and its trailing end line is
				// hidden.
				if (!dateTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.VISIBLE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);
					holder.endLineLinearlayout.setVisibility(View.GONE);
				}

				// The last row without a time shows the uncomplete layout with a white background,
				// as row 3 does in the example above.
				if (dateTime == null || dateTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.VISIBLE);

					holder.nocompleteLinearlayout
							.setBackgroundColor(Color.parseColor("#ffffff"));

				}
			}

			return convertView;
		}

		private class Holder {

			TextView txtDate;
			TextView txtStatus;
			LinearLayout normalLinearlayout;
			LinearLayout currentLinearlayout;
			LinearLayout uncompleteLinearlayout;
			LinearLayout normalheadLinearlayout;
			Drawable normalheadBackground;
			LinearLayout nocompleteLinearlayout;
			LinearLayout endLineLinearlayout;

		}
	}
}
