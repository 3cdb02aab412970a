/*
 * Edits the insured amount of one policy, named by the extra id, then either saves it or goes on
 * to payment. init loads the saved rate, amount and fee into the form, and the next button checks
 * the amount and posts it. saveSecureHandler shows the fee from the reply, then finishes in edit
 * mode or requests payment. payHandler opens SecurePayResultActivity whatever the outcome. Each
 * request runs on the thread pool, and its handler runs on the main thread and acts only on what
 * 200.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险信息（投保第四步）：填写保险金额，服务器按所选货物的费率算出保费，然后支付。
 * 支付是计费替身，答复未支付，随后打开支付结果页。从保单详情带 isEdit 打开时只保存保险金额。
 */
public class SecureActivity extends BaseActivity implements View.OnClickListener {

    //费率，保费
    private TextView txtRate, txtFee;
    //保险金额
    private EditText editAmount;
    /**
     * Relabelled 确认保存 in edit mode.
     */
    private Button nextButton;
    private HeadTitle headTitle;
    //步骤指示，修改时隐藏
    private LinearLayout stepLinearLayout;
    //保单id
    private String id;
    //标识是否来自于修改
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure);
        init();
    }

    private void init() {
        txtRate = (TextView) findViewById(R.id.txtRate);
        txtFee = (TextView) findViewById(R.id.txtFee);
        editAmount = (EditText) findViewById(R.id.editAmount);
        nextButton = (Button) findViewById(R.id.nextButton);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
        nextButton.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode retitles the header, hides the step indicator and relabels the button; the
        // fetch below runs in both modes.
        if (isEdit) {
            headTitle.getTitleTextView().setText("保险信息");
            stepLinearLayout.setVisibility(View.GONE);
            nextButton.setText("确认保存");
        }

        // 获取已经保存的费率、保险金额和保费
        List<String> params = new ArrayList<>();
        // The policy id is sent as insurance_id here and for payment, but as id when saving.
        params.add("insurance_id:" + id);
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                APIAdress.GetInsurance, params));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                String amount = editAmount.getText().toString().trim();
                // Text that is empty after trimming shows the empty-field toast; break leaves the
                // switch, so no request is sent.
                if (amount.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"保险金额\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    // For example, "0" or "-5" gets the greater-than-zero toast, "abc" throws and
                    // gets the format toast, and "12.5" passes.
                    if (Float.parseFloat(amount) <= 0) {
                        Toast.makeText(getApplicationContext(), "\"保险金额\"应大于零", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "\"保险金额\"格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                List<String> params = new ArrayList<>();
                params.add("id:" + id);
                // The trimmed text is sent as typed, not the parsed float, so "12.50" goes out as
                // 12.50.
                params.add("insured_amount_fee:" + amount);
                params.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(saveSecureHandler, nethand, APIAdress.InsureClass,
                        APIAdress.SaveSecureInfo, params));
                break;
            default:
                break;
        }
    }

    /**
     * 填充费率、保险金额和保费
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other codes, and the parse errors caught below, leave the form as it was.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    // On failure the toast reads error from the top-level object, not from result.
                    if (resultJson.getBoolean("status")) {
                        InsuredModel model = JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"), InsuredModel.class);
                        if (model != null) {
                            txtRate.setText(model.getRatio_show());
                            // A policy with no saved amount leaves the amount and fee empty, while
                            // the rate is still shown.
                            if (model.getInsured_amount_fee() != null) {
                                editAmount.setText(model.getInsured_amount_fee());
                                txtFee.setText(model.getInsured_fee());
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 保存保险金额：显示服务器算出的保费，修改时返回，否则去支付
     */
    private Handler saveSecureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        // The fee shown comes from the save reply, so on the payment path the form
                        // is current if the user comes back here.
                        txtFee.setText(resultJson.getString("insured_fee"));
                        // Edit mode ends here; a failed save keeps the screen open and shows
                        // result msg in a toast.
                        if (isEdit) {
                            finish();
                        } else {
                            List<String> params = new ArrayList<>();
                            params.add("insurance_id:" + id);
                            params.add("access_token:" + getAccessToken());
                            // Payment is requested only after a successful save, so the server
                            // holds the new amount first.
                            ThreadPoolUtils.execute(new HttpPostThread(payHandler, nethand, APIAdress.InsureClass,
                                    APIAdress.PayInsurance, params));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 支付结果：未支付时提示原因，都进入支付结果页
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean paid = resultJson.getBoolean("status");
                    // Only an unpaid answer gets a toast with result msg; both outcomes open the
                    // result page with payResult equal to status.
                    if (!paid) {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    Intent intent = new Intent(getApplicationContext(), SecurePayResultActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("payResult", paid);
                    // This form is not finished, so Back from the result page returns here.
                    startActivity(intent);
                } catch (JSONException e) {
                    // A reply without result or status throws JSONException, so no result page
                    // opens and the user stays on this form.
                    e.printStackTrace();
                }
            }
        }
    };
}
