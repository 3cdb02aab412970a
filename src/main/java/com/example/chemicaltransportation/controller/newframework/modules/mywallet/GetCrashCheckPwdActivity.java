/*
 * Confirms the pay password, then files a withdrawal for the amount and card passed in as intent
 * extras. When the password grid reports finished input, the entry is salted, hashed twice with
 * MD5 and posted for checking. On a true status, checkPayPasswordHandler posts the withdrawal
 * application. On success, addPrecentApplicationHandler opens GetCrashPaySuccess with the bank
 * name, the last four card digits and the amount. A rejected password or a refused application
 * clears the grid so the user can type again.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.MD5;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 提现前校验支付密码并提交提现申请的界面
 */
public class GetCrashCheckPwdActivity extends BaseActivity {
    private TextView txtInfo,txtfindPassword;
    private GridPasswordView gridPasswordView;
    private String cardNo,bankName,checkPassword;
    private double money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_crash_check_pwd);

        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        txtInfo = (TextView)findViewById(R.id.txtInfo);
        txtfindPassword = (TextView)findViewById(R.id.txtfindPassword);
        cardNo = getIntent().getStringExtra("card_no");
        // Defaults to 0 when the extra is missing; the value is later sent as present_money.
        money = getIntent().getDoubleExtra("money",0);
        bankName = getIntent().getStringExtra("bank_name");
        txtfindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password recovery screen without finishing this one, so back returns
                // here.
                Intent intent = new Intent(getApplicationContext(),FindPayPasswordActivity.class);
                startActivity(intent);
            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                checkPassword = gridPasswordView.getPassWord();
                	/*
				         验证支付密码
				         access-token 身份认证
				         password 加盐后两次MD5得到的密码
				          */
                ArrayList<String> params = new ArrayList<String>();
                params.add("access-token:" + getAccessToken());
                String pwTemp = "hyhl";
                // The salt is put in front before the inner hash and appended before the outer
                // one, so the server receives MD5(MD5(salt + password) + salt).
                pwTemp = MD5.GetMD5Code(MD5.GetMD5Code(pwTemp+checkPassword) + "hyhl");
                params.add("password:" + pwTemp);
                // The reply goes to checkPayPasswordHandler, and the withdrawal is requested only
                // from there, after the password check succeeds.
                ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.AccountClass, APIAdress.CheckPayPassword, params));
            }
        });
    }
    //检查支付密码
    private Handler checkPayPasswordHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject jsonRes = jsonObject.getJSONObject("result");
                    boolean status = jsonRes.getBoolean("status");
                    if(status){
                        ArrayList<String> params = new ArrayList<String>();
                        // The double is appended by string concatenation, so 100 is sent as 100.0
                        // and 100.5 as 100.5.
                        params.add("present_money:" + money);
                        params.add("present_account:" + cardNo);
                        params.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(addPrecentApplicationHandler, APIAdress.AccountClass, APIAdress.AddPresentApplication, params));
                    }else{
                        Toast.makeText(getApplicationContext(), "原始支付密码输入错误,请你重新输入!", Toast.LENGTH_SHORT).show();
                        // Clearing the grid lets the user type a fresh password, and finishing
                        // that entry runs onInputFinish and a new check.
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures show the same busy toast as network errors and also clear the
                    // grid.
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                }
            }else{
                // Non-200 replies only show a toast; the grid keeps its entry.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
    //提现申请
    private Handler addPrecentApplicationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject jsonRes = jsonObject.getJSONObject("result");
                    boolean status = jsonRes.getBoolean("status");
                    if(status){
                        Intent intent = new Intent(getApplicationContext(),GetCrashPaySuccess.class);
                        intent.putExtra("bankName",bankName);
                        // Builds the card label from the last four characters, so 6222000011112222
                        // gives 2222 after the prefix. A cardNo that is null or shorter than four
                        // characters throws, and the catch below only logs it, so no screen opens.
                        intent.putExtra("bankInfo","尾号"+cardNo.substring(cardNo.length() - 4, cardNo.length()));
                        intent.putExtra("price", money);
                        startActivity(intent);
                    }else{
                        // A refused application shows the msg text from result and clears the
                        // grid.
                        Toast.makeText(getApplicationContext(), jsonRes.getString("msg"), Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    // Parse errors here are only logged; no toast is shown and the grid keeps its
                    // entry.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
