/*
 * Shows a grid of lock names fetched once at creation, plus a strip of up to three recent
 * ship-search records that is refreshed on every resume. Both lists come from background HTTP
 * posts whose replies arrive on main-thread handlers. Tapping a grid cell opens GateDetailActivity
 * with that lock's name. Tapping a filled record slot, or touching the search box, opens
 * ShipGatePlanActivity, with the slot's ship name when there is one. The handlers fill lockList
 * and recordList and the listeners read them, so a grid tap can only reach lockList after a
 * successful lock reply has built the adapter.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.MyGridViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.MyGridView;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the clear icon and the three record slots; the grid and the
 * search box get their own anonymous listeners in initView.
 */
public class GatePlanActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout showSearchPortsLinearlayout;

    private ImageView searchImage, deleteImage;
    private EditText editSearch;
    private LinearLayout showPorts, showRecordLinearlayout, record1Linearlayout, record2Linearlayout, record3Linearlayout;
    private TextView txtRecord1, txtRecord2, txtRecord3;
    private ProgressBar loadProcess;
    /**
     * Read from LocalData under "id", both in initView and on each resume; a null or empty value
     * skips the record request.
     */
    private String uid;
    private MyGridView myPortGridView;
    /**
     * Lock names in server order. Grid positions index straight into this list, so it must stay
     * aligned with the adapter built from it.
     */
    private List<String> lockList;
    /**
     * Ship names from the latest record reply. The list is refilled on each reply, and at most its
     * first three entries are shown.
     */
    private List<String> recordList;

    /**
     * Reused request parameters as "key:value" strings, rebuilt before every record request so no
     * stale value carries over.
     */
    private List<String> recordParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_plan);
        initView();
    }

    private void initView() {
        showSearchPortsLinearlayout = (RelativeLayout) findViewById(R.id.showSearchPortsLinearlayout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        editSearch = (EditText) findViewById(R.id.editSearch);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);

        showPorts = (LinearLayout) findViewById(R.id.showPorts);
        showRecordLinearlayout = (LinearLayout) findViewById(R.id.showRecordLinearlayout);
        txtRecord1 = (TextView) findViewById(R.id.txtRecord1);
        txtRecord2 = (TextView) findViewById(R.id.txtRecord2);
        txtRecord3 = (TextView) findViewById(R.id.txtRecord3);
        myPortGridView = (MyGridView) findViewById(R.id.myPortGridView);
        txtRecord1.setOnClickListener(this);
        txtRecord2.setOnClickListener(this);
        txtRecord3.setOnClickListener(this);
        record1Linearlayout = (LinearLayout) findViewById(R.id.record1Linearlayout);
        record2Linearlayout = (LinearLayout) findViewById(R.id.record2Linearlayout);
        record3Linearlayout = (LinearLayout) findViewById(R.id.record3Linearlayout);

        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);

        uid = new LocalData().GetStringData(getApplicationContext(), "id");
        // The lock-name request takes no parameters. The handler it posts to is a field
        // initialized before onCreate runs, so it already exists here.
        ThreadPoolUtils.execute(new HttpPostThread(getLockListHandler, APIAdress.AssistantClass, APIAdress.GetLockNameList, null));
        myPortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to lockList, which the adapter was built from, so the
                // lock name matches the tapped cell.
                Intent intent = new Intent(getApplicationContext(), GateDetailActivity.class);
                intent.putExtra("gateName", lockList.get(position));
                startActivity(intent);

            }
        });
        // The search box acts only as a launcher: gaining focus opens ShipGatePlanActivity with no
        // ship name.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The click listener covers a tap while the box already has focus, which fires no new
        // focus change.
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        // Re-read on each resume so that a login or logout made on another screen changes whether
        // records are requested.
        uid = new LocalData().GetStringData(getApplicationContext(), "id");
        if (uid != null && !uid.equalsIgnoreCase("")) {
            if (recordParams == null) {
                recordParams = new ArrayList<String>();
            }
            recordParams.clear();
            recordParams.add("uid:" + uid);
            // Asks for at most three records, which matches the three slots the reply handler can
            // fill.
            recordParams.add("max:3");
            ThreadPoolUtils.execute(new HttpPostThread(getSearchListHandler, APIAdress.AssistantClass, APIAdress.GetLockRecordList, recordParams));

        }
        super.onResume();
        // Push setup runs after super.onResume on every resume, using the application context
        // rather than the activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * Created on the main thread with the no-argument Handler constructor, so replies are handled
     * on the UI thread and may touch views directly.
     */
    private Handler getLockListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a 200 message is parsed. Any other value shows a busy toast and hides the
            // spinner.
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject jsonObject = object.getJSONObject("result");
                        // A false status does nothing but hide the spinner in the finally block;
                        // no toast is shown.
                        if (jsonObject.getBoolean("status")) {
                            Object object1 = jsonObject.get("list");
                            if (object1 instanceof JSONArray) {
                                JSONArray lists = (JSONArray) object1;
                                // Items are appended, not replaced. The list is only requested
                                // once, from initView, so each screen instance gets one batch.
                                if (lockList == null) {
                                    lockList = new ArrayList<String>();
                                }
                                for (int i = 0; i < lists.length(); i++) {
                                    lockList.add(lists.get(i).toString());
                                }
                                // An empty array leaves the grid without an adapter, so there is
                                // nothing to tap.
                                if (lockList.size() > 0) {
                                    MyGridViewAdapter adapter = new MyGridViewAdapter(getApplicationContext(), lockList);
                                    myPortGridView.setAdapter(adapter);
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "获取水位信息失败!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success, a JSON error or any other exception, so the spinner
                        // is hidden whenever a 200 reply arrives.
                        loadProcess.setVisibility(View.GONE);

                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    loadProcess.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Refreshes the recent-record strip. Unlike the lock handler, its default branch shows the
     * busy toast but leaves the spinner's visibility unchanged.
     */
    private Handler getSearchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject jsonObject = object.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Object object1 = jsonObject.get("list");
                            if (object1 instanceof JSONArray) {
                                JSONArray lists = (JSONArray) object1;
                                if (recordList == null) {
                                    recordList = new ArrayList<String>();
                                }
                                // Cleared first because a request goes out on every resume;
                                // without this, names would pile up across visits.
                                recordList.clear();
                                for (int i = 0; i < lists.length(); i++) {
                                    // Each element must be an object with an "s_name" string. A
                                    // missing key throws, is caught below, and leaves the strip as
                                    // it was before this reply.
                                    recordList.add(((JSONObject)lists.get(i)).getString("s_name"));
                                }
                                showRecordLinearlayout.setVisibility(recordList.size() > 0 ? View.VISIBLE : View.GONE);
                                if (recordList.size() > 0) {
                                    // Slots are filled left to right, and unused slots are blanked
                                    // with a white background. For two names, slots one and two
                                    // get text and the normal background, while slot three gets ""
                                    // and white. Three or more names take the default branch, and
                                    // only the first three appear.
                                    switch (recordList.size()) {
                                        case 1:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            txtRecord2.setText("");
                                            record2Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            txtRecord3.setText("");
                                            record3Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            break;
                                        case 2:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            txtRecord2.setText(recordList.get(1));
                                            record2Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            txtRecord3.setText("");
                                            record3Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            break;
                                        default:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            txtRecord2.setText(recordList.get(1));
                                            record2Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            txtRecord3.setText(recordList.get(2));
                                            record3Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            break;
                                    }
                                }
                            } else {
                                // A "list" that is not an array hides the whole strip, just as a
                                // false status does below.
                                showRecordLinearlayout.setVisibility(View.GONE);
                            }
                        } else {
                            showRecordLinearlayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadProcess.setVisibility(View.GONE);

                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each record slot only acts when it has text; the clear icon empties the search box.
        switch (v.getId()) {
            case R.id.deleteImage:
                editSearch.setText("");
                break;
            case R.id.txtRecord1:
                // The record handler sets unused slots to "", so taps on them do nothing. The
                // trimmed text is what gets passed on.
                if (!txtRecord1.getText().toString().trim().equalsIgnoreCase("")) {
                    showBoartInfo(txtRecord1.getText().toString().trim());
                }
                break;
            case R.id.txtRecord2:
                if (!txtRecord2.getText().toString().trim().equalsIgnoreCase("")) {
                    showBoartInfo(txtRecord2.getText().toString().trim());
                }
                break;
            case R.id.txtRecord3:
                if (!txtRecord3.getText().toString().trim().equalsIgnoreCase("")) {
                    showBoartInfo(txtRecord3.getText().toString().trim());
                }
                break;

        }
    }

    /**
     * Opens the same screen as the search box, but passes the tapped name as the "shipName" extra.
     */
    private void showBoartInfo(String shipName) {
        Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
        intent.putExtra("shipName", shipName);
        startActivity(intent);
    }
}
