/*
 * Lets the user report an amount already paid for a deal as a performance bond, advance freight or
 * settlement freight, chosen by the type extra. onCreate reads the deal id and bond amounts from
 * the intent and adapts the title, label and hint to the type. It also asks the server for the
 * user's info so userhand can store the business type. Tapping submit sends the typed amount to
 * the endpoint matching the type. submithand shows the server's message and closes the screen when
 * the server reports success.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传支付的金额
 */
public class UpLoadMoneyActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvTS)
    TextView tvTS;
    @BindView(R.id.llShow)
    LinearLayout llShow;
    /**
     * Expected to be bond, advance or settlement; any other value keeps the layout's own texts and
     * makes submit send nothing.
     */
    private String type;
    /**
     * Sent to the server as deal_id with every submission.
     */
    private String ID;
    /**
     * The four bond strings arrive as intent extras; null means the extra was absent, and that
     * decides what tvTS shows.
     */
    private String shipBond;
    private String goodBond;
    private String shipRealBond;
    private String goodRealBond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_money);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        ID = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("type");
        shipBond = getIntent().getStringExtra("shipBond");
        goodBond = getIntent().getStringExtra("goodBond");
        shipRealBond = getIntent().getStringExtra("shipRealBond");
        goodRealBond = getIntent().getStringExtra("goodRealBond");
        if (type.equals("bond")) {
            headTitle.setText("支付履约保证金");
            tv.setText("履约保证金:");
            // The ship-side amount takes precedence over the goods-side one, and within each side
            // a platform-confirmed amount takes precedence over the declared one. For example,
            // shipBond 500 with no shipRealBond shows that the other party has paid a 500 yuan
            // bond, whatever the goods-side extras hold.
            if (shipBond != null) {
                llShow.setVisibility(View.VISIBLE);
                if (shipRealBond != null) {
                    tvTS.setText("平台已确认对方支付履约保证金" +shipRealBond + "元");
                } else {
                    tvTS.setText("对方已支付履约保证金" + shipBond + "元");
                }
            } else {
                if (goodBond != null) {
                    llShow.setVisibility(View.VISIBLE);
                    if (goodRealBond != null) {
                        tvTS.setText("平台已确认对方支付履约保证金" + goodRealBond + "元");
                    } else {
                        tvTS.setText("对方已支付履约保证金" + goodBond + "元");
                    }
                } else {
                    // With neither side's bond given, the notice row is hidden; the advance and
                    // settlement branches leave its visibility untouched.
                    llShow.setVisibility(View.GONE);
                }
            }
            etMoney.setHint("请输入已支付履约保证金金额");
        } else if (type.equals("advance")) {
            headTitle.setText("支付预付运费");
            tv.setText("预付运费:");
            etMoney.setHint("请输入已支付预付运费金额");
        } else if (type.equals("settlement")) {
            headTitle.setText("支付结算运费");
            tv.setText("结算运费:");
            etMoney.setHint("请输入已支付结算运费金额");
        }

        // Fetches the user's info at start so userhand can fill bussiness_type, which only the
        // bond submission sends.
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the push service is initialised and its intent service
        // registered again each time the screen returns to the front.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Only an empty field is rejected; otherwise the text is sent exactly as typed.
        if (etMoney.getText().toString().isEmpty()) {
            Toast.makeText(UpLoadMoneyActivity.this, "请输入已支付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type.equals("bond")) {
            List<String> params = new ArrayList<>();
            params.add("access_token:" + getAccessToken());
            // bussiness_type comes from the user-info reply handled by userhand.
            params.add("business_type:" + bussiness_type);
            // Bond uses the key bond and its own endpoint. Advance and settlement share
            // upLoadPaymentMoney and send money plus a type of 1 or 2 to tell them apart.
            params.add("bond:" + etMoney.getText().toString());
            params.add("deal_id:" + ID);
            // 日志中不输出 access_token
            Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
            // nethand is passed alongside submithand; each parameter is one name:value string.
            ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.DealClass, APIAdress.upLoadBondMoney, params));
        } else if (type.equals("advance")) {
            List<String> params = new ArrayList<>();
            params.add("access_token:" + getAccessToken());
            params.add("money:" + etMoney.getText().toString());
            params.add("deal_id:" + ID);
            params.add("type:" + 1);
            Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
            ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.DealClass, APIAdress.upLoadPaymentMoney, params));
        } else if (type.equals("settlement")) {
            List<String> params = new ArrayList<>();
            params.add("access_token:" + getAccessToken());
            params.add("money:" + etMoney.getText().toString());
            params.add("deal_id:" + ID);
            params.add("type:" + 2);
            Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
            ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.DealClass, APIAdress.upLoadPaymentMoney, params));
        }
    }

    /**
     * Handles the submission reply: on 200 it parses the body's result object and shows its msg,
     * and finishes the activity only when status is true; a parse failure is only printed.
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every message code, leaving the submit button clickable after any reply.
            submit.setClickable(true);
        }
    };
    private UserInfoModel userInfoModel;
    private String bussiness_type;
    /**
     * Handles the user-info reply: on success it maps result.user to UserInfoModel and keeps its
     * business type. Code 600 shows a toast saying the request timed out and to try again later.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            bussiness_type = userInfoModel.getBussiness_type();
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
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
