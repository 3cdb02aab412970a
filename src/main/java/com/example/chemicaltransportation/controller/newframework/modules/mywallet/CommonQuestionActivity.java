/*
 * Shows a paged list of common questions loaded from the content API, ten per page. init posts the
 * request for page 1, and commenQuestionHandler parses each reply and works out totalPageCount
 * from the first one. The handler builds the adapter on the first page and appends later pages to
 * the same list. The scroll listener asks for the next page when scrolling stops at the last row
 * and pages remain. pageIndex, totalPageCount and questionModels are shared between the listener
 * and the handler, and both run on the UI thread.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.CommonQuestionModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包管理->常见问题
 */
public class CommonQuestionActivity extends BaseActivity {

	private ListView questionListView;
	/** 常见问题数据 */
	private List<CommonQuestionModel> questionModels;
	private CommenQuesListViewAdapter commenQuesListViewAdapter;
	/**
	 * 1-based number of the latest requested page; it is advanced before each next-page request.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until the first successful reply sets it, so scrolling to the end before then shows
	 * the all-loaded toast and requests nothing.
	 */
	private int totalPageCount;
	private ProgressBar loadProcess;
	private final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		// 初始化View
		init();
		// 设置滚动事件
		questionListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires only when the last adapter row is visible as scrolling settles; e.g.
					// with 10 rows loaded, last visible position 9 equals count minus one.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (pageIndex < totalPageCount) {
							// The index is advanced before the request and is moved back if
							// the reply is not 200.
							pageIndex++;
							loadProcess.setVisibility(View.VISIBLE);
							// 常见问题的下一页
							List<String> parmes = new ArrayList<String>();
							parmes.add("catalog_identity:common_problem");
							parmes.add("max:" + pageSize);
							parmes.add("page:" + pageIndex);
							// 获取常见问题列表
							ThreadPoolUtils.execute(new HttpPostThread(
									commenQuestionHandler, APIAdress.ContentClass,
									APIAdress.GetCommonQuesList, parmes));
						} else
							Toast.makeText(getApplicationContext(), "数据已经全部加载完!",
									Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/** 初始化View */
	public void init() {
		this.questionListView = (ListView) findViewById(R.id.questionListView);
		this.loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		List<String> parmes = new ArrayList<String>();
		parmes.add("catalog_identity:common_problem");
		parmes.add("max:" + pageSize);
		parmes.add("page:" + pageIndex);
		ThreadPoolUtils.execute(new HttpPostThread(commenQuestionHandler ,APIAdress.ContentClass,APIAdress.GetCommonQuesList, parmes));
	}

	/**
	 * 常见问题显示adapter
	 */
	class CommenQuesListViewAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * The adapter reads the list it was given, which is the activity's questionModels, so rows
		 * appended there appear after notifyDataSetChanged.
		 */
		List<CommonQuestionModel> data;
		Context context;

		/** 构造函数 */
		public CommenQuesListViewAdapter(Context context,
				List<CommonQuestionModel> data) {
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

			// Rows are reused: a new row is inflated and its text views cached in a Holder only
			// when convertView is null, and recycled rows get their Holder back from the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.commen_question_item,
						null);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitle);
				holder.txtContent = (TextView) convertView
						.findViewById(R.id.txtContent);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			CommonQuestionModel model = data.get(position);

			holder.txtTitle.setText(model.getTitle());
			// HTML格式化为一般String
			String content = model.getContent();
			// Html.fromHtml drops markup, so e.g. '<p>Hi</p>' becomes plain 'Hi' after trim.
			holder.txtContent.setText(Html.fromHtml(content).toString()
					.trim());

			return convertView;
		}

		private class Holder {
			TextView txtTitle;
			TextView txtContent;
		}
	}

	private Handler commenQuestionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 200)
			{
				String httpResult = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(httpResult);
					JSONObject result = resultJson.getJSONObject("result");
					if(result.getBoolean("status"))
					{
						// Computed once, from the first successful reply; totalCount 25 gives
						// 25/10+1 = 3 pages, 20 gives 2, and anything below 10, including 0, gives
						// 1.
						if (totalPageCount == 0 ) {
							int totalItem = result.getInt("totalCount");								
							if (totalItem < pageSize) {
								totalPageCount = 1;
							} else {
								totalPageCount = (totalItem % pageSize == 0) ? totalItem
										/ pageSize
										: (totalItem / pageSize) + 1;
							}
						}	
						// If list is not a JSON array or maps to null, the page adds nothing and
						// the list view is left as it was.
						Object object = result.get("list");
						if(object instanceof JSONArray)
						{
							JSONArray jsonArray = (JSONArray)object;
							List<CommonQuestionModel> tempModels = JsonHelper.fromJsonToJava(jsonArray, CommonQuestionModel.class);
							if(tempModels!=null)
							{
								// The first page creates the list and the adapter; later pages
								// append to that same list so earlier rows stay.
								if (questionModels == null) {
									questionModels = new ArrayList<>();
									for (int i = 0; i < tempModels.size(); i++)
										questionModels.add(tempModels.get(i));
									commenQuesListViewAdapter = new CommenQuesListViewAdapter(
											CommonQuestionActivity.this, questionModels);
									questionListView
											.setAdapter(commenQuesListViewAdapter);
								} else {
									if (tempModels != null) {
										for (int i = 0; i < tempModels.size(); i++)
											questionModels.add(tempModels.get(i));
									}
									commenQuesListViewAdapter
											.notifyDataSetChanged();
								}
							}
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "不存在数据!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				finally{
					// Hides the progress bar whatever the parse outcome for what == 200;
					// other replies hide it in the else branch.
					loadProcess.setVisibility(View.GONE);
				}
			}else
			{
				// Backs out the advance made before the request so the same page can be asked for
				// again; page 1 is never lowered.
				if (pageIndex > 1)
					pageIndex--;
				loadProcess.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		};
	};
}
