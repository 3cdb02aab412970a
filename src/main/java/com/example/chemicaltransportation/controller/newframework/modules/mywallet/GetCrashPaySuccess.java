/*
 * Shows a result screen with the bank name, card text and amount taken from the "bankName",
 * "bankInfo" and "price" extras. The header back area, the OK button and a first press of the
 * hardware back key all leave through the same ScreenManager.popActivityByCount(4) call, so every
 * exit path behaves alike.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.HeadTitle;

public class GetCrashPaySuccess extends BaseActivity {
    private TextView txtBankName;
    private TextView txtCardNo;
    private TextView txtCount;
    private HeadTitle headTitle;

    private Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_crash_pay_success);
        initView();
    }

    private void initView() {
        txtBankName = (TextView) findViewById(R.id.txtBankName);
        txtCardNo = (TextView) findViewById(R.id.txtCardNo);
        txtCount = (TextView) findViewById(R.id.txtCount);
        btnOK = (Button) findViewById(R.id.btnOK);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);

        Intent intent = getIntent();
        txtBankName.setText(intent.getStringExtra("bankName"));
        txtCardNo.setText(intent.getStringExtra("bankInfo"));
        // A missing price shows as 0.0; String.valueOf prints the double as is, so 250.5 becomes
        // "250.5".
        double price = intent.getDoubleExtra("price", 0);
        txtCount.setText(String.valueOf(price));

        // After clearBackEvent, the back area is wired to the same exit as the OK button.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().popActivityByCount(4);
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().popActivityByCount(4);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, so holding the key does not pop
        // repeatedly; returning true stops super.onKeyDown from handling it too.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ScreenManager.getScreenManager().popActivityByCount(4);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
