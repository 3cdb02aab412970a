/*
 * Lets the user pick one of their bank cards and passes it, with the amount from the "money"
 * extra, to GetCrashCheckPwdActivity. Every onResume posts the card-list request, and
 * getMyBankHandler either fills the card row with the first card or shows the add-card row
 * instead. Tapping the bank row opens a SelectBankListViewDialog whose items call setCardInfo,
 * which shows the chosen card and closes the dialog. The model field holds the chosen card and is
 * shared by the handler, both dialogs and the pay button.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BankCardModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CustomerBanks;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.SelectBankListViewDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCrashPayActivity extends BaseActivity implements OnClickListener {
    private List<BankCardModel> data;
    private Button payButton;
    /**
     * Card the pay button sends; null until a card list with at least one entry arrives or the
     * user picks one from the dialog.
     */
    private BankCardModel model;
    private String type;
    private Double price;
    private LinearLayout bankLinearlayout;
    private LinearLayout addBankCardLinearlayout;
    private ImageView bankIcon;

    private TextView txtPrice;
    private TextView txtBankName;
    private TextView txtLastNumber;
    private TextView txtCardType;
    /**
     * Built lazily: onResume clears it, and either a bank-row tap or the handler's refresh branch
     * creates a new one from the current data.
     */
    private SelectBankListViewDialog selectBankListViewDialog;
    /**
     * Set only by the add-card link of a dialog opened from the bank row; read and cleared by
     * getMyBankHandler.
     */
    private boolean refresh;

    ArrayList<String> parames;
    private CustomerBanks instance = CustomerBanks.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_crash_pay);
        init();
    }

    private void init() {
        bankLinearlayout = (LinearLayout) findViewById(R.id.bankLinearlayout);

        addBankCardLinearlayout = (LinearLayout) findViewById(R.id.addBankCardLinearlayout);
        payButton = (Button) findViewById(R.id.payButton);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtBankName = (TextView) findViewById(R.id.txtBankName);
        txtLastNumber = (TextView) findViewById(R.id.txtLastNumber);
        txtCardType = (TextView) findViewById(R.id.txtCardType);
        bankIcon = (ImageView) findViewById(R.id.bankIcon);
        bankLinearlayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addBankCardLinearlayout.setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        // getDoubleExtra falls back to 0 when the extra is absent; the label uses Double's string
        // form, so 100 shows as ¥100.0.
        price = getIntent().getDoubleExtra("money", 0);
        txtPrice.setText("¥" + price);

        parames = new ArrayList<String>();
        // Entries are name:value strings; this single access-token entry is reused by every
        // card-list request sent from onResume.
        parames.add("access_token:" + getAccessToken());
    }

    @Override
    public void onResume() {
        // Dropping the dialog before each reload means no dialog built from an earlier card list
        // is reused, and it lets the handler's refresh branch create its own.
        selectBankListViewDialog = null;
        // The response arrives on getMyBankHandler, which treats what == 200 as success and
        // anything else as a network failure.
        ThreadPoolUtils.execute(new HttpPostThread(getMyBankHandler, APIAdress.AccountClass, APIAdress.GetMyBankCardList, parames));
        super.onResume();
    }

    private Handler getMyBankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultJson, objResult;
                try {
                    resultJson = new JSONObject(result);
                    objResult = resultJson.getJSONObject("result");
                    if (objResult.getBoolean(("status"))) {
                        // 判断有没有存在银行卡
                        Object listObj = objResult.get("list");
                        // Any list value that is not a JSON array counts as having no cards.
                        if (listObj instanceof JSONArray) {
                            bankLinearlayout.setVisibility(View.VISIBLE);
                            addBankCardLinearlayout.setVisibility(View.GONE);
                            data = JsonHelper.fromJsonToJava((JSONArray) listObj, BankCardModel.class);
                            // Only a non-empty list resets the selection to its first card; for
                            // example, if three cards are returned, model becomes the one at index
                            // 0.
                            if (data != null && data.size() > 0) {
                                model = data.get(0);
                                setCardInfo(model);
                            }

                            // 创建银行卡信息对话框
                            if (selectBankListViewDialog == null && refresh) {
                                refresh = false;
                                // This dialog opens on its own only after refresh was set by the
                                // add-card link in a dialog the user opened. It opens once: refresh
                                // is cleared above, so later resumes do not reopen it.
                                selectBankListViewDialog = new SelectBankListViewDialog(GetCrashPayActivity.this);
                                selectBankListViewDialog.builder(data);
                                // Unlike the bank-row dialog, this add-card link leaves refresh
                                // false, so returning from AddBankCardActivity does not open the
                                // picker again.
                                selectBankListViewDialog.getAddBankCardLinearlayout().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(GetCrashPayActivity.this, AddBankCardActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                selectBankListViewDialog.getBankCardListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        // Positions index data, the same list handed to builder,
                                        // so the tapped row maps to the matching card.
                                        model = data.get(position);
                                        setCardInfo(model);
                                    }
                                });
                                selectBankListViewDialog.show();
                            }
                        } else {
                            // 没有银行卡
                            bankLinearlayout.setVisibility(View.GONE);
                            addBankCardLinearlayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // 没有银行卡
                        bankLinearlayout.setVisibility(View.GONE);
                        addBankCardLinearlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Non-200 messages only raise a network-busy toast; model and the card row stay as
                // they were.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Fills the card row from model and closes the picker if one exists, which is how choosing a
     * list item also dismisses the dialog; a null model changes nothing.
     */
    private void setCardInfo(BankCardModel model) {
        if (model != null) {
            String bankName = model.getBank_name();
            txtBankName.setText(bankName);
            bankIcon.setImageResource(instance.getBankIconByName(bankName));
            String cardNo = model.getCard_no();
            // card_no needs at least four characters because only the last four are shown after
            // 尾号, so 62220012345678 shows 尾号5678.
            txtLastNumber.setText("尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            String cardType = "借记卡";
            // Card type "1" (case-insensitive) is shown as a debit card and every other value is
            // labelled a credit card; getCard_type must be non-null.
            if (!model.getCard_type().equalsIgnoreCase("1")) {
                cardType = "信用卡";
            }
            txtCardType.setText(cardType);
            if (selectBankListViewDialog != null) {
                selectBankListViewDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBankCardLinearlayout:
                Intent intent = new Intent(GetCrashPayActivity.this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.bankLinearlayout:
                // Once built, the dialog is only re-shown until the next onResume clears it, so
                // later taps reuse the card list it was built with.
                if (selectBankListViewDialog == null) {
                    selectBankListViewDialog = new SelectBankListViewDialog(GetCrashPayActivity.this);
                    selectBankListViewDialog.builder(data);
                    selectBankListViewDialog.getAddBankCardLinearlayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GetCrashPayActivity.this, AddBankCardActivity.class);
                            startActivity(intent);
                            // Marks that the next card-list response after returning should open a
                            // fresh picker; the dialog is dismissed before leaving.
                            refresh = true;
                            selectBankListViewDialog.dismiss();
                        }
                    });
                    selectBankListViewDialog.getBankCardListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            model = data.get(position);
                            setCardInfo(model);
                        }
                    });
                }

                selectBankListViewDialog.show();
                break;
            case R.id.payButton:
                // Paying needs a selected card; the amount, card number and bank name travel as
                // extras, and without a card a toast asks the user to add one.
                if (model != null) {
                    Intent myIntent = new Intent(getApplicationContext(), GetCrashCheckPwdActivity.class);
                    myIntent.putExtra("money", price);
                    myIntent.putExtra("card_no", model.getCard_no());
                    myIntent.putExtra("bank_name", model.getBank_name());
                    startActivity(myIntent);
                } else
                    Toast.makeText(getApplicationContext(), "您当前还不存在银行卡,请点击添加!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
