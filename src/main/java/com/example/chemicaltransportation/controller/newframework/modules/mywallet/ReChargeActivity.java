/*
 * Collects a recharge amount and passes it to the recharge payment screen. A text watcher keeps at
 * most two digits after the decimal point. The next button checks that the amount is non-empty and
 * above zero before starting ReChargePayActivity, and onResume empties the field each time the
 * screen returns.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * 充值
 *
 */

public class ReChargeActivity extends BaseActivity {
    private Button nextButton;
    private EditText editNumber;
    //充值金额
    private String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        editNumber=(EditText)findViewById(R.id.editNumber);
        nextButton=(Button)findViewById(R.id.nextButton);
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text=s.toString();
                if(text.contains(".")){
                    //有小数点
                    int index=text.indexOf(".");
                    // Cuts anything past two decimals. For "12.345" the index is 2 and 2+3=5 < 6,
                    // so the text becomes "12.34". The setText call runs this watcher again, but
                    // then 5 < 5 is false and nothing changes.
                    if (index+3<text.length()){
                        text=text.substring(0, index+3);
                        editNumber.setText(text);
                        // After the text is replaced, the caret is put back at the end so typing
                        // continues after the last digit.
                        editNumber.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so input of only spaces counts as empty.
                count=editNumber.getText().toString().trim();
                if (count.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"\"充值金额\"不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    double number=0;
                    try{
                        number=Double.parseDouble(count);
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(),"请您输入正确的数字",Toast.LENGTH_SHORT).show();
                    }
                    if(number<=0){
                        Toast.makeText(getApplicationContext(),"\"充值金额\"必须大于0!",Toast.LENGTH_SHORT).show();
                    }else{
                        // The amount is parsed again here; this branch is reached only when the
                        // earlier parse gave a value above zero.
                        double price = Double.parseDouble(count);
                        Intent intent = new Intent(ReChargeActivity.this, ReChargePayActivity.class);
                        intent.putExtra("type","1");
                        // The amount goes as a double extra, so the receiving screen must read
                        // "money" with getDoubleExtra.
                        intent.putExtra("money",price);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume(){
        //清空充值金额
        editNumber.setText("");
        super.onResume();
    }
}
