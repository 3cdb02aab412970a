/*
 * Shows a timeline of weather notices grouped by day for the last 100 days. initView builds the
 * 100 date strings and posts a request with time_length:100. The handler looks up each date as a
 * key in the returned "list" object and stores its array of models in an insertion-ordered map.
 * mapKeys records those keys in the same order and is what the adapter uses to turn a row position
 * into a date. Each row shows the date and up to two titles, and tapping a title opens
 * WeatherDetailActivity with that item's full title.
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
import com.example.chemicaltransportation.widget.HeadTitle;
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

/*
 * 船舶互助: 气象预报
 */
public class WeatherActivity extends BaseActivity {

	private ListView infoListView;

	private HeadTitle headTitle;

	private ProgressBar loadProcess;

	private RelativeLayout hasDataRelative;

	private RelativeLayout hasNoDataRelative;

	/**
	 * One hundred yyyy-MM-dd strings, newest first; they are used only as the keys to look up in
	 * the response.
	 */
	private List<String> dates;

	/**
	 * A LinkedHashMap, so entries keep the order of dates (today first); only dates whose value is
	 * a JSON array get an entry.
	 */
	private Map<String, List<FormatDateModel>> map;

	/**
	 * Maps row position to date key for the adapter; it is filled in the same handler call right
	 * after setAdapter, before the ListView next lays out its rows.
	 */
	private List<String> mapKeys;

	private String shareTitle;

	/**
	 * Handles a single request with no paging; msg.what 200 means msg.obj holds
	 * {"result":{"status":bool,"list":{date:[...]}}}.
	 */
	private Handler getWeatherListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject rootObject = new JSONObject(result);
					JSONObject resultObject = rootObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						// 得到节点:list
						Object listObject = resultObject.get("list");
						if (listObject instanceof JSONObject) {
							hasDataRelative.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							JSONObject list =  (JSONObject) listObject;
							// Dates that are absent, null or not arrays are skipped. Example: if
							// only two dates hold arrays, the map and the list each get two
							// entries.
							for(int i=0;i<dates.size();i++){
								String temp = dates.get(i);
								if (!list.isNull(temp)) {
									Object object = list.get(temp);
									if(object instanceof JSONArray){
										List<FormatDateModel> items = JsonHelper.fromJsonToJava((JSONArray) object, FormatDateModel.class);
										map.put(temp, items);
									}
								}
							}
							if(map != null){
								 FlowWaterAdapter adapter = new FlowWaterAdapter(getApplicationContext(), map);
								infoListView.setAdapter(adapter);
							}
							mapKeys.addAll(map.keySet());
						} else {
							// 处理无数据情况
							hasDataRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.VISIBLE);
						}
					}else{
						// 处理无数据情况
						hasDataRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The spinner is hidden after any parse outcome.
					loadProcess.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);

		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
	}

	private void initView() {
		infoListView = (ListView) findViewById(R.id.infoListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
		hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);

		map = new LinkedHashMap<String, List<FormatDateModel>>();
		mapKeys = new ArrayList<String>();
		// The dates must exist before the request is sent, because the handler iterates them.
		dates = getDateBeforeWeek();
		ArrayList<String> params = new ArrayList<String>();
		// The 100-day length matches the number of dates getDateBeforeWeek returns.
		params.add("time_length:100");
		ThreadPoolUtils.execute(new HttpPostThread(getWeatherListHandler, APIAdress.AssistantClass, APIAdress.GetWeatherList,
				params));
	}

	/**
	 * Despite its name, it returns today plus the 99 days before it, newest first. Lowering
	 * Calendar.DATE below 1 rolls back into the previous month, because Calendar is lenient by
	 * default.
	 */
	public static List<String> getDateBeforeWeek() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		now.setTime(new Date());
		List<String> list = new ArrayList<String>();
		now.set(Calendar.DATE, now.get(Calendar.DATE));
		list.add(sdf.format(now.getTime()));
		for (int i = 99; i > 0; i--) {
			now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
			list.add(sdf.format(now.getTime()));
		}
		return list;
	}
	
	/**
	 * One row per date key; it reads the outer mapKeys for ordering, so mapKeys must match the
	 * map's keys.
	 */
	public final class FlowWaterAdapter extends BaseAdapter {
        Map<String, List<FormatDateModel>> data;
		
		Context context;

		LayoutInflater inflater;

		public FlowWaterAdapter(Context context, Map<String, List<FormatDateModel>> data) {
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
			// Looks up the date's list through mapKeys rather than by position in the map.
			return data.get(mapKeys.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.flow_water_item, null);
				holder.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
				holder.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
				holder.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
				holder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				holder.topImage = (ImageView) convertView.findViewById(R.id.topImage);
				holder.lengthImage = (ImageView) convertView.findViewById(R.id.lengthImage);
				holder.firstLinearlayout =  (LinearLayout) convertView.findViewById(R.id.firstLinearlayout);
				holder.secondLinearlayout = (LinearLayout) convertView.findViewById(R.id.secondLinearlayout);
				holder.thirdLinearlayout = (LinearLayout) convertView.findViewById(R.id.thirdLinearlayout);
				holder.firstLine = convertView.findViewById(R.id.firstLine);
				holder.secondLine = convertView.findViewById(R.id.secondLine);
				holder.thirdLine = convertView.findViewById(R.id.thirdLine);
				
				//时间线图片的默认高度
				ViewGroup.LayoutParams params = holder.lengthImage.getLayoutParams();
				params.height = DensityUtil.dip2px(getApplicationContext(), 84);
				holder.lengthImage.setLayoutParams(params);
				
				holder.thirdLinearlayout.setVisibility(View.GONE);
				holder.thirdLine.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			String key = mapKeys.get(position);
			String date = key;
			// Splits the yyyy-MM-dd key into a year line (年) and a month/day line (月/日).
			String[] dateArray = date.split("-");
			if(dateArray != null && dateArray.length > 0){
				holder.txtYear.setText(dateArray[0]+"年");
				holder.txtDate.setText(dateArray[1]+"月"+dateArray[2]+"日");
			}
        	// The first row's top segment is drawn plain white, so the timeline begins at the top
        	// entry; every other row gets the connector image.
        	if(position != 0){
        		holder.topImage.setImageResource(R.drawable.aide_line_time02);
        	}else {
        		holder.topImage.setImageResource(R.color.colorWhite);
			}
        	List<FormatDateModel> list = data.get(key);
        	if( list != null && list.size()>0 ){
        		ViewGroup.LayoutParams params = holder.lengthImage.getLayoutParams();
        		switch (list.size()) {
				// With one title the second slot is hidden and its text cleared, which also stops
				// the check below from wiring a stale second-title click. The timeline is set to
				// 28dp × 1.
				case 1:
					holder.txtFirst.setText(list.get(0).getTitle());
					
					holder.secondLinearlayout.setVisibility(View.GONE);
					holder.secondLine.setVisibility(View.GONE);
					holder.txtSecond.setText("");
					
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);
					params.height = DensityUtil.dip2px(getApplicationContext(), 28)*list.size();
					holder.lengthImage.setLayoutParams(params);
					break;

				// With two or more titles the first two are shown, the timeline is 36dp × 2 = 72dp,
				// and the second slot is made visible again.
				case 2:
				default:
					holder.txtFirst.setText(list.get(0).getTitle());
					holder.txtSecond.setText(list.get(1).getTitle());
					
					holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);
					holder.secondLinearlayout.setVisibility(View.VISIBLE);
					holder.secondLine.setVisibility(View.VISIBLE);
					params.height = DensityUtil.dip2px(getApplicationContext(), 36)*2;
	        		holder.lengthImage.setLayoutParams(params);
					break;
				}
        		 // setOnClickListener replaces any listener left from an earlier binding of this
        		 // recycled row, so each tap uses the current date's list.
        		 if(!holder.txtFirst.getText().toString().equalsIgnoreCase("")){
     				holder.txtFirst.setOnClickListener(new View.OnClickListener() {
     					
     					@Override
     					public void onClick(View v) {
     						Intent intent = new Intent(getApplicationContext(),WeatherDetailActivity.class);
     						// The detail screen receives the item's full title under the "title"
     						// extra.
     						intent.putExtra("title", list.get(0).getFullTitle());
     		    			startActivity(intent);
     					}
     				});
     			}
     			if(!holder.txtSecond.getText().toString().equalsIgnoreCase("")){
     				holder.txtSecond.setOnClickListener(new View.OnClickListener() {
     					
     					@Override
     					public void onClick(View v) {
     						Intent intent = new Intent(getApplicationContext(),WeatherDetailActivity.class);
     						// Reached only when the second slot has text, which the switch above
     						// sets only for lists of two or more items.
     						intent.putExtra("title", list.get(1).getFullTitle());
     		    			startActivity(intent);
     					}
     				});
     			}
        	}
			return convertView;
		}

		private class Holder {
			TextView txtFirst;
			TextView txtSecond;
			TextView txtThird;
			TextView txtYear;
			TextView txtDate;
			ImageView topImage;
			ImageView lengthImage;
			View firstLine;
			View secondLine;
			View thirdLine;
			LinearLayout firstLinearlayout;
			LinearLayout secondLinearlayout;
			LinearLayout thirdLinearlayout;
		}
	}

}
