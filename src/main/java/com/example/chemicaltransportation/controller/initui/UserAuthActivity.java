/*
 * Reuses the identity form and overrides onReview so that a passed review moves on according to
 * the type extra.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;

import com.example.chemicaltransportation.myChange.myActivity.JoinCompanyActivity;

/**
 * 企业认证的第一步：个人实名认证（同 IdentityAuthActivity）。通过后按 type 进入下一步：
 * "creat" 创建企业认证（CompanyAuthActivity），"join" 加入已认证的企业（JoinCompanyActivity）；
 * 没有 type（从认证中心打开）时只做个人认证。
 */
public class UserAuthActivity extends IdentityAuthActivity {

    @Override
    protected void onReview(String review) {
        String type = getIntent().getStringExtra("type");
        // Navigates only when review is "2" and a type is set. Any type other than "creat" goes to
        // JoinCompanyActivity, and SHIPorGOODS is forwarded only on the company path. finish drops
        // this screen from the back stack.
        if ("2".equals(review) && type != null) {
            Intent intent;
            if ("creat".equals(type)) {
                intent = new Intent(this, CompanyAuthActivity.class);
                intent.putExtra("SHIPorGOODS", getIntent().getStringExtra("SHIPorGOODS"));
            } else {
                intent = new Intent(this, JoinCompanyActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }
}
