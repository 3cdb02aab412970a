/*
 * Runs the first step of a password reset by phone. The user enters a mobile number, asks the
 * server to text a four-digit code, and then types that code to move on. The click handler posts
 * the number through a pooled HttpPostThread, and getCodeHand receives the reply and stores the
 * returned code, the number it was sent to and the send time in LocalData. Pressing next compares
 * the typed code and number with those stored values and checks that the send time is at most five
 * minutes old before it opens UpdatePasswordTwoActivity with the number. TimeCount locks the code
 * button during a sixty-second countdown, and two text watchers keep the button backgrounds in
 * step with the inputs.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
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

public class UpdatePasswordOneActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout allPage;
    //来自第一步
    private EditText passwordContentOne,  telphoneOne;
    private Button registNext,GetReCode;
    private TimeCount timeCount;
    /**
     * Holds the number of the latest code request, so the reply handler saves the number the code
     * was sent to even if the field has been edited since.
     */
    private String requestTel;
	//获取验证码通讯
	Handler getCodeHand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// HttpPostThread decides which message codes it sends; here 200 carries the response
			// body in msg.obj, and 600 stops the countdown and calls netError().
			if(msg.what==200){
				String result = String.valueOf(msg.obj);
				try {
					// The reply must wrap its fields in a "result" object holding a boolean
					// "status". A missing key throws JSONException, which is only logged, so the
					// countdown keeps running.
					JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
					boolean statusJson = jsonObject.getBoolean("status");
					if(statusJson){
						Toast.makeText(getApplicationContext(), "\"验证码\"已发送，请稍等！", Toast.LENGTH_SHORT).show();
						LocalData setDataCode = new LocalData();
						setDataCode.SaveData(getApplicationContext(), "validatecode", jsonObject.getString("code"));
						setDataCode.SaveData(getApplicationContext(), "validatecodetel", requestTel);
						SimpleDateFormat    sdf     =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						LocalData codetime = new LocalData();
						// The send time is stored as text in this pattern, and the next-step check
						// parses it with the same pattern, so both places must change together.
						codetime.SaveData(getApplicationContext(),"validatecodetime",sdf.format(new Date()));
					}
					else{
						// When the server refuses the request, the countdown is stopped and the
						// button restored so the user can retry at once, and the server's "msg"
						// text is shown.
						timeCount.cancel();
						GetReCode.setText(R.string.getcode);
						GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etorage));
						GetReCode.setClickable(true);
						String msg_Json = jsonObject.getString("msg");
						Toast.makeText(getApplicationContext(), msg_Json, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(msg.what ==600){
				timeCount.cancel();
				GetReCode.setText(R.string.getcode);
				GetReCode.setClickable(true);
				netError();
			}
		}
	};
    /**
     * Shows the remaining seconds on the code button and keeps it unclickable on each tick.
     * onFinish sets the retry label "重获验证码", which the click handler and contentwatcher compare
     * against to detect an idle button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            GetReCode.setText("重获验证码");
            GetReCode.setClickable(true);
            GetReCode.setBackgroundResource(R.drawable.etorage);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        	GetReCode.setClickable(false);
        	GetReCode.setBackgroundResource(R.drawable.etgray);
        	GetReCode.setText(millisUntilFinished / 1000+"秒");
        }
    }
	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending tick from touching the views of a destroyed activity.
		timeCount.cancel();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password_one);
		init();
	}
	/**
	 * init界面组件
	 */
	private void init(){
		allPage=(LinearLayout)findViewById(R.id.allPage);
		passwordContentOne=(EditText)findViewById(R.id.passwordContentOne);
		telphoneOne=(EditText)findViewById(R.id.telphoneOne);
		registNext=(Button)findViewById(R.id.registNext);
		registNext.setOnClickListener(this);
		 // Counts 60000 ms in 1000 ms steps. The object is created once and reused, and start()
		 // after cancel() restarts the full minute.
		 timeCount=new TimeCount(60000, 1000);
		GetReCode=(Button)findViewById(R.id.GetReCode);
		GetReCode.setOnClickListener(this);
        telphoneOne.addTextChangedListener(contentwatcher);
        passwordContentOne.addTextChangedListener(watcher);
	}
	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		//重获验证码
		case R.id.GetReCode:
			// Checks run in order: first an empty number, then StringHelper.isMobile. Only a
			// number that passes both sends a request.
			String telPhone = telphoneOne.getText().toString().trim();
			if(telPhone.equals("")){
				Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if(StringHelper.isMobile(telPhone))
			{
				// The orange background is set only when the button shows its idle or retry label.
				// The countdown start and the request below run for every number that passes
				// isMobile.
				if(getResources().getText(R.string.getcode).equals(GetReCode.getText())||"重获验证码".equals(GetReCode.getText()))
					GetReCode.setBackgroundResource(R.drawable.etorage);
					timeCount.start();
					GetReCode.setClickable(false);
				List<String> params_item = new ArrayList<String>();
				params_item.add("telephone:"+telPhone);
				requestTel = telPhone;
				// The POST runs on a pool thread. getCodeHand was created on the main thread, so
				// it handles the reply there and can update views.
				ThreadPoolUtils.execute(new HttpPostThread(getCodeHand,
						nethand, APIAdress.MobileSmsClass,
						APIAdress.SendNoneValidCodeMethod, params_item));
				}
			else{
				GetReCode.setBackgroundResource(R.drawable.etgray);
				Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
			}
			break;
		//注册下一步
		case R.id.registNext:
            // code is the text of passwordContentOne, checked as the four-character code;
            // authcodeValue is the phone number from telphoneOne.
            String code = passwordContentOne.getText().toString().trim();
            String authcodeValue = telphoneOne.getText().toString().trim();
            if(StringHelper.IsEmpty(authcodeValue)) {
                Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
            }
            else{
                if(!StringHelper.isMobileNO(authcodeValue)) {
                    Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (StringHelper.IsEmpty(code)) {
                        Toast.makeText(getApplicationContext(), "\"验证码\"不能为空!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Only the length is checked here; the content is compared with the stored
                        // code below.
                        if (code.length() != 4) {
                            Toast.makeText(getApplicationContext(),
                                    "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                        } else {
                            LocalData GetValidateCode = new LocalData();
                            String vidCode = GetValidateCode.GetStringData(getApplicationContext(), "validatecode");
                            String vidCodetime = GetValidateCode.GetStringData(getApplicationContext(), "validatecodetime");
                            //与本地保存的验证码比较，有效期5分钟
                            if (!StringHelper.IsEmpty(vidCode) && vidCode.equals(code)
                                    && authcodeValue.equals(GetValidateCode.GetStringData(getApplicationContext(), "validatecodetel"))) {
                                // This branch is reached only when a stored code exists, equals
                                // the typed code, and was sent to this same number. A missing or
                                // unparsable send time leaves authcode false, so the expiry
                                // message is shown.
                                boolean authcode=false;
                                if(!StringHelper.IsEmpty(vidCodetime)){
                                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date   s_date=null;
                                    try {
                                        s_date = sdf.parse(vidCodetime);
                                        long l=new Date().getTime()-s_date.getTime();
                                        // Elapsed milliseconds divided by 60000 give whole
                                        // minutes, rounded down. A code sent 5 min 59 s ago gives
                                        // 359000 / 60000 = 5 and is accepted; one sent 6 min 0 s
                                        // ago gives 6 and is rejected.
                                        long days=l/(60*1000);
                                        if(days<=5){
                                            authcode=true;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(!authcode){
                                    Toast.makeText(getApplicationContext(), "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
                                }
                                else if (authcode) {
                                    timeCount.cancel();
                                    GetReCode.setText(R.string.getcode);
									GetReCode.setBackgroundResource(R.drawable.etorage);
                                    Intent intent = new Intent(getApplicationContext(), UpdatePasswordTwoActivity.class);
                                    // The trimmed number is passed as the "telphone" extra, which
                                    // step two reads as the account to change.
                                    intent.putExtra("telphone", telphoneOne.getText().toString().trim());
                                    // Clearing the stored code makes each code single use:
                                    // returning to this screen, the same code fails the non-empty
                                    // check.
                                    GetValidateCode.SaveData(getApplicationContext(), "validatecode", "");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
				break;
		default:
			break;
		}
	}
    /**
     * Shows the blue look only when the number and code are both non-empty and the code is exactly
     * four characters. It changes only the background, not clickability, so onClick still
     * validates. It is attached to the code field only, so editing the number does not re-run it.
     */
    private TextWatcher watcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * 编辑框的内容改变之后的回调方法
         */
        @Override
        public void afterTextChanged(Editable s) {
            String inputContent =telphoneOne.getText().toString().trim();
            String codeTxt = passwordContentOne.getText().toString().trim();
             if ((StringHelper.IsEmpty(codeTxt) || StringHelper.IsEmpty(inputContent)) || (codeTxt.length() != 4)) {
                 Log.e("是否可输入", "否");
                 registNext.setBackgroundResource(R.drawable.etgray);
            } else {
                Log.e("是否可输入", "是");
                 registNext.setBackgroundResource(R.drawable.etbluesmall);
             }
        }

        /**
         * 编辑框的内容改变以前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    /**
     * Keeps the number field numeric and recolors the code button. It is attached to telphoneOne
     * in init.
     */
    private TextWatcher contentwatcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * 编辑框的内容改变之后的回调方法，只保留数字输入
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()>0){
                // Accepts 1 to 11 digits with a non-zero first digit. On a mismatch only the last
                // character is removed, which undoes one typed character: "13a" becomes "13", and
                // a lone "0" is cleared. Each edit to s fires this watcher again, so the check
                // repeats on the shortened text.
                Pattern patternnumber = Pattern.compile("([1-9]\\d{0,10})");
                Matcher matchernumber = patternnumber.matcher(s.toString());
                if(!matchernumber.matches()){
                    if(s.length()==1){
                        s.clear();
                    }
                    else {
                        s.delete(s.length()-1, s.length());
                    }
                }
            }
           String inputContent = s.toString();
            // The button turns orange only for a valid number and only while it shows an idle
            // label, so a running countdown keeps its gray look.
            if(StringHelper.isMobileNO(inputContent)){
                if(getResources().getText(R.string.getcode).equals(GetReCode.getText())||"重获验证码".equals(GetReCode.getText()))
                    GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etorage));
            }
            else{
                GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etgray));
            }
        }

        /**
         * 编辑框的内容改变以前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


}
