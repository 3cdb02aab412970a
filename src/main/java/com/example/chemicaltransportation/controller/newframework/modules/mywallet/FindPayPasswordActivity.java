/*
 * Lets the signed-in user confirm the stored phone number with an SMS code before setting a new
 * pay password. onCreate reads the saved username, which is used as the phone number, shows it
 * masked and read-only, and builds a 60-second TimeCount. Tapping getCode starts the countdown and
 * posts an SMS request, and getCodeHand stores the returned code and the time it arrived. Tapping
 * nextButton checks the typed code's length, the five-minute window and whether it matches the
 * stored code, then opens SetingPayPasswordActivity.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPayPasswordActivity extends BaseActivity implements View.OnClickListener{
    private EditText editPhone,editCode;
    private Button getCode,nextButton;
    private TimeCount timeCount;
    private String loginName;
    private String  valiCode;
    private Date getCodeDate;
    private final long TIMETICK = 300 * 1000;//5分钟

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_password);
        loginName = new LocalData().GetStringData(getApplicationContext(), "username");
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update getCode after the activity is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    private void init(){
        editPhone = (EditText)findViewById(R.id.editPhone);
        editCode = (EditText)findViewById(R.id.editCode);
        getCode = (Button)findViewById(R.id.getCode);
        nextButton = (Button)findViewById(R.id.nextButton);
        getCode.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Masks the middle digits by keeping the first three characters and everything from index
        // 7, so an 11-character value like 12345678901 shows as 123****8901; loginName needs at
        // least seven characters or substring throws.
        String formatPhone=loginName.substring(0, 3)+"****"+loginName.substring(7, loginName.length());
        editPhone.setText(formatPhone);
        editPhone.setEnabled(false);
        // A resend lockout of 60000 ms that ticks every 1000 ms, separate from the five-minute
        // TIMETICK validity of the code itself.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        List<String> params;
        // Uses the unmasked loginName, since editPhone holds only the masked display text.
        String phone = loginName;
        switch (view.getId()){
            case R.id.getCode:
                if(valiPhone(phone)) {
                    // The countdown starts and the button is disabled before the request is sent,
                    // so a second tap cannot send another SMS request while the first is pending;
                    // getCodeHand undoes this if the server refuses.
                    timeCount.start();
                    getCode.setClickable(false);
                    params = new ArrayList<String>();
                    params.add("telephone:" + phone);
                    ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, nethand, APIAdress.MobileSmsClass, APIAdress.SendNoneValidCodeMethod, params));
                }
                break;
            case R.id.nextButton:
                if(valiPhone(phone)){
                    String code = editCode.getText().toString().trim();
                    if (code.equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(), "\"验证码\"不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (code.equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(), "\"验证码\"不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (code.length()!=4){
                        Toast.makeText(getApplicationContext(), "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Example: a code received at time T and submitted at T + 301000 ms gives a
                    // gap above TIMETICK (300000 ms) and is rejected as expired.
                    Date currentDate = new Date();
                    // 未获取过验证码时交给下面的校验提示无效
                    if(getCodeDate != null && currentDate.getTime() - getCodeDate.getTime() > TIMETICK){
                        Toast.makeText(getApplicationContext(), "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // valiCode is null until getCodeHand stores a code, and equalsIgnoreCase(null)
                    // returns false, so a code typed without fetching one lands in this invalid
                    // branch.
                    if (!code.equalsIgnoreCase(valiCode)){
                        Toast.makeText(getApplicationContext(), "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent(this,SetingPayPasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private boolean valiPhone(String phone){
        boolean flg = false;
        if (phone.equalsIgnoreCase("")){
            Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT).show();
        } else{
            if (!StringHelper.isMobile(phone)){
                Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
            }
            else
                flg = true;
        }
        return flg;
    }
    /**
     * Runs on the main thread with HttpPostThread's reply: what 200 carries the JSON body in obj,
     * what 600 triggers the button reset plus netError, and any other value is ignored.
     */
    private Handler getCodeHand=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what==200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "\"验证码\"已发送,请稍等！", Toast.LENGTH_SHORT).show();
                        valiCode = resultJson.getString("code");
                        getCodeDate = new Date();
                    } else {
                        Toast.makeText(getApplicationContext(), "\"验证码\"获取失败",Toast.LENGTH_SHORT).show();
                        // CountDownTimer.cancel does not call onFinish, so the button's text,
                        // background and clickability are restored by hand here and in the 600
                        // branch.
                        timeCount.cancel();
                        getCode.setText(R.string.getcode);
                        getCode.setBackgroundResource(R.drawable.pay_result_button_style);
                        getCode.setClickable(true);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; valiCode stays unset, the countdown keeps
                    // running and onFinish re-enables the button.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what==600){
                timeCount.cancel();
                getCode.setText(R.string.getcode);
                getCode.setClickable(true);
                netError();
            }
        };
    };

    /**
     * Drives the getCode button: each tick keeps it disabled and grey with the seconds remaining,
     * and onFinish re-enables it with the resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setText("重获验证码");
            getCode.setTextColor(Color.parseColor("#4097e6"));
            getCode.setClickable(true);
            getCode.setBackgroundResource(R.drawable.pay_result_button_style);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCode.setClickable(false);
            getCode.setTextColor(Color.parseColor("#999999"));
            getCode.setBackgroundResource(R.drawable.del_record_button_style);
            // Integer division truncates, so 59400 ms remaining shows as 59.
            getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
