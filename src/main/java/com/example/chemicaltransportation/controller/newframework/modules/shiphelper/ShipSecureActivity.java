/*
 * Shows a paged list of waterway warning notices fetched from the server. onCreate requests the
 * first page on the thread pool, and HttpPostThread hands the reply to getWaringListHandler on the
 * main thread. The handler parses the JSON; the first page builds the adapter and later pages are
 * appended to the same list. The scroll listener asks for the next page when scrolling stops on
 * the last row, guarded by isLoading and hasNext. Tapping a row opens SecureDetailActivity with
 * that notice's id, and onResume sets up the push SDK.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.NoticeModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 船舶互助: 航道预警
 */
public class ShipSecureActivity extends BaseActivity {

	private ListView infoListView;

	private ProgressBar loadProcess;

	private RelativeLayout hasDataRelative;

	private RelativeLayout hasNoDataRelative;

	private List<NoticeModel> data;

	private FlowWaterAdapter adapter;

	/**
	 * Sent as "max" with each request and compared with every returned page; a page shorter than
	 * 10 rows is taken as the last one.
	 */
	private final int pageSize = 10;

	/**
	 * One-based page number sent as "page"; it is incremented just before each next-page request
	 * and never decremented.
	 */
	private int pageIndex = 1;

	/**
	 * Cleared when a page has fewer than pageSize rows or "list" is not an array; after that,
	 * reaching the bottom only shows a toast.
	 */
	private boolean hasNext = true;

	/**
	 * Set before every request and cleared first thing in the handler for any msg.what, so a
	 * failed request still lets the next scroll retry.
	 */
	private boolean isLoading = false;

	/**
	 * Treats msg.what 200 as success with the response text in msg.obj, shaped as
	 * {"result":{"status":bool,"list":[...]}}.
	 */
	private Handler getWaringListHandler = new Handler() {
		public void handleMessage(Message msg) {
			isLoading = false;
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject rootObject = new JSONObject(result);
					JSONObject resultObject = rootObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						// 得到节点:list
						Object listObject = resultObject.get("list");
						if (listObject instanceof JSONArray) {
							hasDataRelative.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							// data is null only until the first page arrives; later pages are
							// added to that same list, so notifyDataSetChanged shows them.
							// Example: 10 rows then 4 rows gives 14 rows and hasNext false.
							if (data == null) {
								data = JsonHelper.fromJsonToJava((JSONArray) listObject,
										NoticeModel.class);
								if (data.size() < pageSize) {
									hasNext = false;
								}
								adapter = new FlowWaterAdapter(getApplicationContext(), data);
								infoListView.setAdapter(adapter);
							} else {
								List<NoticeModel> list = JsonHelper.fromJsonToJava(
										(JSONArray) listObject, NoticeModel.class);
								if (list != null && list.size() > 0) {
									data.addAll(list);
								}
								if (list.size() < pageSize) {
									hasNext = false;
								}
								adapter.notifyDataSetChanged();
							}
						}
						// 处理没有下一页事件
						else {
							// A non-array "list" ends paging but leaves the panels as they are.
							hasNext = false;
						}
					} else {
						// 处理无数据情况
						hasDataRelative.setVisibility(View.GONE);
						// A false status hides the list panel, even when earlier pages are already
						// on screen.
						hasNoDataRelative.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The spinner is hidden whether parsing succeeded or threw.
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
		setContentView(R.layout.activity_ship_secure);

		infoListView = (ListView) findViewById(R.id.infoListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
		hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);

		ArrayList<String> params = new ArrayList<String>();
		params.add("max:" + pageSize);
		params.add("page:" + pageIndex);
		// Set before dispatch so a scroll during the first request cannot start a second one.
		isLoading = true;
		ThreadPoolUtils.execute(new HttpPostThread(getWaringListHandler, APIAdress.AssistantClass,
				APIAdress.GetWaringList, params));

		infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires only when scrolling settles with the last adapter row visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (isLoading) {
							break;
						}
						if (hasNext) {
							// 滑到底部时加载下一页
							pageIndex++;
							isLoading = true;
							ArrayList<String> params = new ArrayList<String>();
							params.add("max:" + pageSize);
							params.add("page:" + pageIndex);
							ThreadPoolUtils.execute(new HttpPostThread(getWaringListHandler,
									APIAdress.AssistantClass, APIAdress.GetWaringList, params));
						} else {
							Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		// 响应ListView元素点击事件
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), SecureDetailActivity.class);
				// No header views are added to this ListView, so the click position indexes data
				// directly.
				intent.putExtra("id", data.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Binds each notice to a seucre_item row: a title, a date rewritten with 年/月/日, and a marker
	 * plus blue date text for rows dated today.
	 */
	public final class FlowWaterAdapter extends BaseAdapter {

		List<NoticeModel> data;

		Context context;

		LayoutInflater inflater;

		/**
		 * Produces today's date in the same yyyy-MM-dd form that is compared against the model's
		 * date string.
		 */
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		public FlowWaterAdapter(Context context, List<NoticeModel> data) {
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
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.seucre_item, null);
				holder.txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				holder.showDateImage = (ImageView) convertView.findViewById(R.id.showDateImage);
				// Keeps the layout's original date colours so that a recycled row that was blue
				// can be restored.
				holder.defaultDateColors = holder.txtDate.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			NoticeModel model = data.get(position);
			String date = model.getDate();
			if (date != null) {
				// Expects a yyyy-MM-dd string and needs all three parts to build the year, month
				// and day text.
				String[] dateArray = date.split("-");
				if (dateArray != null && dateArray.length > 0) {
					holder.txtDate.setText(dateArray[0] + "年" + dateArray[1] + "月" + dateArray[2]
							+ "日");
				}
			}
			holder.txtInfo.setText(model.getTitle());

			String currentDate = df.format(new Date());
			// The else branch matters for recycled rows: it hides the marker and restores the
			// saved colours that an earlier "today" row may have changed.
			if (currentDate.equalsIgnoreCase(model.getDate())) {
				holder.showDateImage.setVisibility(View.VISIBLE);
				holder.txtDate.setTextColor(Color.parseColor("#4097e6"));
			} else {
				holder.showDateImage.setVisibility(View.GONE);
				holder.txtDate.setTextColor(holder.defaultDateColors);
			}

			return convertView;
		}

		private class Holder {
			TextView txtDate;
			TextView txtInfo;
			ImageView showDateImage;
			ColorStateList defaultDateColors;
		}
	}
	
	 @Override
	 protected void onResume() {
		// Initialises the push SDK and registers its intent service on every resume, not only on
		// first creation.
		super.onResume();
		//个推
		PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
	}

}
