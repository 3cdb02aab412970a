/*
 * Runs a ship search screen that shows the user's earlier lookups, searches ship names live as the
 * user types, and opens a track view for the chosen ship. Each request runs as an HttpPostThread
 * on the thread pool. The history reply is parsed by Historyhand and the search reply by
 * Searchhand; in each, the JSON "result" object's "status" and "data" decide which panel is
 * visible. Tapping a row or pressing the keyboard search key fills shipId and shipName and calls
 * turnNext. turnNext opens BoatTrackActivity only while networkIsAvailable is true; that flag is
 * set in onCreateView and updated by the network change callback.
 */
package com.example.chemicaltransportation.controller.newframework.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.BoatTrackActivity;
import com.example.chemicaltransportation.model.SearchBoatModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.StringHelper;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {
	/**
	 * The searchRecord views hold the history list and the search views hold the live results, so
	 * at most one of the two panels is meant to be visible at a time.
	 */
	private ListView searchRecordListView, searchListView;
	private RelativeLayout searchRecordRelativelayout, searchRelativelayout;
	/**
	 * These lists back the two adapters, and the click listeners look rows up by position in them,
	 * so each list is replaced together with the adapter built from it.
	 */
	private List<SearchBoatModel> historyModels, searchBoatModels;
	// 搜索输入框
	private EditText editShipName;
	// 进度条
	private ProgressBar progressBar;
	private ImageView deleteImage;
	// 没有查询到结果
	private LinearLayout noRecordLinearLayout;
	/**
	 * Name sent to BoatTrackActivity: a tapped row's name, or the trimmed text last typed.
	 */
	private String shipName;
	/**
	 * Cleared on every text change, so the search key after typing sends the typed name with a
	 * null id, while a tapped row sends its own id.
	 */
	private String shipId;
	private Context context;
	/**
	 * Cached reachability read by turnNext and onResume; it is refreshed only in onCreateView and
	 * doNetworkChange.
	 */
	private boolean networkIsAvailable;
	/**
	 * The handler of the newest live search request; replies to older requests are compared
	 * against it and dropped.
	 */
	private Handler latestSearchHand;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_dynamic,
				container, false);
		searchRecordRelativelayout = (RelativeLayout) view
				.findViewById(R.id.searchRecordRelativelayout);
		searchRecordListView = (ListView) view
				.findViewById(R.id.searchRecordListView);
		searchRelativelayout = (RelativeLayout) view
				.findViewById(R.id.searchRelativelayout);
		searchListView = (ListView) view.findViewById(R.id.searchListView);
		editShipName = (EditText) view.findViewById(R.id.editShipName);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		noRecordLinearLayout = (LinearLayout) view
				.findViewById(R.id.noRecordLinearLayout);
		deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
		editShipName.addTextChangedListener(watcher);
		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The position indexes searchBoatModels, which Searchhand replaced at the
						// same moment it set this list's adapter.
						shipId = searchBoatModels.get(position).getId();
						shipName = searchBoatModels.get(position).getName();
						turnNext();
					}
				});
		searchRecordListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						shipId = historyModels.get(position).getId();
						shipName = historyModels.get(position).getName();

						turnNext();
					}
				});
		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteImage.setVisibility(View.GONE);
				// Setting empty text fires the watcher's empty branch, which brings the history
				// panel back and hides the results.
				editShipName.setText("");
			}
		});

		context = getActivity();
		networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
		// Registers for connectivity callbacks; onDestroyView removes the registration again.
		NetWorkChangeReceiver.setNetworkChangeInterface(this);
		editShipName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the search action opens the track view. Returning false lets the editor
				// still run its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					turnNext();
				}
				return false;
			}
		});

		return view;
	};

	/**
	 * Builds a token by joining three parts: the encrypted padded user id, the encrypted current
	 * time in milliseconds, and an MD5 of the raw user id, that time and a fixed suffix. An id
	 * shorter than 10 characters is padded with '*' up to 10 and then "456" is appended, so
	 * "12345" becomes "12345*****456". Ids of 10 or more characters are encrypted unchanged.
	 */
	protected String getAccessToken() {

		String key = "KEY_PLACEHOLDER";
		String userid = new LocalData().GetStringData(getActivity()
				.getApplicationContext(), "id");
		String username = userid;
		int useridLength = username.length();
		if (useridLength < 10) {
			int othermi = 10 - useridLength;
			for (int i = 0; i < othermi; i++) {
				username += "*";
			}
			username += "456";
		}
		Crypt crypt = new Crypt(key);
		String useridencode = null;
		try {
			useridencode = crypt.encrypt(username);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same timeinput string feeds both the encrypted time part and the hash input.
		String timeinput = System.currentTimeMillis() + "";
		String timeencode = null;
		try {
			timeencode = crypt.encrypt(timeinput);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new MD5();
		String umtmd5 = userid + timeinput + "SALT_PLACEHOLDER";
		String umtmd5re = MD5.GetMD5Code(umtmd5);
		String summary = useridencode + timeencode + umtmd5re;

		return summary;
	}

	@Override
	public void onResume() {
		// When offline, the spinner and history are hidden and the no-record panel is shown. When
		// online, history is reloaded only if a user id is stored.
		if (!networkIsAvailable) {
			progressBar.setVisibility(View.GONE);
			searchRecordRelativelayout.setVisibility(View.GONE);
			noRecordLinearLayout.setVisibility(View.VISIBLE);

		} else {
			String uid = new LocalData().GetStringData(context, "id");
			if (!StringHelper.IsEmpty(uid)) {
				getHistories();
			}
		}

		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregisters so network changes no longer reach this fragment after its views are torn
		// down.
		NetWorkChangeReceiver.removeNetworkChangeInterface(this);
		super.onDestroyView();
	}

	@Override
	public void doNetworkChange() {
		// Going offline only clears the flag and changes no views. Reconnecting also reloads
		// history when a user id is stored.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			networkIsAvailable = false;
		} else {
			networkIsAvailable = true;
			String uid = new LocalData().GetStringData(context, "id");
			if (!StringHelper.IsEmpty(uid)) {
				getHistories();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// context is assigned in onCreateView, so this check skips visibility hints that arrive
		// before the views exist.
		if (isVisibleToUser && context != null) {
			String uid = new LocalData().GetStringData(context, "id");
			if (!StringHelper.IsEmpty(uid)) {
				getHistories();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 查询搜索历史记录
	private void getHistories() {
		// Sends an empty name with a length of 100 to the ship-by-name query. The reply goes to
		// Historyhand, which hides the spinner again.
		progressBar.setVisibility(View.VISIBLE);
		List<String> params = new ArrayList<String>();
		params.add("name:");
		String summary = getAccessToken();

		params.add("access_token:" + summary);
		params.add("length:100");
		ThreadPoolUtils.execute(new HttpPostThread(Historyhand, APIAdress.ShipClass,
				APIAdress.QueryShipByName, params));
	}

	// 搜索历史记录结果集处理
	Handler Historyhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only reply code 200 is parsed; any other code goes straight to super.
				case 200:
					String result = String.valueOf(msg.obj);

					try {
						JSONObject fromObject = new JSONObject(result);
						JSONObject resultJson = fromObject
								.getJSONObject("result");
						boolean statusJson = resultJson.getBoolean("status");
						if (statusJson) {
							Object object = resultJson.get("data");
							// A "data" value that is not a JSONArray, such as null or an object,
							// is treated as having no records.
							if (object instanceof JSONArray) {
								searchRecordRelativelayout
										.setVisibility(View.VISIBLE);
								noRecordLinearLayout.setVisibility(View.GONE);
								// 数据解析
								JSONArray array = (JSONArray) object;
								// The list is replaced before the adapter is set, so row clicks
								// index the list now shown.
								historyModels = JsonHelper.fromJsonToJava(
										array, SearchBoatModel.class);
								CustomerSimpleAdapter adapter = new CustomerSimpleAdapter(
										getActivity().getApplicationContext(), historyModels);
								searchRecordListView.setAdapter(adapter);
								searchRecordRelativelayout
										.setVisibility(View.VISIBLE);
								noRecordLinearLayout.setVisibility(View.GONE);
							} else {
								// 没有查询到
								searchRecordRelativelayout
										.setVisibility(View.GONE);
								noRecordLinearLayout
										.setVisibility(View.VISIBLE);
							}

						} else {
							// 没有查询到
							searchRecordRelativelayout.setVisibility(View.GONE);
							noRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether parsing succeeded or threw, so the spinner is hidden after
						// every 200 reply.
						progressBar.setVisibility(View.GONE);
					}
			}
			super.handleMessage(msg);
		}

	};

	// 搜索时监听
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Any edit drops an earlier row selection, so the id no longer pairs with the text
			// being typed.
			shipId = null;
			// Text that is blank or only whitespace takes the else branch, and no request is sent.
			if (!s.toString().trim().equalsIgnoreCase("")) {
				progressBar.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.VISIBLE);
				shipName = s.toString().trim();
				List<String> params = new ArrayList<String>();
				params.add("name:" + shipName);
				// A new handler is created for every request, and it forwards to Searchhand only
				// while it is still latestSearchHand. If "ab" and then "abc" are typed and the
				// "ab" reply arrives last, that reply is discarded.
				Handler requestHand = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (this == latestSearchHand) {
							Searchhand.handleMessage(msg);
						}
					}
				};
				latestSearchHand = requestHand;
				ThreadPoolUtils.execute(new HttpPostThread(requestHand, APIAdress.ShipClass,
						APIAdress.QueryShipListWithPageMethod, params));
			} else {
				// Restores the history view. A reply that was already pending is still handled,
				// but Searchhand's empty-text check keeps the result panel hidden.
				deleteImage.setVisibility(View.GONE);
				searchRecordRelativelayout.setVisibility(View.VISIBLE);
				searchRelativelayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 搜索结果集处理
	Handler Searchhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					String result = String.valueOf(msg.obj);
					try {
						JSONObject fromObject = new JSONObject(result);
						JSONObject resultJson = fromObject
								.getJSONObject("result");
						boolean statusJson = resultJson.getBoolean("status");
						if (statusJson) {
							Object object = resultJson.get("data");

							if (object instanceof JSONArray) {
								// 数据解析
								JSONArray array = (JSONArray) object;
								// Replaces the list before the adapter so that taps on
								// searchListView resolve against these rows.
								searchBoatModels = JsonHelper.fromJsonToJava(
										array, SearchBoatModel.class);
								CustomerSearchSimpleAdapter adapter = new CustomerSearchSimpleAdapter(
										getActivity().getApplicationContext(),
										searchBoatModels, true);
								searchListView.setAdapter(adapter);
								// Re-reads the box because it may have been cleared while the
								// request was running; the adapter is updated either way, but the
								// panels switch only for non-empty text.
								if (!editShipName.getText().toString().trim()
										.equalsIgnoreCase("")) {
									searchRecordRelativelayout
											.setVisibility(View.GONE);
									searchRelativelayout
											.setVisibility(View.VISIBLE);
								}

							} else {
								// 没有查询到
								searchRelativelayout.setVisibility(View.GONE);
								noRecordLinearLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// 没有查询到
							searchRelativelayout.setVisibility(View.GONE);
							noRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						progressBar.setVisibility(View.GONE);
					}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Shows each search result as its name followed by the MMSI in brackets. showDate only
	 * switches txtDate's visibility and never sets its text.
	 */
	public final class CustomerSearchSimpleAdapter extends BaseAdapter {
		List<SearchBoatModel> data;
		boolean showDate;
		Context context;
		LayoutInflater inflater;

		public CustomerSearchSimpleAdapter(Context context,
										   List<SearchBoatModel> data, boolean showDate) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.showDate = showDate;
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
			// A new row is inflated only when there is none to recycle, and its holder is stored
			// in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new Holder();

				convertView = inflater.inflate(R.layout.dync_ship_item_style,
						null);
				holder.txtShipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			SearchBoatModel model = data.get(position);
			holder.txtShipName.setText(model.getName() + " [MMSI: "
					+ model.getMmsi() + "]");
			if (showDate) {
				holder.txtDate.setVisibility(View.VISIBLE);
			} else {
				holder.txtDate.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class Holder {
			TextView txtShipName;
			TextView txtDate;

		}

	}

	/**
	 * Shows each history row's name and time_standard. When the time is null, txtDate is hidden
	 * and emptied so a recycled row does not keep an earlier time.
	 */
	public final class CustomerSimpleAdapter extends BaseAdapter {
		List<SearchBoatModel> data;
		Context context;
		LayoutInflater inflater;

		public CustomerSimpleAdapter(Context context,
                                     List<SearchBoatModel> data) {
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

				convertView = inflater.inflate(R.layout.dync_ship_item_style,
						null);
				holder.txtShipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			SearchBoatModel model = data.get(position);
			holder.txtShipName.setText(model.getName());
			String time = model.getTime_standard();
			if (time != null) {
				holder.txtDate.setVisibility(View.VISIBLE);
				holder.txtDate.setText(time);
			} else {
				holder.txtDate.setVisibility(View.GONE);
				holder.txtDate.setText("");
			}

			return convertView;
		}

		private class Holder {
			TextView txtShipName;
			TextView txtDate;

		}

	}

	/**
	 * Checks the cached flag rather than asking for the live network state, then passes shipId and
	 * shipName as extras, either of which may be null.
	 */
	private void turnNext() {
		if (!networkIsAvailable) {
			Toast.makeText(context, "网络连接不可用,请检查网络设置!",
					Toast.LENGTH_LONG).show();
		} else {

			Intent i = new Intent(getActivity()
					.getApplicationContext(),
					BoatTrackActivity.class);
			i.putExtra("shipId", shipId);
			i.putExtra("shipName", shipName);
			startActivity(i);
		}
	}
}
