/*
 * Shows the message categories in a pull-to-refresh list and opens MessageListActivity for the
 * tapped category. The category list is requested on every onResume and on each pull from the top,
 * and getCateLogHandler fills data and sets a new MessageTypeAdapter when a non-empty array
 * arrives. Tapping a category first asks the server to mark it read when a user id is stored, with
 * the reply going to updateMsgStatusHandler, then starts the list screen regardless. uid is read
 * once in init and decides whether requests carry the access token.
 */
package com.example.chemicaltransportation.controller.newframework.modules.messagepush;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.MessageTypeAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.CateLogTypeModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 * 
 */
public class MessageActivity extends BaseActivity {

	// 数据加载控件
	private PullToRefreshListView messageListView;
	/**
	 * Replaced by getCateLogHandler only when a non-empty list arrives; the item-click listener
	 * reads it.
	 */
	private List<CateLogTypeModel> data;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		messageListView = (PullToRefreshListView) findViewById(R.id.messageListView);

		// Only pulling from the start triggers a refresh, so the pull-up callback below has
		// nothing to do.
		messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A null or blank id is treated as no user: list requests are then sent with a null
		// parameter list and no read status is posted.
		uid = new LocalData().GetStringData(MessageActivity.this, "id");
		ILoadingLayout startLabels = messageListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
		startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

		messageListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same request as onResume: with a stored user id the access token is
						// sent, otherwise the parameter list is null.
						if (uid != null && !uid.trim().equalsIgnoreCase("")) {
							ArrayList<String> parms = new ArrayList<String>();
							parms.add("access_token:" + getAccessToken());
							ThreadPoolUtils
									.execute(new HttpPostThread(
											getCateLogHandler,
											APIAdress.ContentCatalog,
											APIAdress.GetCateLogList, parms));
						} else {
							ThreadPoolUtils.execute(new HttpPostThread(
									getCateLogHandler,
									APIAdress.ContentCatalog,
									APIAdress.GetCateLogList, null));
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one past the matching data index, so position 1 maps to
				// data.get(0).
				CateLogTypeModel model = data.get(position - 1);
				if (uid != null && !uid.trim().equalsIgnoreCase("")) {
					ArrayList<String> parms = new ArrayList<String>();
					parms.add("access_token:" + getAccessToken());
					parms.add("class_id:" + model.getClass_id());
					ThreadPoolUtils.execute(new HttpPostThread(
							updateMsgStatusHandler, APIAdress.UserClass,
							APIAdress.UpdateReadMsgStatus, parms));
				}
				// The list screen opens whether or not the read-status request was sent, and does
				// not wait for its reply.
				Intent intent = new Intent(getApplicationContext(),
						MessageListActivity.class);// 跳转到列表显示页面,通过编码查询对应的消息
				intent.putExtra("key", model.getIdentify());// 传递对应标识码
				intent.putExtra("typeName", model.getClass_name());
				Log.d("获得值", "key:" + model.getIdentify() + ";typeName:"
						+ model.getClass_name());
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		if (uid != null && !uid.trim().equalsIgnoreCase("")) {
			ArrayList<String> parms = new ArrayList<String>();
			parms.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler,
					APIAdress.ContentCatalog, APIAdress.GetCateLogList, parms));
		} else {
			ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler,
					APIAdress.ContentCatalog, APIAdress.GetCateLogList, null));
		}

		super.onResume();
	}

	/**
	 * 更新消息状态
	 */
	Handler updateMsgStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a failed status is reported, using the server's msg text; success is silent.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Object object = null;
				JSONObject json;
				try {
					json = new JSONObject(result);
					object = json.get("result");
					if (object instanceof JSONObject) {
						if (!((JSONObject) object).getBoolean("status")) {
							Toast.makeText(MessageActivity.this,
									((JSONObject) object).getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Ends any refresh animation even though this reply comes from a status
					// update, not a list load.
					messageListView.onRefreshComplete();
				}
			}
			super.handleMessage(msg);
		}
	};

	Handler getCateLogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every branch, whether success, parse failure or a non-200 code, ends the refresh
			// indicator so a pull never stays spinning.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Object object = null;
				JSONArray array = null;
				JSONObject json;
				try {
					json = new JSONObject(result);
					object = json.getJSONObject("result").get("list");
					// Only a non-empty array replaces data and the adapter. An empty or non-array
					// list keeps the previous list on screen.
					if (object instanceof JSONArray) {
						array = (JSONArray) object;
						if (array != null && array.length() > 0) {
							data = JsonHelper.fromJsonToJava(array,
									CateLogTypeModel.class);
							if (data != null && data.size() > 0) {
								// A fresh adapter is created per reply instead of refreshing an
								// existing one.
								MessageTypeAdapter adapter = new MessageTypeAdapter(
										getApplicationContext(), data);
								messageListView.setAdapter(adapter);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					messageListView.onRefreshComplete();
				}
			} else {
				messageListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};
}
