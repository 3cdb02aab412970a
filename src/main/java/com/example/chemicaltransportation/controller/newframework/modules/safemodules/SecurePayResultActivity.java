/*
 * Shows whether an insurance payment succeeded and fills in the order's details, which it fetches
 * from the server. onCreate calls init, which binds the views and reads the "id" and "payResult"
 * extras. init then sets up either the failure layout or the success-only handlers, and posts the
 * insurance id and access token on the thread pool. The reply reaches getDetailHandler on the main
 * thread, which parses the JSON into an InsuredModel and fills the text views. The id and
 * payResult fields set in init are read again by onClick to choose how many screens to pop and
 * which one to open next.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险支付结果
 */
public class SecurePayResultActivity extends BaseActivity implements View.OnClickListener {
    //保险单id
    private String id;
    //获取支付结果
    private boolean payResult;
    private ImageView resultImage;
    private TextView paySuccessText,payFailText;
    private Button reserverAgain,payAgain;
    private TextView txtOrderId, txtOrderDate,txtShipName,txtTransDate, txtTransLine,txtFee;
    private Button showDetail;
    private HeadTitle headTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_pay_result);
        init();

    }

    /**
     * Must run after setContentView, because every findViewById here looks in the layout set in
     * onCreate.
     */
    private void init() {
        resultImage = (ImageView) findViewById(R.id.resultImage);
        paySuccessText = (TextView) findViewById(R.id.paySuccessText);
        payFailText = (TextView) findViewById(R.id.payFailText);
        reserverAgain = (Button) findViewById(R.id.reserverAgain);
        payAgain = (Button) findViewById(R.id.payAgain);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtTransDate = (TextView) findViewById(R.id.txtTransDate);
        txtTransLine = (TextView) findViewById(R.id.txtTransLine);
        txtFee = (TextView) findViewById(R.id.txtFee);
        showDetail = (Button) findViewById(R.id.showDetail);
        headTitle= (HeadTitle) findViewById(R.id.headTitle);
        // reserverAgain gets its listener only in the success branch below; in the failure branch
        // it is hidden and has no listener.
        payAgain.setOnClickListener(this);
        showDetail.setOnClickListener(this);
        Intent intent = getIntent();
        //保险订单id
        id = intent.getStringExtra("id");
        //是否支付成功
        payResult = intent.getBooleanExtra("payResult", false);
        // A missing "payResult" extra defaults to false, so the failure layout is what shows when
        // the caller passes nothing.
        if (payResult == false) {
            resultImage.setImageResource(R.drawable.refuel_pic_fail);
            paySuccessText.setVisibility(View.GONE);
            payFailText.setVisibility(View.VISIBLE);
            reserverAgain.setVisibility(View.GONE);
            payAgain.setVisibility(View.VISIBLE);
        } else {
            //支付成功
            reserverAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same count of 7 is passed to ScreenManager here and in the back handler
                    // below, before the next screen is started.
                    ScreenManager.getScreenManager().popActivityByCount(7);
                    //进入确认保险信息（第一步）
                    Intent gotoInsuranceInfo = new Intent(SecurePayResultActivity.this, InsuredInfoActivity.class);
                    startActivity(gotoInsuranceInfo);
                }
            });
            //支付成功后点击返回进入我的保险列表
            headTitle.clearBackEvent();
            headTitle.getBackTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenManager.getScreenManager().popActivityByCount(7);
                    //进入我的保险列表
                    Intent gotoInsuranceInfo = new Intent(SecurePayResultActivity.this, MyInsuranceListActivity.class);
                    startActivity(gotoInsuranceInfo);
                }
            });
        }
        // Parameters are "key:value" strings. A missing id extra becomes "insurance_id:null". The
        // details are requested for both outcomes.
        List<String> valuesList = new ArrayList<>();
        valuesList.add("insurance_id:" + id);
        valuesList.add("access_token:" + getAccessToken());
        // The no-argument Handler in the field initializer is bound to the main thread's looper,
        // so the reply handling below can touch views.
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                APIAdress.GetInsurance, valuesList));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payAgain:
                //点击我再次购买直接返回到下单界面
               finish();
                break;
            case R.id.showDetail:
                // On failure 2 screens are popped and nothing new is opened. On success 3 are
                // popped and the details screen opens read-only, because canEdit is false.
                if (payResult == false) {
                    ScreenManager.getScreenManager().popActivityByCount(2);

                } else {
                    ScreenManager.getScreenManager().popActivityByCount(3);
                    Intent intent = new Intent(getApplicationContext(),EditInsuranceInfoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("canEdit", false);
                    startActivity(intent);
                }
                break;
        }
    }


    //获取订单详情
    private Handler getDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any what other than 200 is ignored without a message, which leaves the detail fields
            // empty.
            if (msg.what == 200) {
                String resultString = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(resultString);
                    //获取返回值
                    JSONObject resultObj = jo.getJSONObject("result");
                    //判断结果集状态是true则获取data中的Json数据
                    if (resultObj.getBoolean("status") == true) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        InsuredModel model = JsonHelper.fromJsonToJava(dataObj, InsuredModel.class);
                        if (model != null) {
                            txtOrderId.setText(model.getPrimary_no());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String orderDate = model.getAli_trade_pay_time();
                            // The pay time is a count of seconds in a string. Empty or "0" leaves
                            // the view unchanged. Otherwise it is multiplied by 1000 to get
                            // milliseconds, so "60" becomes 60000, and it is formatted in the
                            // device's default time zone.
                            if (orderDate != null && !orderDate.equals("") && !orderDate.equals("0")) {
                                String times = dateFormat.format(Long.parseLong(orderDate) * 1000L);
                                txtOrderDate.setText(times);
                            }
                            txtShipName.setText(model.getShip_name());
                            String date = model.getDeparture_date_show();
                            if (date != null && !date.equals("")) {
                                txtTransDate.setText(date);
                            }
                            // Null endpoints are concatenated as the text "null".
                            txtTransLine.setText(model.getFrom_loc() + " 至 " + model.getTo_loc());
                            String fee = model.getInsured_fee();
                            // A fee without a dot is reformatted to two decimals, so "12" shows
                            // "¥12.00". A fee with a dot is shown as given, so "12.5" stays
                            // "¥12.5". A null fee throws here, and the generic catch leaves txtFee
                            // empty while the fields set above stay filled.
                            if (!fee.contains(".")) {
                                float money = Float.parseFloat(fee);
                                DecimalFormat df = new DecimalFormat("0.00");
                                txtFee.setText("¥" + df.format(money));
                            } else {
                                txtFee.setText("¥" + fee);
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jo.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    };
}
