/*
 * Shows an insurance screen with two entry rows, a plain entry and a banner image, and sends taps
 * on them to other activities. On view creation it starts two background POST requests, and their
 * replies come back through two Handlers. One Handler decides which entry rows are visible from
 * the number of keys in the returned result. The other loads the banner image and keeps the first
 * entry's link and id for the banner tap. A flag set at creation and refreshed by the
 * network-change callback gates three of the taps; the callback is registered in onCreateView and
 * removed in onDestroyView.
 */
package com.example.chemicaltransportation.controller.newframework.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.chemicaltransportation.controller.newframework.modules.safemodules.AdvertActivity;
import com.example.chemicaltransportation.controller.newframework.modules.safemodules.InsuredInfoActivity;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeFragment extends Fragment implements View.OnClickListener,NetWorkChangeReceiver.NetworkChangeInterface {
	private Context context;
	private LinearLayout insLearLayoutGoods;
	private LinearLayout insLearLayoutShip;
	private TextView insLearLayoutNormal;
	/**
	 * Read when the view is created and rewritten by doNetworkChange; onClick checks it before
	 * opening the goods, ship and plain entries.
	 */
	private boolean networkIsAvailable;
	private ImageView oilImage;
	private AsynImageLoader asynImageLoader;
	/**
	 * data, url and messageId are filled only by getCateLogHandler from the first list entry;
	 * until a reply arrives, url and messageId stay null.
	 */
	private List<CateLogDetailModel> data;
	private String url;
	private String messageId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_safe, container, false);		
		insLearLayoutGoods = (LinearLayout) view.findViewById(R.id.insLearLayoutGoods);
		insLearLayoutShip = (LinearLayout) view.findViewById(R.id.insLearLayoutShip);
		insLearLayoutNormal = (TextView) view.findViewById(R.id.insLearLayoutNormal);
		
		insLearLayoutGoods.setOnClickListener(this);
		insLearLayoutNormal.setOnClickListener(this);
		insLearLayoutShip.setOnClickListener(this);
		
		asynImageLoader = new AsynImageLoader();
		oilImage = (ImageView) view.findViewById(R.id.oilImage);		
		oilImage.setOnClickListener(this);
		
		// context is only read inside onClick and doNetworkChange, so assigning it after the
		// listeners are set works; the network check on the next line needs it first.
		this.context = getActivity();
		networkIsAvailable = NetworkUtils.isNetworkAvailable(context);		
		// Registered after the flag is first set, and paired with removeNetworkChangeInterface in
		// onDestroyView.
		NetWorkChangeReceiver.setNetworkChangeInterface(this);	
		//获取保险类型
		ThreadPoolUtils.execute(new HttpPostThread(getInsuranceTypeHandler, APIAdress.InsureClass,
				APIAdress.GetInsuranceType, null));
		//得到最新的广告条
		List<String> parmes = new ArrayList<String>();
		// Parameters travel as "key:value" strings; up to ten banner entries of page one are
		// requested, but getCateLogHandler uses only the first.
		parmes.add("identity:insurance_assistant");
		parmes.add("max:10");
		parmes.add("page:1");
		ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler,
				APIAdress.ContentClass, APIAdress.GetListByCateLog, parmes));
		
		return view;
	}

	@Override
	public void onDestroyView() {
		NetWorkChangeReceiver.removeNetworkChangeInterface(this);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View view) {
		// The stored "id" decides login state: a non-empty value lets the goods and ship entries
		// open, while the plain entry and the banner skip this check.
		LocalData localData = new LocalData();
		String uid = localData.GetStringData(context, "id");		
		switch (view.getId()) {
		case R.id.insLearLayoutGoods:
			if (!networkIsAvailable) {
				Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
				break;
			}
			if (!StringHelper.IsEmpty(uid)) {
				Intent intent = new Intent(getActivity().getApplicationContext(), InsuredInfoActivity.class);
				// The goods and ship entries open the same activity and differ only in the "flags"
				// extra, "1" here and "2" for ship.
				intent.putExtra("flags", "1");
				startActivity(intent);				
			} else {
				// 当用户没有登陆,跳到登陆页面
				Intent monitorIntent = new Intent(context, LoginActivity.class);
				monitorIntent.putExtra("need_login", true);
				startActivity(monitorIntent);
			}
			break;
		case R.id.insLearLayoutNormal:
			if (!networkIsAvailable) {
				Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent(getActivity().getApplicationContext(), AdvertActivity.class);
			startActivity(intent);
			break;
		case R.id.insLearLayoutShip:
			if (!networkIsAvailable) {
				Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
				break;
			}
			if(!StringHelper.IsEmpty(uid))
			{
				Intent intentIcbc = new Intent(getActivity().getApplicationContext(), InsuredInfoActivity.class);
				intentIcbc.putExtra("flags", "2");
				startActivity(intentIcbc);				
			}else
			{
				// 当用户没有登陆,跳到登陆页面
				Intent monitorIntent = new Intent(context, LoginActivity.class);
				monitorIntent.putExtra("need_login", true);
				startActivity(monitorIntent);
			}
			break;
		// The banner opens even when offline or logged out, using the link and id kept from the
		// latest banner reply.
		case R.id.oilImage:			
			Intent detailintent = new Intent(getActivity(), MessageDetailsActivity.class);
			// 如果链接关联的URL为空，默认给一个
			if(url == null || url.trim().equalsIgnoreCase(""))
			{
				// With no link stored, or a blank one, a fixed address is substituted and kept in
				// url for later taps.
				url = "http://www.shipping-portal.example/";
			}
			detailintent.putExtra("url", url);
			detailintent.putExtra("id", messageId);
			startActivity(detailintent);		
			break;	
		default:
			break;
		}
	}

	
	/**
	 * Only a message whose what is 200 is parsed; any other reply leaves both rows as they were.
	 */
	Handler getInsuranceTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {

				String result = String.valueOf(msg.obj);

				JSONObject jo;
				try {
					// If result is missing or not an object, the catch below is reached before any
					// visibility change, so the rows keep their layout defaults.
					jo = new JSONObject(result).getJSONObject("result");
					// 根据数据渲染布局
					int len = jo.length();
					
					insLearLayoutGoods.setVisibility(View.GONE);
					insLearLayoutShip.setVisibility(View.GONE);
					// Both rows are hidden first, then the key count decides: 2 shows ship and, by
					// falling through, goods; any other count, including 0, shows goods only.
					switch(len)
					{
						case 2:
							insLearLayoutShip.setVisibility(View.VISIBLE);
						case 1:						
							insLearLayoutGoods.setVisibility(View.VISIBLE);
						default:
							insLearLayoutGoods.setVisibility(View.VISIBLE);
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

		}
	};
	
	@Override
	public void doNetworkChange() {
		// Connectivity is re-read on each callback, so the flag matches what NetworkUtils reports
		// at that moment.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// 当网络不可用时设置标志位
			networkIsAvailable = false;
		} else {
			networkIsAvailable = true;
		}
	}
	
	Handler getCateLogHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					// A missing result or list throws, and the catch keeps the previous banner,
					// url and messageId.
					Object obj = jo.getJSONObject("result").get("list");
					// A "list" that is not an array leaves the banner, url and messageId
					// unchanged.
					if(obj instanceof JSONArray)
					{
						JSONArray jsonArray = (JSONArray)obj;
						if(jsonArray!=null && jsonArray.length()>0)
						{
							data = JsonHelper.fromJsonToJava(jsonArray,CateLogDetailModel.class);
							if(data!=null && data.size()>0)
							{
								// Only index 0 is used: its image goes to the banner with a
								// drawable resource passed alongside, and its link and id feed the
								// banner tap in onClick.
								asynImageLoader.showImageAsyn(oilImage, data.get(0).getImage_url(), R.drawable.ins_banner_img01);
								url = data.get(0).getLink();
								messageId = data.get(0).getId();
							}						
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

}
