/*
 * Lets the user set a new Wi‑Fi password for a ship whose id and current password come in the
 * launching Intent. The confirm button checks both entries in order: not empty after trimming, at
 * least 8 characters, and equal. It then posts the token, ship id and new password to the monitor
 * API. hand reports the outcome and closes the screen on success. Each eye icon toggles its own
 * field and first hides the other field if it is revealed, so clicking one never leaves the other
 * shown.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AnimationHelper;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiActivity extends BaseActivity {
	// ------------- 控件对象 ------------
	private PasswordEditTextR passwordContentFirst, confirmpasswordContent;// 新密码，确认密码
	private Button confirmandlogin;// 确定修改
	private TextView oldpassword;
	// ------------- 数据对象 ------------------
	private String accessToken;
	private String shipId;

	/**
	 * Only what == 200 is handled here, and status is read from the "result" object. A JSON parse
	 * error shows the failure toast, while any other exception is only logged.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");

					if (statusJson) {
						Toast.makeText(getApplicationContext(), "更新wifi密码成功！",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "更新wifi密码失败！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "更新wifi密码失败！",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		initView();
		Intent intent = getIntent();
		// If the extra is missing, shipId is null and is later sent as the text "ship_id:null".
		shipId = intent.getStringExtra("ship_id");
		String wifi_pw = intent.getStringExtra("wifi_pw");
		oldpassword.setText(wifi_pw);
	}

	/**
	 * 初始化界面控件，并设置监听
	 */
	private void initView() {
		accessToken = getAccessToken();// 获取用户的令牌
		passwordContentFirst = (PasswordEditTextR) findViewById(R.id.passwordContentFirst);
		confirmpasswordContent = (PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
		confirmandlogin = (Button) findViewById(R.id.confirmandlogin);
		oldpassword = (TextView) findViewById(R.id.oldpassword);
		// 点击切换密码显示
		passwordContentFirst.getImageView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmpasswordContent.getVisible()) {
							boolean flag = confirmpasswordContent.getVisible();
							confirmpasswordContent.setVisible(!flag);
							confirmpasswordContent.ChangeShow();
						}
						boolean flag = passwordContentFirst.getVisible();

						passwordContentFirst.setVisible(!flag);
						passwordContentFirst.ChangeShow();
					}
				});

		// 点击切换密码显示
		confirmpasswordContent.getImageView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (passwordContentFirst.getVisible()) {
							boolean flag = passwordContentFirst.getVisible();
							passwordContentFirst.setVisible(!flag);
							passwordContentFirst.ChangeShow();
						}

						boolean flag = confirmpasswordContent.getVisible();
						confirmpasswordContent.setVisible(!flag);
						confirmpasswordContent.ChangeShow();
					}
				});

		// 确认按钮点击监听
		confirmandlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 <<<<<<<<<<< 获取值 >>>>>>>>>>>>>>>>>>>>>
				String passwordone = passwordContentFirst.GetValue().trim();// 获取第一次输入的值

				// 验证输入框是否是空
				if (StringHelper.IsEmpty(passwordone)) {
					// The value is trimmed before this check, so input made only of spaces counts
					// as empty.
					passwordContentFirst.startAnimation(AnimationHelper
							.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "\"新密码\"不能为空!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 至少8位验证
				if (passwordone.length() < 8) {

					// Length is measured after trimming; "  abcdefg " has 7 characters and is
					// rejected.
					passwordContentFirst.startAnimation(AnimationHelper
							.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "\"新密码\"至少8位以上！",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 2 <<<<<<<<<<< 获取值 >>>>>>>>>>>>>>>>>>>>>
				String passwordtwo = confirmpasswordContent.GetValue().trim();// 获取第二次输入的值

				// 验证输入框是否是空
				if (StringHelper.IsEmpty(passwordtwo)) {

					confirmpasswordContent.startAnimation(AnimationHelper
							.shakeAnimation(7));

					Toast.makeText(getApplicationContext(), "\"确认密码\"不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 至少8位验证
				if (passwordtwo.length() < 8) {

					confirmpasswordContent.startAnimation(AnimationHelper
							.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "\"确认密码\"至少8位以上！",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 3 <<<<<<<<<<< 对记录进行有效性验证>>>>>>>>>>>>>>
				if (!passwordone.equals(passwordtwo)) {

					passwordContentFirst.startAnimation(AnimationHelper
							.shakeAnimation(7));
					confirmpasswordContent.startAnimation(AnimationHelper
							.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "两次输入的密码不同！",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 4 <<<<<<<<<<< 将修改信息上传到服务器 ，等待返回结果>>>>>>>>>>>>>>
				List<String> params = new ArrayList<String>();
				params.add("access_token:" + accessToken);
				params.add("ship_id:" + shipId);
				// The trimmed value is the one sent, so leading or trailing spaces typed by the
				// user are dropped.
				params.add("new_pass:" + passwordone);

				ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
						APIAdress.MonitorClass, APIAdress.ChangeWifiPassword,
						params));

			}
		});

		oldpassword = (TextView) findViewById(R.id.oldpassword);
	}

}
