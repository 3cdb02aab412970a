/*
 * Fetches one page of recommended ships and lists them, opening SendPalletsActivity for a tapped
 * row. onCreate wires the click listener and posts the request on the thread pool.
 * getShipListHandler parses the reply on the main thread, stores it in data and only then sets a
 * new ShipListAdapter. The adapter and the click listener both read data, which stays null until
 * the first successful reply; until then there is no adapter and no rows to tap.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.RecommandShipModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找船（货盘详情的“找船”按钮打开）：列出推荐的空船船盘，点击进入船盘详情 SendPalletsActivity。
 * extra "cargo_port_name" 是货盘的起运港名称，显示在列表上方。
 */
public class HighQualityShipActivity extends BaseActivity {

    private ListView shipListView;
    private TextView txtNoData;
    /**
     * Replaced whole on each successful reply; row positions index straight into it.
     */
    private List<RecommandShipModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_quality_ship);
        shipListView = (ListView) findViewById(R.id.shipListView);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        String portName = getIntent().getStringExtra("cargo_port_name");
        ((TextView) findViewById(R.id.txtPortName)).setText("起运港：" + (portName == null ? "" : portName));
        shipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HighQualityShipActivity.this, SendPalletsActivity.class);
                // The tapped ship's id and deadweight go to the detail screen as the extras
                // shipping_id and weight.
                intent.putExtra("shipping_id", data.get(position).getId());
                intent.putExtra("weight", data.get(position).getDeadweight());
                startActivity(intent);
            }
        });
        List<String> params = new ArrayList<String>();
        // The filter fields are sent with empty values; max:100 with page:1 asks for a single page
        // of at most 100 ships, and no later page is requested.
        params.add("n_port:");
        params.add("weight:");
        params.add("has_cover:");
        params.add("cover_port:");
        params.add("ship_type:");
        params.add("max:100");
        params.add("page:1");
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getShipListHandler, APIAdress.ShippingClass,
                APIAdress.GetRecommandedShippingWithCargo, params));
    }

    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and may touch views. Only what 200 is handled; other codes leave the screen as it is.
     */
    private Handler getShipListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    Object list = resultJson.opt("list");
                    // A missing or non-array list, such as JSON null, yields an empty list, which
                    // shows txtNoData instead of failing.
                    data = list instanceof JSONArray
                            ? JsonHelper.fromJsonToJava((JSONArray) list, RecommandShipModel.class)
                            : new ArrayList<RecommandShipModel>();
                    txtNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    shipListView.setAdapter(new ShipListAdapter());
                } catch (Exception e) {
                    // A parse error only prints the trace; data and the list keep their previous
                    // state.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 每行：船名、载重吨、空载港、空载日期
     */
    private final class ShipListAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every text field is rewritten below, so no stale values
            // show.
            if (convertView == null) {
                convertView = LayoutInflater.from(HighQualityShipActivity.this).inflate(R.layout.item_high_quality_ship, null);
            }
            // For each row a deadweight of 5000 shows as 5000吨, and n_time is formatted as
            // yyyy-MM-dd.
            RecommandShipModel model = data.get(position);
            ((TextView) convertView.findViewById(R.id.txtShipName)).setText(model.getName());
            ((TextView) convertView.findViewById(R.id.txtShipWeight)).setText(model.getDeadweight() + "吨");
            ((TextView) convertView.findViewById(R.id.txtPosition)).setText(model.getN_port());
            ((TextView) convertView.findViewById(R.id.txtShipDate)).setText(UnitTool.formatTime(model.getN_time(), "yyyy-MM-dd"));
            return convertView;
        }
    }
}
