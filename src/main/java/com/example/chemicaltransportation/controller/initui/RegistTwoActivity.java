/*
 * Second step of registration, collecting a password and its confirmation for the phone number
 * passed in from the previous step. Each field's eye icon toggles its own plain-text display and
 * hides the other field first if it is showing. A shared TextWatcher recolours the next button as
 * the user types. The click handler validates the trimmed values on its own, whatever the button's
 * colour. On success it forwards the phone number and password to RegistThreeActivity.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.controller.ActivityApplication;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.PasswordEditTextR;

/**
 * 注册第二步：输入密码
 */
public class RegistTwoActivity extends BaseActivity {
    /**
     * Custom password widget; GetValue, getVisible/setVisible with ChangeShow, getImageView and
     * getEditText are the only members used here.
     */
    private PasswordEditTextR passwordOne;//需要登录的密码
    private PasswordEditTextR passwordTwo;//密码确认
    private Button registNext;
    private LinearLayout allPage;//主布局
    /**
     * Read once in onCreate from the "telphone" extra and passed unchanged to the next step; null
     * if the extra was absent.
     */
    private String telphone;//上一步传递过来的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_two);
        passwordOne = (PasswordEditTextR) findViewById(R.id.passwordContentFirst);
        // After any click on this icon, passwordTwo is hidden, so the two fields never show plain
        // text through these handlers at the same moment.
        passwordOne.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setVisible alone only flips the flag; ChangeShow must follow to apply the new
                // mode to the widget.
                if (passwordTwo.getVisible()) {
                    boolean ii=passwordTwo.getVisible();
                    passwordTwo.setVisible(!ii);
                    passwordTwo.ChangeShow();
                }
                boolean ii=passwordOne.getVisible();
                passwordOne.setVisible(!ii);
                passwordOne.ChangeShow();
            }
        });
        // Mirror of the passwordOne handler with the roles swapped. The listener bodies read both
        // fields at click time, so the order of these lookups does not matter.
        passwordTwo = (PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
        passwordTwo.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordOne.getVisible()) {
                    boolean ii=passwordOne.getVisible();
                    passwordOne.setVisible(!ii);
                    passwordOne.ChangeShow();
                }
                boolean ii=passwordTwo.getVisible();
                passwordTwo.setVisible(!ii);
                passwordTwo.ChangeShow();
            }
        });
        Intent intent = getIntent();
        allPage = (LinearLayout) findViewById(R.id.allPage);
        // Read before the click listener is installed, though the listener only reads the field
        // when clicked.
        telphone = intent.getStringExtra("telphone");
        registNext = (Button) findViewById(R.id.registNext);
        registNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty, under 6 characters,
                // then the same two checks on the confirmation, then equality. For example,
                // "abc12" is rejected at the length check before the confirmation field is looked
                // at.
                String one = passwordOne.GetValue().trim();
                //密码为空验证
                if (StringHelper.IsEmpty(one)) {
                    Toast.makeText(getBaseContext(), "\"密码\"不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //密码长度验证
                if (one.length() < 6) {
                    Toast.makeText(getBaseContext(), "\"密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String two = passwordTwo.GetValue().trim();
                //确认密码为空验证
                if (StringHelper.IsEmpty(two)) {
                    Toast.makeText(getBaseContext(), "\"确认密码\"不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //确认密码长度验证
                if (two.length() < 6) {
                    Toast.makeText(getBaseContext(), "\"确认密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //两次密码一致性验证
                if (ver(one, two)) {
                    // Only the first value is forwarded, since at this point it equals the second.
                    Intent intent = new Intent(getApplicationContext(), RegistThreeActivity.class);
                    intent.putExtra("telphone", telphone);
                    intent.putExtra("password", one);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "两次输入的密码不同！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Paired with removeActivity in onDestroy, so the activity stays in the application-wide
        // list only while it is alive.
        ActivityApplication.getInstance().addActivity(this);
        // The button starts grey; only the watcher switches it to blue.
        registNext.setBackgroundResource(R.drawable.etgray);
        // The same watcher instance serves both fields, because afterTextChanged re-reads both
        // values rather than using the Editable it receives. It is a field initializer, so it is
        // already set when onCreate runs.
        passwordOne.getEditText().addTextChangedListener(watcher);
        passwordTwo.getEditText().addTextChangedListener(watcher);
    }

    /**
     * 两次密码一致性验证
     * @param one 第一次输入密码
     * @param two 第二次输入密码
     * @return 是否一致
     */
    private boolean ver(String one,String two){
        // The content comparison with equals decides the result. The click handler has already
        // rejected empty input before calling this.
        return one!=""&&two!=""&&one.equals(two);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        ActivityApplication.getInstance().removeActivity(this);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // 两次密码一致且长度足够时高亮下一步按钮
            String passwordContentone = passwordOne.GetValue();
            String confirmpasswordContenttwo = passwordTwo.GetValue();
            // Uses untrimmed values, unlike the click handler. For example, "abc123" in both
            // fields turns the button blue; "abc123 " against "abc123" leaves it grey even though
            // the click handler would accept it.
            if(!StringHelper.IsEmpty(passwordContentone)&&!StringHelper.IsEmpty(confirmpasswordContenttwo)&&passwordContentone.equals(confirmpasswordContenttwo)&&passwordContentone.length()>=6&&confirmpasswordContenttwo.length()>=6){
                registNext.setBackgroundResource(R.drawable.etbluesmall);
            }else{
                registNext.setBackgroundResource(R.drawable.etgray);
            }
        }
    };
}
