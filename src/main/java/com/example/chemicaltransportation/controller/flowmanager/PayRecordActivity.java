/*
 * Shows the signed-in user's flow-package recharge orders as a paged list. Each request is a POST
 * run on a thread pool, and its reply arrives at one of three Handlers on the main thread. Those
 * Handlers share the list, the page counter, the more-data flag and the selected order id.
 * onResume either loads page 1 (when no rows are held) or re-fetches the selected order to refresh
 * its paid state. Deleting takes two steps: a row's delete button stores the order id and shows a
 * confirm panel, and only the confirm button sends the delete request.
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.PayRecordModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordActivity extends BaseActivity {

	RelativeLayout mainContentRelativeLayout;
	ListView payRecordList;
	LinearLayout noPayRecordLinearLayout;
	ProgressBar progressBar;
	private RelativeLayout deleteBoatRelativelayout;
	private Button closeDeleteBoat;
	private Button confirmDeleteBoat;
	ShowPayRecordAdapter showPayRecordAdapter;
	/**
	 * Stays null until the first non-empty page arrives. The adapter is given this same list
	 * object, so appending rows and calling notifyDataSetChanged is enough to update the view.
	 */
	List<PayRecordModel> payRecordModels;
	final int PAGE_SIZE = 5;
	/**
	 * One-based page number sent as "page:". onResume resets it to 1 when no rows are held.
	 */
	int PAGEINDEX = 1;
	String mAccessToken;
	/**
	 * Id of the row whose delete or pay button was last pressed. It is read by the confirm button,
	 * the delete Handler and the order-details refresh.
	 */
	private String orderId;
	/**
	 * Cleared when a page returns fewer than PAGE_SIZE rows, or no rows while some are already
	 * shown; nothing shown sets it back to true.
	 */
	private boolean hasNext = true;//列表是否还有更多数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		init();
	}

	@Override
	protected void onResume() {
		// With rows present, only the selected order is re-fetched, so a payment made in the
		// details screen shows up without reloading every page. Without rows, the first page is
		// requested again.
		if(payRecordModels != null && payRecordModels.size() > 0){
			if(orderId != null){
				getOrderDetails();
			}	
		}else{
			PAGEINDEX = 1;
			initRecordList();
		}	
		super.onResume();
	}
	private void init() {
		mainContentRelativeLayout = (RelativeLayout)findViewById(R.id.mainContentRelativeLayout);
		payRecordList = (ListView)findViewById(R.id.orderRecordList);
		noPayRecordLinearLayout = (LinearLayout)findViewById(R.id.noPayRecordLinearLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		//删除充值记录弹出对话框
		deleteBoatRelativelayout = (RelativeLayout)findViewById(R.id.deleteBoatRelativelayout);
		closeDeleteBoat = (Button)findViewById(R.id.closeDeleteBoat);
		confirmDeleteBoat= (Button)findViewById(R.id.confirmDeleteBoat);
		closeDeleteBoat.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				deleteBoatRelativelayout.setVisibility(View.GONE);				
			}		
		});
		confirmDeleteBoat.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				List<String> params = new ArrayList<String>();
				// Parameters are passed as "name:value" strings, the same form used by the list
				// requests.
				params.add("order_id:"+orderId);
				ThreadPoolUtils.execute(new HttpPostThread(deleteRecordHandler, 
						APIAdress.OrderClass, APIAdress.DeleteOrderById, params));
			}
		});
		// The token is read once here and reused by every list request from this screen.
		mAccessToken = getAccessToken();
		payRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
		          //当不滚动时
	                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	                	//判断是否滚动到底部  
	                    if (view.getLastVisiblePosition() == view.getCount()-1) {
	                        //加载更多功能的代码
	                    	if(hasNext){
	                    		// The page number is advanced before the request and stepped
	                    		// back if the request fails.
	                    		PAGEINDEX +=1;
		                    	List<String> params =new ArrayList<String>();
		    					params.add("access_token:"+ mAccessToken);
		    					// type_id is sent with an empty value.
		    					params.add("type_id:");
		    					params.add("page_size:"+PAGE_SIZE);
		    					params.add("page:"+PAGEINDEX);
		    					ThreadPoolUtils.execute(new HttpPostThread(getHostoryListHandler,
		    							APIAdress.FlowUserRecharge, APIAdress.GetOrderByUid, params));
	                    	}else{
	                    		Toast.makeText(getApplicationContext(), "数据已经全部加载完!", Toast.LENGTH_SHORT).show();
	                    	}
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
		// The tapped position indexes payRecordModels directly, because the adapter wraps that
		// same list and the list has no header rows.
		payRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent orderIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
				// This path does not set orderId, so returning from the details screen refreshes
				// whichever order was last selected through a row button, if any.
				orderIntent.putExtra("orderId", payRecordModels.get(position).getId());
				startActivity(orderIntent);
			}
		});
	}
	
	/**
	 * Builds the same request as the scroll-to-bottom path, using the current PAGEINDEX; its reply
	 * goes to getHostoryListHandler.
	 */
	private void initRecordList() {
		List<String> params =new ArrayList<String>();
		params.add("access_token:"+ mAccessToken);
		params.add("type_id:");
		params.add("page_size:"+PAGE_SIZE);
		params.add("page:"+PAGEINDEX);
		ThreadPoolUtils.execute(new HttpPostThread(getHostoryListHandler,
				APIAdress.FlowUserRecharge, APIAdress.GetOrderByUid, params));
	}
	/**
	 * order_type is always "flow"; the reply goes to orderDetailsHandler, which updates only the
	 * matching row's paid state.
	 */
	private void getOrderDetails(){
		List<String> params1 =new ArrayList<String>();
		params1.add("order_id:"+orderId);
		params1.add("order_type:flow");
		ThreadPoolUtils.execute(new HttpPostThread(orderDetailsHandler, 
				APIAdress.OrderClass, APIAdress.GetOrderDetails, params1));
	}
	/**
	 * Binds each PayRecordModel to a pay_record_item row. Its list is held by reference, not
	 * copied.
	 */
	public final class ShowPayRecordAdapter extends BaseAdapter{
		Context context;
		List<PayRecordModel> payModels;
		LayoutInflater inflater;
		public ShowPayRecordAdapter(Context context,List<PayRecordModel> payRecordModels){
			this.payModels= payRecordModels;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		@Override
		public int getCount() {
			return payModels.size();
		}

		@Override
		public Object getItem(int position) {
			return payModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Each row layout is inflated only once; its child views are cached in a Holder stored
			// as the view's tag and reused when the row is recycled.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.pay_record_item, null);
				holder = new Holder();
				holder.txtOrderNo = (TextView)convertView.findViewById(R.id.txtOrderNo);
				holder.txtOrderTime = (TextView)convertView.findViewById(R.id.txtOrderTime);
				holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);
				holder.txtPayStatus = (TextView)convertView.findViewById(R.id.txtPayStatus);
				holder.txtPackageType = (TextView)convertView.findViewById(R.id.txtPackageType);
				holder.txtPackageName = (TextView)convertView.findViewById(R.id.txtPackageName);
				holder.delButton = (Button)convertView.findViewById(R.id.delButton);
				holder.payButton = (Button)convertView.findViewById(R.id.payButton);
				convertView.setTag(holder);
				holder.txtPayStatus.setTag("status");
			}else{
				holder = (Holder)convertView.getTag();
			}
			final PayRecordModel model = payModels.get(position);
			holder.txtOrderNo.setText(model.getOrder_no());
			holder.txtOrderTime.setText(model.getDate_format());
			holder.txtShipName.setText(model.getName());		
			// is_pay "1" gives green "已支付" text and hides the pay button; any other value gives
			// orange "未支付" text and shows it. Both branches set visibility because a recycled row
			// keeps the previous row's state.
			if(model.getIs_pay().equalsIgnoreCase("1")){
				holder.txtPayStatus.setText("已支付");
				holder.txtPayStatus.setTextColor(Color.parseColor("#75c34c"));
				holder.payButton.setVisibility(View.GONE);
			}else{
				holder.txtPayStatus.setText("未支付");
				holder.txtPayStatus.setTextColor(Color.parseColor("#ff7e00"));
				holder.payButton.setVisibility(View.VISIBLE);
			}
			// type_id "1" is labelled as a monitoring package; every other value is labelled
			// Wi-Fi.
			if(model.getType_id().equalsIgnoreCase("1")){
				holder.txtPackageType.setText("监控流量套餐:");
			}else{
				holder.txtPackageType.setText("Wifi流量套餐:");
			}
			holder.txtPackageName.setText(model.getPackage_name());
			// Listeners are rebound on every getView call so the captured model matches the row
			// now shown in a recycled view.
			holder.delButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only the id is stored and the confirm panel shown; the delete request is
					// sent from confirmDeleteBoat.
					orderId = model.getId();
					deleteBoatRelativelayout.setVisibility(View.VISIBLE);
				}
			});
			holder.payButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent orderIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
					// Storing the id here lets onResume re-fetch this order's paid state when the
					// user comes back.
					orderId = model.getId();
					orderIntent.putExtra("orderId", orderId);
					startActivity(orderIntent);
				}
			});
			return convertView;
		}
		private final class Holder {
			TextView txtOrderNo;
			TextView txtOrderTime;
			TextView txtShipName;
			TextView txtPayStatus;
			TextView txtPackageType;
			TextView txtPackageName;
			Button delButton;
			Button payButton;
		}
	}

	/**
	 * Created during activity construction, so it runs on the main thread and may change views
	 * directly.
	 */
	Handler getHostoryListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only responses with what == 200 are parsed; anything else steps the page counter back.
			if (msg.what != 200 && PAGEINDEX > 1) {
				PAGEINDEX -= 1;
			}
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					// The reply is expected to have the shape
					// {"result":{"status":bool,"list":[...]}}.
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						List<PayRecordModel> list = JsonHelper.fromJsonToJava(resultJson
								.getJSONArray("list"), PayRecordModel.class);
						// A non-empty page is either appended to the existing rows or builds the
						// first list and adapter. An empty page while rows exist stops paging. An
						// empty first page switches to the no-records layout.
						if(list.size() > 0){
							if (payRecordModels != null && payRecordModels.size() > 0) {
								for (PayRecordModel model : list) {
									payRecordModels.add(model);
								}
								//判断是否还有更多数据
								if(list.size() < PAGE_SIZE){
									hasNext = false;
								}
								showPayRecordAdapter.notifyDataSetChanged();
								
							} else {
								progressBar.setVisibility(View.GONE);
								payRecordModels = new ArrayList<PayRecordModel>();
								for (PayRecordModel model : list) {
									payRecordModels.add(model);
								}
								//判断是否还有更多数据
								if(list.size() < PAGE_SIZE){
									hasNext = false;
								}
								// The adapter is created only for the first page; later pages
								// reuse it through notifyDataSetChanged.
								showPayRecordAdapter = new ShowPayRecordAdapter(
										getApplicationContext(), payRecordModels);
								payRecordList.setAdapter(showPayRecordAdapter);
							}
						}else if(payRecordModels != null && payRecordModels.size() > 0){
							hasNext = false;
						}else{
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}						
					} else{
						// A false status on the first page, or before any rows exist, shows the
						// no-records layout; otherwise it is treated as the end of the data.
						if(PAGEINDEX == 1 || payRecordModels == null){
							progressBar.setVisibility(View.GONE);
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(getApplicationContext(),"数据已经全部加载完!", Toast.LENGTH_SHORT).show();
						}
					}	
				} catch (JSONException e) {
					// Parse failures are only printed; no view changes.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Handles the delete reply for the order stored in orderId and removes that row locally on
	 * success.
	 */
	private Handler deleteRecordHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result);
					boolean status = resultJson.getJSONObject("result").getBoolean("status");
					if (status) {										
						deleteBoatRelativelayout.setVisibility(View.GONE);
						// A linear scan finds the index of the row whose id matches orderId; the
						// row is then removed by that index.
						int index = 0;
						for(PayRecordModel model:payRecordModels){
							if(model.getId() == orderId){
								break;
							}
							index++;
						}						
						payRecordModels.remove(index);
						// Both branches refresh the adapter; when the last row is removed, the
						// no-records layout is also shown.
						if(payRecordModels.size()>0){
							showPayRecordAdapter.notifyDataSetChanged();
						}else{
							showPayRecordAdapter.notifyDataSetChanged();
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// A failed delete shows no toast when on page 1 with fewer than PAGE_SIZE
						// rows held.
						if(PAGEINDEX == 1 && payRecordModels.size()<PAGE_SIZE){
							return;
						}
						Toast.makeText(getApplicationContext(), "该充值记录删除失败!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Applies the refreshed paid state of orderId to its row in the list.
	 */
	private Handler orderDetailsHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJsonObj = new JSONObject(result)
							.getJSONObject("result");
					boolean statusJson = resultJsonObj.getBoolean("status");
					if (statusJson) {
						JSONObject info = resultJsonObj.getJSONObject("info");
						PayRecordModel model = JsonHelper.fromJsonToJava(info,PayRecordModel.class);
						if(model != null){
							//is_pay: 是否支付1是0否
							String isPay = model.getIs_pay();
							// Only a change to paid is applied. "0" returns early, leaving the row
							// as it was. A paid result updates the matching row so it shows as
							// paid and hides its pay button.
							if(isPay.equalsIgnoreCase("0")) return;
							for(PayRecordModel item : payRecordModels){
								if(item.getId().equalsIgnoreCase(orderId)){
									item.setIs_pay(isPay);
									break;
								}
							}
							showPayRecordAdapter.notifyDataSetChanged();							
						}			
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
}
