/*
 * Monitor settings screen for one ship, showing its monitor invite code and its Wi-Fi password.
 * onCreate builds one shared parameter list (access token and ship id) and wires two rows. Each
 * row opens its edit screen with the ship id and the value fetched last. onResume posts both fetch
 * requests every time the screen comes to the front, so edits made on those screens show when the
 * user returns. Each handler writes only its own field and label.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控设置界面
 */
public class MonitorManagerActivity extends BaseActivity {
    private LinearLayout monitorLinearlayout, wifiLinearlayout;
    private TextView monitorCode, wifiCode;
    /**
     * monitorPw and wifiPw stay null until their first reply, so a row tapped before then passes a
     * null extra.
     */
    private String monitorPw,wifiPw,shipId;
    private List<String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_manager);

        monitorLinearlayout = (LinearLayout) findViewById(R.id.monitorLinearlayout);
        wifiLinearlayout = (LinearLayout) findViewById(R.id.wifiLinearlayout);
        monitorCode = (TextView) findViewById(R.id.monitorCode);
        wifiCode = (TextView) findViewById(R.id.WifiCode);
        shipId = getIntent().getStringExtra("ship_id");
        // The list is built once, so the access token read at creation is reused on every resume.
        params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        params.add("ship_id:" + shipId);
        monitorLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InviteCodeActivity.class);
                intent.putExtra("ship_id", shipId);
                intent.putExtra("monitor_pw", monitorPw);
                startActivity(intent);
            }
        });
        wifiLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WifiActivity.class);
                intent.putExtra("ship_id", shipId);
                intent.putExtra("wifi_pw", wifiPw);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Both requests run on the pool at the same time. Their replies may come in either order,
        // which is fine because the handlers share no state.
        ThreadPoolUtils.execute(new HttpPostThread(invidecodeHand, nethand, APIAdress.MonitorClass, APIAdress.GetInviteCode, params));
        ThreadPoolUtils.execute(new HttpPostThread(getWifiPwdHandler, nethand, APIAdress.MonitorClass, APIAdress.GetWifiPassword, params));
        super.onResume();
    }

    /**
     * Any code other than 200, including 600, gives the busy toast. "data" is shown only when
     * status is true.
     */
    Handler getWifiPwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    if (result1.getBoolean("status")) {
                        wifiPw = result1.getString("data");
                        wifiCode.setText(wifiPw);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Unlike getWifiPwdHandler, only code 600 is reported here (through netError), and other
     * non-200 codes are silent. A false status leaves the code that was shown before.
     */
    Handler invidecodeHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    boolean status = result1.getBoolean("status");
                    if (status) {
                        monitorPw = result1.getString("data");
                        monitorCode.setText(monitorPw);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            }
        }

    };

}
