/*
 * Settings screen showing the installed version name, an about-us entry and a logout button.
 * About-us posts a catalogue request through the thread pool. The reply comes back on
 * getCateLogHandler on the main thread, which opens the first entry in MessageDetailsActivity.
 * Logout clears stored local data, opens LoginActivity and finishes both this screen and
 * NewFrameActivity.instance. The push service is re-initialized on every resume.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设置主页面
 * */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout aboutus;

    //版本更新
    private RelativeLayout currentVersion;

    //当前版本号码
    private TextView currentVersionTxt;


    /**
     * Logout button; its handling is in onClick under R.id.userexit.
     */
    private Button userexit;

    /**
     * Handles a user lookup reply: what 200 carries the response text in obj, and 600 signals a
     * network failure. On status true it opens UpdatePasswordTwoActivity with the user's mobile;
     * on false it shows the top-level "msg".
     */
    Handler userhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects {"result":{"status":...,"user":{...}},"msg":...}. A missing key
                    // throws JSONException, which is only logged, so the user sees nothing.
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // If JsonHelper returns null, nothing happens and no message is shown.
                        UserInfoModel userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            Intent updatepasswordintent = new Intent(getApplicationContext(), UpdatePasswordTwoActivity.class);
                            updatepasswordintent.putExtra("telphone", userInfoModel.getMobile());
                            startActivity(updatepasswordintent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // netError comes from BaseActivity.
                netError();
            }
        }
    };

    /**
     * Reply handler for the about-us request. What 200 opens the first catalogue entry. Any parse
     * failure, non-array list or empty list falls through to the failure toast. Every other what
     * code goes to netError.
     */
    Handler getCateLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Object resultJson = jsonObject.get("result");
                    // Re-parsing from String.valueOf accepts "result" both as a nested object and
                    // as a string holding JSON.
                    JSONObject jsonObjectResult = new JSONObject(String.valueOf(resultJson));
                    Object listJson = jsonObjectResult.get("list");
                    if (listJson instanceof JSONArray) {
                        JSONArray list = (JSONArray) listJson;
                        if (list != null && list.length() > 0) {
                            List<CateLogDetailModel> catelist = JsonHelper.fromJsonToJava(list, CateLogDetailModel.class);
                            if (catelist != null && catelist.size() > 0) {
                                // Only the first entry is used; the request asks for up to 10.
                                String url = catelist.get(0).getLink();
                                String messageId = catelist.get(0).getId();
                                Intent detailintent = new Intent(SettingActivity.this, MessageDetailsActivity.class);
                                // A null or blank link is replaced by a fixed portal address, so
                                // MessageDetailsActivity always gets a non-empty url.
                                if (url == null || url.trim().equalsIgnoreCase("")) {
                                    url = "http://www.portal.example/";
                                }
                                detailintent.putExtra("url", url);
                                detailintent.putExtra("id", messageId);
                                startActivity(detailintent);
                                // Returning here skips the failure toast below; every other path
                                // through the 200 branch reaches it.
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "获取关于我们信息失败", Toast.LENGTH_SHORT).show();
            } else {
                // HttpPostThread without netHand gives what 0 after a network failure
                netError();
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initview();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the push SDK is initialized and the intent service registered
        // again each time the screen comes back.
        super.onResume();

        //恢复推送
        PushManager.getInstance().initialize(this.getApplicationContext(),
                DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                DemoIntentService.class);
    }

    /**
     * Only aboutus and userexit get this activity as their click listener here; currentVersion is
     * looked up but given no listener.
     */
    private void initview() {
        aboutus = (RelativeLayout) findViewById(R.id.aboutus);
        aboutus.setOnClickListener(this);
        currentVersion = (RelativeLayout) findViewById(R.id.currentVersion);
        userexit = (Button) findViewById(R.id.userexit);
        userexit.setOnClickListener(this);

        currentVersionTxt = (TextView) findViewById(R.id.currentVersionTxt);
        currentVersionTxt.setText(getLocalVersion());
    }

    /**
     * Reads versionName of this package from PackageManager. Any exception is swallowed and the
     * empty string is returned, so the label is blank rather than the screen failing.
     */
    public String getLocalVersion() {
        String versionName = "";
        try {
            PackageManager mgr = getApplicationContext().getPackageManager();
            PackageInfo info = mgr.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
        }
        return versionName;

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Parameters use the "key:value" form that HttpPostThread receives: catalogue identity
            // content_about, first page, at most 10 items.
            case R.id.aboutus:
                List<String> parmes = new ArrayList<String>();
                parmes.add("identity:content_about");
                parmes.add("max:10");
                parmes.add("page:1");
                // The request runs on the thread pool; the result arrives only through
                // getCateLogHandler.
                ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentClass, APIAdress.GetListByCateLog, parmes));
                break;
            case R.id.tickling:
                startActivity(new Intent(getApplicationContext(), TicklingActivity.class));
                break;
            case R.id.userexit:
                // Clears the stored "id" first, then calls ClearData again with an empty key. An
                // empty "id" is what StartActivity treats as logged out.
                new LocalData().ClearData(getApplicationContext(), "id");
                new LocalData().ClearData(getApplicationContext(), "");
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                // Closes the main frame through its static instance so that back navigation from
                // LoginActivity does not return to it; this screen then finishes itself.
                NewFrameActivity.instance.finish();
                finish();
                break;
            default:
                break;
        }
    }
}
