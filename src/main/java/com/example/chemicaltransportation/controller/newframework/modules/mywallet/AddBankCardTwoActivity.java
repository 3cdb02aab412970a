/*
 * Second step of adding a bank card: takes the holder, card number, bank name, bank abbreviation
 * and card type from the intent and labels the card as debit or credit. On Next it requires a
 * phone number equal to the stored login name and an ID number that passes
 * StringHelper.isIdentity. It then posts all values with the access token to BindBankCard.
 * bindBankCardHandler shows the result and on success closes three screens through ScreenManager.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//添加银行卡第二步

public class AddBankCardTwoActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtBankInfo, txtLaw;
    private EditText editPhone, editIdentityId;
    private String cardNo, bankName;
    private Button nextButton;
    private String cardHolder;
    /**
     * The "1" default is overwritten in initView by the "card_tyle" extra sent from step one.
     */
    private String selectCardType = "1";
    private String loginName;
    private String bankShort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_two);
        initView();
    }

    private void initView() {
        txtBankInfo = (TextView) findViewById(R.id.txtBankInfo);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editIdentityId = (EditText) findViewById(R.id.editIdentityId);
        txtLaw = (TextView) findViewById(R.id.txtLaw);
        nextButton = (Button) findViewById(R.id.nextButton);
        Intent intent = getIntent();
        // These extras are set by AddBankCardActivity just before it starts this screen; the key
        // names must stay in step with it.
        cardHolder = intent.getStringExtra("card_holder");
        cardNo = intent.getStringExtra("card_no");
        bankName = intent.getStringExtra("bank_name");
        selectCardType = intent.getStringExtra("card_tyle");
        bankShort = intent.getStringExtra("bank_name_ab");
        // "1" is labelled debit; any other value, including "2", is labelled credit.
        if (selectCardType.equalsIgnoreCase("1")) {
            txtBankInfo.setText("储蓄卡");
        } else {
            txtBankInfo.setText("信用卡");
        }
        txtLaw.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //登录名即用户手机号，用于校验输入的手机号
        loginName = new LocalData().GetStringData(
                getApplicationContext(), "username");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                // Checks run as phone not empty, phone equal to login name, ID not empty, then ID
                // format; the first failure shows a toast and stops.
                String phone = editPhone.getText().toString().trim();
                if (phone.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"手机号\"不能为空!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Compared with the stored username, e.g. a login of "13800000000" only passes
                // when that exact number is typed; case is ignored, which makes no difference for
                // digits.
                if (!loginName.equalsIgnoreCase(phone)) {
                    Toast.makeText(getApplicationContext(),
                            "您输入的手机号码和您的登录名称不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String identity = editIdentityId.getText().toString()
                        .trim();
                if (identity.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"身份证号\"不能为空!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Format is judged by StringHelper.isIdentity; an ID that fails it is never sent.
                if (!StringHelper.isIdentity(identity)) {
                    Toast.makeText(getApplicationContext(), "你输入的身份证格式不正确！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //绑定银行卡
                List<String> list = new ArrayList<String>();
                // Every value is a "name:value" string; the phone and ID are re-read from the
                // fields and trimmed, matching the values just validated.
                list.add("access_token:" + getAccessToken());
                list.add("cardholder:" + cardHolder);
                list.add("card_no:" + cardNo);
                list.add("tel_no:"
                        + editPhone.getText().toString().trim());
                list.add("id_card:"
                        + editIdentityId.getText().toString().trim());
                list.add("card_type:" + selectCardType);
                list.add("bank_name:" + bankName);
                list.add("bank_name_ab:" + bankShort);

                // Binding is posted straight from Next, and the reply is handled by
                // bindBankCardHandler.
                ThreadPoolUtils.execute(new HttpPostThread(
                        bindBankCardHandler, APIAdress.AccountClass,
                        APIAdress.BindBankCard, list));
                break;
            default:
                break;
        }
    }

    private Handler verifyBankCardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(str);
                    JSONObject result = obj.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + getAccessToken());
                        list.add("cardholder:" + cardHolder);
                        list.add("card_no:" + cardNo);
                        list.add("tel_no:"
                                + editPhone.getText().toString().trim());
                        list.add("id_card:"
                                + editIdentityId.getText().toString().trim());
                        list.add("card_type:" + selectCardType);
                        list.add("bank_name:" + bankName);
                        list.add("bank_name_ab:" + bankShort);

                        ThreadPoolUtils.execute(new HttpPostThread(
                                bindBankCardHandler, APIAdress.AccountClass,
                                APIAdress.BindBankCard, list));
                    } else {
                        String msgInfo = result.getString("msg");
                        Toast.makeText(getApplicationContext(), msgInfo,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private Handler bindBankCardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(str);
                    JSONObject result = obj.getJSONObject("result");
                    // result.status true means the bank accepted the binding; false shows a
                    // generic failure toast without the server's message.
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "绑定银行卡成功！",
                                Toast.LENGTH_SHORT).show();
                        //界面关闭三级
                        ScreenManager.getScreenManager().popActivityByCount(3);
                    } else {
                        Toast.makeText(getApplicationContext(), "绑定银行卡失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any reply code other than 200 shows a long "network busy" toast and keeps the
                // entered values.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

}
