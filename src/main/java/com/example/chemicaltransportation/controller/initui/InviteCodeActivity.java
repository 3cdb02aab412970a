/*
 * Changes a ship's eight-digit monitor invite code. initData takes the ship id and the current
 * code from the launching intent and shows the current code. submit checks the two typed entries
 * and posts the access token, ship id, old code and new code. The reply goes to hand, which shows
 * a toast and either closes the screen or keeps it open for another try. Each entry field has an
 * eye icon that toggles whether its digits show. Turning one field visible hides the other, so at
 * most one shows plain text.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.NumberPasswordEditTextR;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    //修改邀请码按钮
    private Button updateInvitecode;
    //显示当前邀请码
    private TextView oldpassword;
    //输入数字邀请码一
    private NumberPasswordEditTextR passwordContentFirst;
    //确认数字邀请码一
    private NumberPasswordEditTextR confirmpasswordContent;
    //显示修改成功布局
    private RelativeLayout successView;
    //显示修改成功确认按钮
    private Button successConfirmBoat;
    //显示错误错误码提示布局
    private RelativeLayout failView;
    //显示错误错误码确认按钮
    private Button failConfirmBt;
    //错误码文本提示
    private TextView errorInvideText;
    //船舶id
    private String boatId;
    //旧邀请码
    private String invitecode;

    /**
     * onCreate()方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        // initView runs first because initData writes into oldpassword.
        initView();
        initData();
    }

    //初始化
    private void initView() {
        updateInvitecode = (Button) findViewById(R.id.updateInvitecode);
        updateInvitecode.setOnClickListener(this);
        oldpassword = (TextView) findViewById(R.id.oldpassword);
        //输入数字邀请码
        passwordContentFirst = (NumberPasswordEditTextR) findViewById(R.id.passwordContentFirst);
        // The flag is flipped with setVisible, and then ChangeShow is called, on both fields in
        // the same order.
        passwordContentFirst.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other field is touched only when it is visible, so this branch can only hide
                // it and never reveal it.
                if (confirmpasswordContent.getVisible()) {
                    boolean temp = confirmpasswordContent.getVisible();
                    confirmpasswordContent.setVisible(!temp);
                    confirmpasswordContent.ChangeShow();
                }

                boolean visibleFirst = passwordContentFirst.getVisible();
                passwordContentFirst.setVisible(!visibleFirst);
                passwordContentFirst.ChangeShow();
            }
        });
        //确认数字邀请码
        confirmpasswordContent = (NumberPasswordEditTextR) findViewById(R.id.confirmpasswordContent);
        confirmpasswordContent.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first field's toggle, with the roles of the two fields swapped.
                if (passwordContentFirst.getVisible()) {
                    boolean temp = passwordContentFirst.getVisible();
                    passwordContentFirst.setVisible(!temp);
                    passwordContentFirst.ChangeShow();
                }

                boolean visibleFirst = confirmpasswordContent.getVisible();
                confirmpasswordContent.setVisible(!visibleFirst);
                confirmpasswordContent.ChangeShow();
            }
        });
        //显示成功布局
        successView = (RelativeLayout) findViewById(R.id.successView);
        //显示成功确认按钮
        successConfirmBoat = (Button) findViewById(R.id.successConfirmBoat);
        successConfirmBoat.setOnClickListener(this);
        //显示失败布局
        failView = (RelativeLayout) findViewById(R.id.failView);

        failConfirmBt = (Button) findViewById(R.id.failConfirmBt);
        failConfirmBt.setOnClickListener(this);
        errorInvideText = (TextView) findViewById(R.id.errorInvideText);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateInvitecode:
                submit();
                break;
            case R.id.failConfirmBt:
                failView.setVisibility(View.GONE);
                // Both entries are cleared after the failure layout is dismissed, so the user must
                // type and confirm the code again.
                passwordContentFirst.SetValue("");
                confirmpasswordContent.SetValue("");
                break;
            case R.id.successConfirmBoat:
                finish();
                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();

        // If either extra is missing, getStringExtra returns null. String concatenation in submit
        // then sends the text "null" for that value.
        boatId = intent.getStringExtra("ship_id");

        invitecode = intent.getStringExtra("monitor_pw");

        oldpassword.setText(invitecode);
    }

    /**
     * Reacts to the change request. Code 200 carries a JSON body, 600 goes to netError, and any
     * other code is ignored.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here "result" is read as a nested object, and its boolean "status" picks the
                    // branch.
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    boolean status = result1.getBoolean("status");
                    if (status) {
                        // The keyboard is hidden in both branches using the confirm field's window
                        // token, so the toast is not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(confirmpasswordContent.getEditText()
                                        .getWindowToken(),
                                0); // 强制隐藏键盘
                        Toast.makeText(getApplicationContext(), "修改邀请码成功!",
                                Toast.LENGTH_SHORT).show();
                        // Closing returns to the caller. MonitorManagerActivity fetches the code
                        // again in onResume, so it shows the new value.
                        finish();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(confirmpasswordContent.getEditText()
                                        .getWindowToken(),
                                0); // 强制隐藏键盘
                        // A false status keeps both entries and the screen as they are, so the
                        // user can edit and resend.
                        Toast.makeText(getApplicationContext(), "该邀请码已存在!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns: first entry
     * empty, first entry not eight digits, second empty, second not eight digits, entries differ.
     * For example, "1234567" stops at the length check, and "12345678" against "12345679" stops at
     * the mismatch. The request is sent only when every check passes.
     */
    private void submit() {
        // validate

        // 数字邀请码
        String passwordone = passwordContentFirst.GetValue().trim();
        if (StringHelper.IsEmpty(passwordone)) {
            Toast.makeText(getApplicationContext(), "\"数字邀请码\"不能为空！",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // matches() needs the whole string to fit, so exactly eight characters of 0–9 pass.
        // "123456789" and "1234 678" both fail.
        Pattern idNumPattern = Pattern.compile("(\\d{8})");
        Matcher idNumMatcher = idNumPattern.matcher(passwordone);
        if (!idNumMatcher.matches()) {
            Toast.makeText(getApplicationContext(), "\"数字邀请码\"应为8位！",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 重复数字邀请码
        String passwordtwo = confirmpasswordContent.GetValue().trim();
        if (StringHelper.IsEmpty(passwordtwo)) {
            Toast.makeText(getApplicationContext(),
                    "\"确认数字邀请码\"不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // The same compiled pattern is reused, so both entries follow one rule.
        Matcher idNumMatcher2 = idNumPattern.matcher(passwordtwo);
        if (!idNumMatcher2.matches()) {
            Toast.makeText(getApplicationContext(), "\"确认数字邀请码\"应为8位！",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 判断两次数字邀请码是否一致
        if (!passwordone.equals(passwordtwo)) {
            Toast.makeText(getApplicationContext(), "两次数字邀请码输入不一致！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Each parameter is a "key:value" string. The old code is the one received in the intent,
        // not anything typed.
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        params.add("ship_id:" + boatId);
        params.add("old_code:" + invitecode);
        params.add("new_code:" + passwordone);
        // Unlike the goods-type request, this passes nethand from BaseActivity as a second
        // handler, next to the reply handler.
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.MonitorClass,
                APIAdress.ChangeInviteCode, params));
    }
}
