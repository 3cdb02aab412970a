/*
 * Shows the lock passage plan for one gate, named by the "gateName" intent extra. initView posts
 * that name to the lock-info API through the thread pool. getLockInfoHandler turns the reply's
 * "list" object into a map from each key to its parsed GateModel list and shows the first model's
 * title when it is non-empty. GateListViewAdapter draws one outer row per key, and each row holds
 * a nested list fed by ShipGateAdapter. That inner adapter shows the gate number, direction, split
 * start time and ship text, which removeNBSP and Html.fromHtml clean first.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.GateModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DateUtils;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.CustomerListView;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过闸计划详细界面
 * 
 */
public class GateDetailActivity extends BaseActivity {

	// 控件
	private TextView txtGateName;
	private TextView txtGateTitle;
	private ListView infoListView;
	private ProgressBar loadProcess;
	private RelativeLayout showDataRelative;
	private RelativeLayout hasNoDataRelative;

	// 数据
	private String gateName;
	/**
	 * Maps each key to its models in the order they were put; mapKeys mirrors these keys so the
	 * outer adapter can resolve positions.
	 */
	private Map<String, List<GateModel>> data;
	private List<String> mapKeys;
	private HeadTitle headTitle;

	// 分享的信息
	private String shareTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gate_detail);

		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		txtGateName = (TextView) findViewById(R.id.txtGateName);
		txtGateTitle = (TextView) findViewById(R.id.txtGateTitle);
		infoListView = (ListView) findViewById(R.id.infoListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		showDataRelative = (RelativeLayout) findViewById(R.id.showDataRelative);
		hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);

		// If the extra is absent, string concatenation shows "null过闸计划" and sends "name:null".
		gateName = getIntent().getStringExtra("gateName");
		txtGateName.setText(gateName + "过闸计划");
		data = new LinkedHashMap<String, List<GateModel>>();
		mapKeys = new ArrayList<String>();

		List<String> pa = new ArrayList<String>();
		// The request parameter is "name:" followed by the gate name.
		pa.add("name:" + gateName);
		ThreadPoolUtils.execute(new HttpPostThread(getLockInfoHandler,
				APIAdress.AssistantClass, APIAdress.GetLockInfoByName, pa));
		// The share title is the current date in Chinese format followed by the header text, so it
		// depends on txtGateName being set above.
		shareTitle = DateUtils.formatChineseDate(DateUtils.getCurrentDate());
		shareTitle += txtGateName.getText().toString();
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
	}

	/**
	 * 获取船闸详细信息
	 */
	Handler getLockInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// For any code other than 200, only the superclass handler runs; the spinner and
			// panels stay as they are.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject resultJson = obj.getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						if (resultJson.get("list") instanceof JSONObject) {
							showDataRelative.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							JSONObject object = (JSONObject) resultJson
									.get("list");
							// An empty "list" object makes names() return null; the exception this
							// causes is caught below and only hides the spinner.
							JSONArray namedArray = object.names();
							for (int i = 0; i < namedArray.length(); i++) {
								String field = namedArray.getString(i);
								// Values that are not arrays are skipped, so their keys get no
								// row.
								if (object.get(field) instanceof JSONArray) {
									List<GateModel> models = JsonHelper
											.fromJsonToJava(
													(JSONArray) object
															.get(field),
													GateModel.class);
									data.put(field, models);
								}
							}
							// Filled after data is complete, in the same order as data's keys.
							mapKeys.addAll(data.keySet());
							GateListViewAdapter adapter = new GateListViewAdapter(
									getApplicationContext(), data);
							infoListView.setAdapter(adapter);
							// Takes the title from the first model of the first key; an empty map
							// or list throws here and is caught below.
							String titleTmp = data.get(mapKeys.get(0)).get(0)
									.getTitle();
							if (titleTmp != null
									&& !titleTmp.equalsIgnoreCase("")) {
								txtGateTitle.setVisibility(View.VISIBLE);
								txtGateTitle.setText(titleTmp);
							} else {
								txtGateTitle.setVisibility(View.GONE);
							}
						} else {
							showDataRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.VISIBLE);
						}
					} else {
						showDataRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The spinner is hidden on every 200 path, including after an exception.
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * 去掉字符串开头连续的&nbsp;
	 * 
	 * @param str
	 * @return
	 */
	private String removeNBSP(String str) {
		// Strips leading "&nbsp;" repeats, ignoring case. For example "&nbsp;&nbsp;AB" counts 2
		// and cuts 2 × 6 = 12 chars, giving "AB". Null in gives null out.
		if (str != null) {
			int count = 0;
			int i = 0;
			String flag = "&nbsp;";
			for (i = 0; i < str.length(); i++) {
				// If fewer than six characters remain, the scan stops.
				if (i + flag.length() <= str.length()) {
					if (str.substring(i, i + flag.length())
							.equalsIgnoreCase(flag)) {
						count++;
						// Moves i to the last character of the matched tag, so the loop's i++
						// lands on the next candidate: with a match at 0, i becomes 5, then 6.
						i = i + flag.length() - 1;
					} else {
						break;
					}
				} else {
					break;
				}
			}
			int substringCount = count * flag.length();
			// Cuts all counted tags at once, because only consecutive leading matches were
			// counted.
			return str.substring(substringCount, str.length());
		}
		return null;
	}

	/**
	 * 外层listview的自定义Adapter
	 * 
	 * 
	 */
	public final class GateListViewAdapter extends BaseAdapter {
		/**
		 * The key-to-models map built by the handler.
		 */
		Map<String, List<GateModel>> data;
		Context context;
		LayoutInflater inflater;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param data
		 */
		public GateListViewAdapter(Context context,
				Map<String, List<GateModel>> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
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
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = this.inflater.inflate(
						R.layout.gate_detail_first_item, null);
				holder.txtGateName = (TextView) convertView
						.findViewById(R.id.txtGateName);
				holder.itemListView = (CustomerListView) convertView
						.findViewById(R.id.itemListView);
				holder.loadProcess = (ProgressBar) convertView
						.findViewById(R.id.loadProcess);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The key is both the row heading and the lookup into data.
			String key = mapKeys.get(position);
			holder.txtGateName.setText(key);
			holder.loadProcess.setVisibility(View.VISIBLE);
			List<GateModel> models = data.get(key);
			// A new inner adapter is made on each bind, so a recycled row always shows this key's
			// models.
			ShipGateAdapter adapter = new ShipGateAdapter(
					getApplicationContext(), models);
			holder.itemListView.setAdapter(adapter);
			// Called after the adapter is set, so it works on this key's rows.
			UnitTool.setListViewHeight(holder.itemListView);
			holder.loadProcess.setVisibility(View.GONE);
			return convertView;
		}

		private class Holder {
			TextView txtGateName;
			CustomerListView itemListView;
			ProgressBar loadProcess;
		}
	}

	/**
	 * 内层listview的自定义Adapter
	 * 
	 * 
	 */
	public final class ShipGateAdapter extends BaseAdapter {
		/**
		 * The ship-pass entries for one key.
		 */
		List<GateModel> data;
		Context context;
		LayoutInflater inflater;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param data
		 */
		public ShipGateAdapter(Context context, List<GateModel> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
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
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = this.inflater.inflate(
						R.layout.gate_detail_second_item, null);
				holder.txtShip = (TextView) convertView
						.findViewById(R.id.txtShip);
				holder.txtGateNumber = (TextView) convertView
						.findViewById(R.id.txtGateNumber);
				holder.txtTrans = (TextView) convertView
						.findViewById(R.id.txtTrans);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtMinutes = (TextView) convertView
						.findViewById(R.id.txtMinutes);
				holder.allLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.allLinearlayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			GateModel model = data.get(position);
			holder.txtGateNumber.setText(model.getGate());
			holder.txtTrans.setText(model.getDirect());
			// A start time with a space, such as "A B", puts A in txtDate aligned to the bottom
			// and B in txtMinutes aligned to the top. Without a space, the whole string goes
			// centered in txtMinutes and txtDate is hidden.
			String date = model.getS_time();
			if (date != null) {
				String[] dates = date.split(" ");
				if (dates != null && dates.length > 1) {
					// Visibility is set again here because a recycled row may have had txtDate
					// hidden.
					holder.txtDate.setVisibility(View.VISIBLE);
					holder.txtMinutes.setVisibility(View.VISIBLE);
					holder.txtDate.setText(dates[0]);
					holder.txtDate.setGravity(Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL);
					holder.txtMinutes.setText(dates[1]);
					holder.txtMinutes.setGravity(Gravity.TOP
							| Gravity.CENTER_HORIZONTAL);
				} else {
					holder.txtDate.setText("");
					holder.txtDate.setVisibility(View.GONE);
					holder.txtMinutes.setText(date);
					holder.txtMinutes.setGravity(Gravity.CENTER);
				}
			}
			String ships = model.getShips();
			// Leading &nbsp; is cut before Html.fromHtml, since it would become U+00A0, which
			// trim() does not remove.
			ships=removeNBSP(ships);
			// A null ship text becomes empty, so fromHtml always gets a string.
			if (ships == null) {
				ships = "";
			}
			ships=  Html.fromHtml(ships).toString().trim();
			holder.txtShip.setText(ships);
			// Rows alternate background colors: even positions get the first color, odd positions
			// the second.
			if (position % 2 == 0) {
				holder.allLinearlayout.setBackgroundColor(Color
						.parseColor("#f8fcff"));
			} else {
				holder.allLinearlayout.setBackgroundColor(Color
						.parseColor("#f1f4f9"));
			}
			return convertView;
		}

		/**
		 * Caches one inner row's views.
		 */
		private class Holder {
			LinearLayout allLinearlayout;
			TextView txtGateNumber;
			TextView txtTrans;
			TextView txtDate;
			TextView txtMinutes;
			TextView txtShip;
		}
	}
}
