/*
 * Shows the outcome of a wallet recharge from three values passed in the launching Intent: the
 * amount, a success flag and a payment type. The success panel stays visible unless the flag is
 * false, in which case the failure panel replaces it. The payment type picks one of two channel
 * labels, and the amount is shown with a yuan suffix. All three buttons hand navigation to
 * ScreenManager, popping a count of screens that depends on which button was tapped.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;

public class ReChargePayResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout successRelative;
    private RelativeLayout failRelative;

    private double money;
    private boolean payStatus;
    private String payType;

    private Button reserverAgain;
    private TextView alipayType;
    private TextView rechargeNumber;
    private Button goIndex;
    private Button payAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge_pay_result);

        initView();
    }

    private void initView() {
        successRelative = (RelativeLayout) findViewById(R.id.successRelative);
        failRelative = (RelativeLayout) findViewById(R.id.failRelative);
        reserverAgain = (Button) findViewById(R.id.reserverAgain);

        alipayType = (TextView) findViewById(R.id.alipayType);
        rechargeNumber = (TextView) findViewById(R.id.rechargeNumber);
        goIndex = (Button) findViewById(R.id.goIndex);

        payAgain = (Button) findViewById(R.id.payAgain);

        // Missing extras fall back to 0 and false, so an Intent without them shows the failure
        // panel with an amount of "0.0元".
        Intent intent = getIntent();
        money = intent.getDoubleExtra("money", 0);
        payStatus = intent.getBooleanExtra("payResult", false);
        payType = intent.getStringExtra("type");
        if (!payStatus) {
            successRelative.setVisibility(View.GONE);
            failRelative.setVisibility(View.VISIBLE);
        }

        reserverAgain.setOnClickListener(this);
        goIndex.setOnClickListener(this);
        payAgain.setOnClickListener(this);

        // Only the string "1", in any letter case, selects the first label; every other value gets
        // the second label.
        if (payType.equalsIgnoreCase("1")) {
            alipayType.setText("支付宝");
        } else {
            alipayType.setText("银联支付");
        }

        // String.valueOf on a double always keeps a decimal part, so an amount of 50 shows as
        // "50.0元".
        rechargeNumber.setText(String.valueOf(money) + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goIndex:
                ScreenManager.getScreenManager().popActivityByCount(3);//回到首页
                break;
            // Both retry buttons pop the same count of two screens, one fewer than the home
            // button.
            case R.id.reserverAgain:
                ScreenManager.getScreenManager().popActivityByCount(2);//回到支付页面
                break;
            case R.id.payAgain:
                ScreenManager.getScreenManager().popActivityByCount(2);//回到支付页面
                break;
            default:
                break;
        }
    }
}
