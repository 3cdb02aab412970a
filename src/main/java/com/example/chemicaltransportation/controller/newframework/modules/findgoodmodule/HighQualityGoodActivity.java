/*
 * Shows a searchable, filterable, paged list of cargo offers and lets the user phone an offer's
 * owner. Typing in the search header fetches address suggestions, while picking a suggestion, a
 * hot address or a recent record, or pressing search, turns the text into a cargo query. Four
 * drop-down panels set the start port, end port, weight and sort order. Every cargo query goes
 * through getSearchList, which posts the filters, keyword and page on a pool thread, and
 * getRecommandListHandler turns the JSON reply into rows and switches which of the record,
 * suggestion, cargo and empty layouts is visible. The filter fields, page counters, the
 * showCargoList flag and the model lists are shared by the click listeners and the Handlers, which
 * all run on the main thread.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.DialgListViewAdapterWhite;
import com.example.chemicaltransportation.Adapter.NewAddressAdapter;
import com.example.chemicaltransportation.Adapter.SearchKeyAdapter;
import com.example.chemicaltransportation.Adapter.SearchRecordAdapter;
import com.example.chemicaltransportation.Adapter.SelectPosItemListViewAdapter1;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.NewAddressModel;
import com.example.chemicaltransportation.model.PortModel;
import com.example.chemicaltransportation.model.SearchKeyModel;
import com.example.chemicaltransportation.model.WeightModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.SearchHeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that onClick can serve the four filter header tabs and the overlay
 * behind the open panel.
 */
public class HighQualityGoodActivity extends BaseActivity implements OnClickListener {


	/**
	 * Header tab for the start port, registered with this activity's onClick, which toggles
	 * showBeginLinearlayout.
	 */
	private LinearLayout beginLinearlayout;

	private LinearLayout endLinearlayout;

	private LinearLayout goodNumberLinearlayout;

	private LinearLayout orderLinearlayout;

	/**
	 * Panel that holds the start province and city lists. It is opened by its header tab and
	 * closed by any other tab, by the overlay or by picking a value.
	 */
	private LinearLayout showBeginLinearlayout;

	private LinearLayout showEndLinearlayout;


	

	/**
	 * Shown at start with hot searches and recent records. Each handler hides it once suggestions
	 * or cargo rows arrive.
	 */
	private LinearLayout showSearchReocrdLinearlayout;

	/**
	 * The four result states: no suggestions, suggestion list, cargo list and no cargo. The
	 * handlers keep at most one of the first three visible.
	 */
	private LinearLayout noSearchDataLinearlayout;
	private LinearLayout showSearchKeyResultLinearlayout;
	private LinearLayout showCargoListLinearlayout;
	private LinearLayout noDataLinearlayout;
	private ListView searchKeyListView;

	/**
	 * Grid of hot addresses filled from searchRecords. A tap reads the entry at the same position.
	 */
	private GridView hotSearchListView;
	private ListView searchRecordListView;

	private Button findCargo;

	/**
	 * Overlay shown together with any open panel. Tapping it calls hideDialog, which closes every
	 * panel.
	 */
	private RelativeLayout conformRelative;
	/**
	 * Holds the cargo rows inside the cargo layout. It is hidden whenever the empty-cargo view is
	 * shown.
	 */
	private RelativeLayout showRelative;
	private RelativeLayout showSearchRelative;
	
	/**
	 * Arrow icons and labels of the four header tabs. showSelectedText indexes them 0 to 3 in the
	 * order start, end, weight, order.
	 */
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	
	/**
	 * Stored user id read from LocalData under "id". An empty value is treated as not logged in,
	 * both for loading records and for calling an owner.
	 */
	private String uid;

	/**
	 * b_port and e_port hold the chosen city ids. null and "" both send an empty value, which
	 * getSearchList uses when no port filter is set.
	 */
	private String b_port;// 起点
	private String e_port;// 终点
	/**
	 * weight holds the itemId of the chosen weight entry, and order holds one of "", b_time,
	 * price, review or u_time from orderModels.
	 */
	private String weight;// 货物数量
	private String order;// 排序类型


	private ListView weightListView;
	private ListView sortListView;

	/**
	 * City lists for start and end. They stay empty until a province tap triggers a GetNextPorts
	 * request.
	 */
	private ListView cityListView;
	private ListView cityListView1;

	private ListView provinceListView ;
	private ListView provinceListView1;

	private ProgressBar loadProcess ;

	/**
	 * data is reused: it first holds the provinces from getProvinceListHandler and is then
	 * overwritten with cities by getCityListHandler. data1 does the same for the end side.
	 */
	private List<PortModel> data; // 起点
	private List<PortModel> data1; // 终点

	/**
	 * Province entries with a "全部" item at index 0 whose id is empty. The handlers build each list
	 * once and reset its selection afterwards.
	 */
	private List<DialgItemModel> oneLevelList; // 起点
	private List<DialgItemModel> oneLevelList1; // 终点

	/**
	 * City entries of the picked province. They stay null until the first city reply and are
	 * cleared when the user resets to "全部".
	 */
	private List<DialgItemModel> twoLevelList; // 起点
	private List<DialgItemModel> twoLevelList1; // 终点

	private SelectPosItemListViewAdapter1 oneLevelAdapter;
	private SelectPosItemListViewAdapter1 oneLevelAdapter1;

	private SelectPosItemListViewAdapter1 twoLevelAdapter;
	private SelectPosItemListViewAdapter1 twoLevelAdapter1;

	private ProgressBar progressBar1;
	private ProgressBar progressBar2;

	/**
	 * Last picked province ids. The province handlers compare them with each item id so that a
	 * matching item is marked selected.
	 */
	private String provinceId;
	private String provinceId1;

	/**
	 * cityId and cityId1 are set to null when a new province is picked, and set to the first city
	 * when the city reply arrives.
	 */
	private String cityId;
	private String cityId1;
	private SearchHeadTitle searchHeadTitle;
	/**
	 * Optional intent extra. A value containing "-" starts a cargo search at the end of init.
	 */
	private String ship_port_name; // 船舶详情数据入口

	/**
	 * "查看全部货盘" footer, inflated lazily by getRecommandListHandler and tracked by addFooterView so
	 * it is added to the list at most once.
	 */
	private View bottomView;
	private PullToRefreshListView goodListView;

	/**
	 * Sent as both max and start_max. A first page shorter than this triggers the view-all footer.
	 */
	private final int PAGESIZE = 10; // 列表数据每页的size
	/**
	 * Rows behind ShowRecommandItemViewAdapter. null means the next reply creates a new adapter
	 * instead of appending.
	 */
	private List<GoodModel> goodData; // 货盘列表数据源

	/**
	 * Page of the cargo list last requested. Pull-up raises it first, and failed replies lower it
	 * again.
	 */
	private int pageIndex = 1;
	private ShowRecommandItemViewAdapter adapter;
	
	/**
	 * Weight entries built from weightData, with "全部" inserted at index 0.
	 */
	private List<DialgItemModel> weightDialgItemModels;
	private List<DialgItemModel> orderModels;
	private List<WeightModel> weightData; // 货物重量数据
	private DialgListViewAdapterWhite weightAdapter;
	private DialgListViewAdapterWhite orderAdapter;

	private Context context;
	
	/**
	 * Suggestion page size. It is used to compute searchTotalPage and must agree with the
	 * "limit:20" sent by getSearchKeyList.
	 */
	private final int searchPageSize = 20;
	/**
	 * Total suggestion pages, computed from the server count. The scroll listener stops paging at
	 * this value.
	 */
	private int searchTotalPage;
	private int searchPageIndex = 1;
	/**
	 * True while bottomView is attached to the cargo list. It prevents adding the footer twice and
	 * makes removal happen only once.
	 */
	private boolean addFooterView = false;

	/**
	 * context is assigned after init. The Handlers were created on the main thread, so their
	 * replies are processed only after onCreate returns, and they never see context null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_quality_good);
		init();
		context = this;
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Binds every view first, because the listeners and requests set up below touch the lists,
		// progress bars and search header.
		beginLinearlayout = (LinearLayout) findViewById(R.id.beginLinearlayout);

		endLinearlayout = (LinearLayout) findViewById(R.id.endLinearlayout);
		goodNumberLinearlayout = (LinearLayout) findViewById(R.id.goodNumberLinearlayout);
		orderLinearlayout = (LinearLayout) findViewById(R.id.orderLinearlayout);
		conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
		showBeginLinearlayout = (LinearLayout) findViewById(R.id.showBeginLinearlayout);
		showEndLinearlayout = (LinearLayout) findViewById(R.id.showEndLinearlayout);

		weightListView = (ListView) findViewById(R.id.weightListView);
		sortListView = (ListView) findViewById(R.id.sortListView);

		showRelative = (RelativeLayout) findViewById(R.id.showRelative);
		findCargo = (Button) findViewById(R.id.findCargo);
		// Clears every filter and the keyword, reloads page 1, and drops the view-all footer.
		findCargo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddGoods();
				goodListView.getRefreshableView()
						.removeFooterView(bottomView);
			}
		});
		
		showSearchReocrdLinearlayout = (LinearLayout)findViewById(R.id.showSearchReocrdLinearlayout);
		noSearchDataLinearlayout = (LinearLayout)findViewById(R.id.noSearchDataLinearlayout);
		hotSearchListView = (GridView) findViewById(R.id.hotSearchListView);
		showSearchRelative = (RelativeLayout)findViewById(R.id.showSearchRelative);
		searchRecordListView = (ListView)findViewById(R.id.searchRecordListView);
		
		showSearchKeyResultLinearlayout = (LinearLayout)findViewById(R.id.showSearchKeyResultLinearlayout);
		searchKeyListView = (ListView) findViewById(R.id.searchKeyListView);
		showCargoListLinearlayout = (LinearLayout)findViewById(R.id.showCargoListLinearlayout);
		noDataLinearlayout = (LinearLayout)findViewById(R.id.noDataLinearlayout);
		
		// Starting state: only the hot/record layout is visible, and the cargo and empty layouts
		// stay hidden until a reply arrives.
		showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
		showSearchKeyResultLinearlayout.setVisibility(View.GONE);
		showCargoListLinearlayout.setVisibility(View.GONE);
		
		noDataLinearlayout.setVisibility(View.GONE);
		noSearchDataLinearlayout.setVisibility(View.GONE);
		searchHeadTitle = (SearchHeadTitle) findViewById(R.id.searchHeadTitle);
		searchHeadTitle.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text that is empty after trimming triggers no request, so clearing the box
				// leaves the current results in place.
				searchKey = s.toString().trim();
				if(!searchKey.equalsIgnoreCase("")){
					// showCargoList is set to true just before code calls setText on the box, so
					// that change loads cargo instead of suggestions. getSearchList sets the flag
					// back to false, so later typing fetches suggestions again.
					if(!showCargoList){
						getSearchKeyList(1);
					}else{
						getSearchList(1);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		goodListView = (PullToRefreshListView) findViewById(R.id.goodListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		txt1 = (TextView)findViewById(R.id.txt1);
		txt2 = (TextView)findViewById(R.id.txt2);
		txt3 = (TextView)findViewById(R.id.txt3);
		txt4 = (TextView)findViewById(R.id.txt4);
		
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		img4 = (ImageView)findViewById(R.id.img4);
		
		beginLinearlayout.setOnClickListener(this);

		endLinearlayout.setOnClickListener(this);
		goodNumberLinearlayout.setOnClickListener(this);
		orderLinearlayout.setOnClickListener(this);
		conformRelative.setOnClickListener(this);

		provinceListView = (ListView) findViewById(R.id.provinceListView);
		cityListView = (ListView) findViewById(R.id.cityListView);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

		provinceListView1 = (ListView) findViewById(R.id.provinceListView1);
		cityListView1 = (ListView) findViewById(R.id.cityListView1);
		
		// 下载热门搜索地址
		ArrayList<String> params = new ArrayList<String>();
		// "type:c" is also sent with the suggestion and record requests.
		params.add("type:c");
		ThreadPoolUtils.execute(new HttpPostThread(getHotSearchListHandler,APIAdress.AddressClass, APIAdress.GetAddressList, params));
		
		
		// 下载省信息
		ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler,
				APIAdress.DataClass, APIAdress.GetProvincePorts, null));
		// The same province request is sent twice, once per handler, so the start and end panels
		// each build their own model lists and adapters.
		ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler1,
				APIAdress.DataClass, APIAdress.GetProvincePorts, null));

		// 获取货物重量数据
		ThreadPoolUtils.execute(new HttpPostThread(getWeightListHandler,
				APIAdress.DataClass, APIAdress.GetWeightList, null));
		// 排序数据初始化
		if (orderModels == null) {
			orderModels = new ArrayList<DialgItemModel>();
		}
		DialgItemModel model = new DialgItemModel();
		model.setItemId("");
		model.setItemText("全部");
		model.setSelectedState(true);
		orderModels.add(model);

		model = new DialgItemModel();
		model.setItemId("b_time");
		model.setItemText("装载日期最近");
		orderModels.add(model);

		model = new DialgItemModel();
		model.setItemId("price");
		model.setItemText("运价最高");
		orderModels.add(model);

		model = new DialgItemModel();
		model.setItemId("review");
		model.setItemText("认证货主优先");
		orderModels.add(model);

		model = new DialgItemModel();
		model.setItemId("u_time");
		model.setItemText("发布时间最新");
		orderModels.add(model);
		orderAdapter = new DialgListViewAdapterWhite(getApplicationContext(),
				orderModels);
		sortListView.setAdapter(orderAdapter);

		// Wires the province, city, weight and sort list taps. Each final choice updates a filter
		// field and reloads page 1.
		initDialogEvent();
		initDialogEvent1();
		goodListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getApplicationContext(), NeedStowageActivity.class);
					// position is lowered by one before indexing goodData, so position 1 opens
					// goodData.get(0). Any failure of the lookup, such as goodData still being
					// null, shows the loading toast instead.
					intent.putExtra("cargo_id", goodData.get(position-1).getId());
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "数据正在加载中,请您稍后再试!",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		searchKeyListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Pages suggestions when scrolling stops on the last row. For example, with
					// count 45 and searchTotalPage 3, stopping at the bottom on page 1 loads page
					// 2, on page 2 loads page 3, and on page 3 shows the last-page toast.
					if (view.getLastVisiblePosition() == (view.getCount()) - 1) {
						if(searchPageIndex < searchTotalPage){
							searchPageIndex ++ ;
							getSearchKeyList(searchPageIndex);
						}else{
							Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		//搜索按钮事件
		searchHeadTitle.getRightTextView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getSearchList resets showCargoList to false at once, so this assignment does not
				// last past the call.
				showCargoList = true;
				getSearchList(1);
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(HighQualityGoodActivity.this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// 热门搜索地址
		hotSearchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For a name like "X-Y" the part after the dash becomes the keyword. A name
				// without "-" is used whole, and with more than one dash the split has more than
				// two parts and the name is kept unchanged.
				searchKey = searchRecords.get(position).getAddress_name();
				if(searchKey.contains("-")){
					String[] addressArray = searchKey.split("-");
					if(addressArray != null && addressArray.length == 2){
						if(addressArray.length == 2){
							searchKey = addressArray[1];
						}else{
							searchKey = addressArray[0];
						}
					}
				}
				if(searchKey != null && !searchKey.trim().equalsIgnoreCase("")){
					// Setting the flag before setText makes the text watcher load cargo for the
					// new keyword rather than suggestions.
					showCargoList = true;
					searchHeadTitle.getEditText().setText(searchKey);
					searchHeadTitle.getEditText().clearFocus();
					// ***重点*** // 隐藏键盘（得在设置完EditText的text并且在EditText失去焦点的情况下）
					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(HighQualityGoodActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// 搜索记录
		searchRecordListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recent records are handled the same way as hot addresses: "X-Y" becomes "Y" and
				// a name without "-" is kept.
				searchKey = records.get(position);
				if(searchKey.contains("-")){
					String[] addressArray = searchKey.split("-");
					if(addressArray != null && addressArray.length == 2){
						if(addressArray.length == 2){
							searchKey = addressArray[1];
						}else{
							searchKey = addressArray[0];
						}
					}
				}
				if(searchKey != null && !searchKey.trim().equalsIgnoreCase("")){
					showCargoList = true;
					searchHeadTitle.getEditText().setText(searchKey);
					searchHeadTitle.getEditText().clearFocus();
					// ***重点*** // 隐藏键盘（得在设置完EditText的text并且在EditText失去焦点的情况下）
					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(HighQualityGoodActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		//搜索key
		searchKeyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The port address is preferred, and the port name is the fallback when the
				// address is null or empty. setText then fires the watcher, which loads cargo
				// because showCargoList is true.
				SearchKeyModel model = searchKeyModels.get(position);
				if(model.getPort_address() == null || model.getPort_address().equalsIgnoreCase("")){
					searchKey = model.getPort_name();
				}else{
					searchKey = model.getPort_address();
				}
				if(searchKey != null && !searchKey.trim().equalsIgnoreCase("")){
					showCargoList = true;
					searchHeadTitle.getEditText().setText(searchKey);
					searchHeadTitle.getEditText().clearFocus();
				}
			}
		});
		
		/** 设置刷新模式（既可下拉刷新又可上拉加载） **/
		goodListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		/** 下拉刷新 **/
		ILoadingLayout startLabels = goodListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新数据");
		startLabels.setRefreshingLabel("正在加载数据...");
		startLabels.setReleaseLabel("放开刷新数据");

		/** 上拉加载 **/
		ILoadingLayout endLabels = goodListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("滑动加载下一页数据");
		endLabels.setRefreshingLabel("正在加载数据...");
		endLabels.setReleaseLabel("放开刷新数据");

		/** 刷新上拉刷新事件 **/
		goodListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always restarts at page 1, which clears goodData so the reply
						// rebuilds the adapter.
						getSearchList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// pageIndex is raised before the request. If the reply reports no more
						// data or fails, getRecommandListHandler lowers it again so the next
						// pull-up asks for the same page.
						pageIndex++;

						getSearchList(pageIndex);
					}
				});
		
		ship_port_name = getIntent().getStringExtra("ship_port_name");

		if (ship_port_name != null) {
			if (ship_port_name.contains("-")) {
				// Only the part after the first dash is used, so "A-B" searches "B". setText then
				// fires the watcher, which loads cargo because showCargoList was just set.
				searchKey = ship_port_name.split("-")[1];
				pageIndex = 1;
				showCargoList = true;
				searchHeadTitle.getEditText().setText(searchKey);
				searchHeadTitle.getEditText().clearFocus();
			}
		}
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so a user who logs in elsewhere sees their recent searches on
		// return.
		uid = new LocalData().GetStringData(getApplicationContext(), "id");
		// 已登录用户加载搜索历史记录
		if(!StringHelper.IsEmpty(uid)){
			ArrayList<String> params = new ArrayList<String>();
			params.add("type:c");
			// Up to 30 recent addresses are requested, and the access token ties the list to the
			// user.
			params.add("num:30");
			params.add("access_token:"+getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getSearchRecordListHandler,APIAdress.AddressClass, APIAdress.GetRecentAddress, params));
		}
		super.onResume();
	}
	
	/**
	 * @Des 查找货盘--相关货盘
	 */
	private void getSearchList(int index){
		// Shared entry point for every cargo query. index 1 starts fresh and higher values append.
		pageIndex = index;
		if(index == 1){
			// Clearing goodData makes the reply handler create a new adapter, so earlier rows are
			// dropped instead of appended.
			goodData = null;
		}
		// Consumes the flag that a preceding setText relied on, so plain typing goes back to
		// suggestions.
		showCargoList = false;
		loadProcess.setVisibility(View.VISIBLE);
		// 推荐货源

		ArrayList<String> parames = new ArrayList<String>();
		// shipping_id is sent empty, and both max and start_max carry PAGESIZE.
		parames.add("shipping_id:"); // 推荐货源，此处传空字符串
		parames.add("max:" + PAGESIZE); // 每页显示的个数
		parames.add("page:" + pageIndex); // 页数
		parames.add("start_max:" + PAGESIZE);
		// A null filter is sent as an empty value. For example, with no start port and order
		// "price" the list holds "b_port:" and "order:price".
		parames.add("b_port:" + (b_port == null ? "" : b_port));
		parames.add("e_port:" + (e_port == null ? "" : e_port));
		parames.add("weight:" + (weight == null ? "" : weight));
		parames.add("order:" + (order == null ? "" : order));
		parames.add("access_token:"+getAccessToken());
		// The current keyword narrows the query; null sends "query_word:".
		parames.add("query_word:" + (searchKey == null ? "" : searchKey));
		// The reply arrives on getRecommandListHandler, which reads pageIndex as it is when the
		// reply arrives.
		ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.ShippingClass,APIAdress.GetRecommendedCargoList, parames));
	}

	/**
	 * @Des 清空筛选条件，显示所有货盘
	 */
	private void showAddGoods() {
		// Clearing addFooterView lets the next short first page add the footer again. The caller
		// removes the footer view itself.
		addFooterView = false;
		searchKey = null;
		// Emptying the box fires the watcher, but empty text sends no request, so only the final
		// getSearchList here loads data.
		searchHeadTitle.getEditText().setText("");
		b_port = null;
		e_port = null;
		weight = null;
		order = null;

		if (oneLevelList != null) {
			for (int i = 0; i < oneLevelList.size(); i++) {
				oneLevelList.get(i).setSelectedState(false);
			}
			// Index 0 is the "全部" entry that the province handler always inserts, so the list is
			// never empty once it exists.
			oneLevelList.get(0).setSelectedState(true);
			oneLevelAdapter.notifyDataSetChanged();
		}
		if (twoLevelList != null) {
			for (int i = 0; i < twoLevelList.size(); i++) {
				twoLevelList.get(i).setSelectedState(false);
			}
			// City lists are emptied rather than reset, because a new province tap rebuilds them
			// from the server.
			twoLevelList.clear();
			twoLevelAdapter.notifyDataSetChanged();
		}

		if (oneLevelList1 != null) {
			for (int i = 0; i < oneLevelList1.size(); i++) {
				oneLevelList1.get(i).setSelectedState(false);
			}
			oneLevelList1.get(0).setSelectedState(true);
			oneLevelAdapter1.notifyDataSetChanged();
		}
		if (twoLevelList1 != null) {
			for (int i = 0; i < twoLevelList1.size(); i++) {
				twoLevelList1.get(i).setSelectedState(false);
			}
			twoLevelList1.clear();
			twoLevelAdapter1.notifyDataSetChanged();
		}

		if (weightDialgItemModels != null) {
			for (int i = 0; i < weightDialgItemModels.size(); i++) {
				weightDialgItemModels.get(i).setSelectedState(false);
			}
			weightDialgItemModels.get(0).setSelectedState(true);
			weightAdapter.notifyDataSetChanged();
		}

		if (orderModels != null) {
			for (int i = 0; i < orderModels.size(); i++) {
				orderModels.get(i).setSelectedState(false);
			}
			orderModels.get(0).setSelectedState(true);
			orderAdapter.notifyDataSetChanged();
		}
		// Reloads page 1 with every filter empty, which lists all cargo.
		getSearchList(1);
	}
	
	//搜索key选择列表
	private List<SearchKeyModel> searchKeyModels; 
	private SearchKeyAdapter searchKeyAdapter;
	
	private String searchKey;
	
	/**
	 * One-shot switch between suggestions and cargo for the next text change; see the text watcher
	 * in init.
	 */
	private boolean showCargoList;
	
	
	/**
	 * Requests one page of address suggestions for searchKey. Page 1 drops the old rows so the
	 * handler rebinds the adapter.
	 */
	private void getSearchKeyList(int pageIndex){
		searchPageIndex = pageIndex;
		if(searchPageIndex == 1){
			searchKeyModels = null;
		}
		// 下载货盘实时建议
		ArrayList<String> params = new ArrayList<String>();
		params.add("type:c");
		// searchKey is sent as it stands; the text watcher only calls this with non-empty text.
		params.add("keyword:" + searchKey);
		params.add("page:" + searchPageIndex);
		params.add("limit:20");
		
		ThreadPoolUtils.execute(new HttpPostThread(getSearchKeyListHandler,APIAdress.AddressClass, APIAdress.SearchCargoAddress, params));
	}
	
	
	
	/**
	 * Handles a suggestion reply: on status true it recomputes the page total, then shows the
	 * suggestion list or the no-data layout.
	 */
	private Handler getSearchKeyListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						int count = resultJson.getInt("count");
						// Ceiling division: a count of 45 gives 45 % 20 = 5, so 2 + 1 = 3 pages,
						// while 40 gives exactly 2.
						searchTotalPage = count % searchPageSize == 0 ? count / searchPageSize
								: (count / searchPageSize + 1);
						
						JSONArray data = resultJson.getJSONArray("list");
						if (data != null && data.length() > 0) {
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
							showSearchKeyResultLinearlayout.setVisibility(View.VISIBLE);
							showCargoListLinearlayout.setVisibility(View.GONE);
							noSearchDataLinearlayout.setVisibility(View.GONE);
							// Page 1 or a missing list rebuilds the adapter with the keyword, and
							// any later page appends to the list the adapter already holds.
							if (searchKeyModels == null || searchPageIndex == 1) {
								searchKeyModels = JsonHelper.fromJsonToJava(data, SearchKeyModel.class);
								// 适配器绑定
								searchKeyAdapter = new SearchKeyAdapter(context, searchKeyModels, searchKey);
								searchKeyListView.setAdapter(searchKeyAdapter);
							} else {
								List<SearchKeyModel> models = JsonHelper.fromJsonToJava(data,SearchKeyModel.class);
								if (models != null && models.size() > 0) {
									searchKeyModels.addAll(models);
								}
								searchKeyAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page hides the suggestion list and shows the no-data
							// layout, even when earlier pages had rows.
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
							showSearchKeyResultLinearlayout.setVisibility(View.GONE);
							showCargoListLinearlayout.setVisibility(View.GONE);
							noSearchDataLinearlayout.setVisibility(View.VISIBLE);
						}
					}else{
						showSearchReocrdLinearlayout.setVisibility(View.GONE);
						showSearchKeyResultLinearlayout.setVisibility(View.GONE);
						showCargoListLinearlayout.setVisibility(View.GONE);
						noSearchDataLinearlayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any code other than 200 is treated as a failed request and only shows a toast.
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 热门搜索地址
	 */
	private List<NewAddressModel> searchRecords;
	private NewAddressAdapter addressAdapter;
	private List<String> records;
	
	/**
	 * Fills the hot address grid. An empty or failed list hides the whole record layout.
	 */
	private Handler getHotSearchListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson.getJSONArray("list");
						if (data != null && data.length() > 0) {
							showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
							// The hot address taps read searchRecords, so it must stay in step
							// with the adapter bound here.
							searchRecords = JsonHelper.fromJsonToJava(data, NewAddressModel.class);
							if(searchRecords != null && searchRecords.size() > 0){
								addressAdapter = new NewAddressAdapter(context, searchRecords);
								hotSearchListView.setAdapter(addressAdapter);
							}
						} else {
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
						}
					}else{
						showSearchReocrdLinearlayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Builds the recent search list from each item's "search_value". An empty or failed list hides
	 * that section.
	 */
	private Handler getSearchRecordListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson.getJSONArray("list");
						if (data != null && data.length() > 0) {
							showSearchRelative.setVisibility(View.VISIBLE);
							records = new ArrayList<String>();
							for(int i = 0;i<data.length();i++){
								records.add(data.getJSONObject(i).getString("search_value"));
							}
							SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(context, records);
							searchRecordListView.setAdapter(searchRecordAdapter);
						} else {
							showSearchRelative.setVisibility(View.GONE);
						}
					}else{
						showSearchRelative.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Handles every cargo reply: it shows the rows, toggles the footer, or shows the empty state,
	 * and its finally block always ends the loading indicators.
	 */
	private Handler getRecommandListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						// list is read as a plain Object because the reply may hold a non-array
						// value there, which falls to the empty-state branch.
						Object object = resultJson.get("list");
						if (object instanceof org.json.JSONArray) {
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
							showSearchKeyResultLinearlayout.setVisibility(View.GONE);
							showCargoListLinearlayout.setVisibility(View.VISIBLE);
							
							showRelative.setVisibility(View.VISIBLE);
							noDataLinearlayout.setVisibility(View.GONE);
							noSearchDataLinearlayout.setVisibility(View.GONE);
							JSONArray data = (JSONArray) object;
							// A first page shorter than PAGESIZE means all rows fit on it. For
							// example, 6 rows on page 1 add the view-all footer, while 10 rows on
							// page 1, or any later page, remove it.
							if (pageIndex == 1 && data.length() < PAGESIZE) {
								// 增加查看更多界面
								if (!addFooterView) {
									addFooterView = true;
									// 增加查看更多按钮
									bottomView = LinearLayout.inflate(context,
											R.layout.search_bottom_view, null);
									TextView showInfo = (TextView) bottomView
											.findViewById(R.id.showInfo);
									showInfo.setText("查看全部货盘 >");
									showInfo.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											showAddGoods();
											goodListView
													.getRefreshableView()
													.removeFooterView(bottomView);
										}
									});
									goodListView
											.getRefreshableView()
											.addFooterView(bottomView);
								}

							} else {
								if (addFooterView) {
									addFooterView = false;
									goodListView
											.getRefreshableView()
											.removeFooterView(bottomView);
									goodListView
											.getRefreshableView().invalidate();
								}
							}
							// A null goodData, set by getSearchList for page 1, means new rows and
							// a new adapter; otherwise the page is appended and the adapter
							// refreshed.
							if (goodData == null) {
								goodData = JsonHelper.fromJsonToJava(
										data, GoodModel.class);
								// 适配器绑定
								adapter = new ShowRecommandItemViewAdapter(
										getApplicationContext(), goodData);
								goodListView.setAdapter(adapter);
							} else {
								// data is already a JSONArray here, so the page's models are
								// appended to goodData in reply order.
								object = data;
								if (object instanceof org.json.JSONArray) {
									data = (JSONArray) object;
									List<GoodModel> models = JsonHelper
											.fromJsonToJava(data,
													GoodModel.class);
									if (models != null && models.size() > 0) {
										for (int a = 0; a < models.size(); a++) {
											goodData.add(models.get(a));
										}
									}
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							// A list that is not an array counts as no results: the cargo layout
							// stays visible but only its empty view shows.
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
							showSearchKeyResultLinearlayout.setVisibility(View.GONE);
							showCargoListLinearlayout.setVisibility(View.VISIBLE);
							
							showRelative.setVisibility(View.GONE);
							noDataLinearlayout.setVisibility(View.VISIBLE);
							noSearchDataLinearlayout.setVisibility(View.GONE);
						}
					} else {
						// status false on page 1 means nothing matched. On later pages it means
						// the end was reached: toast, footer, and rollback of pageIndex.
						if (pageIndex == 1) { // 默认显示第一页数据
							showSearchReocrdLinearlayout.setVisibility(View.GONE);
							showSearchKeyResultLinearlayout.setVisibility(View.GONE);
							showCargoListLinearlayout.setVisibility(View.VISIBLE);
							
							showRelative.setVisibility(View.GONE);
							noDataLinearlayout.setVisibility(View.VISIBLE);
							noSearchDataLinearlayout.setVisibility(View.GONE);
						} else {
							Toast.makeText(getApplicationContext(), "已加载到最后一页!",
									Toast.LENGTH_SHORT).show();
							// onRefreshComplete is also called at once in finally; this delayed
							// call repeats it after one second.
							goodListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									goodListView.onRefreshComplete();
								}
							}, 1000);

							if (!addFooterView) {
								addFooterView = true;
								// 增加查看更多按钮
								bottomView = LinearLayout.inflate(context,
										R.layout.search_bottom_view, null);
								TextView showInfo = (TextView) bottomView
										.findViewById(R.id.showInfo);
								showInfo.setText("查看全部货盘 >");
								showInfo.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										showAddGoods();
										goodListView
												.getRefreshableView()
												.removeFooterView(bottomView);
									}
								});
								goodListView.getRefreshableView()
										.addFooterView(bottomView);
							}
							// Undoes the raise done by pull-up. For example, on page 2 the failed
							// request for page 3 sets pageIndex back to 2, so the next pull-up
							// asks for page 3 again.
							pageIndex--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs for every 200 reply, parsed or not, so the progress bar and pull state
					// never stay stuck.
					loadProcess.setVisibility(View.GONE);
					goodListView.onRefreshComplete();
					// 解决搜索输入框调出键盘问题
					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(HighQualityGoodActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				// A failed request also rolls pageIndex back, but never below 1.
				loadProcess.setVisibility(View.GONE);
				goodListView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取货物重量数据
	 */
	private Handler getWeightListHandler = new Handler() {
		// Builds the weight options from each WeightModel's key and desc, then inserts a selected
		// "全部" at index 0, which the weight listener maps to "".
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson
								.getJSONArray("list");
						if (data != null && data.length() > 0) {
							weightData = JsonHelper.fromJsonToJava(data,
									WeightModel.class);

							if (weightData != null && weightData.size() > 0) {
								if (weightDialgItemModels == null) {
									weightDialgItemModels = new ArrayList<DialgItemModel>();
								}
								for (int z = 0; z < weightData.size(); z++) {
									DialgItemModel dialgItemModel = new DialgItemModel();
									WeightModel model = weightData.get(z);
									dialgItemModel.setItemId(model.getKey());
									dialgItemModel.setItemText(model.getDesc());
									weightDialgItemModels.add(dialgItemModel);

								}
								DialgItemModel model = new DialgItemModel();
								model.setItemId("");
								model.setItemText("全部");
								model.setSelectedState(true);
								// Inserted after the loop so that server entries shift to 1..n,
								// matching the position checks in the weight listener.
								weightDialgItemModels.add(0, model);
								// 适配器绑定
								weightAdapter = new DialgListViewAdapterWhite(
										getApplicationContext(),
										weightDialgItemModels);
								weightListView.setAdapter(weightAdapter);
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	/**
	 * Builds the start province list once, with "全部" at index 0, and binds it to the start panel.
	 */
	private Handler getProvinceListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson
								.getJSONArray("list");
						if (data != null && data.length() > 0) {
							// 把返回的json转换成java数组对象
							HighQualityGoodActivity.this.data = JsonHelper.fromJsonToJava(data,
									PortModel.class);
							// The list is only built when null, so a later reply reuses the
							// existing entries and only reselects index 0.
							if (oneLevelList == null) {
								oneLevelList = new ArrayList<DialgItemModel>();// 初始化
								for (int z = 0; z < HighQualityGoodActivity.this.data.size(); z++) {
									DialgItemModel dialgItemModel = new DialgItemModel();
									dialgItemModel.setItemId(HighQualityGoodActivity.this.data.get(z)
											.getId());
									dialgItemModel.setItemText(HighQualityGoodActivity.this.data.get(z)
											.getName());
									// A province matching provinceId is marked selected; index 0
									// ("全部") is then selected as well.
									if (provinceId != null
											&& HighQualityGoodActivity.this.data.get(z).getId()
													.equalsIgnoreCase(
															provinceId)) {
										dialgItemModel.setSelectedState(true);
										provinceId = HighQualityGoodActivity.this.data.get(z).getId();
									}
									oneLevelList.add(dialgItemModel);
								}

								DialgItemModel model0 = new DialgItemModel();
								model0.setItemId("");
								model0.setItemText("全部");
								oneLevelList.add(0, model0);
							}
							oneLevelList.get(0).setSelectedState(true);
							if (oneLevelAdapter == null) {
								oneLevelAdapter = new SelectPosItemListViewAdapter1(
										getApplicationContext(), oneLevelList,
										true, false);
							}
							provinceListView.setAdapter(oneLevelAdapter);
							// progressBar2 is hidden only when the list is non-empty, and
							// progressBar1 is hidden in finally on any parsed reply.
							progressBar2.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					progressBar1.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * Same as the start province handler, but fills oneLevelList1 and the end panel, and hides no
	 * progress bar.
	 */
	private Handler getProvinceListHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");
					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson
								.getJSONArray("list");
						if (data != null && data.length() > 0) {
							// 把返回的json转换成java数组对象
							HighQualityGoodActivity.this.data1 = JsonHelper.fromJsonToJava(data,
									PortModel.class);
							if (oneLevelList1 == null) {
								oneLevelList1 = new ArrayList<DialgItemModel>();// 初始化
								for (int z = 0; z < HighQualityGoodActivity.this.data1.size(); z++) {
									DialgItemModel dialgItemModel = new DialgItemModel();
									dialgItemModel.setItemId(HighQualityGoodActivity.this.data1.get(z)
											.getId());
									dialgItemModel.setItemText(HighQualityGoodActivity.this.data1.get(z)
											.getName());
									if (provinceId1 != null
											&& HighQualityGoodActivity.this.data1.get(z).getId()
													.equalsIgnoreCase(
															provinceId1)) {
										dialgItemModel.setSelectedState(true);
										provinceId1 = HighQualityGoodActivity.this.data1.get(z).getId();
									}
									oneLevelList1.add(dialgItemModel);
								}

								DialgItemModel model0 = new DialgItemModel();
								model0.setItemId("");
								model0.setItemText("全部");
								oneLevelList1.add(0, model0);
							}
							oneLevelList1.get(0).setSelectedState(true);

							if (oneLevelAdapter1 == null) {
								oneLevelAdapter1 = new SelectPosItemListViewAdapter1(
										getApplicationContext(), oneLevelList1,
										true, false);
							}
							provinceListView1.setAdapter(oneLevelAdapter1);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Handles a start city reply: it rebuilds twoLevelList and a new adapter each time, with no
	 * "全部" entry.
	 */
	private Handler getCityListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");

					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson
								.getJSONArray("list");
						if (data != null && data.length() > 0) {
							// 把返回的json转换成java数组对象
							HighQualityGoodActivity.this.data = JsonHelper.fromJsonToJava(data,
									PortModel.class);
							// This reply overwrites data, which held the province list, and cities
							// are not matched against cityId.
							twoLevelList = new ArrayList<DialgItemModel>();// 初始化
							for (int z = 0; z < HighQualityGoodActivity.this.data.size(); z++) {
								DialgItemModel dialgItemModel = new DialgItemModel();
								dialgItemModel.setItemId(HighQualityGoodActivity.this.data.get(z)
										.getId());
								dialgItemModel.setItemText(HighQualityGoodActivity.this.data.get(z)
										.getName());
								twoLevelList.add(dialgItemModel);
							}
							// The first city starts selected and its id is stored in cityId, but
							// b_port changes only when the user taps a city.
							twoLevelList.get(0).setSelectedState(true);
							cityId = twoLevelList.get(0).getItemId();
							twoLevelAdapter = new SelectPosItemListViewAdapter1(
									getApplicationContext(), twoLevelList,
									false, true);
							cityListView.setAdapter(twoLevelAdapter);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					progressBar2.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * End city counterpart: it rebuilds twoLevelList1, then selects the first city and stores its
	 * id in cityId1.
	 */
	private Handler getCityListHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson = (JSONObject) json.get("result");

					if (resultJson.getBoolean("status")) {
						JSONArray data = resultJson
								.getJSONArray("list");
						if (data != null && data.length() > 0) {
							// 把返回的json转换成java数组对象
							HighQualityGoodActivity.this.data1 = JsonHelper.fromJsonToJava(data,
									PortModel.class);
							twoLevelList1 = new ArrayList<DialgItemModel>();// 初始化
							for (int z = 0; z < HighQualityGoodActivity.this.data1.size(); z++) {
								DialgItemModel dialgItemModel = new DialgItemModel();
								dialgItemModel.setItemId(HighQualityGoodActivity.this.data1.get(z)
										.getId());
								dialgItemModel.setItemText(HighQualityGoodActivity.this.data1.get(z)
										.getName());
								// A city matching cityId1 is marked selected; the first city is
								// then selected too and overwrites cityId1.
								if (cityId1 != null
										&& HighQualityGoodActivity.this.data1.get(z).getId()
												.equalsIgnoreCase(cityId1)) {
									dialgItemModel.setSelectedState(true);
									cityId1 = HighQualityGoodActivity.this.data1.get(z).getId();
								}
								twoLevelList1.add(dialgItemModel);
							}
							twoLevelList1.get(0).setSelectedState(true);
							cityId1 = twoLevelList1.get(0).getItemId();
							twoLevelAdapter1 = new SelectPosItemListViewAdapter1(
									getApplicationContext(), twoLevelList1,
									false, true);
							cityListView1.setAdapter(twoLevelAdapter1);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * 显示当前选择的文本
	 * 
	 * @param curPostion 选中项的下标
	 */
	private void showSelectedText(int curPostion) {
	
		// Resets all four tabs to gray with the closed arrow, then highlights the tab at
		// curPostion in blue with the open arrow.
		TextView[] txts = {txt1, txt2,  txt3,  txt4};
		ImageView[] imgs = {img1,img2,img3,img4};
		for (int i = 0; i < 4; i++) {
			txts[i].setTextColor(Color.parseColor("#333333"));
			imgs[i].setImageResource(R.drawable.ship_icon_jt2);
		}
		// Indices 0 to 3 highlight a tab. Callers pass 100 or 111 to close a tab, and those values
		// exceed the array length of 4, so no tab is highlighted.
		if (curPostion <= txts.length) {
			txts[curPostion].setTextColor(Color.parseColor("#4097e6"));
			imgs[curPostion].setImageResource(R.drawable.ship_icon_jt3);
		}

	}

	/**
	 * Each header tab toggles its own panel and the overlay, and hides the other three panels so
	 * that at most one is open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beginLinearlayout:

			// When the start panel was hidden it opens and tab 0 is highlighted; otherwise it
			// closes and no tab stays highlighted.
			if (showBeginLinearlayout.getVisibility() == android.view.View.GONE) {
				conformRelative.setVisibility(View.VISIBLE);
				showBeginLinearlayout.setVisibility(View.VISIBLE);
				showSelectedText(0);
			} else {
				conformRelative.setVisibility(View.GONE);
				showBeginLinearlayout.setVisibility(View.GONE);
				showSelectedText(100);
			}
			//必需把其他的都设为不显示
			showEndLinearlayout.setVisibility(View.GONE);
			weightListView.setVisibility(View.GONE);
			sortListView.setVisibility(View.GONE);

			break;
		// Tapping the overlay closes every panel but leaves the tab highlight as it was.
		case R.id.conformRelative:
			hideDialog();
			break;
		case R.id.endLinearlayout:
			showBeginLinearlayout.setVisibility(View.GONE);
			if (showEndLinearlayout.getVisibility() == android.view.View.GONE) {
				conformRelative.setVisibility(View.VISIBLE);
				showEndLinearlayout.setVisibility(View.VISIBLE);
				showSelectedText(1);
			} else {
				conformRelative.setVisibility(View.GONE);
				showEndLinearlayout.setVisibility(View.GONE);
				showSelectedText(100);
			}
			weightListView.setVisibility(View.GONE);
			sortListView.setVisibility(View.GONE);
			
			break;
		
		case R.id.goodNumberLinearlayout:
			showBeginLinearlayout.setVisibility(View.GONE);
			showEndLinearlayout.setVisibility(View.GONE);
			
			if (weightListView.getVisibility() == android.view.View.GONE) {
				conformRelative.setVisibility(View.VISIBLE);
				weightListView.setVisibility(View.VISIBLE);
				showSelectedText(2);
			} else {
				conformRelative.setVisibility(View.GONE);
				weightListView.setVisibility(View.GONE);
				showSelectedText(100);
			}
			sortListView.setVisibility(View.GONE);

			break;
			
		case R.id.orderLinearlayout:
			showBeginLinearlayout.setVisibility(View.GONE);
			showEndLinearlayout.setVisibility(View.GONE);
			weightListView.setVisibility(View.GONE);
			
			if (sortListView.getVisibility() == android.view.View.GONE) {
				conformRelative.setVisibility(View.VISIBLE);
				sortListView.setVisibility(View.VISIBLE);
				showSelectedText(3);
			} else {
				conformRelative.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);
				showSelectedText(111);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Des 隐藏dialog
	 */
	private void hideDialog() {
		// Hides the overlay and all four panels without touching filters or tab colors. Each final
		// selection calls it before reloading.
		conformRelative.setVisibility(View.GONE);
		showBeginLinearlayout.setVisibility(View.GONE);
		showEndLinearlayout.setVisibility(View.GONE);
		weightListView.setVisibility(View.GONE);
		sortListView.setVisibility(View.GONE);
	}

	/**
	 * @Des 下拉列表框事件
	 */
	private void initDialogEvent() {
		// 始发省选择事件
		provinceListView.setOnItemClickListener(new OnItemClickListener() {
			// Start province tap. Position 0 ("全部") clears the start port filter and reloads; any
			// other position only loads that province's cities, and the filter changes when a city
			// is tapped.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {// "全部" 事件
					// The reset runs only after both lists exist, which means a city reply has
					// arrived at least once; before that, tapping "全部" does nothing.
					if (oneLevelList != null && twoLevelList != null) {
						for (int i = 0; i < oneLevelList.size(); i++) {
							oneLevelList.get(i).setSelectedState(false);
						}
                      
						for (int i = 0; i < twoLevelList.size(); i++) {
							twoLevelList.get(i).setSelectedState(false);
						}
						oneLevelList.get(0).setSelectedState(true);
						twoLevelList.clear();
						oneLevelAdapter.notifyDataSetChanged();
						twoLevelAdapter.notifyDataSetChanged();
						// An empty b_port removes the start filter, and getSearchList sends it as
						// "b_port:".
						b_port = "";
						hideDialog();
						getSearchList(1);
					}
				} else {
					// The old city id is dropped so that the new province's city list starts
					// without it.
					cityId = null;
					for (int i = 0; i < oneLevelList.size(); i++) {
						oneLevelList.get(i).setSelectedState(false);
					}
					DialgItemModel model = oneLevelList.get(position);
					model.setSelectedState(true);
					oneLevelAdapter.notifyDataSetChanged();

					cityListView.setVisibility(View.VISIBLE);

					// provinceId is sent as port_id to GetNextPorts, and getCityListHandler fills
					// the city list with the result.
					provinceId = oneLevelList.get(position).getItemId();
					ArrayList<String> parames = new ArrayList<String>();
					parames.add("port_id:" + provinceId);
					ThreadPoolUtils.execute(new HttpPostThread(
							getCityListHandler, APIAdress.DataClass,
							APIAdress.GetNextPorts, parames));

				}
			}
		});

		// 始发市选择事件
		cityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Start city tap: it marks only the tapped city, uses its id as the b_port filter,
				// closes the panels and reloads page 1.
				for (int i = 0; i < twoLevelList.size(); i++) {
					twoLevelList.get(i).setSelectedState(false);
				}
				DialgItemModel model = twoLevelList.get(position);
				model.setSelectedState(true);
				twoLevelAdapter.notifyDataSetChanged();
				cityId = twoLevelList.get(position).getItemId();

				b_port = cityId;
				hideDialog();
				getSearchList(1);
			}
		});

		// weightlist item的点击事件
		weightListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Weight tap: position 0 is "全部" and clears the filter; any other position uses
				// the entry's itemId. Either way the panels close and page 1 reloads.
				for (int i = 0; i < weightDialgItemModels.size(); i++) {
					weightDialgItemModels.get(i).setSelectedState(false);
				}

				if (position == 0) {
					weight = "";
					weightDialgItemModels.get(0).setSelectedState(true);
				} else {
					weightDialgItemModels.get(position).setSelectedState(true);
					weight = weightDialgItemModels.get(position).getItemId();
				}
				weightAdapter.notifyDataSetChanged();
				hideDialog();
				getSearchList(1);
			}
		});
		// sortlist item的点击事件
		sortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sort tap works like the weight tap. Position 0 sends order "", and for example
				// position 2 sends "price".
				for (int i = 0; i < orderModels.size(); i++) {
					orderModels.get(i).setSelectedState(false);
				}

				if (position == 0) {
					order = "";
					orderModels.get(0).setSelectedState(true);
				} else {
					orderModels.get(position).setSelectedState(true);
					order = orderModels.get(position).getItemId();
				}
				orderAdapter.notifyDataSetChanged();
				hideDialog();
				getSearchList(1);
			}
		});
	}

	/**
	 * @Des 下拉列表框事件
	 */
	private void initDialogEvent1() {
		// 目的省选择事件
		provinceListView1.setOnItemClickListener(new OnItemClickListener() {
			// End province tap: it mirrors the start side, using the "1" lists, provinceId1 and
			// e_port.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {// "全部" 事件
					if (oneLevelList1 != null && twoLevelList1 != null) {
						for (int i = 0; i < oneLevelList1.size(); i++) {
							oneLevelList1.get(i).setSelectedState(false);
						}

						for (int i = 0; i < twoLevelList1.size(); i++) {
							twoLevelList1.get(i).setSelectedState(false);
						}
						oneLevelList1.get(0).setSelectedState(true);
						twoLevelList1.clear();
						oneLevelAdapter1.notifyDataSetChanged();
						twoLevelAdapter1.notifyDataSetChanged();
						e_port = "";
						hideDialog();
						getSearchList(1);
					}
				} else {
					// cityId1 is cleared before the request, and getCityListHandler1 then sets it
					// to the first city of the reply.
					cityId1 = null;
					for (int i = 0; i < oneLevelList1.size(); i++) {
						oneLevelList1.get(i).setSelectedState(false);
					}
					DialgItemModel model = oneLevelList1.get(position);
					model.setSelectedState(true);
					oneLevelAdapter1.notifyDataSetChanged();

					provinceId1 = oneLevelList1.get(position).getItemId();
					cityListView1.setVisibility(View.VISIBLE);
					ArrayList<String> parames = new ArrayList<String>();
					parames.add("port_id:" + provinceId1);
					ThreadPoolUtils.execute(new HttpPostThread(
							getCityListHandler1, APIAdress.DataClass,
							APIAdress.GetNextPorts, parames));
				}
			}
		});

		// 目的市选择事件
		cityListView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < twoLevelList1.size(); i++) {
					twoLevelList1.get(i).setSelectedState(false);
				}
				DialgItemModel model = twoLevelList1.get(position);
				model.setSelectedState(true);
				twoLevelAdapter1.notifyDataSetChanged();
				cityId1 = twoLevelList1.get(position).getItemId();

				// The tapped end city id becomes e_port, which getSearchList sends as the end port
				// filter.
				e_port = cityId1;
				hideDialog();
				getSearchList(1);
			}
		});

	}
	
	
	/**
	 * @Des 货物列表对象
	 */
	public final class ShowRecommandItemViewAdapter extends BaseAdapter {

		/**
		 * Holds the same list object as goodData, so appending to goodData and calling
		 * notifyDataSetChanged shows the new rows.
		 */
		List<GoodModel> data; // 数据源
		Context context;
		LayoutInflater inflater;

		/**
		 * The inflater comes from the given context, which the activity passes as the application
		 * context.
		 */
		public ShowRecommandItemViewAdapter(Context context,
				List<GoodModel> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// The row count is the size of data, so the list must not be null when this adapter is
			// created.
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions, not cargo ids; the item click reads the cargo id from
			// goodData instead.
			return position;
		}

		/**
		 * Reuses row views through a Holder stored in the tag, so findViewById only runs when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				// 1.加载Item布局
				convertView = inflater.inflate(
						R.layout.new_version_cargo_item, null);
				holder = new Holder();
				holder.txtGoodName = (TextView) convertView
						.findViewById(R.id.txtGoodName); // 货物名称
				holder.txtGoodCount = (TextView) convertView
						.findViewById(R.id.txtGoodCount); // 货物吨数单位
				holder.txtDateFlag = (TextView) convertView
						.findViewById(R.id.txtDateFlag); // 标记发布时间
				holder.txtBeginPlace = (TextView) convertView
						.findViewById(R.id.txtBeginPlace); // 货物起始地点
				holder.txtEndPlace = (TextView) convertView
						.findViewById(R.id.txtEndPlace); // 货物终点地点
				holder.txtGoodPrice = (TextView) convertView
						.findViewById(R.id.txtGoodPrice); // 货物运费
				holder.txtGoodUnit = (TextView) convertView
						.findViewById(R.id.txtGoodUnit); // 货物运价单位
				holder.txtGoodDate = (TextView) convertView
						.findViewById(R.id.txtGoodDate); // 货物日期
				holder.txtGoodDateRange = (TextView) convertView
						.findViewById(R.id.txtGoodDateRange); // 日期范围
				holder.callGooder = (Button) convertView
						.findViewById(R.id.callGooder);
				holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
				// The operation, bottom and link areas are hidden once at inflation, and every row
				// of this list shows only the phone icon.
				holder.operationLinearlayout.setVisibility(View.GONE);

				holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
				holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
				holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
				holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
				// 布局锁定
				holder.bottomLinearLayout.setVisibility(View.GONE);
				holder.operationLinkLinearlayout.setVisibility(View.GONE);
				holder.operationLinearlayout.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// 2.设置当前对象Item数据
			GoodModel model = data.get(position);
			holder.txtGoodName.setText(model.getName());
			
			// "随船装" is shown as is; any other weight gets a ton suffix, so "500" becomes "500吨".
			if(model.getShow_weight().equalsIgnoreCase("随船装")){
				holder.txtGoodCount.setText(model.getShow_weight());
			}else{
				holder.txtGoodCount.setText(model.getShow_weight() + "吨");
			}
			UnitTool.setLine(model, holder.txtBeginPlace,holder.txtEndPlace);
			holder.txtDateFlag.setText(model.getShow_time());
			
			// 设置运费
			String price = model.getPrice();
			// The price is compared numerically, so "0" and "0.00" both show "面议" and hide the
			// unit, while "120" shows "120元" followed by the price unit.
			if (Double.parseDouble(price) == 0) {
				holder.txtGoodPrice.setText("面议");
				holder.txtGoodUnit.setVisibility(View.GONE);
			} else {
				holder.txtGoodPrice.setText(model.getPrice() + "元");
				holder.txtGoodUnit.setVisibility(View.VISIBLE);
				holder.txtGoodUnit.setText(model.getPrice_unit());
			}

			// The loading date is formatted as year-month-day, and the day count becomes a range
			// such as "±3天".
			holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(),"yyyy-MM-dd"));
			
			holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");

			holder.phonecall.setVisibility(View.VISIBLE);
			
			// A final copy lets the click listener use this row's model; the listener is replaced
			// each time the row is bound.
			final GoodModel finalmodel = model;
			holder.phonecall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The login state is read again at tap time, so a user who logs in while on
					// this screen can call without reloading it.
					uid = new LocalData().GetStringData(context, "id");
					if(!StringHelper.IsEmpty(uid)){
						try {
							String mobile = finalmodel.getA_cargo_owner_mobile();
							// When the owner mobile field is empty, the number is read from the
							// "mobile" key of the model's user JSON object.
							if (StringUtil.isEmpty(mobile)) {
								JSONObject user = (JSONObject) finalmodel.getUser();
								mobile = user.getString("mobile");
							}
							ShowCallInfo showCallInfo = new ShowCallInfo();
							// The number, access token, call event and cargo id are passed to
							// ShowCallInfo together.
							showCallInfo.showInfo(HighQualityGoodActivity.this, mobile, getAccessToken(),AppLogEvent.CARGOPHONE,finalmodel.getId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						// Users who are not logged in get the one-argument showInfo instead of a
						// number.
						ShowCallInfo.showInfo(HighQualityGoodActivity.this);
					}
				}
			});

			return convertView;
		}

		/**
		 * View cache for one cargo row. callGooder is looked up but never shown or used in
		 * getView.
		 */
		@SuppressWarnings("unused")
		private class Holder {

			TextView txtGoodName;
			TextView txtGoodCount;
			TextView txtDateFlag;
			TextView txtBeginPlace;
			TextView txtEndPlace;
			TextView txtGoodPrice;
			TextView txtGoodUnit;
			TextView txtGoodDate;
			TextView txtGoodDateRange;
			Button callGooder;

			LinearLayout bottomLinearLayout;
			LinearLayout operationLinkLinearlayout;
			LinearLayout operationLinearlayout;
			
			ImageView phonecall;
		}
	}

}
