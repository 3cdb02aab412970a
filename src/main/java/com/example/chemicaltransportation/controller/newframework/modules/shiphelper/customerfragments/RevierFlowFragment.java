/*
 * Loads flow readings for the date and type given in the fragment arguments and lists them.
 * onCreateView inflates the layout and posts "date:" and "type:" parameters to the GetWaterInfo
 * endpoint through an HttpPostThread. It returns the view before any reply arrives.
 * getWaterInfoHandler parses the reply, drops entries whose flow is null or "0", and shows the
 * rest through FlowWaterAdapter. The handler also switches between the data panel and the no-data
 * panel, and it depends on the views bound in onCreateView.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper.customerfragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.FlowWaterModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevierFlowFragment extends Fragment {

    private ListView infoListView; //最上层listview加载
    private ProgressBar loadProcess; //加载进度条
    private String date;
    private String type;

    /**
     * Once a reply with a readable status arrives, the handler makes exactly one of these panels
     * visible. A parse failure before that point leaves both as the layout set them.
     */
    private RelativeLayout showDataRelative;
    private RelativeLayout hasNoDataRelative;

    /**
     * The filtered list, shared by reference with the adapter created from it.
     */
    private List<FlowWaterModel> data;

    /**
     * Created with the fragment on the main thread, so handleMessage runs there and can change
     * views. Any what other than 200 shows the busy toast and hides the progress bar.
     */
    private Handler getWaterInfoHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 200){
                // A null obj becomes the text "null", which fails to parse as an object and is
                // only logged.
                String str=String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject result = jsonObject.getJSONObject("result");
                    Boolean bool = result.getBoolean("status");
                    if (bool){
                        // get throws JSONException when list is missing. That is only logged; the
                        // panels stay unchanged and just the progress bar is hidden.
                        Object obj = result.get("list");
                        // A list that is present but not an array counts as no data, the same as a
                        // false status.
                        if (obj instanceof  JSONArray) {
                            showDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            JSONArray jsonArray = (JSONArray)obj;
                            data = JsonHelper.fromJsonToJava(jsonArray,FlowWaterModel.class);
                            // An array whose entries are all filtered out still shows the data
                            // panel, holding an empty list.
                            if (data != null){
                                //先将流量为0的删除
                                for(int i=data.size()-1;i>=0;i--){
                                    if (data.get(i).getFlow() == null || data.get(i).getFlow().equalsIgnoreCase("0"))
                                        data.remove(i);
                                }

                                FlowWaterAdapter adapter = new FlowWaterAdapter(getActivity(),data);
                                infoListView.setAdapter(adapter);
                            }
                        }else{
                            showDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                    }else{
                        showDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    //隐藏进度加载条
                    loadProcess.setVisibility(View.GONE);
                }
            }else {
                Toast.makeText(getActivity(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                loadProcess.setVisibility(View.GONE);
            }
        };
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_revier_flow, container, false);
        infoListView = (ListView)view.findViewById(R.id.infoListView);
        loadProcess = (ProgressBar)view.findViewById(R.id.loadProcess);
        showDataRelative = (RelativeLayout)view.findViewById(R.id.showDataRelative);
        hasNoDataRelative = (RelativeLayout)view.findViewById(R.id.hasNoDataRelative);

        Bundle bundle = getArguments();//从activity传过来的Bundle
        // Without arguments, date and type stay null, and the request sends the text "date:null"
        // and "type:null".
        if(bundle != null) {
            date = bundle.getString("date");
            type = bundle.getString("type");
        }

        ArrayList<String> parame = new ArrayList<String>();
        parame.add("date:" + date);
        parame.add("type:" + type);
        HttpPostThread gridPost = new HttpPostThread(getWaterInfoHandler, APIAdress.AssistantClass,
                APIAdress.GetWaterInfo, parame);
        // Every call to onCreateView, including one that recreates the view, starts a fresh
        // request with its own reply.
        ThreadPoolUtils.execute(gridPost);

        return view;
    }

    /**
     * Binds each FlowWaterModel to a revier_item row showing place, flow and flow rise.
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        List<FlowWaterModel> data;
        Context context;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context, List<FlowWaterModel> data) {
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
            return position;
        }

        /**
         * Reuses convertView when one is passed, keeping the looked-up child views in a Holder
         * stored as the row's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.revier_item, null);
                holder.txtPortName = (TextView) convertView.findViewById(R.id.txtPortName);
                holder.txtWater = (TextView) convertView.findViewById(R.id.txtWater);
                holder.txtRange = (TextView) convertView.findViewById(R.id.txtRange);
                holder.itemLinearlayout = (LinearLayout) convertView.findViewById(R.id.itemLinearlayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            FlowWaterModel flowModel = data.get(position);
            holder.txtPortName.setText(flowModel.getPlace());
            // A null flow or flow rise shows as "0". After the handler's filter, only flow rise
            // can still be null here.
            holder.txtWater.setText(flowModel.getFlow() == null ? "0" : flowModel.getFlow());
            holder.txtRange.setText(flowModel.getFlow_rise() == null ? "0" : flowModel.getFlow_rise());
            // The background is set on every bind because a recycled row keeps the colour of the
            // position it last showed. Position 0 gets the first colour, position 1 the second,
            // and position 2 the first again.
            if (position % 2 == 0) {
                holder.itemLinearlayout.setBackgroundColor(Color.parseColor("#f8fcff"));
            } else {
                holder.itemLinearlayout.setBackgroundColor(Color.parseColor("#f1f4f9"));
            }
            return convertView;
        }

        /**
         * Child views of one inflated row, looked up once and then reused.
         */
        private class Holder {
            LinearLayout itemLinearlayout;
            TextView txtPortName;
            TextView txtWater;
            TextView txtRange;
        }
    }
}
