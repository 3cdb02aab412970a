/*
 * Lists the cargo offers the current user has published and opens MyCargoDetailActivity for a
 * tapped one. The request is sent from onResume, so the list reloads each time the screen comes to
 * the front. getGoodListHandler parses the reply, replaces data and sets a fresh GoodListAdapter.
 * Opening a detail also finishes this screen, so going back from the detail does not land here.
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
import com.example.chemicaltransportation.model.GoodModel;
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
 * 我的货盘列表（MyCargoDetailActivity 返回时打开）：列出当前用户发布的货盘，点击进入该货盘详情。
 */
public class MyGoodListActivity extends BaseActivity {

    private ListView goodListView;
    private TextView txtNoData;
    /**
     * Null until the first successful reply; the adapter is set only after data is assigned, so
     * getCount never sees null.
     */
    private List<GoodModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_good_list);
        goodListView = (ListView) findViewById(R.id.goodListView);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes data directly, since getItemId returns the position.
                Intent intent = new Intent(MyGoodListActivity.this, MyCargoDetailActivity.class);
                intent.putExtra("cargo_id", data.get(position).getId());
                startActivity(intent);
                // Finishing removes this list from the back stack, so reaching the list again
                // means starting a new instance.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for page 1 with at most 100 entries; offers beyond that are not fetched.
        List<String> params = new ArrayList<String>();
        params.add("max:100");
        params.add("page:1");
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getGoodListHandler, APIAdress.CargoClass, APIAdress.MyGoodsList, params));
    }

    private Handler getGoodListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    // Here result must itself be a JSON array; anything else throws JSONException,
                    // which is caught and printed, and the old list stays on screen.
                    JSONArray list = new JSONObject(String.valueOf(msg.obj)).getJSONArray("result");
                    data = JsonHelper.fromJsonToJava(list, GoodModel.class);
                    // An empty array shows txtNoData, and the adapter is still set, so the list
                    // empties.
                    txtNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    goodListView.setAdapter(new GoodListAdapter());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 每行：货物名称、起运港-目的港、受载期开始日期、状态
     */
    private final class GoodListAdapter extends BaseAdapter {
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
            if (convertView == null) {
                // Recycled rows are reused; every field of the row is set again below, so no old
                // values show.
                convertView = LayoutInflater.from(MyGoodListActivity.this).inflate(R.layout.item_my_good_list, null);
            }
            GoodModel model = data.get(position);
            ((TextView) convertView.findViewById(R.id.txtGoodName)).setText(model.getCargo_type());
            TextView txtBegin = (TextView) convertView.findViewById(R.id.txtBeginPlace);
            TextView txtEnd = (TextView) convertView.findViewById(R.id.txtEndPlace);
            // Both port text views are filled by UnitTool.setLine from the whole model.
            UnitTool.setLine(model, txtBegin, txtEnd);
            ((TextView) convertView.findViewById(R.id.txtGoodDate)).setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
            ((TextView) convertView.findViewById(R.id.txtStatus)).setText(model.getStatus_name());
            return convertView;
        }
    }
}
