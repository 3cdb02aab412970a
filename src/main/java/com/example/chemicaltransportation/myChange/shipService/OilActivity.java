/*
 * Loads the fuel station list once when the screen opens and shows each station's name and
 * address; tapping a row opens OilSecondActivity with that station's fields as extras. onCreate
 * wires the views and the click listener, then starts the request through ThreadPoolUtils.
 * getStationListHandler handles the reply on the main thread, fills the stations list and the
 * adapter rows in the same order, and hides the progress bar in every outcome. The click handler
 * depends on stations and the adapter rows sharing positions.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油：加油站列表，点一个加油站打开 OilSecondActivity 看详情
 */
public class OilActivity extends BaseActivity {
    private ListView stationListView;
    private ProgressBar loadProcess;
    private TextView txtNoData;
    /**
     * Station objects in row order; an index here matches the adapter row at the same position,
     * because only stations that produce a row are added.
     */
    private List<JSONObject> stations = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil);
        stationListView = (ListView) findViewById(R.id.stationListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes stations directly; this works because rows and
                // stations are filled together and skip the same entries.
                JSONObject station = stations.get(position);
                Intent intent = new Intent(getApplicationContext(), OilSecondActivity.class);
                // A missing key gives optString's default instead of an exception, so
                // OilSecondActivity gets all six extras for any station.
                intent.putExtra("id", station.optString("id"));
                intent.putExtra("name", station.optString("name"));
                intent.putExtra("address", station.optString("address"));
                intent.putExtra("image_url", station.optString("image_url"));
                intent.putExtra("operator", station.optString("operator"));
                intent.putExtra("mobile", station.optString("mobile"));
                startActivity(intent);
            }
        });
        // The handler is handed to the request so its reply is processed in getStationListHandler;
        // the progress bar stays visible until then.
        ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, null));
    }

    /**
     * Handles the station list reply: what 200 means obj holds the response text; any other code
     * shows the busy message.
     */
    private Handler getStationListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    // The reply must wrap status, data and msg in a result object; a missing key
                    // throws JSONException and lands in the catch below.
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONArray array = resultJson.getJSONArray("data");
                        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                        // Entries without a station object are skipped: with three items where the
                        // second lacks station, two rows are built and stations indices 0 and 1
                        // match rows 0 and 1.
                        for (int i = 0; i < array.length(); i++) {
                            // 每一项的 station 是加油站本身
                            JSONObject station = array.getJSONObject(i).optJSONObject("station");
                            if (station != null) {
                                stations.add(station);
                                Map<String, String> row = new HashMap<String, String>();
                                row.put("name", station.optString("name"));
                                row.put("address", station.optString("address"));
                                rows.add(row);
                            }
                        }
                        // simple_list_item_2 puts the name in text1 and the address in text2; the
                        // adapter is replaced each time this handler runs.
                        stationListView.setAdapter(new SimpleAdapter(getApplicationContext(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
                        // An empty data array, or one where no entry has a station, shows the
                        // no-data text instead of an empty list.
                        txtNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // When status is false the server's msg is shown and no adapter is set.
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                } finally {
                    // Runs after both the parsed and the failed path, so the spinner never stays
                    // up after a 200 reply.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                // Any code other than 200 is treated as a network failure.
                loadProcess.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
