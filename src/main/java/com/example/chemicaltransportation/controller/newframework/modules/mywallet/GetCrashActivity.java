/*
 * Collects a withdrawal amount and checks it against the wallet balance before moving on to
 * GetCrashPayActivity. onCreate sets up an input watcher that trims the amount to two decimal
 * places and a next-button check. It then posts a balance request, and getMyWalletHandler parses
 * the reply into myBalance and txtCount. The next button accepts only a parseable amount that is
 * above zero and not above myBalance, then passes type "2" and the amount as a double extra.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 填写提现金额界面
 */
public class GetCrashActivity extends BaseActivity {
    private TextView txtCount;
    private EditText editNumber;
    private Button nextButton;
    private String count;
    /**
     * Stays 0.00 until getMyWalletHandler parses a balance, so before the reply arrives any
     * positive amount fails the balance check.
     */
    private double myBalance = 0.00;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_crash);
        txtCount = (TextView)findViewById(R.id.txtCount);
        editNumber = (EditText)findViewById(R.id.editNumber);
        nextButton = (Button)findViewById(R.id.nextButton);
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Cuts everything beyond two digits after the first dot: for 12.345 the dot is at
            // index 2 and 2+3=5 < 6, so the text becomes 12.34 with the cursor at the end. setText
            // fires this callback again, but then 5 < 5 is false and it stops.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if(temp.contains(".")){
                    int posDot = temp.indexOf(".");
                    if(posDot+3<temp.length()){
                        temp=temp.substring(0,posDot+3);
                        editNumber.setText(temp);
                        editNumber.setSelection(temp.length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = editNumber.getText().toString().trim();
                if (count.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"提现金额\"不能为空!", Toast.LENGTH_SHORT).show();
                }else{
                    double cashPrice = 0;
                    try{
                        // Text that is not a number, such as a lone dot, fails here and returns
                        // without any further checks.
                        cashPrice = Double.parseDouble(count);
                    }catch(Exception e){
                        Toast.makeText(getApplicationContext(), "请您输入正确的数字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(cashPrice <= 0){
                        Toast.makeText(getApplicationContext(), "\"提现金额\"必须大于0!", Toast.LENGTH_SHORT).show();
                    }else{
                        double pricef = Double.parseDouble(count);
                        if(pricef > myBalance){
                            Toast.makeText(getApplicationContext(), "\"提现金额\"不能大于您的钱包余额!", Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(GetCrashActivity.this, GetCrashPayActivity.class);
                            intent.putExtra("type","2");
                            intent.putExtra("money", pricef);
                            startActivity(intent);
                        }
                    }
                }

            }
        });


        ArrayList<String> params = new ArrayList<String>();
        params.add("access-token:" + getAccessToken());
        // Posted after the listeners are set, with the access token from getAccessToken;
        // getMyWalletHandler handles the reply.
        ThreadPoolUtils.execute(new HttpPostThread(getMyWalletHandler, APIAdress.AccountClass, APIAdress.GetWalletByUid, params));
    }

    /**
     * On what 200 it reads result.status: true parses balance into myBalance and shows the string
     * as received, while false toasts the top-level error field. Any other what shows the busy
     * toast.
     */
    private Handler getMyWalletHandler = new Handler(){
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
                        String balance = jsonRes.getString("balance");
                        myBalance=Double.parseDouble(balance);
                        txtCount.setText(balance);
                    }else{
                        // Reads error from the outer object, not from result; if that field is
                        // absent, getString throws and the catch only logs it.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onResume() {
        // Clears the amount each time the screen returns to the foreground, for example after
        // coming back from GetCrashPayActivity.
        editNumber.setText("");
        super.onResume();

    }

}
