/*
 * Shows the step-by-step process history of one deal in a list. init reads the deal id from the
 * launching intent and posts it to the server on a pool thread. The response comes back through
 * getDealStatusListHandler on the main thread. The handler parses result.data into ProcessModel
 * objects and hands them to ProcessAdapter, which numbers each row from one. A failed or malformed
 * response shows a short toast and leaves the list empty.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.ProcessModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealStatusListActivity extends BaseActivity {
	private ListView dealStatusListView;
	private List<ProcessModel> processModels;
	private ProcessAdapter adapter;
	private String shipping_id;
	private String deal_id;
	private DealInfoModel dealInfoModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_status_list);
		init();
	}
	
	private void init(){
		dealStatusListView = (ListView)findViewById(R.id.dealStatusListView);
		shipping_id = getIntent().getStringExtra("shipping_id");
		deal_id = getIntent().getStringExtra("deal_id");
		List<String> params = new ArrayList<String>();
		params.add("deal_id:"+deal_id);
		Log.e("cccccccc", deal_id);
		// Parameters are sent as "key:value" strings. The request runs off the main thread, and
		// its result arrives only through getDealStatusListHandler.
		ThreadPoolUtils.execute(new HttpPostThread(getDealStatusListHandler, APIAdress.DealClass, APIAdress.BillFlow, params));
	}
	
	/**
	 * This handler is created during field initialisation on the main thread, so handleMessage
	 * runs there and may update the ListView directly.
	 */
	Handler getDealStatusListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 200 is parsed. Any other code skips the block silently, with no toast.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				// 对result进行解析
				JSONObject data;
				Object result1;
				try {
					data = new JSONObject(result);
					result1 = data.get("result");
					// The value of "result" is turned back into text and parsed again, so it can
					// arrive either as a nested object or as a string holding one.
					JSONObject data1 = new JSONObject(String.valueOf(result1));
					Object data2 = data1.get("data");
					// If data is an empty string, nothing is shown and no toast appears. Any value
					// that is not a JSONArray, such as an object or JSON null, falls to the
					// failure toast.
					if (data2 != null && !data2.equals("")) {
						if(data2 instanceof JSONArray){
							JSONArray jsonArray = (JSONArray) data2;
							processModels = JsonHelper.fromJsonToJava(jsonArray, ProcessModel.class);
							// Each successful response builds a fresh adapter, which replaces
							// whatever list was shown before.
							adapter = new ProcessAdapter(DealStatusListActivity.this,processModels);
							dealStatusListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}else{
							Toast.makeText(getApplicationContext(), "获取运单状态信息失败!", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "获取运单状态信息失败!", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "获取运单状态信息失败!", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};
	
/**
 * Binds each ProcessModel to an item_process row showing the event, the user name and the value of
 * getData. It reads the list it was given without copying it.
 */
public final class ProcessAdapter extends BaseAdapter {
		List<ProcessModel> data;
		Context context;
		LayoutInflater inflater;

		public ProcessAdapter(Context context, List<ProcessModel> data) {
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
			// There are no stable ids, so the row position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Inflated rows keep their TextViews in a Holder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_process, null);
				holder = new Holder();
				holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
				holder.textWhat = (TextView) convertView.findViewById(R.id.tvWhat);
				holder.textWho = (TextView) convertView.findViewById(R.id.tvWho);
				holder.textTime = (TextView) convertView.findViewById(R.id.tvTime);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ProcessModel model = data.get(position);
			// The row number is one-based: position 0 shows "1", position 4 shows "5".
			holder.tvNum.setText("" + (position + 1));
			holder.textWhat.setText(model.getEvent());
			holder.textWho.setText(model.getUsername());
			holder.textTime.setText(model.getData());
			return convertView;
		}

		private class Holder {
			TextView tvNum;
			TextView textWhat;
			TextView textWho;
			TextView textTime;
		}
	}
}
