/*
 * Shows the current account's insurance policies in two tabs, unpaid and paid, each a ListView
 * that loads 5 rows per request. onResume resets all paging state and posts one first-page request
 * per tab through ThreadPoolUtils and HttpPostThread. Replies come back to Handlers, which parse
 * the JSON into InsuredModel lists and then create or extend the matching adapter. Scrolling to
 * the last row asks for the next page until a reply with a false status sets that tab's end flag.
 * Unpaid rows can be opened, edited or deleted, and paid rows can be opened, resubmitted or opened
 * as an EC policy; delete and resubmit replies have their own handlers, which update the lists.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保单列表
 */
public class MyInsuranceListActivity extends BaseActivity implements OnClickListener{
	
	//未支付的布局
	private LinearLayout noPayLinearlayout;
	//已支付的布局
	private LinearLayout payedLinearlayout;
	//未支付文字提示
	private TextView txtNoPay;
	//已支付文字提示
	private TextView txtPayed;
	//未支付的ListView
	private ListView noPayListView;
	//已经支付的ListView
	private ListView payedListView;
	//上拉加载的进度条
	private ProgressBar loadProcessBar;
	//待支付布局
	private RelativeLayout noPayRelativeLayout;
	//待支付记录显示布局
	private LinearLayout noPayRecordLinearLayout;
	//支付成功布局
	private RelativeLayout payedRelativeLayout;
	//支付成功记录显示布局
	private LinearLayout payedRecordLinearLayout;
	//未付款列表数据
	private List<InsuredModel> noPayModels;
	//已付款列表数据
	private List<InsuredModel> payedModels;
	//list每页分页数量
	private final int PAGESIZE = 5;
	//未支付的适配器
	private NoPayAdapter noPayAdapter;
	//已支付适配器
	private PayedAdapter payedAdapter;
	//未付款的当前分页
	private int noPayPageIndex = 1;
	//已经支付的当前分页
	private int payPageIndex = 1;
	//标记是否还能继续加载
	private boolean noPayLoadFlag = false;
	//标记证否还能继续加载
	private boolean payedLoadFlag = false;
	//标记选中要删除的保单id
	private String selectInsuranceId;
	//公共标准头
	private HeadTitle headTitle;
	
	/**
	 * Only inflates the layout and wires the views; no data is requested here because onResume,
	 * which follows onCreate, sends the first-page loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_list);
		init();
	}
	
	//当第一次加载完成之后就需要去重新加载数据
	@Override
	public void onResume(){
		// Nulling both model lists makes the list handlers build new adapters instead of appending
		// to rows from an earlier visit, so coming back from the edit screen shows current data;
		// page indices return to 1 and the end flags are cleared so scrolling can load again.
		noPayModels = null;
		payedModels = null;
		payPageIndex = 1;
		noPayPageIndex = 1;
		noPayLoadFlag = false;
		payedLoadFlag = false;
		// Each parameter is a "key:value" string handed to HttpPostThread; this asks for page 1 of
		// the unpaid list with 5 rows, the same size the scroll loader asks for on later pages.
		List<String> parames = new ArrayList<String>();
		parames.add("access_token:" + getAccessToken());
		parames.add("status:0");
		parames.add("current_max:5");
		parames.add("page:" + noPayPageIndex);
		parames.add("max:5");
		//下面创建线程去获取数据
		ThreadPoolUtils.execute(new HttpPostThread(getNoPayInsListHandler , APIAdress.InsureClass , APIAdress.GetInsListByUserId , parames));
		
		// Paid first page, same shape as the unpaid request but with its own status value and
		// handler, so the two replies fill separate lists in whichever order they arrive.
		List<String> parames1 = new ArrayList<String>();
		parames1.add("access_token:" + getAccessToken());
		parames1.add("status:9");
		parames1.add("current_max:5");
		parames1.add("page:" + payPageIndex);
		parames1.add("max:5");
		//下面创建线程去获取数据
		ThreadPoolUtils.execute(new HttpPostThread(getPayedInsListHandler , APIAdress.InsureClass , APIAdress.GetInsListByUserId , parames1));
		super.onResume();
	}
	
	/**
	 * 控件的一些事件的处理
	 */
	private void init(){
		// Binds every view field; this must run after setContentView, since each lookup reads the
		// inflated layout, and before onResume, whose handlers dereference these fields.
		noPayLinearlayout = (LinearLayout) findViewById(R.id.noPayLinearlayout);
		payedLinearlayout = (LinearLayout) findViewById(R.id.payedLinearlayout);
		txtNoPay = (TextView) findViewById(R.id.txtNoPay);
		txtPayed = (TextView) findViewById(R.id.txtPayed);
		noPayListView = (ListView) findViewById(R.id.noPayListView);
		payedListView = (ListView) findViewById(R.id.payedListView);
		loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);
		noPayRelativeLayout = (RelativeLayout) findViewById(R.id.noPayRelativeLayout);
		noPayRecordLinearLayout = (LinearLayout) findViewById(R.id.noPayRecordLinearLayout);
		payedRelativeLayout = (RelativeLayout) findViewById(R.id.payedRelativeLayout);
		payedRecordLinearLayout = (LinearLayout) findViewById(R.id.payedRecordLinearLayout);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		
		// clearBackEvent removes HeadTitle's own back handling so only the listener set below
		// runs; back here pops every activity held by ScreenManager, not just this one.
		headTitle.clearBackEvent();
		headTitle.getBackTextView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenManager.getScreenManager().popAllActivity();
			}
		});
		
		noPayLinearlayout.setOnClickListener(this);
		payedLinearlayout.setOnClickListener(this);
		
		// The title bar's right text is turned into a "我要投保" button that leads to the new-policy
		// form.
		headTitle.getRightTextView().setVisibility(View.VISIBLE);
		headTitle.getRightTextView().setText("我要投保");
		headTitle.getRightTextView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// popAllActivity runs before startActivity, so the stack tracked by ScreenManager
				// is emptied and the form is then started from this activity's context.
				ScreenManager.getScreenManager().popAllActivity();
				Intent intent = new Intent(MyInsuranceListActivity.this , InsuredInfoActivity.class);
				startActivity(intent);
			}
		});
		
		//给未付款的ListView设置事件
		noPayListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//只有是滚动的时候才去判断其它的数据
				switch (scrollState) {
				//当拉动的之后松开了鼠标，判断状态改变
				case OnScrollListener.SCROLL_STATE_IDLE:
					// A next page is loaded only when scrolling stops with the last row visible
					// and no end flag is set; e.g. with 10 rows loaded getCount() is 10, so the
					// last visible position must be 9. The index is bumped before the request, so
					// after pages 1 and 2 the request asks for page 3.
					if ((view.getLastVisiblePosition() == view.getCount() - 1) && (!noPayLoadFlag)) {
						//如果是滚动到最后一项就开始重新加载数据
						noPayPageIndex++;
						List<String> parames = new ArrayList<String>();
						parames.add("access_token:" + getAccessToken());
						parames.add("paid_status:0");
						parames.add("current_max:5");
						parames.add("page:" + noPayPageIndex);
						parames.add("max:5");
						//下面创建线程去获取数据
						ThreadPoolUtils.execute(new HttpPostThread(getNoPayInsListHandler , APIAdress.InsureClass , APIAdress.GetInsListByUserId , parames));
					}
					break;
				//拖动的过程中的状态
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				//y再滑行过程中就是手指按下又抬起,这个甚至拖动的很快
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		//给已支付的ListView设置事件
		payedListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//只有是滚动的时候才去判断其它的数据
				switch (scrollState) {
				//当拉动的之后松开了鼠标，判断状态改变
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Same loader for the paid list, guarded by payedLoadFlag, which
					// getPayedInsListHandler sets once the server reports no data for a later
					// page.
					if ((view.getLastVisiblePosition() == view.getCount() - 1) && (!payedLoadFlag)) {
						//如果是滚动到最后一项就开始重新加载数据
						payPageIndex++;
						List<String> parames = new ArrayList<String>();
						parames.add("access_token:" + getAccessToken());
						parames.add("paid_status:1");
						parames.add("current_max:5");
						parames.add("page:" + payPageIndex);//下个一个索引
						parames.add("max:5");
						//下面创建线程去获取数据
						ThreadPoolUtils.execute(new HttpPostThread(getPayedInsListHandler , APIAdress.InsureClass , APIAdress.GetInsListByUserId , parames));
					}
					break;
				//拖动的过程中的状态
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				//y再滑行过程中就是手指按下又抬起,这个甚至拖动的很快
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * 界面的相关组件
	 */
	private final class Holder{
		//保险类型图标
		private ImageView insTypeImg;
		//保险相关信息
		private LinearLayout insLinearlayout;
		/**
		 * Holder is shared by both adapters and kept as the row's tag, so a recycled row skips the
		 * findViewById calls; txtInsId gets the long policy number only in the paid list.
		 */
		private TextView txtInsId;
		private TextView txtInsType;
		/**
		 * Holds the status image and name; it is hidden for unpaid rows and made visible for every
		 * paid row.
		 */
		private LinearLayout insStatusLinearlayout;
		//修改图片和编辑中文字的表示状态
		private ImageView showImage;
		private TextView txtStatusName;
		private TextView txtTransDate;
		private TextView txtTransLine;
		private TextView txtFee;
		private TextView txtMailFee;
		//船名
		private TextView txtShipName;
		//ec状态订单
		private TextView txtEcOrder;
		//整行布局
		private LinearLayout allLinearlayout;
		//详细,编辑,删除
		private LinearLayout showDetailsLinearlayout;
		/**
		 * Container for extra row information; both adapters keep it hidden.
		 */
		private LinearLayout infoLinearlayout;
		//编辑布局
		private LinearLayout editLinearlayout;
		//删除布局
		private LinearLayout deleteLinearlayout;
		//提交布局
		private LinearLayout submitLinearlayout;
		/**
		 * actionRelative and txtEcOrder are looked up only by PayedAdapter; in unpaid rows they
		 * stay null and the unpaid code never reads them.
		 */
		private RelativeLayout actionRelative;
		/**
		 * Keeps the status label's colours from the inflated layout, so a recycled paid row that
		 * was turned orange for "待审核" can be restored when it next shows "已通过".
		 */
		private ColorStateList statusColors;
		
	}
	
	//未支付列表的适配器
	public final class NoPayAdapter extends BaseAdapter{

		/**
		 * The activity is passed in by the list handler; it is used both to inflate rows and as
		 * the owner of the delete confirmation dialog.
		 */
		Context context;
		/**
		 * This is the same list object that getNoPayInsListHandler appends to and
		 * deleteInsuranceHandler removes from, so notifyDataSetChanged redraws from their changes;
		 * replacing it with another list would cut that link.
		 */
		List<InsuredModel> data;
		LayoutInflater inflater;
		public NoPayAdapter(Context context , List<InsuredModel> data){
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}
		
		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Only a new row is inflated and looked up; a recycled row reuses the Holder stored in
			// its tag, so everything that differs per policy must be set again below on every
			// call.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.myins_item_style, null);
				holder = new Holder();
				holder.insTypeImg = (ImageView) convertView.findViewById(R.id.insTypeImg);
				holder.insLinearlayout = (LinearLayout) convertView.findViewById(R.id.insLinearlayout);
				holder.txtInsId = (TextView) convertView.findViewById(R.id.txtInsId);
				holder.txtInsType = (TextView) convertView.findViewById(R.id.txtInsType);
				holder.insStatusLinearlayout = (LinearLayout) convertView.findViewById(R.id.insStatusLinearlayout);
				holder.showImage = (ImageView) convertView.findViewById(R.id.showImage);
				holder.txtStatusName = (TextView) convertView.findViewById(R.id.txtStatusName);
				holder.txtTransDate = (TextView) convertView.findViewById(R.id.txtTransDate);
				holder.txtTransLine = (TextView) convertView.findViewById(R.id.txtTransLine);
				holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);
				holder.txtMailFee = (TextView) convertView.findViewById(R.id.txtMailFee);
				holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				holder.showDetailsLinearlayout = (LinearLayout) convertView.findViewById(R.id.showDetailsLinearlayout);
				holder.infoLinearlayout = (LinearLayout) convertView.findViewById(R.id.infoLinearlayout);
				holder.editLinearlayout = (LinearLayout) convertView.findViewById(R.id.editLinearlayout);
				holder.deleteLinearlayout = (LinearLayout) convertView.findViewById(R.id.deleteLinearlayout);
				holder.submitLinearlayout = (LinearLayout) convertView.findViewById(R.id.submitLinearlayout);
				
				// Unpaid rows never show these parts, so they are hidden once at inflation;
				// recycled rows come only from this adapter's list and stay hidden.
				holder.insLinearlayout.setVisibility(View.GONE);
				holder.insStatusLinearlayout.setVisibility(View.GONE);
				holder.infoLinearlayout.setVisibility(View.GONE);
				holder.submitLinearlayout.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			InsuredModel model = data.get(position);
			//根据保险类型不同，赋上不图片
			if(model.getInsure_type().equalsIgnoreCase("1")){
				holder.insTypeImg.setImageResource(R.drawable.picc1);;
			}else{
				holder.insTypeImg.setImageResource(R.drawable.pinan1);
			}
			//设置保险类型
			holder.txtInsType.setText(model.getInsurance());
			//设置船名
			holder.txtShipName.setText(model.getShip_name());
			//设置日期
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The departure date arrives as seconds since the epoch and is multiplied by 1000
			// because SimpleDateFormat.format takes milliseconds, e.g. "1000" becomes 1000000 ms;
			// when the value is null or empty, setText is skipped.
			String ctime = model.getDeparture_date();
			//因为返回的时的时间戳，所以这里必须转换成long类型
			if(ctime != null && !ctime.equals("")){
				long data = Long.parseLong(ctime) * 1000;
				String time = simpleDateFormat.format(data);
				holder.txtTransDate.setText(time);
			}
			//设置起始站
			if(model.getFrom_loc()!= null && model.getTo_loc() != null){
				holder.txtTransLine.setText(model.getFrom_loc() + " 至 " + model.getTo_loc());
			}else{
				holder.txtTransLine.setText(" 至 ");
			}
			//设置保额
			String insurePrice = model.getInsured_fee();
			// "0" is special-cased because the pattern ".00" has no integer digit and would render
			// zero as ".00"; "1500" has no dot and is formatted as "1500.00", while "12.5"
			// contains a dot and is shown unchanged. A null fee shows "0.00".
			if(insurePrice != null){
				if(insurePrice.equalsIgnoreCase("0")){
					holder.txtFee.setText("0.00");
				}else{
					if (!insurePrice.contains(".")) {
						double price = Double.parseDouble(insurePrice);
						DecimalFormat decimalFormat = new DecimalFormat(".00");
						holder.txtFee.setText(decimalFormat.format(price));
					}else{
						holder.txtFee.setText(insurePrice);
					}
				}
			}else{
				holder.txtFee.setText("0.00");
			}
			//保费
			insurePrice = model.getInvoice_fee();
			if(insurePrice != null){
				if(insurePrice.equalsIgnoreCase("0")){
					holder.txtMailFee.setText("0.00");
				}else{
					if (!insurePrice.contains(".")) {
						float price = Float.parseFloat(insurePrice);
						DecimalFormat decimalFormat = new DecimalFormat(".00");
						holder.txtMailFee.setText(decimalFormat.format(price));
					}else{
						holder.txtMailFee.setText(insurePrice);
					}
				}
			}else{
				holder.txtMailFee.setText("0.00");
			}
			
			// selectInsuranceId is overwritten by every row bound, so after a redraw it holds the
			// last row bound, not the tapped one; the delete dialog sets it again before sending,
			// and deleteInsuranceHandler reads it to find the row to remove.
			final String insuranceId = model.getId();
			selectInsuranceId = insuranceId;
			//点击了查看详情
			holder.showDetailsLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext() , EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id" , insuranceId);
					startActivity(intent);
				}
			});
			//点击了整行布局
			holder.allLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext() , EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id" , insuranceId);
					startActivity(intent);
				}
			});
			//点击了编辑
			holder.editLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext() , EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id" , insuranceId);
					startActivity(intent);
				}
			});
			//点击了删除,确认后删除保单
			holder.deleteLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The delete request is sent only from the positive button; the list itself
					// changes later, in deleteInsuranceHandler, and only if the server reports
					// success.
					CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);
					ibuilder.setTitle("您确认要删除该保单吗?");
					ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The captured id is written to the shared field at confirm time,
							// because later binds may have changed the field since this row was
							// drawn.
							selectInsuranceId = insuranceId;
							List<String> parames = new ArrayList<String>();
							parames.add("insurance_id:" + selectInsuranceId);
							parames.add("access_token:" + getAccessToken());
							//下面创建线程去删除保单
							ThreadPoolUtils.execute(new HttpPostThread(deleteInsuranceHandler , APIAdress.InsureClass , APIAdress.DeleteInsurance , parames));
							dialog.dismiss();
						}
					});
					ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					ibuilder.create().show();
				}
			});
			return convertView;
		}
	}
	
	//已支付列表的适配器
	public final class PayedAdapter extends BaseAdapter{

		Context context;
		List<InsuredModel> data;
		LayoutInflater inflater;
		/**
		 * Same list-sharing contract as NoPayAdapter, fed by getPayedInsListHandler and reset by
		 * resubmitInsuHandler; here the context is used only to inflate rows.
		 */
		public PayedAdapter(Context context , List<InsuredModel> data){
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}
		
		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.myins_item_style, null);
				holder = new Holder();
				holder.insTypeImg = (ImageView) convertView.findViewById(R.id.insTypeImg);
				holder.insLinearlayout = (LinearLayout) convertView.findViewById(R.id.insLinearlayout);
				holder.txtInsId = (TextView) convertView.findViewById(R.id.txtInsId);
				holder.txtInsType = (TextView) convertView.findViewById(R.id.txtInsType);
				holder.insStatusLinearlayout = (LinearLayout) convertView.findViewById(R.id.insStatusLinearlayout);
				holder.showImage = (ImageView) convertView.findViewById(R.id.showImage);
				holder.txtStatusName = (TextView) convertView.findViewById(R.id.txtStatusName);
				holder.txtTransDate = (TextView) convertView.findViewById(R.id.txtTransDate);
				holder.txtTransLine = (TextView) convertView.findViewById(R.id.txtTransLine);
				holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);
				holder.txtMailFee = (TextView) convertView.findViewById(R.id.txtMailFee);
				holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
				holder.txtEcOrder = (TextView) convertView.findViewById(R.id.txtEcOrder);
				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				holder.showDetailsLinearlayout = (LinearLayout) convertView.findViewById(R.id.showDetailsLinearlayout);
				holder.infoLinearlayout = (LinearLayout) convertView.findViewById(R.id.infoLinearlayout);
				holder.editLinearlayout = (LinearLayout) convertView.findViewById(R.id.editLinearlayout);
				holder.deleteLinearlayout = (LinearLayout) convertView.findViewById(R.id.deleteLinearlayout);
				holder.submitLinearlayout = (LinearLayout) convertView.findViewById(R.id.submitLinearlayout);
				holder.actionRelative = (RelativeLayout) convertView.findViewById(R.id.actionRelative);
				// Colours are read right after inflation, before any status colour is applied, so
				// they are the layout's own.
				holder.statusColors = holder.txtStatusName.getTextColors();
				// Paid rows never offer edit or delete, so those parts are hidden once at
				// inflation.
				holder.editLinearlayout.setVisibility(View.GONE);
				holder.deleteLinearlayout.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			InsuredModel model = data.get(position);
			//设置保单号
			holder.txtInsId.setText(model.getPolicy_no_long());
			//设置保险类型
			holder.txtInsType.setText(model.getInsurance());
			//设置船名
			holder.txtShipName.setText(model.getShip_name());
			//设置日期
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String ctime = model.getDeparture_date();
			//因为返回的时的时间戳，所以这里必须转换成long类型
			if(ctime != null && !ctime.equals("")){
				long data = Long.parseLong(ctime) * 1000;
				String time = simpleDateFormat.format(data);
				holder.txtTransDate.setText(time);
			}
			//设置起始站
			holder.txtTransLine.setText(model.getFrom_loc() + " 至 " + model.getTo_loc());
			//保额
			String insurePrice = model.getInsured_fee();
			if(insurePrice != null){
				// A whole number such as "200" is formatted as "200.00"; a value with a dot is
				// shown as it came, and null shows "0.00".
				if (!insurePrice.contains(".")) {
					double price = Double.parseDouble(insurePrice);
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					holder.txtFee.setText(decimalFormat.format(price));
				}else{
					holder.txtFee.setText(insurePrice);
				}
			}else{
				holder.txtFee.setText("0.00");
			}
			//保费
			insurePrice = model.getInvoice_fee();
			if(insurePrice != null){
				if (!insurePrice.contains(".")) {
					float price = Float.parseFloat(insurePrice);
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					holder.txtMailFee.setText(decimalFormat.format(price));
				}else{
					holder.txtMailFee.setText(insurePrice);
				}
			}else{
				holder.txtMailFee.setText("0.00");
			}
			//设置审核状态
			if(model.getStatus().equalsIgnoreCase("2")){
				holder.insStatusLinearlayout.setVisibility(View.VISIBLE);
				holder.infoLinearlayout.setVisibility(View.GONE);
				holder.actionRelative.setVisibility(View.GONE);
				holder.txtStatusName.setText("已通过");
				holder.txtStatusName.setTextColor(holder.statusColors);
				holder.showImage.setVisibility(View.VISIBLE);
				holder.txtEcOrder.setVisibility(View.VISIBLE);
			}else{
				holder.insStatusLinearlayout.setVisibility(View.VISIBLE);
				holder.showImage.setVisibility(View.GONE);
				holder.txtStatusName.setTextColor(Color.parseColor("#f38911"));
				holder.txtStatusName.setText("待审核");
				//不可见
				holder.infoLinearlayout.setVisibility(View.GONE);
				holder.actionRelative.setVisibility(View.GONE);
				holder.txtEcOrder.setVisibility(View.GONE);
			}
			
			final String insuranceId = model.getId();
			//设置提交按钮的事件
			holder.submitLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					List<String> parames = new ArrayList<String>();
					parames.add("access_token:" + getAccessToken());
					parames.add("insurance_id:" + insuranceId);
					//下面创建线程去获取数据
					ThreadPoolUtils.execute(new HttpPostThread(resubmitInsuHandler , APIAdress.InsureClass , APIAdress.ReSubmitInsurance , parames));
				}
			});
			//点击了查看详情
			holder.showDetailsLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// canEdit false is passed only from paid rows, telling the shared edit screen
					// to open this policy read-only.
					Intent intent = new Intent(getApplicationContext() , EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id" , insuranceId);
					intent.putExtra("canEdit" , false);
					startActivity(intent);
				}
			});
			//点击了整行布局
			holder.allLinearlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext() , EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id" , insuranceId);
					intent.putExtra("canEdit" , false);
					startActivity(intent);
				}
			});
			//点击跳转到ec保单
			holder.txtEcOrder.setOnClickListener(new OnClickListener() {
				
				// Reachable only on approved rows, since txtEcOrder is hidden for every other
				// status.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext() , EcInsuranceActivity.class);
					intent.putExtra("id", insuranceId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped tab gets the selected background and blue text, the other the plain
		// background and dark text, and only that tab's list container is shown; both lists keep
		// their rows because only visibility changes.
		switch (v.getId()) {
		case R.id.noPayLinearlayout:
			noPayLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
			txtNoPay.setTextColor(Color.parseColor("#4097e6"));
			payedLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
			txtPayed.setTextColor(Color.parseColor("#333333"));
			noPayRelativeLayout.setVisibility(View.VISIBLE);
			payedRelativeLayout.setVisibility(View.GONE);
			break;
		case R.id.payedLinearlayout:
			noPayLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
			txtNoPay.setTextColor(Color.parseColor("#333333"));
			payedLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
			txtPayed.setTextColor(Color.parseColor("#4097e6"));
			noPayRelativeLayout.setVisibility(View.GONE);
			payedRelativeLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 界面加载未付款列表消息处理
	 */
	private Handler getNoPayInsListHandler = new Handler(){
		// The Handler is created with no Looper argument while the activity is built on the main
		// thread, so replies are handled there and may touch views; only message code 200 is
		// processed, others are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					// The reply must hold a result object with a boolean status and a data array;
					// a missing key throws JSONException, which is logged, and the finally block
					// still hides the progress bar.
					JSONObject json = new JSONObject(result);
					JSONObject jsonResult = json.getJSONObject("result");
					boolean status = jsonResult.getBoolean("status");
					//判断是否请求成功
					if(status){
						//成功了去处理数据展示到界面
						JSONArray jsonArray = jsonResult.getJSONArray("data");
						if(jsonArray != null){
							noPayListView.setVisibility(View.VISIBLE);
							noPayRecordLinearLayout.setVisibility(View.GONE);
							List<InsuredModel> list = JsonHelper.fromJsonToJava(jsonArray , InsuredModel.class);
							//设置未支付列表
							if(noPayModels == null){
								noPayModels = new ArrayList<InsuredModel>();
								if(list != null){
									for (int i = 0; i < list.size(); i++) {
										noPayModels.add(list.get(i));
									}
								}
								noPayAdapter = new NoPayAdapter(MyInsuranceListActivity.this , noPayModels);
								noPayListView.setAdapter(noPayAdapter);
							}else{
								if(list != null){
									for (int i = 0; i < list.size(); i++) {
										noPayModels.add(list.get(i));
									}
								}
								noPayAdapter.notifyDataSetChanged();
							}
						}
					}else{
						//如果没有数据了
						if(noPayModels == null){
							noPayListView.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}else{
							noPayLoadFlag = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					loadProcessBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 界面加载已付款列表消息处理
	 */
	private Handler getPayedInsListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Same parsing and paging rules as the unpaid handler, applied to the paid list, its
			// adapter and payedLoadFlag.
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject jsonResult = json.getJSONObject("result");
					boolean status = jsonResult.getBoolean("status");
					//判断是否请求成功
					if(status){
						//成功了去处理数据展示到界面
						JSONArray jsonArray = jsonResult.getJSONArray("data");
						if(jsonArray != null){
							payedListView.setVisibility(View.VISIBLE);
							payedRecordLinearLayout.setVisibility(View.GONE);
							List<InsuredModel> list = JsonHelper.fromJsonToJava(jsonArray , InsuredModel.class);
							//设置已支付列表
							if(payedModels == null){
								payedModels = new ArrayList<InsuredModel>();
								if(list != null){
									for (int i = 0; i < list.size(); i++) {
										payedModels.add(list.get(i));
									}
								}
								payedAdapter = new PayedAdapter(MyInsuranceListActivity.this , payedModels);
								payedListView.setAdapter(payedAdapter);
							}else{
								if(list != null){
									for (int i = 0; i < list.size(); i++) {
										payedModels.add(list.get(i));
									}
								}
								payedAdapter.notifyDataSetChanged();
							}
						}
					}else{
						//如果没有数据了
						if(payedModels == null){
							payedListView.setVisibility(View.GONE);
							payedRecordLinearLayout.setVisibility(View.VISIBLE);
						}else{
							// No more paid pages: the end flag stops further requests. Returning
							// here still runs the finally block, so the progress bar is hidden.
							payedLoadFlag = true;
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					loadProcessBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 删除保单的消息处理
	 */
	private Handler deleteInsuranceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs after the confirmed delete request; it changes only the unpaid list, since
			// delete is offered only on unpaid rows.
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject jsonResult = json.getJSONObject("result");
					boolean status = jsonResult.getBoolean("status");
					//判断请求是否成功
					//如果删除成功了
					if(status){
						//首先修改数据
						InsuredModel insData;
						//没有找到时下标越界,不删除任何数据
						int dataIndex = noPayModels.size();
						for(int i = 0 ; i < noPayModels.size() ; i++){
							insData = noPayModels.get(i);
							if(insData.getId() == selectInsuranceId){
								dataIndex = i;
								break;
							}
						}
						// The adapter is notified in both branches so its count drops; when the
						// last row is gone the list is also swapped for the empty-record layout.
						noPayModels.remove(dataIndex);
						if(noPayModels.size() > 0){
							noPayAdapter.notifyDataSetChanged();
						}else{
							noPayAdapter.notifyDataSetChanged();
							//如果是空了
							noPayListView.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					}else{
						//删除失败
						Toast.makeText(getApplicationContext(), "该保单记录删除失败!", Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					loadProcessBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Handles the reply to a paid row's resubmit; on success it resets paid paging the same way
	 * onResume does and asks for page 1 again, leaving the unpaid list untouched.
	 */
	private Handler resubmitInsuHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject jsonResult = json.getJSONObject("result");
					boolean status = jsonResult.getBoolean("status");
					//判断请求是否成功
					if(status){
						//提交成功提示语,并重新加载已支付列表
						Toast.makeText(getApplicationContext(), "再次提交保单成功", Toast.LENGTH_LONG).show();
						// Nulling the list, resetting the page to 1 and clearing the end flag make
						// getPayedInsListHandler build a new adapter from the fresh reply instead
						// of appending duplicates to the current rows.
						payedModels = null;
						payPageIndex = 1;
						payedLoadFlag = false;
						List<String> parames1 = new ArrayList<String>();
						parames1.add("access_token:" + getAccessToken());
						parames1.add("paid_status:1");
						parames1.add("current_max:5");
						parames1.add("page:" + payPageIndex);
						parames1.add("max:5");
						//下面创建线程去获取数据
						ThreadPoolUtils.execute(new HttpPostThread(getPayedInsListHandler , APIAdress.InsureClass , APIAdress.GetInsListByUserId , parames1));
					}else{
						//提交失败
						Toast.makeText(getApplicationContext(), "提交保单失败,请稍后再试!", Toast.LENGTH_LONG).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					loadProcessBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
}
