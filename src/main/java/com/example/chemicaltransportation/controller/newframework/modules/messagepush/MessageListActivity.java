/*
 * Shows the pushed messages of one category as a list and routes a tap on a row either to an app
 * screen or to a web detail page. initView reads the category key and title from the launching
 * intent and posts a request for page 1, at most 100 items, for the locally stored user id.
 * getCateLogHandler parses the reply and fills `data`, then builds the adapter from it, so the
 * click listener's row position indexes the same list. onResume sets up the push SDK and registers
 * its intent service each time the screen comes back to the front.
 */
package com.example.chemicaltransportation.controller.newframework.modules.messagepush;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.MessageDetailsAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {
    /**
     * mainContent and noRecordLinearLayout are shown as a pair: one is VISIBLE and the other GONE,
     * depending on whether the reply held any records.
     */
    private RelativeLayout mainContent, noRecordLinearLayout;
    private ListView messageListView;
    private ProgressBar loadProcess;
    /**
     * Both come from intent extras: key is sent as the "identity" parameter and typeName becomes
     * the header text.
     */
    private String key, typeName;
    private HeadTitle headTitle;
    /**
     * Set by getCateLogHandler from the reply and read by the row click listener; stays null until
     * a non-empty list has been parsed.
     */
    private List<CateLogDetailModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on first creation, and uses the application context
        // rather than the activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        //注册推送消息接收服务
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    private void initView() {
        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        messageListView = (ListView) findViewById(R.id.messageListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        noRecordLinearLayout = (RelativeLayout) findViewById(R.id.noRecordLinearLayout);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);//头标题栏
        Intent intent = getIntent();
        // If no intent is present, key and typeName stay null, so the header gets null and the
        // request carries "identity:null".
        if (intent != null) {
            key = intent.getStringExtra("key");
            typeName = intent.getStringExtra("typeName");
        }
        headTitle.setText(typeName);
        String uid = new LocalData().GetStringData(getApplicationContext(), "id");
        // Parameters are "name:value" strings, e.g. key "3" and uid "57" give identity:3, max:100,
        // page:1, uid:57.
        ArrayList<String> parames = new ArrayList<>();
        parames.add("identity:" + key);

        // Only the first page of up to 100 messages is requested; nothing here loads further
        // pages.
        parames.add("max:" + 100);
        parames.add("page:" + 1);
        parames.add("uid:" + uid + "");
        Log.e("ccccccccc,", parames + "");
        // The request runs on the shared thread pool; its reply reaches getCateLogHandler, which
        // treats what == 200 as success.
        ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentClass, APIAdress.GetListByCateLog, parames));
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps straight into data because the adapter was built from this
                // same list.
                CateLogDetailModel detailModel = data.get(position);
                Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);

                String url = detailModel.getLink();
                String type = detailModel.getType();
                String cargo_id = detailModel.getCargo_id();
                //  link为0 直接跳转到app的界面   否则打开链接
                if ("0".equals(url)) {
                    if (type.equals("1")) {
                        Intent intent2 = new Intent(MessageListActivity.this, NewFrameActivity.class);
                        intent2.putExtra("xx", "xx");
                        startActivity(intent2);
                    } else if (type.equals("2")) {
                        //  点击运单  运单专区
                        Intent intent2 = new Intent(MessageListActivity.this, WaybillActivity.class);
                        startActivity(intent2);
                    } else if (type.equals("3")) {
                        Intent intent2 = new Intent(MessageListActivity.this, AddGoodActivity.class);
                        intent2.putExtra("type", "000");
                        startActivity(intent2);
                    } else if (type.equals("4")) {
                        Intent intent2 = new Intent(MessageListActivity.this, GoodsDetailActivity.class);
                        // The cargo id of the message goes under the key "GT_cargo_id" so the
                        // goods detail screen can load that item.
                        intent2.putExtra("GT_cargo_id", cargo_id);
                        startActivity(intent2);
                    }
                } else {
                    // A null, empty or whitespace-only link is replaced by the default site before
                    // the detail page is opened.
                    if (url == null || url.trim().equalsIgnoreCase("")) {
                        url = "http://www.freight.example/";
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("id", detailModel.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /****
     * 获取当前类下的所有指标的消息
     */
    Handler getCateLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any code other than 200 shows the empty-record layout instead of the list.
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(res);
                    Object result = obj.get("result");
                    // String.valueOf then re-parsing accepts "result" whether it arrives as a
                    // nested JSON object or as a string holding JSON.
                    Object lst = new JSONObject(String.valueOf(result)).get("list");

                    // A "list" that is not an array, or is an empty array, counts as no records.
                    if (lst instanceof JSONArray && ((JSONArray) lst).length() > 0) {
                        mainContent.setVisibility(View.VISIBLE);
                        noRecordLinearLayout.setVisibility(View.GONE);
                        JSONArray msgList = (JSONArray) lst;
                        if (msgList != null && msgList.length() > 0) {
                            // JsonHelper maps each array element to a CateLogDetailModel; the
                            // adapter is set only when that mapping yields at least one item.
                            data = JsonHelper.fromJsonToJava(msgList, CateLogDetailModel.class);
                            if (data != null && data.size() > 0) {
                                MessageDetailsAdapter my = new MessageDetailsAdapter(getApplicationContext(), data);
                                messageListView.setAdapter(my);
                            }
                        }
                    } else {
                        mainContent.setVisibility(View.GONE);
                        noRecordLinearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    mainContent.setVisibility(View.GONE);
                    noRecordLinearLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the progress bar is hidden for every 200 reply, whether
                    // parsing succeeded or threw.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                mainContent.setVisibility(View.GONE);
                noRecordLinearLayout.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
}
