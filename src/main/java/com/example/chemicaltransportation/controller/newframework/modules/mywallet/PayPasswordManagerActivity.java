/*
 * Offers two pay password actions, changing it or recovering it, each opening its own screen. Both
 * click branches finish this screen right after starting the target. Going back from the target
 * therefore skips this menu and returns to whatever opened it.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

public class PayPasswordManagerActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout updatePayPassword;
    private LinearLayout findPayPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_manager);
        updatePayPassword=(LinearLayout)findViewById(R.id.updatePayPassword);
        findPayPassword=(LinearLayout)findViewById(R.id.findPayPassword);
        updatePayPassword.setOnClickListener(this);
        findPayPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.updatePayPassword: //修改支付密码
                Intent intent1=new Intent(PayPasswordManagerActivity.this,UpdatePasswordActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.findPayPassword://找回支付密码
                Intent intent2=new Intent(PayPasswordManagerActivity.this,FindPayPasswordActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
    }
}
