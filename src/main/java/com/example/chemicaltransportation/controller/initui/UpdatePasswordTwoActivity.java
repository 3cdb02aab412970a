/*
 * Runs the second step of a password reset: the user enters a new password twice for the phone
 * number passed in the "telphone" extra, and the pair is posted to the server. Validation runs in
 * the confirm button's click handler. hand receives the reply and, on success, uses ScreenManager
 * to close every screen except LoginActivity. The shared watcher only recolors the button, and
 * clicking either field's eye icon first hides the other field's text if it is showing.
 */
package com.example.chemicaltransportation.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordTwoActivity extends BaseActivity {
    private LinearLayout allPage;
    //来自第二步
    private Button confirmandlogin;
    private PasswordEditTextR passwordContentFirst,confirmpasswordContent;
    /**
     * Read once in onCreate before init, and sent as the account whose password changes.
     */
    private String telphone;
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==200){
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
					boolean statusJson = jsonObject.getBoolean("status");
					if(statusJson){
						// On success every activity except LoginActivity is popped, which returns
						// the user to the login screen.
						ScreenManager.getScreenManager().popAllActivityExceptOne(LoginActivity.class);
						Toast.makeText(getApplicationContext(), "修改密码成功！", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(getApplicationContext(), "修改密码失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(msg.what ==600){
				netError();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password_two);
		telphone=getIntent().getStringExtra("telphone");
		init();
	}
	/**
	 * init界面组件
	 */
	private void init(){
		allPage=(LinearLayout)findViewById(R.id.allPage);
        passwordContentFirst=(PasswordEditTextR)findViewById(R.id.passwordContentFirst);
        passwordContentFirst.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hides the other field's plain text first, so both fields never show their text
				// together after a click.
				if(confirmpasswordContent.getVisible()){
					boolean flag = confirmpasswordContent.getVisible();
					confirmpasswordContent.setVisible(!flag);
					confirmpasswordContent.ChangeShow();
				}
				boolean flag = passwordContentFirst.getVisible();
				passwordContentFirst.setVisible(!flag);
				passwordContentFirst.ChangeShow();
				
			}
		});
        confirmpasswordContent=(PasswordEditTextR)findViewById(R.id.confirmpasswordContent);
        confirmpasswordContent.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(passwordContentFirst.getVisible()){
					boolean flag = passwordContentFirst.getVisible();
					passwordContentFirst.setVisible(!flag);
					passwordContentFirst.ChangeShow();
				}
				boolean flag = confirmpasswordContent.getVisible();
				confirmpasswordContent.setVisible(!flag);
				confirmpasswordContent.ChangeShow();
				
				
			}
		});
        confirmandlogin=(Button)findViewById(R.id.confirmandlogin);
        // Starts gray because both fields are empty; the watcher changes it as the user types.
        confirmandlogin.setBackgroundResource(R.drawable.etgray);
        // The same watcher is on both fields, so an edit to either one re-checks the pair.
        confirmpasswordContent.getEditText().addTextChangedListener(watcher);
        passwordContentFirst.getEditText().addTextChangedListener(watcher);
        confirmandlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String passwordone = passwordContentFirst.GetValue().trim();
				if (StringHelper.IsEmpty(passwordone)) {
					Toast.makeText(getApplicationContext(), "\"新密码\"不能为空！", Toast.LENGTH_LONG).show();
				}
				else {
						// Requires at least 6 characters after trimming; the confirmation field
						// below uses the same rule.
						if (passwordone.length() < 6) {
							Toast.makeText(getBaseContext(),"\"密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
						} 
						else {
								String passwordtwo = confirmpasswordContent.GetValue().trim();
								if (StringHelper.IsEmpty(passwordtwo)) {
									Toast.makeText(getApplicationContext(), "\"确认密码\"不能为空！", Toast.LENGTH_LONG).show();
								}
								else{
									if (passwordtwo.length() < 6) {
										Toast.makeText(getBaseContext(),"\"确认密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
									} 
									else{
										 // The comparison uses trimmed values, so entries that
										 // differ only in surrounding spaces count as equal, and
										 // the trimmed value is sent.
										 if (!passwordone.equals(passwordtwo)) {
												Toast.makeText(getApplicationContext(), "两次输入的密码不同！", Toast.LENGTH_LONG).show();
											} else {
												List<String> params_item = new ArrayList<String>();
												params_item.add("telephone:"+telphone);
												// The new password is sent under the key "code",
												// together with the phone number.
												params_item.add("code:"+passwordone);
												ThreadPoolUtils.execute(new HttpPostThread(hand,
														nethand, APIAdress.AuthClass,
														APIAdress.ChangePassByMobileMethod, params_item));
												
											}
									}
								}
							}
						}
				
			
			
						}
		});
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * 编辑框的内容改变之后的回调方法
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String passwordContentone = passwordContentFirst.GetValue();
			String confirmpasswordContenttwo = confirmpasswordContent.GetValue();

			 // These values are compared untrimmed, unlike in the click handler, so "abcdef " and
			 // "abcdef" keep the button gray even though a click would accept them.
			 if ((StringHelper.IsEmpty(passwordContentone) || StringHelper.IsEmpty(confirmpasswordContenttwo))
						|| !(passwordContentone.equals(confirmpasswordContenttwo))
							|| (passwordContentone.length() < 6)||(confirmpasswordContenttwo.length() < 6))  {
					confirmandlogin.setBackground(getResources().getDrawable(
							R.drawable.etgray));
				} else {
					confirmandlogin.setBackground(getResources().getDrawable(
							R.drawable.etbluesmall));
				}
		}

		/**
		 * 编辑框的内容改变以前的回调方法
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
