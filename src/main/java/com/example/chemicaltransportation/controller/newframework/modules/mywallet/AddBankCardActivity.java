/*
 * First step of adding a bank card: the user picks a bank from BankListActivity, chooses debit
 * ("1") or credit ("2") and types the holder name and card number. On Next the three inputs are
 * checked in order, and the card number is posted to the existence check. bankCardIsExistHandler
 * either reports that the card is already bound or passes everything on to AddBankCardTwoActivity
 * and finishes. The bank fields are filled by onActivityResult, the card type by the two option
 * rows, and checkedCardNo by the Next handler, and the response handler reads all of them.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//添加银行卡页面
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtSelectBank;
    private EditText editName, editCardNo;
    private Button nextButton;
    private ImageView debitCardImage;
    private LinearLayout infoLinearlayout, debitLinearlayout, crebitLinearlayout;
    /**
     * selectCardType starts as "1" (debit), so a user who never taps an option submits a debit
     * card.
     */
    private String bankName, selectCardType = "1";
    private ImageView creditCardImage;
    private String bankShort;
    /**
     * Becomes true only after BankListActivity returns RESULT_OK for request code 0; Next refuses
     * to continue until then.
     */
    private boolean isSelectCard = false;
    /**
     * Holds the number that was sent to the existence check, so the number forwarded matches the
     * one that was checked.
     */
    private String checkedCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        init();
    }

    private void init() {
        infoLinearlayout = (LinearLayout) findViewById(R.id.infoLinearlayout);
        txtSelectBank = (TextView) findViewById(R.id.txtSelectBank);
        debitLinearlayout = (LinearLayout) findViewById(R.id.debitLinearlayout);
        crebitLinearlayout = (LinearLayout) findViewById(R.id.crebitLinearlayout);
        debitCardImage = (ImageView) findViewById(R.id.debitCardImage);
        creditCardImage = (ImageView) findViewById(R.id.creditCardImage);
        editName = (EditText) findViewById(R.id.editName);
        editCardNo = (EditText) findViewById(R.id.editCardNo);
        nextButton = (Button) findViewById(R.id.nextButton);

        txtSelectBank.setOnClickListener(this);
        debitLinearlayout.setOnClickListener(this);
        crebitLinearlayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the previous bank choice and isSelectCard unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                bankName = data.getStringExtra("bank_name");
                bankShort = data.getStringExtra("bank_name_ab");
                txtSelectBank.setText(bankName);
                isSelectCard = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two option rows act as a radio pair: each sets the type code and swaps the
            // checked and unchecked images.
            case R.id.debitLinearlayout://储蓄卡
                selectCardType = "1";
                debitCardImage.setImageResource(R.drawable.form_choose_yes);
                creditCardImage.setImageResource(R.drawable.form_choose_no);
                break;
            case R.id.crebitLinearlayout://信用卡
                selectCardType = "2";
                debitCardImage.setImageResource(R.drawable.form_choose_no);
                creditCardImage.setImageResource(R.drawable.form_choose_yes);
                break;
            case R.id.txtSelectBank://是哪个银行的卡
                //跳转到加载的银行列表页
                Intent intent = new Intent(this, BankListActivity.class);
                // Request code 0 must match the check in onActivityResult, or the chosen bank
                // would be ignored.
                startActivityForResult(intent, 0);
                break;
            case R.id.nextButton:
                // Checks run as bank, then holder, then card number; the first one that fails
                // shows a toast and stops, so only one message appears.
                if (!isSelectCard) {
                    Toast.makeText(getApplicationContext(), "\"银行卡\"不能为空!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                String name = editName.getText().toString().trim();
                // Input is trimmed first, so a name made only of spaces counts as empty.
                if (name.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"持卡人\"不能为空!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                String num = editCardNo.getText().toString().trim();
                if (num.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"卡号\"不能为空!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                List<String> parmes = new ArrayList<String>();
                parmes.add("card_no:" + num);
                // Saved before the request is sent; the handler forwards this value even if the
                // number field is edited while waiting.
                checkedCardNo = num;
                //查看卡号是否已被绑定过
                ThreadPoolUtils.execute(new HttpPostThread(bankCardIsExistHandler,
                        APIAdress.AccountClass, APIAdress.CardIsExist, parmes));
                break;
            default:
                break;
        }
    }

    /**
     * Reads result.status from the existence-check reply: true means the card is already bound;
     * false opens step two.
     */
    private Handler bankCardIsExistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(res);
                    JSONObject data = obj.getJSONObject("result");
                    boolean status = data.getBoolean("status");
                    if (status) {
                        //表示卡号已被绑定过
                        Toast.makeText(getApplicationContext(), "该银行卡已被绑定,请您重新输入！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent twoIntent = new Intent(
                                AddBankCardActivity.this,
                                AddBankCardTwoActivity.class);
                        // Holder is read from the field when the response arrives; the number
                        // passed on is the one that was sent to the existence check.
                        twoIntent.putExtra("card_holder", editName.getText()
                                .toString().trim());
                        twoIntent.putExtra("card_no", checkedCardNo);
                        twoIntent.putExtra("bank_name", bankName);
                        twoIntent.putExtra("card_tyle", selectCardType);
                        twoIntent.putExtra("bank_name_ab", bankShort);
                        startActivity(twoIntent);
                        // Finishing removes this form, so going back from step two does not return
                        // to it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any reply code other than 200 shows a long "network busy" toast and leaves the
                // form as it is.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
