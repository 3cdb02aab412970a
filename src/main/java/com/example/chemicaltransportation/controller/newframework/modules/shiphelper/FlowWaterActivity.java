/*
 * Shows waterway entries from the last 100 days as a timeline list, grouped by date. onCreate
 * calls initView, which builds the 100 date strings and then posts a request on a thread pool. The
 * handler gets the reply on the main thread and fills the shared LinkedHashMap in the order of
 * those dates. It then attaches FlowWaterAdapter and copies the map's keys into mapKeys, which the
 * adapter uses to turn a row position into a date key. Tapping a title in a row opens a detail
 * screen chosen by the entry's type.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.FormatDateModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流域
 */
public class FlowWaterActivity extends BaseActivity {
	private ListView infoListView;
	/**
	 * The 100 "yyyy-MM-dd" strings from getDateBeforeWeek, newest first; these are the keys looked
	 * up in the reply.
	 */
	private List<String> dates;
	private ProgressBar loadProcess;
	private RelativeLayout hasDataRelative;
	private RelativeLayout hasNoDataRelative;
	/**
	 * Holds only the dates that came back as JSON arrays, inserted in the order of dates, so the
	 * newest date comes first.
	 */
	private Map<String, List<FormatDateModel>> map;
	/**
	 * Maps a row position to its date key for the adapter; it must follow the map's key order.
	 */
	private List<String> mapKeys;

	/**
	 * Expects msg.obj to be a JSON string shaped like
	 * {"result":{"status":true,"list":{date:[...]}}}; a what of 200 is the only case treated as a
	 * reply.
	 */
	private Handler getWaterListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result)
							.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						Object object = resultJson.get("list");
						// A "list" that is an array or any other non-object value counts as no
						// data.
						if (object instanceof JSONObject) {
							hasDataRelative.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);

							JSONObject listObject = (JSONObject) object;
							// Walks the local date list rather than the reply's keys, so reply
							// keys outside these 100 days are ignored. For example, if the reply
							// has entries for today and for three days ago, the map ends up with
							// two entries in that order.
							for (int i = 0; i < dates.size(); i++) {
								String key = dates.get(i);
								// isNull is true both for an absent key and for an explicit JSON
								// null, so those dates get no row.
								if (!listObject.isNull(key)) {
									Object obj = listObject.get(key);
									if (obj instanceof JSONArray) {
										JSONArray listDataJson = (JSONArray) obj;

										List<FormatDateModel> list = JsonHelper
												.fromJsonToJava(listDataJson,
														FormatDateModel.class);
										map.put(key, list);
									}
								}
							}

							if (map != null) {
								FlowWaterAdapter adapter = new FlowWaterAdapter(
										getApplicationContext(), map);
								infoListView.setAdapter(adapter);
							}

							// The list is laid out after this handler returns, so the keys are in
							// place by the time getView reads them.
							mapKeys.addAll(map.keySet());
						} else {
							hasDataRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.VISIBLE);
						}
					} else {
						hasDataRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every parse outcome, including exceptions, so the spinner never
					// stays visible after a 200 reply.
					loadProcess.setVisibility(View.GONE);
				}
			} else {
				// Any message other than 200 shows a "network busy" toast and the empty panel.
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loadProcess.setVisibility(View.GONE);
				hasDataRelative.setVisibility(View.GONE);
				hasNoDataRelative.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_water);
		initView();
	}

	@Override
	protected void onResume() {
		// Initializes the push SDK and registers the push intent service with the application
		// context on every resume, not just the first.
		super.onResume();
		// 推送消息
		PushManager.getInstance().initialize(
				this.getApplicationContext(),
				DemoPushService.class);
		PushManager.getInstance().registerPushIntentService(
				this.getApplicationContext(),
				DemoIntentService.class);
	}

	private void initView() {
		infoListView = (ListView) findViewById(R.id.infoListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
		hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);

		map = new LinkedHashMap<String, List<FormatDateModel>>();
		mapKeys = new ArrayList<String>();

		// The dates must exist before the request starts, because the handler uses them to look up
		// the reply.
		dates = getDateBeforeWeek();
		List<String> params = new ArrayList<String>();
		// Asks for a 100-day span, the same span getDateBeforeWeek produces.
		params.add("time_length:100");
		ThreadPoolUtils.execute(new HttpPostThread(getWaterListHandler,
				APIAdress.AssistantClass, APIAdress.GetWaterList, params));
	}

	/**
	 * 获取从今天起往前共100天的日期
	 */
	public static List<String> getDateBeforeWeek() {
		// Returns 100 strings: today, followed by the 99 days before it, newest first.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		now.setTime(new Date());

		List<String> list = new ArrayList<String>();
		now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		list.add(sdf.format(now.getTime()));
		for (int i = 99; i > 0; i--) {
			// Calendar is lenient by default, so setting the day to 0 on the 1st rolls back to the
			// last day of the previous month, and across a year boundary when needed.
			now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
			list.add(sdf.format(now.getTime()));
		}
		return list;
	}

	/**
	 * An inner class so it can read the activity's mapKeys and start activities. Each row is one
	 * date with up to three titles.
	 */
	public final class FlowWaterAdapter extends BaseAdapter {
		Map<String, List<FormatDateModel>> data;
		Context context;
		LayoutInflater inflater;

		public FlowWaterAdapter(Context context,
				Map<String, List<FormatDateModel>> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// Counts only dates that had data, not all 100.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(mapKeys.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through the Holder stored in the view tag, so every field set
			// below has to be reset for each date.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.flow_water_item, null);
				holder.txtFirst = (TextView) convertView
						.findViewById(R.id.txtFirst);
				holder.txtSecond = (TextView) convertView
						.findViewById(R.id.txtSecond);
				holder.txtThird = (TextView) convertView
						.findViewById(R.id.txtThird);
				holder.txtYear = (TextView) convertView
						.findViewById(R.id.txtYear);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.topImage = (ImageView) convertView
						.findViewById(R.id.topImage);
				holder.lengthImage = (ImageView) convertView
						.findViewById(R.id.lengthImage);

				holder.firstLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.firstLinearlayout);
				holder.secondLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.secondLinearlayout);
				holder.thirdLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.thirdLinearlayout);

				holder.firstLine = convertView
						.findViewById(R.id.firstLine);
				holder.secondLine = convertView
						.findViewById(R.id.secondLine);
				holder.thirdLine = convertView
						.findViewById(R.id.thirdLine);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			final String key = mapKeys.get(position);
			String date = key;
			// Splits a "yyyy-MM-dd" key into year, month and day, giving labels like "yyyy年" and
			// "MM月dd日".
			String[] values = date.split("-");
			if (values != null && values.length > 0) {
				holder.txtYear.setText(values[0] + "年");
				holder.txtDate.setText(values[1] + "月" + values[2] + "日");
			}

			// The first row's top connector is drawn in white, so the timeline line starts at the
			// first entry.
			if (position != 0) {
				holder.topImage.setImageResource(R.drawable.aide_line_time02a);
			} else {
				holder.topImage.setImageResource(R.color.colorWhite);
			}

			// The list can be empty only if the reply held an empty array; such a row keeps
			// whatever the recycled view last showed.
			final List<FormatDateModel> list = data.get(key);
			if (list != null && list.size() > 0) {
				android.view.ViewGroup.LayoutParams params = holder.lengthImage
						.getLayoutParams();

				// The connector height grows with the number of titles: one title gives 28dp, two
				// give 36dp × 2 = 72dp, and three or more give 40dp × 3 = 120dp. Only the first
				// three titles are ever shown.
				switch (list.size()) {
				case 1:
					holder.txtFirst.setText(list.get(0).getTitle());

					// Blanks the unused second and third slots, because a recycled view may still
					// show titles from another date.
					holder.thirdLinearlayout.setVisibility(View.GONE);
					holder.txtThird.setText("");
					holder.thirdLine.setVisibility(View.GONE);
					holder.secondLinearlayout.setVisibility(View.GONE);
					holder.txtSecond.setText("");
					holder.secondLine.setVisibility(View.GONE);
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);

					params.height = DensityUtil.dip2px(
							getApplicationContext(), 28f) * list.size();
					holder.lengthImage.setLayoutParams(params);
					break;
				case 2:
					holder.txtFirst.setText(list.get(0).getTitle());
					holder.txtSecond.setText(list.get(1).getTitle());

					holder.secondLinearlayout.setVisibility(View.VISIBLE);
					holder.secondLine.setVisibility(View.VISIBLE);
					holder.thirdLinearlayout.setVisibility(View.GONE);
					holder.txtThird.setText("");
					holder.thirdLine.setVisibility(View.GONE);
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);

					params.height = DensityUtil.dip2px(
							getApplicationContext(), 36f) * list.size();
					holder.lengthImage.setLayoutParams(params);
					break;
				case 3:
				default:
					// The default branch also covers four or more entries, and entries after the
					// third are not shown.
					holder.txtThird.setText(list.get(2).getTitle());
					holder.txtSecond.setText(list.get(1).getTitle());
					holder.txtFirst.setText(list.get(0).getTitle());

					params.height = DensityUtil.dip2px(
							getApplicationContext(), 40f) * 3;
					holder.lengthImage.setLayoutParams(params);
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02);

					holder.thirdLinearlayout.setVisibility(View.VISIBLE);
					holder.thirdLine.setVisibility(View.VISIBLE);
					holder.secondLinearlayout.setVisibility(View.VISIBLE);
					holder.secondLine.setVisibility(View.VISIBLE);
					break;
				}
				
				// Listeners are attached only to slots holding a title. Each one captures this
				// row's list, so a tap opens the entry at that slot.
				if (!holder.txtFirst.getText().toString().equalsIgnoreCase("")) {
					holder.txtFirst.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(list.get(0));
						}
					});
				}
				if (!holder.txtSecond.getText().toString().equalsIgnoreCase("")) {
					holder.txtSecond.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(list.get(1));
						}
					});
				}
				if (!holder.txtThird.getText().toString().equalsIgnoreCase("")) {
					holder.txtThird.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(list.get(2));
						}
					});
				}
			}
			return convertView;
		}
		
		/**
		 * Reads only getType, getDate and getFullTitle from the tapped model.
		 */
		private void showDetail(FormatDateModel model) {
			// Type "1" (长江) opens ChangJiangRevierActivity, type "2" (运河) opens CanalActivity.
			// Taps on other types do nothing.
			if (model.getType().equalsIgnoreCase("1")) {
				Intent intent = new Intent(getApplicationContext(),
						ChangJiangRevierActivity.class);
				// Only the Yangtze screen receives the extra "mtype" flag; both screens receive
				// date, title and type.
				intent.putExtra("mtype", "water");
				intent.putExtra("date", model.getDate());
				intent.putExtra("title", model.getFullTitle());
				intent.putExtra("type", model.getType());
				startActivity(intent);
			} else if (model.getType().equalsIgnoreCase("2")) {
				Intent intent = new Intent(getApplicationContext(), CanalActivity.class);
				intent.putExtra("date", model.getDate());
				intent.putExtra("title", model.getFullTitle());
				intent.putExtra("type", model.getType());
				startActivity(intent);
			}
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		private class Holder {
			LinearLayout firstLinearlayout;
			LinearLayout secondLinearlayout;
			LinearLayout thirdLinearlayout;

			/**
			 * txtYear and txtDate show the parts of the date key; the other three show titles.
			 */
			TextView txtYear;
			TextView txtDate;
			TextView txtFirst;
			TextView txtSecond;
			TextView txtThird;

			/**
			 * topImage is the connector above the date, and lengthImage is the vertical bar whose
			 * height follows the number of titles.
			 */
			ImageView topImage;
			ImageView lengthImage;
			View firstLine;
			View secondLine;
			View thirdLine;
		}
	}
}
