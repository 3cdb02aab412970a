/*
 * Lists the signed-in user's fuel reservations page by page and shows their total subsidy. init
 * starts two background POST requests carrying the access token. One fills the total text through
 * getStatisticsResv; the other returns the first page through getResvListHandler. That handler
 * learns the page count from the first successful reply, then either builds the list and adapter
 * or appends to them. A scroll listener asks for the next page when scrolling stops on the last
 * row, sharing PAGEINDEX and totalPage with the handler, which steps PAGEINDEX back after a failed
 * reply.
 */
package com.example.chemicaltransportation.controller.newframework.modules.addoilmodules;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.ResvDetailsModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResvRecordActivity extends BaseActivity {
	private TextView txtResvTotal;
	private ListView resvListView;
	private Button resvButton;
	private ProgressBar loadProcessBar;
	
	/**
	 * Created on the first non-empty page and shared with the adapter, so later pages are appended
	 * here and shown through notifyDataSetChanged.
	 */
	private List<ResvDetailsModel> models;
	private ShowMyResvRecordAdapter adapter;
	
	// 对应页码中的条数,默认一页中的数目
	private final int PAGESIZE = 5;
	// 第一次进入即加载第一页
	private int PAGEINDEX = 1;
	// 总页数,0表示尚未获取
	private int totalPage = 0;
			

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_resv_record);
		init();
	}
	
	private void init()
	{
		txtResvTotal = (TextView)findViewById(R.id.txtResvTotal);
		resvListView = (ListView)findViewById(R.id.resvListView);
		resvButton = (Button)findViewById(R.id.resvButton);
		loadProcessBar = (ProgressBar)findViewById(R.id.loadProcessBar);			
		// The token is read once for the first list request; the statistics request and later page
		// requests call getAccessToken again.
		String token = getAccessToken();
		//统计预约的补贴总额
		List<String> params = new ArrayList<String>();
		params.add("access_token:"+this.getAccessToken());
		// Nothing here orders the two replies, so they may arrive in either order; each handler
		// updates only its own views.
		ThreadPoolUtils.execute(new HttpPostThread(getStatisticsResv, nethand, 
				APIAdress.RefuelClass, APIAdress.StatisticsResv, params));		
		//获得某个用户的预约加油列表	
		List<String> params1 = new ArrayList<String>();
		params1.add("access_token:"+token);
		// status is sent with an empty value, as in the paging request below.
		params1.add("status:");
		params1.add("max:"+PAGESIZE);
		params1.add("page:"+PAGEINDEX);
		ThreadPoolUtils.execute(new HttpPostThread(getResvListHandler, nethand,APIAdress.RefuelClass, 
				APIAdress.GetResvListByUid, params1));
		
		//上拉分页加载更多
		resvListView.setOnScrollListener(new AbsListView.OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// A page is requested only when scrolling stops with the last row visible.
					// PAGEINDEX advances before the request and steps back if the request fails.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// While totalPage is still 0 (no successful first reply yet) this is false
						// and only the finished message shows. Example: 12 records give totalPage
						// 3, so pages 2 and 3 are requested and the toast appears after page 3.
						if (PAGEINDEX < totalPage) {// 有更多数据
							PAGEINDEX++;
							//获得某个用户的预约加油列表	
							List<String> params1 = new ArrayList<String>();
							params1.add("access_token:"+getAccessToken());
							params1.add("status:");
							params1.add("max:"+PAGESIZE);
							params1.add("page:"+PAGEINDEX);
							ThreadPoolUtils.execute(new HttpPostThread(getResvListHandler, nethand,APIAdress.RefuelClass, 
									APIAdress.GetResvListByUid, params1));
						} else { // 无更多数据
							Toast.makeText(getApplicationContext(),
									"数据已经全部加载完!",Toast.LENGTH_SHORT).show();
						}
					}
					break;				
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		//返回
		resvButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// RESULT_OK is set before finish so an activity that started this one for a result
				// receives it.
				setResult(RESULT_OK);
				finish();				
			}
		});
		
	}
	
	/**
	 * Only what 200 is parsed; the total text changes only when result.status is true and
	 * data.total_subsidy_price is present.
	 */
	Handler getStatisticsResv =  new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 200)
			{
				String result = String.valueOf(msg.obj);
				JSONObject jo;
				try {
					jo = new JSONObject(result).getJSONObject("result");
					boolean success = jo.getBoolean("status");

					if (success) {
						JSONObject joData = jo
								.getJSONObject("data");
						String ordercount = joData.getString("total_subsidy_price");	
						// An exact "0" is handled separately. Other values get two decimals, e.g.
						// "12.5" becomes "12.50". A non-numeric string throws, is caught below,
						// and leaves the text unchanged.
						if(ordercount.equalsIgnoreCase("0"))
						{
							txtResvTotal.setText("0.00");
						}
						else
						{
							float lf = Float.parseFloat(ordercount);
							DecimalFormat fmt = new DecimalFormat("0.00");
							txtResvTotal.setText(fmt.format(lf));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
					
			}
		};
	};
	
	Handler getResvListHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Undoes the scroll listener's increment when a page request fails, so the same page
			// is asked for next time; page 1 is never stepped below.
			if (msg.what != 200 && PAGEINDEX > 1) {
				PAGEINDEX--;
			}
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);								
				JSONObject jo;
				try
				{
					jo = new JSONObject(result);
					Object obj = jo.get("result");
					// A JSON null result, whose string form is "null", means the user has no
					// records; only the toast and the progress bar change.
					if(obj.toString().equalsIgnoreCase("null"))
					{
						Toast.makeText(getApplicationContext(), "您当前不存在加油记录", Toast.LENGTH_SHORT).show();
						loadProcessBar.setVisibility(View.GONE);								
					}
					else
					{
						JSONObject resultJson = (JSONObject)obj;
						boolean status = resultJson.getBoolean("status");
						// A false status changes nothing but the progress bar, which the finally
						// block hides.
						if(status)
						{
							// 获得数据条数,计算总页数
							if(totalPage == 0)
							{
								int totalCount = resultJson.getInt("totalCount");
								totalPage = totalCount%PAGESIZE == 0 ? totalCount/PAGESIZE : totalCount/PAGESIZE + 1; 
							}
							Object object = resultJson.get("data");
							if(object instanceof JSONArray)
							{
								JSONArray ja = (JSONArray)object;
								if(ja.length()>0)
								{
									// A non-empty list means this is a later page, so rows are
									// appended to the list the adapter already holds.
									if(models!=null&&models.size()!=0)
									{
										List<ResvDetailsModel> tempModels  = JsonHelper.fromJsonToJava(ja, ResvDetailsModel.class);
										for (int i = 0; i < tempModels.size(); i++) {
											models.add(tempModels.get(i));
										}
										adapter.notifyDataSetChanged();
									}
									else
									{
										// First data: a new list and adapter are created and set
										// on the ListView; later pages reuse both.
										models = new ArrayList<ResvDetailsModel>();
										List<ResvDetailsModel> tempModels  = JsonHelper.fromJsonToJava(ja, ResvDetailsModel.class);
										for (int i = 0; i < tempModels.size(); i++) {
											models.add(tempModels.get(i));
										}
										adapter = new ShowMyResvRecordAdapter(getApplicationContext(),models);
										resvListView.setAdapter(adapter);
									}
									loadProcessBar.setVisibility(View.GONE);
								}
								else{
									// An empty array on a later page also shows this toast, while
									// the rows already loaded stay in the list.
									loadProcessBar.setVisibility(View.GONE);
									// 提示用户当前还没有预约加油记录
									Toast.makeText(getApplicationContext(), "您当前还不存在预约加油记录!", Toast.LENGTH_LONG).show();									
								}
							}
							else{
								loadProcessBar.setVisibility(View.GONE);
								// 提示用户当前还没有预约加油记录
								Toast.makeText(getApplicationContext(), "您当前还不存在预约加油记录!", Toast.LENGTH_LONG).show();
								
							}
						}					
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				finally
				{
					// The bar is hidden after every what-200 reply, whatever the parse outcome;
					// other replies leave it showing.
					loadProcessBar.setVisibility(View.GONE);
				}				
			}			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Binds each reservation to a resv_item_style row and reuses rows through a Holder kept in the
	 * view tag. It reads the list it was given, so rows the handler appends appear after
	 * notifyDataSetChanged.
	 */
	public final class ShowMyResvRecordAdapter extends BaseAdapter
	{
		List<ResvDetailsModel> data;
		LayoutInflater inflater;
		Context context;
		
		public ShowMyResvRecordAdapter(Context context,List<ResvDetailsModel> data)
		{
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
			// Ids are row positions, not record ids; the record id is used only by the row click.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row is inflated and its views looked up only when no recycled view is offered;
			// otherwise the Holder in its tag supplies the same views without findViewById.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.resv_item_style, null);
				holder = new Holder();
				holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);
				holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
				holder.txtResvNumber = (TextView)convertView.findViewById(R.id.txtResvNumber);
				holder.txtResvDate = (TextView)convertView.findViewById(R.id.txtResvDate);
				holder.txtResvStation = (TextView)convertView.findViewById(R.id.txtResvStation);
				holder.txtOrderStatus = (TextView)convertView.findViewById(R.id.txtOrderStatus);				
				holder.mainLinearLayout = (LinearLayout)convertView.findViewById(R.id.mainLinearLayout);
				convertView.setTag(holder);
				
			}else
			{
				holder = (Holder)convertView.getTag();
			}
			
			ResvDetailsModel model = data.get(position);
			holder.txtShipName.setText(model.getShip_name());
			//设置时间
			SimpleDateFormat formatBuilder = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String ctime = model.getReq_time();
			if (ctime != null && !"".equals(ctime)) {
				// Times arrive as epoch seconds; multiplying by 1000 gives milliseconds, e.g.
				// "1500000000" becomes 1500000000000. A null or empty value clears the field.
				long data = Long.parseLong(ctime)*1000l;
				String time = formatBuilder.format(data);
				holder.txtDate.setText(time);
			} else {
				holder.txtDate.setText("");
			}

			// The reservation date uses the same seconds-to-milliseconds conversion but shows only
			// the day.
			formatBuilder = new SimpleDateFormat(
					"yyyy-MM-dd");
			ctime = model.getResv_refuel_date();
			if (ctime != null && !"".equals(ctime)) {
				long data = Long.parseLong(ctime)*1000l;
				String time = formatBuilder.format(data);
				holder.txtResvDate.setText(time);
			} else {
				holder.txtResvDate.setText("");
			}
			holder.txtResvNumber.setText(model.getResv_refuel_amount()+"吨");
			holder.txtResvStation.setText(model.getStation_name());
			String status = model.getStatus();
			// Status "0" and "1" each get their own color and any other value a third; the label
			// text comes separately from status_name.
			if(status.equalsIgnoreCase("0"))
			{
				holder.txtOrderStatus.setTextColor(Color.parseColor("#f38911"));
			}
			else if(status.equalsIgnoreCase("1"))
			{
				holder.txtOrderStatus.setTextColor(Color.parseColor("#2ebf46"));
			}
			else
			{
				holder.txtOrderStatus.setTextColor(Color.parseColor("#a9b9d9"));
			}
			holder.txtOrderStatus.setText(model.getStatus_name());
			// id is captured on each bind, so a recycled row gets a new listener that opens the
			// record it now shows, passed as orderId.
			final String id = model.getId();
			holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {					
					Intent intent = new Intent(getApplicationContext(), ResvDetailsActivity.class);
					intent.putExtra("orderId", id);
					startActivity(intent);					
				}
			});
			
			return convertView;
		}
		
		private final class Holder
		{
			TextView txtShipName;
			TextView txtDate;
			TextView txtResvNumber;
			TextView txtResvDate;
			TextView txtResvStation;
			TextView txtOrderStatus;			
			LinearLayout mainLinearLayout;
		}
		
	}
	

}
