/*
 * Fetches water rows for a date, type and title, lists them, and sets up sharing for the same
 * data. onCreate reads the three extras and posts them on the thread pool with getWaterInfoHandler
 * as the receiver. It then configures the ShareHeadTitle with the title, a URL built from the date
 * and encoded title, and an image path. The handler switches between the data and no-data layouts,
 * wraps the parsed list in a FlowWaterAdapter, and hides the progress bar.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.FlowWaterModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.setting.ConfigSetting;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量详情
 */

public class CanalActivity extends BaseActivity{
    private ListView infoListView;
    private List<FlowWaterModel> data;
    private ProgressBar loadProcess;
    private RelativeLayout showDataRelative,hasNoDataRelative;
    private String date,title,type,shareTitle;
    private ShareHeadTitle headTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canal);
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        showDataRelative = (RelativeLayout) findViewById(R.id.showDataRelative);
        hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        List<String> valuesList = new ArrayList<>();
        // Missing extras are concatenated as "null", for example "date:null".
        valuesList.add("date:" + date);
        valuesList.add("type:" + type);
        valuesList.add("title:" + title);
        // The request goes out before headTitle is bound. This is fine because the handler never
        // uses headTitle, and the reply cannot be handled on the main looper until onCreate
        // returns.
        ThreadPoolUtils.execute(new HttpPostThread(getWaterInfoHandler, APIAdress.AssistantClass, APIAdress.GetWaterInfo, valuesList));
        // 分享内容
        shareTitle = title;
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        headTitle.setShareTitle(shareTitle);
        String basePath = ConfigSetting.SHAREBASEURL;
        String shareDate = date;
        // The one-argument encode uses the platform default charset. Spaces become "+" and "/"
        // becomes "%2F", so the title stays one path segment.
        String shareTitless = URLEncoder.encode(title);
        // For example, date "d" and title "a b" give base +
        // "Assistant/water_detail/date/d/title/a+b". The type extra is not part of the shared URL.
        headTitle.setShareUrl(basePath + "Assistant/water_detail/date/" + shareDate + "/title/" + shareTitless);
        // The path sits at the external storage root. Whether the file exists is not checked here.
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_ll1.png");
    }
    /**
     * Keeps the list reference it is given, so getCount and getView read whatever that list holds
     * at call time.
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        List<FlowWaterModel> data;
        LayoutInflater inflater;
        Context context;
        public FlowWaterAdapter(Context ctor, List<FlowWaterModel> datas) {
            data = datas;
            context = ctor;
            inflater = LayoutInflater.from(context);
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
            // Row position doubles as the id, because the models carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder = null;
            // Inflates and looks up the child views only for a new row. A recycled row gets its
            // holder back from the tag, which skips findViewById.
            if (convertView == null) {
                holder = new Holder();
                // Inflating with a null parent drops the layout params declared on the item
                // layout's root.
                convertView = inflater.inflate(R.layout.canal_item, null);
                holder.txtPortName = (TextView) convertView.findViewById(R.id.txtPortName);
                holder.txtTopWater = (TextView) convertView.findViewById(R.id.txtTopWater);
                holder.txtBottomWater = (TextView) convertView.findViewById(R.id.txtBottomWater);
                holder.txtTopRange = (TextView) convertView.findViewById(R.id.txtTopRange);
                holder.txtBottomRange = (TextView) convertView.findViewById(R.id.txtBottomRange);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            FlowWaterModel model = data.get(position);
            holder.txtPortName.setText(model.getPlace());
            // Each of the four level fields shows "0" when null, but an empty string is shown as
            // empty.
            holder.txtTopWater.setText(model.getLevel_up()==null?"0":model.getLevel_up());
            holder.txtBottomWater.setText(model.getLevel_down()==null?"0":model.getLevel_down());
            holder.txtTopRange.setText(model.getLevel_up_rise()==null?"0":model.getLevel_up_rise());
            holder.txtBottomRange.setText(model.getLevel_down_rise()==null?"0":model.getLevel_down_rise());
            return convertView;
        }

        private class Holder{
            TextView txtPortName,txtTopWater,txtBottomWater,txtTopRange,txtBottomRange;
        }
    }

    //获取流量相关信息的Handler
    private Handler getWaterInfoHandler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 200){
                String resultString = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(resultString);
                    //获取返回值
                    JSONObject resultObj = jo.getJSONObject("result");
                    //判断结果集状态是true则获取data中的Json数据
                    if (resultObj.getBoolean("status") == true) {
                        // get throws if "list" is absent; the catch then shows the no-data
                        // layout. Any non-array value, such as an empty object, shows the
                        // no-data layout.
                        Object dataObj = resultObj.get("list");
                        if(dataObj instanceof JSONArray){
                            // The layout is switched before parsing, so an empty array still shows
                            // the data layout. A null parse result leaves that layout visible with
                            // no adapter.
                            showDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            data = JsonHelper.fromJsonToJava((JSONArray)dataObj,FlowWaterModel.class);
                            if(data != null){
                                FlowWaterAdapter adapter = new FlowWaterAdapter(getApplicationContext(),data);
                                infoListView.setAdapter(adapter);
                            }
                        }else {
                            showDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }

                    }else {
                        showDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDataRelative.setVisibility(View.GONE);
                    hasNoDataRelative.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The spinner is hidden whether parsing worked or failed. On a non-200 reply
                    // it is hidden when the toast is shown.
                    loadProcess.setVisibility(View.GONE);
                }
            }else {
                // A non-200 reply only shows the toast and hides the spinner. Neither data layout
                // is toggled.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                loadProcess.setVisibility(View.GONE);
                       }
        }
    };
}
