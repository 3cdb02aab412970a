/*
 * Splash screen that decides where the app goes next. onCreate only warns when the network is
 * unavailable and starts position lookup. Each onResume starts three threads. One copies the
 * bundled custom_config asset to external storage if it is not there. One starts InitService and,
 * after 3 seconds, posts to hand. One sends a launch log carrying the device id, and an access
 * token if a user id is stored. hand then routes to the intro pages on first run, to
 * NewFrameActivity when logged in, or to LoginActivity.
 */
package com.example.chemicaltransportation.controller.initui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Service.InitService;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.myChange.myActivity.ViewPagerActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.DeviceHelper;
import com.example.chemicaltransportation.utils.FileUtils;
import com.example.chemicaltransportation.utils.IpAddress;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.StringHelper;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动页面，即app启动动画
 */
public class StartActivity extends Activity {

    /**
     * Set to this activity in onCreate and read later from the log thread.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The network check only shows a toast; startup continues either way.
        context = this;
        //检查网络情况
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络连接不可用,请检查网络设置!",
                    Toast.LENGTH_LONG).show();
        }

        //获取经纬度
        IpAddress.startToPosition(getApplicationContext());

    }

    @Override
    protected void onResume() {
        // Each of the three threads is started on every resume, not only the first one.
        new Thread(new Runnable() {
            FileUtils fUtils = new FileUtils();

            @Override
            public void run() {

                try {
                    String sdCardRootPath = Environment.getExternalStorageDirectory()
                            .toString();
                    // Each name is both the asset to read and the file name under the external
                    // storage root.
                    String[] filess = {"custom_config"};
                    for (int j = 0; j < filess.length; j++) {

                        File file = new File(sdCardRootPath
                                + "/" + filess[j]);
                        // An existing file is left as it is, so the asset is copied only when the
                        // file is missing.
                        if (!file.exists()) {
                            file.createNewFile();
                            FileOutputStream fileOutputStream = new FileOutputStream(
                                    file);
                            InputStream in = getResources()
                                    .getAssets().open(
                                            filess[j]);
                            fUtils.copyFile(in,
                                    fileOutputStream);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The 3000 ms sleep sets the minimum splash time. hand was created on the main thread, so
        // routing runs there. An interrupt skips the message and leaves the splash on screen.
        new Thread() {
            @Override
            public void run() {
                Intent intent=new Intent(getApplicationContext(), InitService.class);
                startService(intent);
                try {
                    Thread.sleep(3000);
                    Message msg = hand.obtainMessage();
                    hand.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Builds the launch log off the main thread because getAccessToken runs encryption and
        // hashing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //通过登录获取token值
                String tocken = "";

                //判断用户是否已经登录
                LocalData localData = new LocalData();
                // A stored "id" means logged in; without one the token stays empty and is still
                // sent as "access_token:".
                String userinfo = localData.GetStringData(context, "id");
                if (!StringHelper.IsEmpty(userinfo)) {
                    tocken = getAccessToken();
                }

                TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);

                List<String> parames = new ArrayList<String>();
                String device = null;
                // getDeviceId throws SecurityException without phone-state permission; the device
                // value is then sent as an empty string rather than "null".
                try {
                    device = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                parames.add("device:" + (device == null ? "" : device));
                parames.add("access_token:" + tocken);
                parames.add("channel:" + DeviceHelper.getDevice());
                parames.add("event:0");
                parames.add("error:0");
                parames.add("obj:");
                // Event and error codes 0 with an empty obj are sent as given; the reply goes to
                // savePhoneInfoHandler, which only logs.
                ThreadPoolUtils.execute(new HttpPostThread(savePhoneInfoHandler, APIAdress.LogClass, APIAdress.AddAppLog, parames));
            }
        }).start();


        super.onResume();

        //恢复推送
        PushManager.getInstance().initialize(this.getApplicationContext(),
                DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                DemoIntentService.class);

    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including each of hand's three routes, so leaving the splash
        // always slides left.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Reads result.status from a what-200 reply and logs Success or Fail; any other what code and
     * any parse error lead to no visible action.
     */
    Handler savePhoneInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Log.d("SaveData", "Success");
                    } else {
                        Log.d("SaveData", "Fail");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 自定义登录认证方式:
     * access_token = encrypt(补齐后的用户id) + encrypt(当前时间) + md5(用户id + 当前时间 + 盐值)
     *
     * @return 返回密码整合的tocken
     */
    protected String getAccessToken() {
        // Key string passed to Crypt for both encrypted parts of the token.
        String ID = "YOUR_CRYPT_KEY";

        String userinfo = new LocalData().GetStringData(getApplicationContext(), "id");
        // The unpadded id is kept for the MD5 part; only the encrypted part uses the padded form.
        String userid = userinfo;
        //判断是否小于10位，不足的增加*号和456
        int otherwei = 0;
        int useridLength = userinfo.length();
        // Ids shorter than 10 characters are filled to 10 with '*' and then get "456" appended.
        // For example, "1234" gives 6 stars, "1234******456", 13 characters. Ids of 10 or more
        // characters are used unchanged.
        if (useridLength < 10) {
            otherwei = 10 - useridLength;
            for (int p = 0; p < otherwei; p++) {
                userinfo += "*";
            }
            userinfo += "456";
        }

        Crypt oRsa = new Crypt(ID);
        String userinfoEncode = null;
        try {
            userinfoEncode = oRsa.encrypt(userinfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The same millisecond value appears encrypted in the second part and in plain form inside
        // the MD5 input, so both parts carry the same time.
        long currentTime = System.currentTimeMillis();
        String currentTimeStr = currentTime + "";
        String currentTimeEncode = null;
        try {
            currentTimeEncode = oRsa.encrypt(currentTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MD5 oMd5 = new MD5();
        // Input is id, then time, then salt, with no separators.
        String encodeStr = userid + currentTimeStr + "YOUR_TOKEN_SALT";
        String encodeMd5Str = oMd5.GetMD5Code(encodeStr);

        // The three parts are joined without delimiters, in the order encrypted id, encrypted
        // time, MD5 digest.
        String accessToken = userinfoEncode + currentTimeEncode + encodeMd5Str;
        return accessToken;

    }

    /**
     * Routes after the splash delay; each branch starts one activity and finishes this one.
     */
    Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String usrname = new LocalData().GetStringData(getApplicationContext(), "id");
            String first = new LocalData().GetStringData(getApplicationContext(), "first");
            // This branch is taken when the stored "first" value is identical to the empty
            // literal. It saves "noFirst" so later launches skip the intro pages.
            if (first == "") {
                new LocalData().SaveData(getApplicationContext(), "first", "noFirst");
                Intent intent = new Intent(StartActivity.this, ViewPagerActivity.class);
                startActivity(intent);
                finish();
            } else {
                //如果登录了直接登录，否则跳转到登录页面
                if (!StringHelper.IsEmpty(usrname)) {
                    // A non-empty stored "id" goes straight to the main frame without a new login.
                    Intent intent = new Intent(StartActivity.this, NewFrameActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            super.handleMessage(msg);
        }
    };
}
