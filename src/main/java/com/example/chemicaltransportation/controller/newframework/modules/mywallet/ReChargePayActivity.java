/*
 * Shows the recharge amount and lets the user choose Alipay (type "1") or UnionPay (type "2").
 * Tapping a method row calls selectPayType, which records payType and swaps the two check images.
 * The pay button shows a toast and opens ReChargePayResultActivity with payResult false, the
 * chosen type and the amount. This screen stays open, so Back returns to it.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * 充值支付：显示充值金额，选择支付宝或银联支付。没有可用的支付服务（计费替身），
 * 支付总是未完成，结果页显示充值未支付，钱包余额不变。
 */
public class ReChargePayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView alipayImage;
    private ImageView unionpayImage;
    //充值金额
    private double money;
    //支付方式 1:支付宝 2:银联支付
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge_pay);
        TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
        alipayImage = (ImageView) findViewById(R.id.alipayImage);
        unionpayImage = (ImageView) findViewById(R.id.unionpayImage);
        LinearLayout alipayLinearlayout = (LinearLayout) findViewById(R.id.alipayLinearlayout);
        LinearLayout unionpayLinearlayout = (LinearLayout) findViewById(R.id.unionpayLinearlayout);
        Button payButton = (Button) findViewById(R.id.payButton);
        alipayLinearlayout.setOnClickListener(this);
        unionpayLinearlayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // A missing extra gives 0, and the double is printed as is, so 100 shows as ¥100.0 and a
        // missing amount as ¥0.0.
        money = getIntent().getDoubleExtra("money", 0);
        txtPrice.setText("¥" + money);
        // Any type other than "2", including none, preselects Alipay.
        selectPayType("2".equals(getIntent().getStringExtra("type")) ? "2" : "1");
    }

    /**
     * Keeps payType and the images in step, so exactly one image shows form_choose_yes.
     */
    private void selectPayType(String type) {
        payType = type;
        alipayImage.setImageResource(type.equals("1") ? R.drawable.form_choose_yes : R.drawable.form_choose_no);
        unionpayImage.setImageResource(type.equals("1") ? R.drawable.form_choose_no : R.drawable.form_choose_yes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipayLinearlayout://支付宝
                selectPayType("1");
                break;
            case R.id.unionpayLinearlayout://银联支付
                selectPayType("2");
                break;
            case R.id.payButton:
                //支付服务暂不可用，订单未支付
                Toast.makeText(getApplicationContext(), "支付服务暂不可用,订单未支付!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ReChargePayActivity.this, ReChargePayResultActivity.class);
                // payType is always "1" or "2" here, since selectPayType already ran in onCreate.
                intent.putExtra("type", payType);
                intent.putExtra("money", money);
                intent.putExtra("payResult", false);
                startActivity(intent);
                break;
        }
    }
}
