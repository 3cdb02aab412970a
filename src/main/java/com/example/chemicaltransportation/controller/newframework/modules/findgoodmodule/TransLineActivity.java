/*
 * Lists the routes of one ship, identified by the ship_id extra, and opens AddLineActivity either
 * to add a route or to edit a tapped one. Each onResume posts a route-list request through the
 * thread pool, and getLinesHandler takes the reply, rebuilds data and the adapter, and hides the
 * add button once five or more routes exist. Because the fetch sits in onResume, coming back from
 * AddLineActivity reloads the list. The data field is shared: the handler replaces it and the
 * item-click listener reads it by position.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.LineModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransLineActivity extends BaseActivity {

	private ListView linesListView;
	private LinearLayout addLinesLinearlayout;
	/**
	 * Set or replaced only by getLinesHandler; stays null until the first successful reply whose
	 * list is an array.
	 */
	private List<LineModel> data;
	private String ship_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_line);

		init();
	}

	private void init() {
		linesListView = (ListView) this.findViewById(R.id.linesListView);
		addLinesLinearlayout = (LinearLayout) this
				.findViewById(R.id.addLinesLinearlayout);

		// Passed on unchanged to every AddLineActivity launch and to the list request, so both
		// screens work on the same ship.
		ship_id = getIntent().getStringExtra("ship_id");

		// 初始化添加线路对线
		addLinesLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddLineActivity.class);
				intent.putExtra("ship_id", ship_id);
				startActivity(intent);
			}
		});

		// 跳转到修改
		this.linesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes data directly because no header rows are added to this
				// ListView; route_id tells AddLineActivity which route to load, and edit is set to
				// true.
				LineModel weightModel = data.get(position);
				Intent intent = new Intent(getApplicationContext(),
						AddLineActivity.class);
				intent.putExtra("edit", true);
				intent.putExtra("route_id", weightModel.getId());
				intent.putExtra("ship_id", ship_id);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		ArrayList<String> parames = new ArrayList<String>();
		// Each request parameter is a single "name:value" string.
		parames.add("access_token:" + this.getAccessToken());
		parames.add("ship_id:" + this.ship_id);
		ThreadPoolUtils.execute(new HttpPostThread(getLinesHandler,
				APIAdress.RouteClass, APIAdress.GetShipRouteList, parames));
		super.onResume();
	}

	/**
	 * 获取航线handler
	 */
	private Handler getLinesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 200 marks a successful response; any other value shows the network-busy
			// toast and leaves the list as it was.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject object = null;
					JSONObject json = new JSONObject(result);
					object = json.getJSONObject("result");
					if (object.getBoolean("status")) {
						Object dataObj = object.get("list");
						if (dataObj instanceof JSONArray) {
							data = JsonHelper.fromJsonToJava(
									(JSONArray) dataObj, LineModel.class);
							// Five routes is the cap for showing the add button: with 4 routes it
							// stays visible, with 5 or more it is hidden.
							if (data.size() >= 5) {
								addLinesLinearlayout.setVisibility(View.GONE);
							} else {
								addLinesLinearlayout
										.setVisibility(View.VISIBLE);
							}
							// A new adapter is built on each reply rather than updating the old
							// one, and it is kept in the adapter field so the status-false branch
							// can notify it.
							adapter = new ShowLinesAdapter(
									getApplicationContext(), data);
							linesListView.setAdapter(adapter);
						} else {
							// A list that is not an array only shows the toast; data and the
							// adapter keep their previous contents.
							Toast.makeText(getApplicationContext(),
									"该船舶当前不存在航线数据!", Toast.LENGTH_LONG).show();
						}

					} else {
						// On a false status the current list is emptied in place and the existing
						// adapter is notified, so stale routes disappear from the screen.
						if (data != null) {
							data.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(getApplicationContext(), "该船舶当前不存在航线数据!",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private ShowLinesAdapter adapter;

	// 显示航线列表的适配器
	public final class ShowLinesAdapter extends BaseAdapter {
		public ShowLinesAdapter(Context context, List<LineModel> models) {
			searchBoatModels = models;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		List<LineModel> searchBoatModels;
		Context context;
		LayoutInflater inflater;

		@Override
		public int getCount() {
			return searchBoatModels.size();
		}

		@Override
		public Object getItem(int position) {
			return searchBoatModels.get(position);
		}

		@Override
		public long getItemId(int colId) {
			return colId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The Holder stored as the row's tag lets recycled rows skip the findViewById lookups.
			Holder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.line_item, null);
				holder = new Holder();
				holder.txtBeginPlace = (TextView) convertView
						.findViewById(R.id.txtBeginPlace);
				holder.txtEndPlace = (TextView) convertView
						.findViewById(R.id.txtEndPlace);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			LineModel model = searchBoatModels.get(position);
			// With a parent location the label reads parent-child, e.g. parent "A" and from "B"
			// give "A-B"; without one only the location name is shown. The end label follows the
			// same rule.
			if (model.getParent_from_loc_name() != null) {
				holder.txtBeginPlace.setText(model.getParent_from_loc_name()
						+ "-" + model.getFrom_loc_name());
			} else {
				holder.txtBeginPlace.setText(model.getFrom_loc_name());
			}

			if (model.getParent_to_loc_name() != null) {
				holder.txtEndPlace.setText(model.getParent_to_loc_name() + "-"
						+ model.getTo_loc_name());
			} else {
				holder.txtEndPlace.setText(model.getTo_loc_name());
			}
			return convertView;
		}

		private class Holder {
			TextView txtBeginPlace, txtEndPlace;

		}

	}
}
