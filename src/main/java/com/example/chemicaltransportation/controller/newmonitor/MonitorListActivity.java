/*
 * Lists the camera monitors of one ship. onCreate reads shipId and shipName from the Intent, shows
 * the name and posts a ship query by that name on the thread pool. The reply comes back to
 * monitorHandler on the main thread, which picks the returned ship whose id equals shipId and
 * fills the list with one name-and-status row per monitor. shipId is the only state the two share,
 * so it must be set before the request starts.
 */
package com.example.chemicaltransportation.controller.newmonitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶视频监控列表：在船舶库里按船名查到这条船，列出它的监控点和在线状态
 */
public class MonitorListActivity extends BaseActivity {
    private ListView monitorListView;
    private ProgressBar loadProcess;
    private TextView txtNoMonitor;
    /**
     * Set once in onCreate and read when the reply arrives, to pick the right ship out of the
     * ships matching the name.
     */
    private String shipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list);
        monitorListView = (ListView) findViewById(R.id.monitorListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        txtNoMonitor = (TextView) findViewById(R.id.txtNoMonitor);
        shipId = getIntent().getStringExtra("shipId");
        String shipName = getIntent().getStringExtra("shipName");
        ((TextView) findViewById(R.id.txtShipName)).setText(shipName);

        List<String> params = new ArrayList<String>();
        // Each parameter is a key:value string, and the query filters only by ship name, so the
        // result can hold several ships.
        params.add("name:" + shipName);
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(monitorHandler, nethand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
    }

    private Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what other than 200 counts as a failed request: the spinner hides, the
            // empty-state text shows and no adapter is set.
            if (msg.what != 200) {
                loadProcess.setVisibility(View.GONE);
                txtNoMonitor.setVisibility(View.VISIBLE);
                return;
            }
            List<String> monitors = new ArrayList<String>();
            try {
                // The ship array sits under result.data; a reply without data yields no ships and
                // ends with the empty-state text.
                JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                JSONArray ships = resultJson.optJSONArray("data");
                for (int i = 0; ships != null && i < ships.length(); i++) {
                    // 同名的船可能不止一条，按编号取这条船
                    JSONObject ship = ships.getJSONObject(i);
                    JSONArray list = ship.optJSONArray("monitors");
                    if (ship.optString("id").equals(shipId) && list != null) {
                        for (int j = 0; j < list.length(); j++) {
                            // Each row joins the monitor's name and status with two spaces, so a
                            // monitor named bow with status online reads "bow  online"; missing
                            // keys give empty text through optString.
                            monitors.add(list.getJSONObject(j).optString("name") + "  " + list.getJSONObject(j).optString("status"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The spinner hides whether parsing succeeded or threw.
                loadProcess.setVisibility(View.GONE);
            }
            // Rows collected before a JSON error are still shown; an empty list makes the
            // empty-state text visible.
            monitorListView.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, monitors));
            txtNoMonitor.setVisibility(monitors.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };
}
