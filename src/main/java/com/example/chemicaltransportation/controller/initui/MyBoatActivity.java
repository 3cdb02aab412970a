/*
 * Lists the user's ships and is the entry point to managing or adding one. Every onResume calls
 * GetShipList. It either opens LoginActivity when there is no access token, or posts a request for
 * the first page of up to 1000 ships. getMyShipHandler uses "totalCount" to choose between the
 * list and the empty-state layout, and binds a new adapter. Tapping a row stores its position and
 * opens BoatManageActivity with that ship's id. The reload on return scrolls back to that row. The
 * add button forwards the "selected" and "toMyShipManager" flags from the launching intent to
 * AddboatActivity.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.ShowBoatListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.change.AddboatActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示所有的船舶列表
 */
public class MyBoatActivity extends BaseActivity implements View.OnClickListener {
    private ListView boatListView;
    //总的船舶个数
    private TextView totalBoat;
    //去添加船舶
    private LinearLayout addboat;
    //提示没有船舶的去添加船舶UI
    private RelativeLayout noboat;
    //显示所有船舶的数据
    private List<BoatModel> boatModels;
    //总的船舶数据
    private List<BoatModel> totalBoatmodels;
    //加载数据
    private ProgressBar loadProcessBar;
    private ShowBoatListViewAdapter showBoatListViewAdapter;
    /**
     * Read from the launching intent in initView, and used in this file only to forward to
     * AddboatActivity.
     */
    private boolean selected;
    //是否是去船舶管理
    private boolean toMyShipManager;

    /**
     * Holds -1 until a row is tapped, which keeps the scroll restore below from running on the
     * first load.
     */
    private int selPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myboat);
        initView();
    }

    @Override
    protected void onResume() {
        // This runs on the first resume after onCreate as well, so the list is loaded here rather
        // than in onCreate.
        GetShipList();
        super.onResume();
    }

    private void initView() {
        boatListView = (ListView) findViewById(R.id.boatListView);
        boatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position is kept so the list can scroll back to it after the reload
                // that onResume triggers on return.
                selPos = position;
                Intent intent = new Intent(getApplicationContext(),
                        BoatManageActivity.class);
                // Rows exist only after a reply with a positive count has set totalBoatmodels, so
                // the position indexes the same list the adapter shows.
                String ship_id = totalBoatmodels.get(position).getId();
                intent.putExtra("shipId", ship_id);
                startActivity(intent);
            }
        });
        totalBoat = (TextView) findViewById(R.id.totalBoat);
        addboat = (LinearLayout) findViewById(R.id.addboat);
        addboat.setOnClickListener(this);
        noboat = (RelativeLayout) findViewById(R.id.noboat);
        loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);
        Intent intent = getIntent();
        selected = intent.getBooleanExtra("selected", false);
        toMyShipManager = intent.getBooleanExtra("toMyShipManager", false);
    }

    /**
     * Code 200 is parsed. Any other code shows the busy toast and hides the spinner.
     */
    Handler getMyShipHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // The count is shown as text and then parsed. A non-numeric value throws
                        // NumberFormatException, which the generic catch takes, leaving the
                        // previous list in place.
                        String number = resultJson.getString("totalCount")
                                .toString();
                        totalBoat.setText(number);
                        if (Integer.parseInt(number) > 0) {
                            boatModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("list"), BoatModel.class);
                            // Both fields point to the same list object.
                            totalBoatmodels = boatModels;
                            showBoatListViewAdapter = new ShowBoatListViewAdapter(
                                    getBaseContext(), boatModels, false);
                            boatListView.setAdapter(showBoatListViewAdapter);
                            boatListView.setVisibility(View.VISIBLE);
                            noboat.setVisibility(View.GONE);
                            // A restore happens only for positions above 0. For example, after
                            // tapping row 5, the reload on return calls setSelection(5).
                            if (selPos > 0)
                                boatListView.setSelection(selPos);
                        } else {
                            boatListView.setVisibility(View.GONE);
                            noboat.setVisibility(View.VISIBLE);
                        }
                        loadProcessBar.setVisibility(View.GONE);
                    } else {
                        loadProcessBar.setVisibility(View.GONE);
                        // The message comes from the top-level "error" field, not from "result".
                        // If that field is missing, getString throws and the catch below takes it.
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("error"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the spinner even when parsing throws part way.
                    loadProcessBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,稍后再试!",
                        Toast.LENGTH_LONG).show();
                loadProcessBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    private void GetShipList() {
        loadProcessBar.setVisibility(View.VISIBLE);
        String access_token = getAccessToken();
        // A null or empty token sends the user to log in. When they come back, onResume calls this
        // method again.
        if (access_token == null || StringHelper.IsEmpty(access_token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            List<String> listparams = new ArrayList<String>();
            listparams.add("access_token:" + getAccessToken());
            // Only page 1 is requested, with a page size of 1000, in a single call.
            listparams.add("max:1000");
            listparams.add("page:1");
            ThreadPoolUtils.execute(new HttpPostThread(getMyShipHandler,
                    nethand, APIAdress.ShipClass,
                    APIAdress.GetShipListWithPageMethod, listparams));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addboat:
                Intent intent = new Intent(getApplicationContext(), AddboatActivity.class);
                intent.putExtra("selected", selected);
                intent.putExtra("toMyShipManager", toMyShipManager);
                // "where" is always sent as the literal "nothing" from this screen.
                intent.putExtra("where", "nothing");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
