/*
 * Shows transport deals, fetched with the user's access token, in a pull-to-refresh list that
 * loads one page at a time. Each request runs on a pool thread through HttpPostThread, and the
 * reply comes back to getDealListHandler. When data is null the handler builds a new list and
 * adapter; otherwise it appends the page. First creation, pull-down and a return from a detail
 * screen all restart at page 1; pull-up asks for the next page while pageIndex is below total.
 * Each row compares the ship's uid with the stored user id to choose which call button and which
 * detail screen it offers.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.chemicaltransportation.model.DealModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DealStatus;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 交易列表
 */
public class DealListActivity extends BaseActivity {
	
	private PullToRefreshListView dealListView;							// 交易列表控件
	private DealListAdapter adapter;									// 交易列表适配器
	/**
	 * Sent as "max" in every request and also used by the handler to turn totalCount into a page
	 * count, so both stay in step when this changes.
	 */
	private int pageSize = 10;											// 每页显示的项数
	/**
	 * total is the page count computed by the handler and is 0 until the first reply arrives, so a
	 * pull-up before then takes the last-page branch.
	 */
	private int pageIndex = 1, total;									// 页码，总页数
	/**
	 * Null tells the handler that the next successful reply starts a fresh list with a new
	 * adapter; non-null means the reply is appended.
	 */
	private List<DealModel> data;										// 交易列表数据
	private ProgressBar loadProcess;									// 加载进度框
	private RelativeLayout showDataRelative, noRecordRelative;			// 显示数据容器，无数据容器
	private Context mContext = this;
	/**
	 * Compared with each row's shipping uid to decide whether the user is the shipowner or the
	 * cargo owner of that deal.
	 */
	private String uid;													// 当前用户id
	/**
	 * Set true when a row is tapped to open a detail screen; onResume then reloads page 1, and the
	 * handler scrolls to selectedPos and clears the flag.
	 */
	private boolean refresh;												// 是否需要刷新
	/**
	 * -1 means no row to scroll back to; the handler only scrolls for values above 0, since row 0
	 * is already at the top.
	 */
	private int selectedPos = -1;										// 选中项
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_list);
		
		dealListView = (PullToRefreshListView) this.findViewById(R.id.dealListView);
		loadProcess = (ProgressBar) this.findViewById(R.id.loadProcess);
		showDataRelative = (RelativeLayout) this.findViewById(R.id.showDataRelative);
		noRecordRelative = (RelativeLayout) this.findViewById(R.id.noRecordRelative);
		
		// BOTH enables the pull-down gesture at the start and the pull-up gesture at the end,
		// which map to the two callbacks below.
		dealListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// (true, false) addresses only the header labels and (false, true) only the footer labels.
		ILoadingLayout startLabels = dealListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新数据");
		startLabels.setRefreshingLabel("正在加载数据...");
		startLabels.setReleaseLabel("放开刷新数据");
		ILoadingLayout endLabels = dealListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("滑动加载下一页数据");
		endLabels.setRefreshingLabel("正在加载数据...");
		endLabels.setReleaseLabel("放开刷新数据");
		
		dealListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Drops any pending scroll target and reload flag, and nulls data so the reply
				// replaces the list instead of being appended to it.
				selectedPos = -1;
				refresh = false;
				pageIndex = 1;
				data = null;
				List<String> param = new ArrayList<String>();
				param.add("access_token:" + getAccessToken());
				// Each parameter is a "key:value" string; deal_status and identity_type are sent
				// with empty values.
				param.add("deal_status:");
				param.add("max:" + pageSize);
				param.add("page:" + pageIndex);
				param.add("identity_type:");
				ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass, APIAdress.GetDealLisWithPage, param));
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: totalCount 25 with pageSize 10 gives total 3, so two pull-ups load
				// pages 2 and 3 and the third shows the last-page toast.
				if(pageIndex < total){	
					pageIndex++;
					List<String> param = new ArrayList<String>();
					param.add("access_token:" + getAccessToken());
					param.add("deal_status:");
					param.add("max:" + pageSize);
					param.add("page:" + pageIndex);
					param.add("identity_type:");
					ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass, APIAdress.GetDealLisWithPage, param));
				}else{
					Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
					// No request is sent on this branch, so the handler will never end the
					// footer's refreshing state; it is ended here after one second instead.
					dealListView.postDelayed(new Runnable() {
						public void run() {
							dealListView.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});		
		
		// Read once from local storage under the key "id" and reused by every row.
		uid = new LocalData().GetStringData(getApplicationContext(), "id");
				
		List<String> param = new ArrayList<String>();
		param.add("access_token:" + getAccessToken());
		param.add("deal_status:");
		param.add("max:" + pageSize);
		param.add("page:" + pageIndex);
		param.add("identity_type:");
		// First load for page 1; the handler hides loadProcess when this reply or a failure
		// arrives.
		ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass, APIAdress.GetDealLisWithPage, param));
	}	
	
	@Override
	public void onResume() {
		
		// Only true after a row tap; restarting at page 1 with data null forces a full reload,
		// while selectedPos is kept so the handler can scroll back.
		if(refresh){
			pageIndex = 1;
			data = null;
			List<String> param = new ArrayList<String>();
			param.add("access_token:" + getAccessToken());
			param.add("deal_status:");
			param.add("max:" + pageSize);
			param.add("page:" + pageIndex);
			param.add("identity_type:");
			ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass, APIAdress.GetDealLisWithPage, param));
		}
		
		super.onResume();
	}
	
	/**
	 * Created with no Looper argument while the activity is constructed, so it is bound to the
	 * main thread and may touch views in handleMessage.
	 */
	Handler getDealListHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// 成功
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject dataJson = (JSONObject) json.get("result");
					
					int totalCount = dataJson.getInt("totalCount");
					// Ceiling division: totalCount 25 gives 3 pages, 20 gives 2, and 0 gives 0.
					total = (totalCount % pageSize == 0) ? (totalCount / pageSize) : (totalCount / pageSize + 1);
					Object obj = dataJson.get("list");
					
					// A list value that is not an array means there are no rows: the page-1 case
					// shows the empty view, and a later page only shows a toast.
					if (obj instanceof JSONArray) {
						noRecordRelative.setVisibility(View.GONE);
						showDataRelative.setVisibility(View.VISIBLE);
												
						if(data == null){
							data = JsonHelper.fromJsonToJava(((JSONArray) obj),DealModel.class);
							
							if (data != null) {
								adapter = new DealListAdapter(mContext, data);
								dealListView.setAdapter(adapter);
							}
							if(refresh){
								// Scroll restore happens only on a reload triggered by onResume,
								// and only once, because refresh is cleared right after.
								if(selectedPos > 0){
									dealListView.getRefreshableView().setSelection(selectedPos);
								}
								refresh = false;
							}
						}else{
							// The adapter holds this same list object, so rows appended here
							// appear after notifyDataSetChanged without a new adapter.
							List<DealModel> model = JsonHelper.fromJsonToJava(((JSONArray) obj),DealModel.class);
							for(int i = 0; i < model.size(); i++){
								data.add(model.get(i));
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						if(pageIndex == 1){
							noRecordRelative.setVisibility(View.VISIBLE);
							showDataRelative.setVisibility(View.GONE);
						}else{
							Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
						}						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch(Exception ex){
					ex.printStackTrace();
				} finally {
					// Runs even when parsing throws, so the spinner is always hidden and the pull
					// gesture is always ended on a 200 reply.
					dealListView.onRefreshComplete();
					loadProcess.setVisibility(View.GONE);
				}
			} else {
				// Undoes the increment made by pull-up so the next pull-up retries the same page;
				// for example, a failed request for page 3 sets pageIndex back to 2.
				if(pageIndex > 1){
					pageIndex--;
				}
				dealListView.onRefreshComplete();
				loadProcess.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 交易列表适配器
	 */
	public final class DealListAdapter extends BaseAdapter{
		
        LayoutInflater inflater; 
        List<DealModel> data;
        Context context;     

        /**
         * Keeps the caller's list by reference, without copying, so the handler's appends are
         * visible to getCount and getView.
         */
        public DealListAdapter(Context context,List<DealModel> data){
        	this.data = data;
        	this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as its id; rows have no stable ids.
			return position;
		}

		/**
		 * Recycles convertView through the Holder kept in its tag, then rebinds every text, style
		 * and listener, because a recycled view may still hold another row's values.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();                
                convertView = inflater.inflate(R.layout.deal_item_style, null);
                holder.txtOrderNo = (TextView)convertView.findViewById(R.id.txtOrderNo);
                
                holder.txtStatus = (TextView)convertView.findViewById(R.id.txtStatus);
                holder.txtParentPortName = (TextView)convertView.findViewById(R.id.txtParentPortName);
                holder.txtPortName = (TextView)convertView.findViewById(R.id.txtPortName);
                holder.txtGoodName = (TextView)convertView.findViewById(R.id.txtGoodName);
                holder.txtWeight = (TextView)convertView.findViewById(R.id.txtWeight);
                holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);                
                holder.txtParentEndPortName = (TextView)convertView.findViewById(R.id.txtParentEndPortName);
                holder.txtEndPortName = (TextView)convertView.findViewById(R.id.txtEndPortName);
                holder.txtFee = (TextView)convertView.findViewById(R.id.txtFee);
                
                holder.callShipping = (Button)convertView.findViewById(R.id.callShipping);
                holder.callGooder = (Button)convertView.findViewById(R.id.callGooder);
                holder.allLinearlayout = (LinearLayout)convertView.findViewById(R.id.allLinearlayout);
                convertView.setTag(holder);
            } else {
            	holder = (Holder) convertView.getTag();
            }
			
			final DealModel model = data.get(position);
			holder.txtOrderNo.setText(model.getDeal_no());
			// 状态
			String status = model.getDeal_status();
			// Default status colour; cancelled deals get orange further down.
			holder.txtStatus.setTextColor(Color.parseColor("#2dabff"));
			holder.txtStatus.setText(DealStatus.getStatusName(status));
						
			String bPort = model.getB_port();
			String ePort = model.getE_port();
			// 交易价格为0时显示"0"而非"0.0"
			if(Double.parseDouble(model.getDeal_fee()) == 0.0){
				holder.txtFee.setText("0");
			}else{
				holder.txtFee.setText(model.getDeal_fee());	
			}
					
			try {
				// The cargo field is a JSONObject that is mapped to GoodModel; the rest of the
				// row, including both port fallbacks, reads from it.
				JSONObject object1 = (JSONObject) model.getCargo();
				final GoodModel goodModel = JsonHelper.fromJsonToJava(object1, GoodModel.class);
				
				if(goodModel != null){
					holder.txtGoodName.setText(goodModel.getName());
					
					// When show_weight is "随船装" that text is shown instead of a tonnage.
					if(goodModel.getShow_weight().equalsIgnoreCase("随船装")){
						holder.txtWeight.setText("随船装");
					}else{
						holder.txtWeight.setText(goodModel.getWeight() + "吨");
					}
				}
				
				// A start port of the form "X-Y" is split into "X-" and "Y". Otherwise the cargo's
				// parent and port names are used if both are present, and if not, the cargo's raw
				// b_port is shown alone.
				if(bPort != null && !bPort.equalsIgnoreCase("") && bPort.contains("-")){
					String[] bPortArray = model.getB_port().split("-");
					holder.txtParentPortName.setText(bPortArray[0].toString().trim()+"-");
					holder.txtPortName.setText(bPortArray[1].toString().trim());
				}else{
					if(goodModel.getParent_b_port_name() != null && goodModel.getB_port_name() != null){
						holder.txtParentPortName.setText(goodModel.getParent_b_port_name()+"-");
						holder.txtPortName.setText(goodModel.getB_port_name());
					}else{
						holder.txtParentPortName.setText(goodModel.getB_port());
						holder.txtPortName.setText("");
					}
				}				
				
				// Same split-and-fallback rule as the start port, applied to the end port.
				if(ePort != null && !ePort.equalsIgnoreCase("") && ePort.contains("-")){
					String[] portArray = model.getE_port().split("-");
					holder.txtParentEndPortName.setText(portArray[0].toString().trim()+"-");
					holder.txtEndPortName.setText(portArray[1].toString().trim());
				}else{
					if(goodModel.getParent_e_port_name() != null && goodModel.getE_port_name() != null){
						holder.txtParentEndPortName.setText(goodModel.getParent_e_port_name()+"-");
						holder.txtEndPortName.setText(goodModel.getE_port_name());
					}else{
						holder.txtParentEndPortName.setText(goodModel.getE_port());
						holder.txtEndPortName.setText("");
					}
				}
				
				// 船名称
				JSONObject object2 = (JSONObject) model.getShipping();
				ShippingModel shippingModel = JsonHelper.fromJsonToJava(object2, ShippingModel.class);
				if(shippingModel != null){
					holder.txtShipName.setText(shippingModel.getName());
				}
				// 船东id
				final String shippingUid = shippingModel.getUid();
				// 当前用户是船东
				if(shippingUid.equalsIgnoreCase(uid)){
					holder.callShipping.setVisibility(View.GONE);
					holder.callGooder.setVisibility(View.VISIBLE);
					
					holder.callGooder.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Reads the number from the list at click time through position, not
							// from the value captured when the row was bound.
							final String mobile = data.get(position).getCargo_mobile();
							if (mobile != null && !mobile.equalsIgnoreCase("")) {
								final BaseDialog dialog = BaseDialogManager.getInstance(context);
								// When the cargo has a non-blank a_cargo_owner name and mobile,
								// the dialog shows that name and number, and that number is
								// dialled instead of cargo_mobile.
								if(goodModel.getA_cargo_owner_name() != null 
										&& !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("")
										&& goodModel.getA_cargo_owner_mobile() != null 
										&& !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){
									String msg = "货主" + "  "+ goodModel.getA_cargo_owner_name()+"\n"+goodModel.getA_cargo_owner_mobile();
									dialog.setMessage(msg);
								}else{
									dialog.setMessage(mobile);
								}
								
								dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent;
											if(goodModel.getA_cargo_owner_name() != null 
													&& !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("")
													&& goodModel.getA_cargo_owner_mobile() != null 
													&& !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){
												// ACTION_DIAL opens the dialer with the number
												// filled in; it does not place the call itself.
												intent = new Intent(
														Intent.ACTION_DIAL, Uri.parse("tel:"+ goodModel.getA_cargo_owner_mobile()));
											}else{
												intent = new Intent(
														Intent.ACTION_DIAL, Uri.parse("tel:"+ mobile));
											}											
											startActivity(intent);
											dialog.dismiss();
										}
									});
								
								 dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
								
								 dialog.show();
							} else {
								Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
							}
						}
					});
					
				}else{
					// 当前用户是货主
					holder.callShipping.setVisibility(View.VISIBLE);
					holder.callGooder.setVisibility(View.GONE);
					
					holder.callShipping.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final String mobile = data.get(position).getShipping_mobile();
							if(mobile != null && !mobile.equalsIgnoreCase("")){
								final BaseDialog dialog = BaseDialogManager.getInstance(context);
								dialog.setMessage(mobile);
								dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(
													Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
											startActivity(intent);
											dialog.dismiss();
										}
									});
								
								 dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
								
								 dialog.show();
							}else{
								Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				// 已取消
				if(model.getDeal_status().equalsIgnoreCase("8") || model.getDeal_status().equalsIgnoreCase("9")){
					holder.txtStatus.setTextColor(Color.parseColor("#ff8a00"));
					holder.txtStatus.setText("已取消");
					if(shippingUid.equalsIgnoreCase(uid)){
						holder.callGooder.setBackgroundResource(R.drawable.cancle_btn_style);
						holder.callGooder.setClickable(false);
					}else{
						holder.callShipping.setBackgroundResource(R.drawable.cancle_btn_style);
						holder.callShipping.setClickable(false);
					} 
				}else{
					holder.txtStatus.setTextColor(Color.parseColor("#2dabff"));
					if(shippingUid.equalsIgnoreCase(uid)){
						holder.callGooder.setBackgroundResource(R.drawable.reserve_button_style);
						holder.callGooder.setClickable(true);
					}else{
						holder.callShipping.setBackgroundResource(R.drawable.reserve_button_style);
						holder.callShipping.setClickable(true);
					} 
				}
				
				// Tapping a row opens the shipowner or cargo-owner status screen with the deal id.
				// It also sets refresh and selectedPos so that onResume reloads the list and the
				// handler scrolls back to this row.
				holder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent;
						if(shippingUid.equalsIgnoreCase(uid)){
							intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
						}else{
							intent = new Intent(getApplicationContext(), GoodDealStatusManagerActivity.class);
						}
						refresh = true;
						selectedPos = position;
						intent.putExtra("deal_id", data.get(position).getId());
						DealListActivity.this.startActivity(intent);
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return convertView;
		}
		
		/**
		 * Caches the row's view lookups so findViewById runs only when a row view is first
		 * inflated.
		 */
		private class Holder {      
			TextView txtOrderNo;
			TextView txtParentPortName;
			TextView txtPortName;
			TextView txtGoodName;
			TextView txtWeight;
			TextView txtShipName;
			TextView txtParentEndPortName;
			TextView txtEndPortName;
			TextView txtFee;
			TextView txtStatus;
			Button callShipping;
			Button callGooder;
			LinearLayout allLinearlayout;
		}
	}	
}
