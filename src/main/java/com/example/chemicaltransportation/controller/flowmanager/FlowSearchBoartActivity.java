/*
 * Lets the user pick a boat and hand its name back to the calling screen. It first loads the
 * user's recent payment records into one list, and on each change of the search box it posts a
 * paged boat query whose replies fill a second list. Both requests run on ThreadPoolUtils with
 * HttpPostThread, and the replies come back as Messages to getHostoryListHandler and
 * searchHandler, where what 200 carries the response text. The paging state (PAGEINDEX, hasNext,
 * loadingNext and searchContent) is shared by the search callback, the scroll listener and
 * searchHandler. Tapping a row in either list finishes with RESULT_OK and that row's name under
 * the extra "SN".
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.ShowBoatViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.PayRecordModel;
import com.example.chemicaltransportation.model.SearchBoatModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索流量船舶列表
 */
public class FlowSearchBoartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 布局控件变量
	 */
	LinearLayout mBackLinearLayout;				// 返回按钮             
	SearchEditText mSearchEditText;				// 搜索框	
	ProgressBar historyProcessBar;				// 查询历史加载进度条
	ProgressBar searchProcessBar;				// 查询加载进度条
	
	/**
	 * Container for the payment-record section; searchHandler hides it once a search returns rows,
	 * so the search section takes its place.
	 */
	LinearLayout mHostoryLinearLayout;
	/**
	 * existPayRecordLinearLayout and noPayRecordLinearLayout switch between the record list and
	 * the no-records notice; the two Search variants do the same for search results.
	 */
	RelativeLayout existPayRecordLinearLayout;
	RelativeLayout existSearchPayRecordLinearLayout;
	LinearLayout noPayRecordLinearLayout;
	LinearLayout noSearchPayRecordLinearLayout;
	ListView mHostoryListView;
	
	
	LinearLayout  mSearchLinearLayout;			// 搜索结果列表
	ListView mSearchListView;					// 搜索结果View

	/**
	 * Filled by getHostoryListHandler and null until that reply arrives; the history list's click
	 * listener indexes it by row position.
	 */
	List<PayRecordModel> historyBoatModels;		// 消费记录
	
	/**
	 * Created on the first nonempty search reply and reused afterwards: later replies clear it for
	 * page 1 and append to it for later pages, and the adapter holds this same list, so
	 * notifyDataSetChanged is enough to refresh the view.
	 */
	List<Object> searchBoatModels;				// 查询到的船舶列表
	ShowBoatViewAdapter showBoatViewAdapter;	// 搜索结果适配器
	
	/**
	 * 变量
	 */
	final int  PAGE_SIZE=15;					// 翻页条数
	/**
	 * 1-based page of the current search; it is also sent as the page of the history request in
	 * init, where it still holds 1.
	 */
	int PAGEINDEX=1;							// 查询的页
	
	/**
	 * Set false when a reply brings fewer than PAGE_SIZE rows; each new search resets it to true.
	 */
	private boolean hasNext=true;				// 是否还有下一页		
	
	/**
	 * Set when a next-page request is sent and cleared by searchHandler on any reply, whether or
	 * not it succeeds.
	 */
	private boolean loadingNext=false;			// 是否正在加载下一页
	
	String mAccessToken;						// 登陆令牌
	
	/**
	 * Trimmed text from the last change of the box; next-page requests reuse it, so paging stays
	 * on the same query.
	 */
	String searchContent;						// 查询的字符串
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_search_boart);
		
		ScreenManager.getScreenManager().pop();
		
		// 初始化控件
		init();
	}

	/**
	 * 获取界面控件
	 */
	private void init(){
		mBackLinearLayout = (LinearLayout)findViewById(R.id.backLinearLayout);
		mBackLinearLayout.setOnClickListener(this);
		
		mSearchEditText = (SearchEditText)findViewById(R.id.searchTxt);
		historyProcessBar=(ProgressBar)findViewById(R.id.historyProgressBar);
		searchProcessBar=(ProgressBar)findViewById(R.id.searchProgressBar);
		
		// 设置搜索监听
		mSearchEditText.SetCallback(new SearchEditText.Callback() {
			@Override
			public void onChange(String value) {
				// Each change starts a new search from page 1, so the paging flags are reset
				// before the request; mAccessToken is read when the change fires, after init has
				// set it.
				searchContent = mSearchEditText.GetValue().trim();
				PAGEINDEX=1;
				hasNext=true;
				loadingNext=false;
				
				// Parameters are "key:value" strings, e.g. name:tank, max:15, page:1, passed to
				// HttpPostThread.
				List<String> params=new ArrayList<String>();
				params.add("access_token:"+mAccessToken);
				params.add("name:"+searchContent);
				params.add("max:"+PAGE_SIZE);
				params.add("page:"+PAGEINDEX);
				
				ThreadPoolUtils.execute(new HttpPostThread(searchHandler,APIAdress.NewShipClass,APIAdress.QueryShipListWithPage,params));
			}
		});		
		
		mHostoryLinearLayout = (LinearLayout)findViewById(R.id.hostoryLinearLayout);
		existPayRecordLinearLayout = (RelativeLayout)findViewById(R.id.existPayRecordLinearLayout);
		existSearchPayRecordLinearLayout = (RelativeLayout)findViewById(R.id.existSearchPayRecordLinearLayout);
		noPayRecordLinearLayout = (LinearLayout)findViewById(R.id.noPayRecordLinearLayout);
		noSearchPayRecordLinearLayout = (LinearLayout)findViewById(R.id.noSearchPayRecordLinearLayout);
		
		mHostoryListView = (ListView)findViewById(R.id.hostoryList);
		mHostoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data=new Intent();
				// position indexes historyBoatModels directly; this matches the rows because the
				// history adapter is built from a copy of that list in the same order.
				data.putExtra("SN", historyBoatModels.get(position).getName());
				setResult(RESULT_OK, data);
				
				finish();
			}
			
		});
		
		mSearchLinearLayout = (LinearLayout)findViewById(R.id.searchLinearLayout);
		mSearchListView = (ListView)findViewById(R.id.searchList);
		
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data=new Intent();
				// The cast holds because searchHandler only puts SearchBoatModel objects into
				// searchBoatModels.
				data.putExtra("SN",((SearchBoatModel)searchBoatModels.get(position)).getName());
				setResult(RESULT_OK, data);
				
				finish();
			}	
		});
		
		mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				// 0 is AbsListView.SCROLL_STATE_IDLE, so paging is checked only when scrolling
				// stops, not on every onScroll call.
				case 0:
					// True when the last row is on screen, e.g. 15 loaded rows with
					// getLastVisiblePosition returning 14.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
	                    //读取下一页数据  
						
						if(hasNext && !loadingNext){
							// The page number goes up when the request is sent and goes back if
							// the reply fails. Only one next-page request is sent at a time, using
							// the last searchContent.
							loadingNext=true;
							PAGEINDEX++;
							List<String> params=new ArrayList<String>();
							params.add("access_token:"+mAccessToken);
							params.add("name:"+searchContent);
							params.add("max:"+PAGE_SIZE);
							params.add("page:"+PAGEINDEX);
							
							// Same endpoint and parameters as a new search; only the incremented
							// page differs.
							ThreadPoolUtils.execute(new HttpPostThread(searchHandler,APIAdress.NewShipClass,APIAdress.QueryShipListWithPage,params));
						}
						else{
							// The end notice shows past page 1 or after a full first page. E.g.
							// page 2 returned 7 rows, which set hasNext false, so the next stop at
							// the bottom shows it.
							if(PAGEINDEX!=1||searchBoatModels.size()>=PAGE_SIZE){
								Toast.makeText(getApplicationContext(), "数据已经全部加载完!",Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				case 1:
					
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
		
		// Token from BaseActivity, used by the history request below and by every later search.
		mAccessToken = this.getAccessToken();
		mSearchEditText.clearFocus();
		
		// 创建获取在线支付消费记录请求
		List<String> params=new ArrayList<String>();
		params.add("access_token:"+mAccessToken);
		// type_id is sent empty and page_size is fixed at 8, independent of the search PAGE_SIZE.
		params.add("type_id:");
		params.add("page_size:8");
		params.add("page:"+PAGEINDEX);
		
		ThreadPoolUtils.execute(new HttpPostThread(getHostoryListHandler,APIAdress.FlowUserRecharge,APIAdress.GetOrderHistoryList,params));	
	}

	/**
	 * 布局点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLinearLayout:
			finish();
			break;
		}
	}

	/**
	 * 加载我的消费记录
	 */
	@SuppressWarnings("unchecked")
	private Handler getHostoryListHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages other than 200 are ignored here, so the progress bar stays visible after a
			// failed request.
			if(msg.what==200){
				// 服务器返回结果
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJsonObj = jsonObject.getJSONObject("result");
					boolean status = resultJsonObj.getBoolean("status");
					
					if(status){
						// 消费记录列表
						JSONArray listJsonArray = resultJsonObj.getJSONArray("list");
						// The double cast through List<?> views the converted list as
						// PayRecordModel without checking each element.
						historyBoatModels=(List<PayRecordModel>)(List<?>)JsonHelper.fromJsonToJava(listJsonArray,PayRecordModel.class);
						
						// 如果存在消费记录，则显示
						if(historyBoatModels.size()>0){
						
							// The records are copied into a List<Object> and handed to an adapter of
							// their own together with PayRecordModel.class; showBoatViewAdapter stays
							// the search results' adapter.
							List<Object> searchResult = new ArrayList<Object>();
							for(PayRecordModel model : historyBoatModels){
								searchResult.add(model);
							}
							
							// 消费记录适配器
							ShowBoatViewAdapter historyAdapter = new ShowBoatViewAdapter(getApplicationContext(),searchResult,PayRecordModel.class);
							
							// 显示消费记录
							mHostoryListView.setAdapter(historyAdapter);
							
						}else{
							// An empty list under a true status shows this toast rather than the
							// no-records layout used for a false status.
							Toast.makeText(getApplicationContext(), "查询失败!", Toast.LENGTH_SHORT).show();
						}						
					}else{
						// 如果没有消费记录，隐藏显示消费记录的layout，显示无消费记录的提示
						existPayRecordLinearLayout.setVisibility(View.GONE);
						noPayRecordLinearLayout.setVisibility(View.VISIBLE);
					}		
					
					// Reached only when parsing succeeds; a thrown exception skips it and leaves
					// the bar shown.
					historyProcessBar.setVisibility(View.GONE);
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 *  搜索船舶，动态加载查询结果
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private Handler searchHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A failed reply to a next-page request undoes its PAGEINDEX++, e.g. page 3 goes back
			// to 2, so the next stop at the bottom asks for page 3 again.
			if(msg.what!=200&&loadingNext){
				PAGEINDEX--;
			}
			// Cleared for every reply so that a later stop at the bottom may request another page.
			loadingNext=false;
			if(msg.what==200){
				// 服务器返回结果
				String result = String.valueOf(msg.obj);
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJsonObj = jsonObject.getJSONObject("result");
					boolean statusJson = resultJsonObj.getBoolean("status");
										
					if(statusJson){
						
						// list is read as Object because the reply may hold something other than a
						// JSONArray; that case shows the no-boat toast below.
						Object object = resultJsonObj.get("list");
						
						// 存在查询数据，则显示
						if (object instanceof JSONArray) {
							JSONArray listJsonArray = (JSONArray) object;
							if(listJsonArray.length()>0){
								List<SearchBoatModel> searchResult = (List<SearchBoatModel>)(List<?>)JsonHelper.fromJsonToJava(listJsonArray, SearchBoatModel.class);
								
								if(searchResult.size()>0){
									// A nonempty result swaps the history section out for the
									// search section.
									mHostoryLinearLayout.setVisibility(View.GONE);
									mSearchLinearLayout.setVisibility(View.VISIBLE);

									noSearchPayRecordLinearLayout.setVisibility(View.GONE);
									existSearchPayRecordLinearLayout.setVisibility(View.VISIBLE);
									
									// A filled list is reused together with the existing adapter.
									// A new search arrives with PAGEINDEX 1 and clears the list
									// first, so its rows replace the old ones rather than being
									// appended.
									if (searchBoatModels!=null && searchBoatModels.size()>0) {
										if(PAGEINDEX==1){
											searchBoatModels.clear();
										}
										
										// A short page, e.g. 9 of 15 rows, marks the end of the
										// results.
										if(searchResult.size()<PAGE_SIZE){
											hasNext=false;
										}
										
										for(SearchBoatModel model: searchResult){
											searchBoatModels.add(model);
										}
									    
									    showBoatViewAdapter.notifyDataSetChanged();// 更新adapter .
									} else{
										// The first results build both the list and the adapter,
										// and both are kept for later replies.
										searchBoatModels = new ArrayList<Object>();

										for(SearchBoatModel model : searchResult){
											searchBoatModels.add(model);
										}
										
										if(searchResult.size()<PAGE_SIZE){
											hasNext=false;
										}
										
										 // 搜索结果适配器
										 showBoatViewAdapter = new ShowBoatViewAdapter(getApplicationContext(),searchBoatModels,SearchBoatModel.class);
										
										 // 显示查询结果
										 mSearchListView.setAdapter(showBoatViewAdapter);
									}	
								}
							}else{
								// 搜索不到相关信息
								mHostoryLinearLayout.setVisibility(View.GONE);
								// An empty array keeps the search section but shows its no-results
								// layout and leaves searchBoatModels as it was.
								mSearchLinearLayout.setVisibility(View.VISIBLE);

								noSearchPayRecordLinearLayout.setVisibility(View.VISIBLE);
								existSearchPayRecordLinearLayout.setVisibility(View.GONE);
							}
						}else{
							// 搜索不到相关信息
							Toast.makeText(getApplicationContext(), "搜索不到相关船舶!", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						// A false status past page 1 is taken as no further pages and only shows a
						// notice; hasNext is not changed here.
						if(PAGEINDEX!=1&&searchBoatModels!=null){
							Toast.makeText(getApplicationContext(), "数据已经全部加载完!",Toast.LENGTH_SHORT).show();
						}
					}
					
					searchProcessBar.setVisibility(View.GONE);
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(msg.what==600){
				Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
		
	};
}
