/*
 * Shows a timeline of water-flow entries for the last 100 days. On creation it builds the 100 date
 * strings and posts a "time_length:100" request through the thread pool, and the reply comes back
 * in getWaterListHandler. The handler keeps only the dates found in the reply's "list" object,
 * stores their parsed models in map in date order and copies the keys into mapKeys.
 * FlowWaterAdapter then draws one row per stored date with up to three titles. Tapping a title
 * opens a detail screen, but only for entries of type "1".
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * 长江流量流量
 * 
 */

public class FlowWaterFlowActivity extends BaseActivity {
	// 控件
	private ListView infoListView;
	private ProgressBar loadProcess;
	private RelativeLayout hasDataRelative;
	private RelativeLayout hasNoDataRelative;
	/**
	 * 100 "yyyy-MM-dd" strings, today first; the handler reads only these keys from the reply.
	 */
	private List<String> dates;
	/**
	 * Maps a date to its parsed entries; a LinkedHashMap keeps the order the dates were put in,
	 * newest first.
	 */
	private Map<String, List<FormatDateModel>> map;
	/**
	 * The adapter turns a row position into its date through this list, so it must hold map's keys
	 * in the same order.
	 */
	private List<String> mapKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_flow_water);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, each time with the application context and
		// the two push service classes.
		PushManager.getInstance().initialize(getApplicationContext(),
				DemoPushService.class);
		PushManager.getInstance().registerPushIntentService(
				getApplicationContext(), DemoIntentService.class);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		infoListView = (ListView) findViewById(R.id.infoListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
		hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
		// Created before the request is sent, because the handler fills them when the reply
		// arrives.
		map = new LinkedHashMap<String, List<FormatDateModel>>();
		mapKeys = new ArrayList<String>();
		// Built before the request so the handler can match reply keys against them.
		dates = getDateBeforeWeek();
		// 提交服务器获取不同种类的流量
		List<String> pa = new ArrayList<String>();
		// The 100 here matches the 100 dates built by getDateBeforeWeek; reply dates outside that
		// list are never read.
		pa.add("time_length:100");
		// The post runs on a pool thread and hands its result to getWaterListHandler.
		ThreadPoolUtils.execute(new HttpPostThread(getWaterListHandler,
				APIAdress.AssistantClass, APIAdress.GetWaterList, pa));
	}

	/**
	 * 获取从今天起往前共100天的日期
	 * 
	 * @return
	 */
	public static List<String> getDateBeforeWeek() {
		// Returns 100 dates, today first and then each earlier day: if today is day D, the list is
		// D, D-1, down to D-99.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		now.setTime(new Date());
		List<String> list = new ArrayList<String>();
		now.set(Calendar.DATE, now.get(Calendar.DATE));
		list.add(sdf.format(now.getTime()));
		for (int i = 99; i > 0; i--) {
			// Calendar is lenient by default, so a day value of 0 or below rolls back into the
			// last day of the previous month or year.
			now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
			list.add(sdf.format(now.getTime()));
		}
		return list;
	}

	/**
	 * 获取流量信息
	 */
	private Handler getWaterListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only code 200 parses the reply; any other code shows a toast, hides the spinner and
			// shows the no-data panel.
			if (msg.what == 200) {
				// msg.obj holds the response text.
				String result = String.valueOf(msg.obj);
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject resultJson = obj.getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						// "list" must be a JSON object keyed by date; any other type shows the
						// no-data panel.
						Object object = resultJson.get("list");
						if (object instanceof JSONObject) {
							hasDataRelative.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							JSONObject obje = (JSONObject) object;
							// 判断发送的日期是否服务器返回有
							for (int i = 0; i < dates.size(); i++) {
								String date = dates.get(i);
								// Missing keys and JSON null are skipped, and so are values that
								// are not arrays.
								if (!obje.isNull(date)) {
									Object typeObj = obje.get(date);
									if (typeObj instanceof JSONArray) {
										JSONArray ray = (JSONArray) typeObj;
										List<FormatDateModel> models = JsonHelper
												.fromJsonToJava(ray,
														FormatDateModel.class);
										map.put(date, models);
									}
								}
							}
							if (map != null) {
								FlowWaterAdapter adapter = new FlowWaterAdapter(
										getApplicationContext(), map);
								infoListView.setAdapter(adapter);
							}
							// Copies map's keys in insertion order, so row n maps to the n-th
							// stored date.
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
					// Parse errors are only printed; the panels keep whatever visibility they had.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block hides the spinner on success, on a no-data reply and on an
					// exception alike.
					loadProcess.setVisibility(View.GONE);
				}

			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loadProcess.setVisibility(View.GONE);
				hasDataRelative.setVisibility(View.GONE);
				hasNoDataRelative.setVisibility(View.VISIBLE);
			}
		};
	};

	/**
	 * 自定义Adapter
	 * 
	 * 
	 */
	public final class FlowWaterAdapter extends BaseAdapter {
		/**
		 * The same map object the activity fills, passed in by reference.
		 */
		Map<String, List<FormatDateModel>> data;
		Context context;
		LayoutInflater inflater;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param data
		 */
		public FlowWaterAdapter(Context context,
				Map<String, List<FormatDateModel>> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// One row per stored date.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Goes through mapKeys, since the map itself has no positions.
			return data.get(mapKeys.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Views are looked up only when a row is inflated; recycled rows reuse the cached
			// Holder.
			if (convertView == null) {
				holder = new Holder();
				convertView = this.inflater.inflate(
						R.layout.flow_water_item, null);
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
				holder.firstLine = convertView.findViewById(R.id.firstLine);
				holder.secondLine = convertView
						.findViewById(R.id.secondLine);
				holder.thirdLine = convertView.findViewById(R.id.thirdLine);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String date = mapKeys.get(position);
			// The "yyyy-MM-dd" key splits into three parts: the year gets 年, and the month and day
			// get 月 and 日.
			String[] dates = date.split("-");
			if (dates != null && dates.length > 0) {
				holder.txtYear.setText(dates[0] + "年");
				holder.txtDate.setText(dates[1] + "月" + dates[2] + "日");
			}
			// Only the first row gets a plain white top segment; every later row shows the
			// connecting line image.
			if (position != 0) {
				holder.topImage.setImageResource(R.drawable.aide_line_time02a);
			} else {
				holder.topImage.setImageResource(R.color.colorWhite);
			}
			// Final so the click listeners below can read it.
			final List<FormatDateModel> models = data.get(date);
			if (models != null && models.size() > 0) {
				ViewGroup.LayoutParams lp = holder.lengthImage.getLayoutParams();
				// The entry count picks the layout: 1 entry gives a 28dp bar, 2 give 36 × 2 =
				// 72dp, and 3 or more fall to default. Since the list is non-empty here, default
				// only ever sees 3 or more.
				switch (models.size()) {
				default:
					holder.txtThird.setText(models.get(2).getTitle());
					holder.txtSecond.setText(models.get(1).getTitle());
					holder.txtFirst.setText(models.get(0).getTitle());
					// 3 or more entries fill the three slots: 3 × 40dp = 120dp.
					lp.height = DensityUtil.dip2px(getApplicationContext(),
							40) * Math.min(models.size(), 3);
					holder.lengthImage.setLayoutParams(lp);
					holder.lengthImage
							.setImageResource(R.drawable.aide_line_time02);
					holder.thirdLinearlayout.setVisibility(View.VISIBLE);
					holder.thirdLine.setVisibility(View.VISIBLE);
					holder.secondLinearlayout.setVisibility(View.VISIBLE);
					holder.secondLine.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.txtFirst.setText(models.get(0).getTitle());
					// Hides the second and third slots and clears their text, so the click checks
					// below skip them.
					holder.thirdLinearlayout.setVisibility(View.GONE);
					holder.txtThird.setText("");
					holder.thirdLine.setVisibility(View.GONE);
					holder.secondLinearlayout.setVisibility(View.GONE);
					holder.txtSecond.setText("");
					holder.secondLine.setVisibility(View.GONE);
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);
					lp.height = DensityUtil.dip2px(getApplicationContext(),
							28) * models.size();
					holder.lengthImage.setLayoutParams(lp);
					break;
				case 2:
					holder.txtFirst.setText(models.get(0).getTitle());
					holder.txtSecond.setText(models.get(1).getTitle());
					holder.secondLinearlayout.setVisibility(View.VISIBLE);
					holder.secondLine.setVisibility(View.VISIBLE);
					holder.thirdLinearlayout.setVisibility(View.GONE);
					holder.txtThird.setText("");
					holder.thirdLine.setVisibility(View.GONE);
					// For two entries, shows two slots with the second line image.
					holder.lengthImage
					.setImageResource(R.drawable.aide_line_time02b);
					lp.height = DensityUtil.dip2px(getApplicationContext(),
							36) * models.size();
					holder.lengthImage.setLayoutParams(lp);
					break;
				}

				// A listener is attached only when the slot has text; each slot's index matches
				// the model it opens.
				if (!holder.txtFirst.getText().toString().equalsIgnoreCase("")) {
					holder.txtFirst.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(models.get(0));
						}
					});
				}
				if (!holder.txtSecond.getText().toString().equalsIgnoreCase("")) {
					holder.txtSecond.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(models.get(1));
						}
					});
				}
				if (!holder.txtThird.getText().toString().equalsIgnoreCase("")) {
					holder.txtThird.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDetail(models.get(2));
						}
					});
				}
			}

			return convertView;
		}

		/**
		 * 显示详细
		 * 
		 * @param models
		 */
		private void showDetail(FormatDateModel models) {
			// Only type "1" opens a detail screen; taps on any other type do nothing.
			if (models.getType().equalsIgnoreCase("1")) {

				// 长江流量
				Intent intent = new Intent(getApplicationContext(),
						ChangJiangRevierActivity.class);
				// The detail screen receives "flow" as its mode, plus the entry's date, full title
				// and type.
				intent.putExtra("mtype", "flow");
				intent.putExtra("date", models.getDate());
				intent.putExtra("title", models.getFullTitle());
				intent.putExtra("type", models.getType());
				startActivity(intent);
			}
		}

		/**
		 * Caches one row's views, which are filled on every bind.
		 */
		private class Holder {
			TextView txtSecond;
			TextView txtFirst;
			TextView txtThird;
			TextView txtYear;
			TextView txtDate;
			ImageView topImage;
			ImageView lengthImage;
			LinearLayout firstLinearlayout;
			LinearLayout secondLinearlayout;
			LinearLayout thirdLinearlayout;
			View firstLine;
			View secondLine;
			View thirdLine;
		}
	}
}
