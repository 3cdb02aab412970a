/*
 * Shows a ship's lock-passage plan. Each non-blank edit in the search box posts a ship-name
 * search, and its reply fills a pick list. Picking a ship, or opening the screen with a "shipName"
 * extra, first posts a search-history record. Only when that reply reports success does
 * addSearchRecordHanler post the lock-info request whose list getLockInfoHandler shows. The shared
 * fields tie the steps together: shipName is read when the history reply arrives, hasData decides
 * which panel to restore when the search is cleared, and searchSeq lets only the newest search
 * reply reach Searchhand.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.GateModel;
import com.example.chemicaltransportation.model.GateShipModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.setting.ConfigSetting;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DateUtils;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* Title ShipGatePlanActivity
* Description 过闸计划
 */
public class ShipGatePlanActivity extends BaseActivity{
	// 搜索区域
	private RelativeLayout showSearchPortsLinearlayout;
	private ImageView searchImage;
	private EditText editSearch;
	private ImageView deleteImage;
	private TextView txtShipName;
	private RelativeLayout searchRelative;
	private ListView searchListView;
	private RelativeLayout noRecordRelative;
	private ProgressBar loadProcess;
	private ListView infoListView;
	/**
	 * Lock-passage rows from the last lock-info reply whose list was an array; ShipGateAdapter
	 * renders this same list.
	 */
	private List<GateModel> data;
	private LinearLayout showDetailRecordRelative;
	/**
	 * Results of the last accepted search; item clicks index into this list, which is also the
	 * list the current search adapter was built on, so positions match.
	 */
	private List<GateShipModel> searchBoatModels;
	private RelativeLayout hasNoDataRelative;
    private ProgressBar searchLoadProcess;
    // 是否显示默认的
    private boolean hasData=false;
	// 分享
	private ShareHeadTitle headTitle;
	private String shareTitle;
	// 用户编号
	private String uid;
	/**
	 * The ship whose plan is loaded; addSearchRecordHanler reads it when its reply arrives, so a
	 * newer pick made before that reply changes which ship's lock info is fetched.
	 */
	private String shipName;
	// 最新搜索请求序号
	private int searchSeq = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_gate_plan);
        initView();
	}

    private void initView() {
    	// 搜索区域
        showSearchPortsLinearlayout = (RelativeLayout)findViewById(R.id.showSearchPortsLinearlayout);
        searchImage = (ImageView)findViewById(R.id.searchImage);
        editSearch = (EditText)findViewById(R.id.editSearch);
        deleteImage = (ImageView)findViewById(R.id.deleteImage);
    	// Restores whichever panel fits the loaded state, then clears the box; that setText("")
    	// also runs the watcher's blank branch, which bumps searchSeq and hides this icon again.
    	deleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasData){
					searchRelative.setVisibility(View.GONE);
		        	noRecordRelative.setVisibility(View.GONE);
		        	showDetailRecordRelative.setVisibility(View.VISIBLE);
		        	hasNoDataRelative.setVisibility(View.GONE);
				}else{
					searchRelative.setVisibility(View.GONE);
		        	noRecordRelative.setVisibility(View.GONE);
		        	showDetailRecordRelative.setVisibility(View.GONE);
		        	hasNoDataRelative.setVisibility(View.VISIBLE);
				}
				txtShipName.setVisibility(View.VISIBLE);
				editSearch.setText("");
			}
		});
        searchRelative = (RelativeLayout)findViewById(R.id.searchRelative);
        searchListView = (ListView)findViewById(R.id.searchListView);
        noRecordRelative = (RelativeLayout)findViewById(R.id.noRecordRelative);
        loadProcess = (ProgressBar)findViewById(R.id.loadProcess);
        searchLoadProcess = (ProgressBar)findViewById(R.id.searchLoadProcess);
        txtShipName = (TextView)findViewById(R.id.txtShipName);
        infoListView = (ListView)findViewById(R.id.infoListView);
        showDetailRecordRelative = (LinearLayout)findViewById(R.id.showDetailRecordRelative);
        hasNoDataRelative = (RelativeLayout)findViewById(R.id.hasNoDataRelative);
        // User id read from local storage under key "id"; it is sent with every search-history
        // record.
        uid = new LocalData().GetStringData(getApplicationContext(), "id");
    	// 搜索
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the box is stretched between the search and delete icons; the same
				// layout is applied at start when no ship name is passed in.
				if (hasFocus) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
					lp.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
					editSearch.setLayoutParams(lp);
				}
			}
		});
        editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-blank edit sends a new ship search, one request per change. Only the
				// reply to the latest request is shown.
				if(!s.toString().trim().equalsIgnoreCase("")){
					// 搜索船名
					String shipName = s.toString().trim();
					List<String> params = new ArrayList<String>();
					params.add("ship_name:"+shipName);
					// The reply handler compares this captured value with the field when it runs:
					// typing "A" then "AB" gives 1 and then 2, so a late reply for 1 sees 1 != 2
					// and is dropped.
					final int seq = ++searchSeq;
					ThreadPoolUtils.execute(new HttpPostThread(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (seq == searchSeq) {
								Searchhand.handleMessage(msg);
							}
						}
					}, APIAdress.AssistantClass, APIAdress.AssistantSearchShip, params));
					// 显示删除按钮
					deleteImage.setVisibility(View.VISIBLE);
				}else{
					// Invalidates replies to earlier text, so a search that returns after the box
					// was emptied cannot reopen the result list.
					searchSeq++;
					// 影藏删除按钮
					if(hasData){
						searchRelative.setVisibility(View.GONE);
			        	noRecordRelative.setVisibility(View.GONE);
			        	showDetailRecordRelative.setVisibility(View.VISIBLE);
			        	hasNoDataRelative.setVisibility(View.GONE);
					}else{
						searchRelative.setVisibility(View.GONE);
			        	noRecordRelative.setVisibility(View.GONE);
			        	showDetailRecordRelative.setVisibility(View.GONE);
			        	hasNoDataRelative.setVisibility(View.GONE);
					}
					txtShipName.setVisibility(View.VISIBLE);
					deleteImage.setVisibility(View.GONE);
				}
			}
		});
     // 搜索部分ListView点击事件
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				shipName = searchBoatModels.get(position).getShip_name().trim();
				// 更新分享标题
				shareTitle = DateUtils.formatChineseDate(DateUtils.getCurrentDate());
				shareTitle = shareTitle + shipName;
				shareTitle = shareTitle + "过闸计划";
				headTitle.setShareTitle(shareTitle);
				// 更新分享地址
				String shareUrl = ConfigSetting.SHAREBASEURL+"Assistant/lockage_history_detail?name="+URLEncoder.encode(shipName);
				headTitle.setShareUrl(shareUrl);
				if(shipName!=null){
					// Setting the text fires afterTextChanged, which also sends a ship search for
					// the chosen name; its reply is discarded.
					editSearch.setText(shipName);
					// setText above has already run the watcher synchronously and taken a new
					// sequence number; incrementing again here makes that search's reply stale.
					searchSeq++;
					List<String> params = new ArrayList<String>();
					params.add("uid:"+uid);
					params.add("name:"+shipName);
					// The reply goes to addSearchRecordHanler, which on success requests the lock
					// info for shipName, so the plan loads only after the history record is
					// accepted.
					ThreadPoolUtils.execute(new HttpPostThread(addSearchRecordHanler, APIAdress.AssistantClass, APIAdress.AddSearchRecord, params));
				}
			}
        });
        
        // 获取船名
        Intent intentGet = getIntent();
        // With a ship name passed in, the plan loads at once; without one, the screen opens on the
        // empty search box with the keyboard shown.
        shipName = intentGet.getStringExtra("shipName");
        if(shipName!=null){
        	txtShipName.setText(shipName);
        	List<String> params = new ArrayList<String>();
			params.add("uid:"+uid);
			params.add("name:"+shipName);
			ThreadPoolUtils.execute(new HttpPostThread(addSearchRecordHanler, APIAdress.AssistantClass, APIAdress.AddSearchRecord, params));
        } else {
            // 限制键盘方式
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            editSearch.requestFocus();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
            editSearch.setLayoutParams(lp);
            // Nothing is being loaded in this branch, so the progress bar and both result panels
            // are hidden.
            loadProcess.setVisibility(View.GONE);
            showDetailRecordRelative.setVisibility(View.GONE);
            hasNoDataRelative.setVisibility(View.GONE);
        }
     // 分享
        headTitle = (ShareHeadTitle)findViewById(R.id.headTitle);
        // The share button is shown only when a ship is known; getLockInfoHandler shows it again
        // or hides it depending on whether a plan list arrives.
        if(shipName!=null){
        	headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
        	shareTitle = DateUtils.formatChineseDate(DateUtils.getCurrentDate());
        	shareTitle = shareTitle + shipName;
        	shareTitle = shareTitle + "过闸计划";
        	headTitle.setShareTitle(shareTitle);
        	String shareUrl = ConfigSetting.SHAREBASEURL+"Assistant/lockage_history_detail?name="+URLEncoder.encode(shipName);
        	headTitle.setShareUrl(shareUrl);
        	headTitle.setShareImagePath(Environment.getExternalStorageDirectory()+"/aide_icon_gz1.png");
        }else{
        	headTitle.getRightLinearlayout().setVisibility(View.GONE);
        }
    }
    
    /**
	 * 
	* Title getLockInfoHandler
	* Description 获取详细船闸数据
     */
	Handler getLockInfoHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Expects a reply shaped like {"result":{"status":..,"list":..}}. With status true, a
			// list array fills the detail view and sets hasData, and any other list value shows
			// the no-data panel, clears the ship name and hides sharing. With status false the
			// views are left as they were. For any reply with code 200, even one that fails to
			// parse, the progress bar is hidden in finally; other codes leave it showing.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);

				try {
					JSONObject jo = new JSONObject(result);
					JSONObject resultJson = jo.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						Object object = resultJson.get("list");
						if (object instanceof JSONArray) {
							JSONArray array = (JSONArray) object;
							data = JsonHelper.fromJsonToJava(array, GateModel.class);
							// 加载适配器
							ShipGateAdapter adapter = new ShipGateAdapter(ShipGatePlanActivity.this.getApplicationContext(), data);
							infoListView.setAdapter(adapter);
							hasData = true;
							// 数据显示
							searchRelative.setVisibility(View.GONE);
							noRecordRelative.setVisibility(View.GONE);
							showDetailRecordRelative.setVisibility(View.VISIBLE);
							txtShipName.setText(shipName);
							txtShipName.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							// 分享部分
							headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
						} else {// 没有数据
							hasData = false;
							searchRelative.setVisibility(View.GONE);
				        	noRecordRelative.setVisibility(View.GONE);
				        	showDetailRecordRelative.setVisibility(View.GONE);
				        	hasNoDataRelative.setVisibility(View.VISIBLE);
				        	txtShipName.setText("");
				        	txtShipName.setVisibility(View.GONE);
				        	headTitle.getRightLinearlayout().setVisibility(View.GONE);
						}
						
						// Reached only with status true, so the keyboard is dismissed once a
						// result, with or without data, is on screen.
						InputMethodManager imm = (InputMethodManager) getApplicationContext()
							    .getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
		
	};
    /***
     * 
    * Title CustomerSearchSimpleAdapter
    * Description 定义搜索adapter
     */
	public final class CustomerSearchSimpleAdapter extends BaseAdapter {
		List<GateShipModel> data;
		Context context;
		LayoutInflater inflater;
		boolean showDate;
		
		public CustomerSearchSimpleAdapter(Context context, List<GateShipModel> data,boolean showDate) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are inflated once and then reused; the Holder stored as the view's tag avoids
			// repeated findViewById on recycled rows.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.dync_ship_item_style, null);
				holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
				holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final GateShipModel model = data.get(position);
			holder.txtShipName.setText(model.getShip_name());
			holder.txtShipName.setTextColor(Color.parseColor("#333333"));
			if(showDate){
				holder.txtDate.setVisibility(View.VISIBLE);
			}else{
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
	 * 
	* Title Searchhand
	* Description 计划船只
     */
	Handler Searchhand = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);

				try {
					JSONObject jo = new JSONObject(result);
					JSONObject resultJson = jo.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						Object object = resultJson.get("list");
						if (object instanceof JSONArray) {
							JSONArray array = (JSONArray) object;
							searchBoatModels = JsonHelper.fromJsonToJava(array, GateShipModel.class);
							CustomerSearchSimpleAdapter adapter = new CustomerSearchSimpleAdapter(
									ShipGatePlanActivity.this.getApplicationContext(), searchBoatModels,false);
							searchListView.setAdapter(adapter);
							txtShipName.setVisibility(View.GONE);
							searchRelative.setVisibility(View.VISIBLE);
							noRecordRelative.setVisibility(View.GONE);
							showDetailRecordRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.GONE);
						} else {
							// 无数据搜索
							txtShipName.setVisibility(View.GONE);
							searchRelative.setVisibility(View.GONE);
							noRecordRelative.setVisibility(View.VISIBLE);
							showDetailRecordRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.GONE);
						}
					}else{
						// 无数据搜索
						txtShipName.setVisibility(View.GONE);
						searchRelative.setVisibility(View.GONE);
						noRecordRelative.setVisibility(View.VISIBLE);
						showDetailRecordRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					searchLoadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 
	* Title addSearchRecordHanler
	* Description 添加搜索历史
     */
	Handler addSearchRecordHanler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);

				try {
					JSONObject jo = new JSONObject(result);
					JSONObject resultJson = jo.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						// 获取船闸过闸数据
						List<String> params = new ArrayList<String>();
						params.add("name:"+shipName);
						ThreadPoolUtils.execute(new HttpPostThread(getLockInfoHandler, APIAdress.AssistantClass, APIAdress.GetLockInfoByShipName, params));
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
    /***
     * 
    * Title ShipGateAdapter
    * Description 定义infolistview显示适配器
     */
	public final class ShipGateAdapter extends BaseAdapter {
		List<GateModel> data;
		Context context;
		LayoutInflater inflater;
		
		public ShipGateAdapter(Context context, List<GateModel> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.gate_item, null);
				holder.txtGateName = (TextView) convertView.findViewById(R.id.txtGateName);// 闸名
				holder.txtGateNumber = (TextView) convertView.findViewById(R.id.txtGateNumber);// 闸号
				holder.txtTrans = (TextView) convertView.findViewById(R.id.txtTrans);// 过闸情况
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);// 过闸日期
				holder.txtMinutes = (TextView) convertView.findViewById(R.id.txtMinutes);// 分钟
				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final GateModel model = data.get(position);
			holder.txtGateName.setText(model.getLock_name());
			holder.txtGateNumber.setText(model.getGate());
			holder.txtTrans.setText(model.getDirect());
			String date = model.getS_time();
			
			// s_time is split on spaces: a value like "day 08:15" puts "day" in the date view and
			// "08:15" in the minutes view. A value without a space, like "08:15", falls back to
			// the separate date field. If that date field is empty, the date view is hidden and
			// the whole s_time goes to the minutes view.
			String[] values = date.split(" ");
			if(values!=null && values.length>1){
				holder.txtDate.setVisibility(View.VISIBLE);
				holder.txtMinutes.setVisibility(View.VISIBLE);
				holder.txtDate.setText(values[0]);
				holder.txtMinutes.setText(values[1]);
			}else{
				String getDate = model.getDate();
				if(getDate!=null && !getDate.equalsIgnoreCase("")){
					holder.txtDate.setVisibility(View.VISIBLE);
					holder.txtDate.setText(getDate);
					holder.txtMinutes.setText(date);
				}else{
					holder.txtDate.setText("");
					holder.txtDate.setVisibility(View.GONE);
					holder.txtMinutes.setText(date);
				}
			}
			// 设置颜色
			if(position%2==0){
				holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f8fcff"));
			}else{
				holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f1f4f9"));
			}
			
			return convertView;
		}

		private class Holder {
			TextView txtGateName;
			TextView txtGateNumber;
			TextView txtTrans;
			TextView txtDate;
			TextView txtMinutes;
			LinearLayout allLinearlayout;
		}
	}
}
