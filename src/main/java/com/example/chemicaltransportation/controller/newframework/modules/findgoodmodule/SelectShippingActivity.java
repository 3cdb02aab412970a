/*
 * Lets the user pick one of their ships for the cargo whose id arrives in the "cargo_id" extra,
 * then request a deal with it. Each onResume posts a ship-list request on a thread pool.
 * getBoratHandler parses the reply on the main thread, drops ships whose shipping_status is "2" or
 * "3" and binds the rest to ShowGoodBoatListViewAdapter. Tapping a row marks it as the only
 * selected ship and, depending on its shipping status, either opens MyGoodBoartActivity or shows
 * the confirm bar, whose submit button posts a deal request that reqCargoDealHandler turns into a
 * jump to ShipOrderGoodActivity. The data list and adapter are shared by the handlers, the row
 * listener and onClick, so those depend on a list reply having been parsed first.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.chemicaltransportation.controller.initui.AddBoatActivity;
import com.example.chemicaltransportation.model.GoodBoartModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectShippingActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView shippingListView;
	/**
	 * Ships shown in the list, replaced on every successful list reply; the adapter holds this
	 * same list, so selection flags set here appear after notifyDataSetChanged.
	 */
	private List<GoodBoartModel> data;
	private ShowGoodBoatListViewAdapter adapter;
	private ProgressBar loadProcess;
	/**
	 * Confirm bar showing the chosen ship name with cancel and submit; it is shown only for ships
	 * that do not go to the detail screen.
	 */
	private RelativeLayout conformRelative;
	private TextView  txtShipName ,txtCancle ,txtSubmit;
	/**
	 * Cargo id from the launching intent, sent with both the list request and the deal request.
	 */
	private String cargo_id;
	/**
	 * Shipping-record id of the ship last chosen on the confirm path; submit reads it, so it stays
	 * null until some row takes that path.
	 */
	private String shipping_id;
	private LinearLayout addLinesLinearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shipping);
		
		shippingListView = (ListView) findViewById(R.id.shippingListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
		txtShipName = (TextView) findViewById(R.id.txtShipName);
		txtCancle = (TextView) findViewById(R.id.txtCancle);
		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		addLinesLinearlayout = (LinearLayout) findViewById(R.id.addLinesLinearlayout);
		// The activity handles clicks on add, submit, cancel and the confirm bar; the bar's own
		// click falls to the default case, and having a listener makes it consume taps instead of
		// passing them to the list beneath.
		addLinesLinearlayout.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		txtCancle.setOnClickListener(this);
		conformRelative.setOnClickListener(this);
		cargo_id = getIntent().getStringExtra("cargo_id");
		
		shippingListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Clears every flag before marking the tapped row, so at most one row is marked
				// selected; the adapter reads these flags to pick the check image.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setCustomer_is_select(false);
				}
				data.get(position).setCustomer_is_select(true);
				
				adapter.notifyDataSetChanged();
				GoodBoartModel model = data.get(position);

				try {
					// The row's shipping object picks the path: a name containing "空闲", a name
					// equal to "已过期" or "已完成", or status id "6" opens the detail screen, and any
					// other status shows the confirm bar. A missing key or a shipping value that
					// is not a JSONObject throws into the catch below, leaving only the selection
					// mark.
					JSONObject shipping =  (JSONObject) data.get(position).getShipping();
					String statusName = shipping.getString("shipping_status_name");
					String shippingStatusId = shipping.getString("shipping_status");
					if(statusName.contains("空闲") || statusName.equalsIgnoreCase("已过期")||statusName.equalsIgnoreCase("已完成") || shippingStatusId.equalsIgnoreCase("6")){
						Intent intent = new Intent(getApplicationContext(),MyGoodBoartActivity.class);
						intent.putExtra("shipping_ids", "222");
						intent.putExtra("ship_id", model.getId());
						intent.putExtra("has_monitor", model.getHas_monitor());
						intent.putExtra("has_cover", model.getHas_cover());
						intent.putExtra("has_crane", model.getHas_crane());
						intent.putExtra("review", model.getReview());
						// Falls back to the shipping record's cargo_ton when the model has no
						// deadweight.
						intent.putExtra("dead_weight", model.getDeadweight() == null? shipping.getString("cargo_ton") : model.getDeadweight());
						intent.putExtra("ship_name", model.getName());
						// For "已过期" or status "6" the id goes under over_shipping_id; otherwise it
						// goes under shipping_id together with page_index, and only when the id is
						// present and non-empty.
						if(statusName.equalsIgnoreCase("已过期") || shippingStatusId.equalsIgnoreCase("6")){
							intent.putExtra("over_shipping_id", ((JSONObject)model.getShipping()).get("id").toString());
						}else{
							String getShippingId = null;
							// Guarded on its own so that a missing "id" key only leaves out the
							// shipping_id extra instead of aborting the whole navigation.
							try {
								Object object = ((JSONObject)model.getShipping()).get("id");
								if(object != null){
									getShippingId = object.toString();
								}
							}catch(Exception e){
								getShippingId = null;
							}
							if(getShippingId != null && !getShippingId.equalsIgnoreCase("")){
								intent.putExtra("shipping_id",getShippingId);
								intent.putExtra("page_index",true);
							}
						}
						intent.putExtra("selected", true);
						startActivity(intent);
					}else{
						// Remembered for the submit button, which sends it with the cargo id.
						shipping_id =((JSONObject) data.get(position).getShipping()).getString("id");
						txtShipName.setText(data.get(position).getName());
						conformRelative.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				
			}
		});
		
	}
	
	   /**
	    * Created with the activity, so it runs on the main thread; only what 200 is handled, and
	    * the progress bar is hidden in finally whatever the parse outcome.
	    */
	   Handler getBoratHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 200:
						String result = String.valueOf(msg.obj);
						try {
							JSONObject resultJson = (new JSONObject(result)).getJSONObject("result");
							boolean statusJson = resultJson.getBoolean("status");
							if(statusJson){
								Object object = resultJson.get("list");
								// A "list" that is not a JSON array is treated as having no ships
								// and shows a toast; a false status leaves the previous list and
								// adapter untouched.
								if(object instanceof JSONArray){
									data = JsonHelper.fromJsonToJava((JSONArray)object, GoodBoartModel.class);
									// Walks backward so that removing index i does not shift the
									// indexes still to visit; e.g. with 3 ships where the last two
									// have status "2", i=2 and i=1 are removed and i=0 stays.
									// Ships with no shipping object are kept.
									for (int i = data.size() - 1;i >= 0;i--) {
										JSONObject shipping =  (JSONObject) data.get(i).getShipping();
										if(shipping != null){
											String statusId = shipping.getString("shipping_status");
											if(statusId.equalsIgnoreCase("2") || statusId.equalsIgnoreCase("3")){
												data.remove(i);
											}
										}
									}
									adapter = new ShowGoodBoatListViewAdapter(getApplicationContext(), data);
									shippingListView.setAdapter(adapter);
									UnitTool.setListViewHeight(shippingListView);
								}else{
									Toast.makeText(getApplicationContext(), "您当前还没有船舶", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}finally {
							loadProcess.setVisibility(View.GONE);
						}
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		@Override
		public void onResume() {
			// Reloads on every return to the front, so ships added through AddBoatActivity show up
			// when that screen closes; parameters go as "name:value" strings, asking for page 1
			// with max 100.
			List<String> params = new ArrayList<String>();
			params.add("access_token:"+this.getAccessToken());
			params.add("max:"+100);
			params.add("page:"+1);
			params.add("cargo_id:"+this.cargo_id);
			ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,APIAdress.ShipClass,APIAdress.GetShipingList,params));
			super.onResume();
		}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel clears every selection flag and hides the confirm bar; shipping_id keeps its last
		// value.
		case R.id.txtCancle:
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setCustomer_is_select(false);
			}
			adapter.notifyDataSetChanged();
			conformRelative.setVisibility(View.GONE);
			break;
		// Submit posts a deal for the remembered shipping id and this cargo, with source fixed at
		// 1; the reply goes to reqCargoDealHandler.
		case R.id.txtSubmit:
			ArrayList<String> parames = new ArrayList<String>();
			parames.add("shipping_id:"+this.shipping_id);
			parames.add("cargo_id:"+this.cargo_id);
			parames.add("access_token:"+this.getAccessToken());
			parames.add("source:1");
			ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler,APIAdress.DealClass,APIAdress.ReqCargoDeal,parames));
			break;
		case R.id.addLinesLinearlayout:
			// The newly added ship appears through the onResume reload once this screen is
			// returned to.
			Intent intent = new Intent(getApplicationContext(),AddBoatActivity.class);
			intent.putExtra("selected", true);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles the deal reply on the main thread: a true status shows a toast, opens
	 * ShipOrderGoodActivity with the returned deal id and finishes this screen; a false status
	 * shows the server's msg. For a 200 reply the confirm bar is hidden in finally whatever the
	 * outcome.
	 */
	private Handler reqCargoDealHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 200:
					String result = String.valueOf(msg.obj);
					try {
						JSONObject resultJson = (new JSONObject(result)).getJSONObject("result");
						boolean statusJson = resultJson.getBoolean("status");
						if(statusJson){
							Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT).show();
							String deal_id = resultJson.getString("id");
							Intent intentData = new Intent(getApplicationContext(),ShipOrderGoodActivity.class);
							intentData.putExtra("order_type", "my_order");
							intentData.putExtra("deal_id", deal_id);
							intentData.putExtra("from_page", "select_ship");
							startActivity(intentData);
							finish();
						}else {
							Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}finally {
						conformRelative.setVisibility(View.GONE);
					}
					break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Binds ship models to rows, reusing recycled row views through a Holder stored as the view
	 * tag.
	 */
	public final class ShowGoodBoatListViewAdapter extends BaseAdapter{
		
		Context context;
		LayoutInflater inflater;
		List<GoodBoartModel> boatModels;
		AsynImageLoader asynImageLoader;

		public ShowGoodBoatListViewAdapter(Context applicationContext,List<GoodBoartModel> data) {
			// Keeps the activity's list instance rather than a copy, so selection changes made
			// through data are seen here.
			this.boatModels = data;
			this.context = applicationContext;
			inflater = LayoutInflater.from(this.context);
			asynImageLoader = new AsynImageLoader();
		}

		@Override
		public int getCount() {
			return this.boatModels.size();
		}

		@Override
		public Object getItem(int position) {
			return this.boatModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				// Child lookups run only for newly inflated rows; the arrow is hidden once here
				// because recycled views keep that state.
				convertView = inflater.inflate(R.layout.boatdetail_norunner, null);
				holder = new Holder();
				holder.txtShipName=(TextView) convertView.findViewById(R.id.boatName);  
				holder.txtAuth=(TextView) convertView.findViewById(R.id.txtAuth);  
				holder.shipImage=(RoundedImageView) convertView.findViewById(R.id.boatImage);
				holder.txtCover = (TextView) convertView.findViewById(R.id.hasCover);
				holder.txtCrame = (TextView) convertView.findViewById(R.id.hasCrame);
				holder.txtMonitor = (TextView) convertView.findViewById(R.id.hasMonitor); 
				holder.txtState  = (TextView) convertView.findViewById(R.id.txtState);
				holder.arrorImage = (ImageView) convertView.findViewById(R.id.arrorImage);
				holder.showSelectImage = (LinearLayout) convertView.findViewById(R.id.showSelectImage);
				holder.hasImage = (ImageView) convertView.findViewById(R.id.hasImage);
				holder.arrorImage.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			// Every visible field is set on each bind, since a recycled view still shows the
			// previous row's state.
			holder.showSelectImage.setVisibility(View.VISIBLE);
			GoodBoartModel model = boatModels.get(position);
			holder.txtShipName.setText(model.getName());
			holder.txtShipName.getPaint().setFakeBoldText(true);
			// The auth label shows only for review "2", and each has_ label only when its flag
			// equals "1".
			if(model.getReview().equalsIgnoreCase("2")){
				holder.txtAuth.setVisibility(View.VISIBLE);
			}else{
				holder.txtAuth.setVisibility(View.GONE);
			}
			if(model.getHas_cover().equalsIgnoreCase("1")){
				holder.txtCover.setVisibility(View.VISIBLE);
			}else{
				holder.txtCover.setVisibility(View.GONE);
			}
			if(model.getHas_crane().equalsIgnoreCase("1")){
				holder.txtCrame.setVisibility(View.VISIBLE);
			}else{
				holder.txtCrame.setVisibility(View.GONE);
			}
			if(model.getHas_monitor().equalsIgnoreCase("1")){
				holder.txtMonitor.setVisibility(View.VISIBLE);
			}else{
				holder.txtMonitor.setVisibility(View.GONE);
			}
			
			
			try {
				holder.txtState.setVisibility(View.VISIBLE);
				// "已完成" is shown as "空闲"; "预约中" becomes req_count followed by "次预约", e.g.
				// req_count "3" gives "3次预约"; status id "6" shows "空闲"; other statuses show their
				// name. Any missing key or shipping object clears the text.
				String shipStatus = ((JSONObject)model.getShipping()).getString("shipping_status_name");
				String shipStatusId = ((JSONObject)model.getShipping()).getString("shipping_status");
				if(shipStatus.equalsIgnoreCase("已完成")){
					shipStatus = "空闲";
				}
				if(shipStatus.equalsIgnoreCase("预约中")){
					String reqCount = ((JSONObject)model.getShipping()).getString("req_count");
					holder.txtState.setText(reqCount+"次预约");
				}else{
					//判断船舶是否空闲
					if(shipStatusId.equalsIgnoreCase("6")){
						holder.txtState.setText("空闲");
					}else{
						holder.txtState.setText(shipStatus);
					}
				}
			}catch (Exception e){
				holder.txtState.setText("");
			}
			int radius = DensityUtil.dip2px(SelectShippingActivity.this.getApplicationContext(), 4);
			UnitTool.setImageViewRandus(holder.shipImage, radius);
			String image_url = model.getImage_url();
			// URLs that are null or shorter than two characters get the user drawable directly;
			// others go to the async loader with the same drawable passed along.
			if(image_url == null || image_url.length() < 2){
				holder.shipImage.setImageResource(R.drawable.user);
			}else{
				asynImageLoader.showImageAsyn(holder.shipImage,
						String.valueOf(image_url), R.drawable.user);
			}
			
			// The check image follows the selection flag set by the row click listener and the
			// cancel button.
			if(!model.isCustomer_is_select()){
				holder.hasImage.setImageResource(R.drawable.form_choose_blank);
			}else{
				holder.hasImage.setImageResource(R.drawable.form_choose_yes);
			}
			return convertView;
		}
		
		
		
		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		private class Holder {
			TextView txtShipName;
			TextView txtState;
			RoundedImageView shipImage;
			TextView txtAuth;
			TextView txtCover;
			TextView txtCrame;
			TextView txtMonitor;
			ImageView arrorImage;
			LinearLayout showSelectImage;
			ImageView hasImage;
		}
		
	}
}
