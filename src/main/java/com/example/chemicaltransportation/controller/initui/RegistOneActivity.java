/*
 * Runs the first registration step, where the user enters a mobile number, requests an SMS code
 * and types it in before moving on. A click on the get-code button posts the number on a pool
 * thread and starts a 60-second TimeCount. getCodeHand receives the reply on the main thread and
 * saves the returned code, the requesting number and the send time in LocalData. The next-step
 * click reads those three values back to check the entered code locally, then opens
 * RegistTwoActivity with the number. Two TextWatchers filter what is typed and recolor the buttons
 * as the input becomes valid or invalid.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.ActivityApplication;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistOneActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout allPage; // 覆盖所有控件
    private EditText telphoneOne; // 手机号
    private EditText passwordContentOne; // 验证码

    private Button getReCode; // 获取验证码
    /**
     * Created in onCreate; started on each code request, and cancelled on a refused request, on a
     * successful next step and in onDestroy.
     */
    private TimeCount timeCount; // 创建时间对象
    private Button registNext; // 下一步
    private LinearLayout showAgreement; // 显示协议界面
    /**
     * Set just before the code request goes out and saved by getCodeHand on success, so the stored
     * number is the one the code was requested for even if the field is edited while waiting.
     */
    private String requestTel; // 获取验证码的手机号

    // 验证码请求结果
    Handler getCodeHand = new Handler(){
        // Runs on the main thread for results posted by HttpPostThread: what 200 carries the
        // response text in obj, and what 600 means a network failure, which netError handles.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject resultJson = null;
                try {
                    // Expects a body whose "result" object holds a boolean status; a missing key
                    // throws JSONException, which is only printed, so the countdown keeps running.
                    resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if(statusJson){
                        // 存储验证码
                        new LocalData().SaveData(getApplicationContext(),"validatecode",resultJson.getString("code"));
                        new LocalData().SaveData(getApplicationContext(),"validatecodetel",requestTel);
                        // 获取时间格式
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // 存储时间
                        new LocalData().SaveData(getApplicationContext(),"validatecodetime",simpleDateFormat.format(new Date()));
                        Toast.makeText(getApplicationContext(), "\"验证码\"已发送，请稍等！", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // A refused request undoes what the click started: the countdown stops,
                        // and the button gets its normal label and orange background and becomes
                        // clickable again.
                        timeCount.cancel();
                        getReCode.setText(R.string.getcode);
                        getReCode.setBackgroundResource(R.drawable.etorage);
                        getReCode.setClickable(true);
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            else if(msg.what == 600){
                netError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_one);

        // 全部布局组件
        allPage = (LinearLayout) findViewById(R.id.allPage);

        // 手机号
        telphoneOne = (EditText) findViewById(R.id.telphoneOne);

        // 验证码
        passwordContentOne = (EditText) findViewById(R.id.passwordContentOne);

        // 获取验证码
        getReCode = (Button) findViewById(R.id.GetReCode);
        getReCode.setOnClickListener(this);

        // 下一步
        registNext = (Button) findViewById(R.id.registNext);
        registNext.setOnClickListener(this);

        // 访问协议
        showAgreement = (LinearLayout) findViewById(R.id.showAgreement);
        showAgreement.setOnClickListener(this);

        // Registered here and removed in onDestroy, so ActivityApplication's record follows this
        // activity's lifetime.
        ActivityApplication.getInstance().addActivity(this);


        //倒计时类
        timeCount = new TimeCount(60000,1000);


        // 给手机号和验证码绑定输入值联动事件
        telphoneOne.addTextChangedListener(watcher);
        passwordContentOne.addTextChangedListener(contentwatcher);
    }

    // 活动销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, so the timer no longer touches the
        // buttons after the activity is gone.
        timeCount.cancel();
        ActivityApplication.getInstance().removeActivity(this);
    }

    // 点击
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id){
            // 获取验证码
            case R.id.GetReCode:{
                String telPhone = telphoneOne.getText().toString().trim();
                if(telPhone.equals("")){
                    Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
                }
                else{
                    // 判断是否符合手机号长度
                    if(StringHelper.isMobileNO(telPhone)) {
                        // The orange background is restored only when the button shows one of its
                        // idle labels, not while it displays a countdown.
                        if(getResources().getText(R.string.getcode).equals(getReCode.getText()) || "重获验证码".equals(getReCode.getText()))
                        {
                            getReCode.setBackgroundResource(R.drawable.etorage);
                        }
                        // 获取验证码
                        List<String> list = new ArrayList<String>();
                        list.add("telephone:" + telPhone);
                        requestTel = telPhone;
                        // The request runs on a pool thread and its result arrives later in
                        // getCodeHand, while the timer start and the disabled button take effect
                        // at once.
                        ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, nethand, APIAdress.MobileSmsClass, APIAdress.SendValidCodeMethod, list));
                        timeCount.start();
                        getReCode.setClickable(false);
                    }else{
                        getReCode.setBackgroundResource(R.drawable.etgray);
                        Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;


            // 点击注册
            case R.id.registNext:{
                String telphoneNumber1 = telphoneOne.getText().toString().trim();
                String code = passwordContentOne.getText().toString();
                // The phone number, then the code, then the stored code and number, then the send
                // time must each pass in this order; each failure shows its own toast and stops
                // the check.
                if(telphoneNumber1!= null && !telphoneNumber1.isEmpty()){
                    if(StringHelper.isMobileNO(telphoneNumber1)){
                        if(StringHelper.IsEmpty(code)){
                            Toast.makeText(getApplicationContext(), "\"验证码\"不能为空！", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // 判断验证码长度
                            if(code.length() != 4){
                                Toast.makeText(getApplicationContext(), "请输入有效的\"验证码\"！", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                // 验证码是否有效
                                String vidCode = new LocalData().GetStringData(getApplicationContext(),"validatecode");
                                String vidCodetime = new LocalData().GetStringData(getApplicationContext(), "validatecodetime");
                                // 验证码是否与已发送的一致
                                if(!StringHelper.IsEmpty(vidCode) && vidCode.equals(code)
                                        && telphoneNumber1.equals(new LocalData().GetStringData(getApplicationContext(),"validatecodetel"))){
                                    // 时间是否有效
                                    boolean authcode = false;
                                    // 判断时间是否超过5分钟
                                    if(!StringHelper.IsEmpty(vidCodetime)){
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        try {
                                            Date s_date = sdf.parse(vidCodetime);
                                            // 计算时间间隔
                                            long diff = new Date().getTime() - s_date.getTime();
                                            // 相隔的分钟数
                                            long minute = diff / (60 * 1000);

                                            if(minute <= 5){
                                                authcode = true;
                                            }
                                            else {
                                                authcode = false;
                                            }
                                        } catch (ParseException e) {
                                            // A saved time that cannot be parsed is treated like
                                            // an expired code.
                                            authcode = false;
                                            e.printStackTrace();
                                        }
                                    }

                                    if(!authcode){
                                        Toast.makeText(getApplicationContext(), "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // 判断验证码
                                        if(authcode){
                                            // On success the countdown and the button are reset
                                            // and the stored code is emptied, so the same code
                                            // cannot pass this step a second time.
                                            timeCount.cancel();
                                            getReCode.setText(R.string.getcode);
                                            getReCode.setBackgroundResource(R.drawable.etorage);
                                            getReCode.setClickable(true);
                                            new LocalData().SaveData(getApplicationContext(),"validatecode", "");
                                            Intent intent = new Intent(getApplicationContext(), RegistTwoActivity.class);
                                            // RegistTwoActivity receives the trimmed number under
                                            // the telphone extra.
                                            intent.putExtra("telphone", telphoneOne.getText().toString().trim());
                                            startActivity(intent);
                                        }
                                        else{
                                            Toast.makeText(getApplicationContext(), "\"验证码\"不正确！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                else{
                                    Toast.makeText(getApplicationContext(), "请输入有效的\"验证码\"！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.showAgreement:{
                Intent showintent = new Intent(getApplicationContext(), AgreementActivity.class);
                startActivity(showintent);
            }
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // 限制输入字符为数字
            if (s.length() > 0) {
                // The pattern allows a first digit from 1 to 9 followed by at most ten more
                // digits, so no leading zero and 11 digits at most. On a mismatch only the last
                // character is removed, or the field is cleared when it holds a single character.
                // Changing s here makes Android call this method again with the new text.
                Pattern pattern = Pattern.compile("([1-9]\\d{0,10})");
                Matcher matcher = pattern.matcher(s.toString());
                if (!matcher.matches()) {
                    if (s.length() == 1) {
                        s.clear();
                    } else {
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }
            String inputContent = s.toString();
            // The get-code button turns gray whenever the text is not a valid mobile number and,
            // when idle, turns orange again once it is; its clickability is not changed here.
            if(StringHelper.isMobileNO(inputContent)){
                // 设置手机号长度
                if(getResources().getText(R.string.getcode).equals(getReCode.getText()) || "重获验证码".equals(getReCode.getText()))
                    getReCode.setBackgroundResource(R.drawable.etorage);
            }
            else{
                getReCode.setBackgroundResource(R.drawable.etgray);
            }
        }
    };

    private TextWatcher contentwatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // 限制输入字符为数字
            if (s.length() > 0) {
                // Accepts 1 to 11 digits of any value; a mismatching last character is removed in
                // the same way as in watcher.
                Pattern pattern = Pattern.compile("(\\d{1,11})");
                Matcher matcher = pattern.matcher(s.toString());
                if (!matcher.matches()) {
                    if (s.length() == 1) {
                        s.clear();
                    } else {
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }
            String inputContent = s.toString();
            String codeTxt = passwordContentOne.getText().toString().trim();
            // inputContent and codeTxt both come from passwordContentOne, so the next button turns
            // blue only when the code field holds exactly four characters after trimming. Only the
            // background changes; onClick still runs every check itself.
            if(StringHelper.IsEmpty(codeTxt) || StringHelper.IsEmpty(inputContent) || codeTxt.length() != 4){
                cannotInput();
            }
            else{
                canInput();
            }
        }
    };

    private void canInput(){
        registNext.setBackgroundResource(R.drawable.etbluesmall);
    }

    private void cannotInput(){
        registNext.setBackgroundResource(R.drawable.etgray);
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends the button gets the re-fetch label, which the idle-label
            // checks in onClick and watcher also accept.
            getReCode.setText("重获验证码");
            getReCode.setClickable(true);
            getReCode.setBackgroundResource(R.drawable.etorage);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Each tick keeps the button disabled and gray and shows whole seconds left; for
            // example, 42500 ms remaining shows 42.
            getReCode.setClickable(false);
            getReCode.setBackgroundResource(R.drawable.etgray);
            getReCode.setText(millisUntilFinished /1000+"秒");
        }

    }
}
