/*
 * Lists the user's bank cards and lets them open a card's details or start adding a card. Every
 * onResume posts the card-list request; getMyBankHandler turns the response into BankCardModel
 * objects, binds a new MyBankListViewAdapter and hides the progress bar. Tapping a row sends that
 * card's card_no to BankCardDetailActivity. The add row first posts a pay-password request and
 * disables itself; getPayPasswordHandler re-enables it and opens AddBankCardActivity only when the
 * server reports success with a password field.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankListActivity extends BaseActivity {
    /**
     * Set by getMyBankHandler together with the adapter built from it, so click positions on the
     * ListView index into it.
     */
    private List<BankCardModel> data;
    private ListView myCardListView;
    private CustomerBanks instance = CustomerBanks.getInstance();
    private LinearLayout addBankCardLinearlayout;
    /**
     * A single access_token:value entry shared by the card-list and pay-password requests.
     */
    private ArrayList<String> parames;
    private ProgressBar loadProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_list);
        initView();
    }

    private void initView() {
        myCardListView = (ListView) findViewById(R.id.myCardListView);
        addBankCardLinearlayout = (LinearLayout) findViewById(R.id.addBankCardLinearlayout);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        parames = new ArrayList<String>();
        parames.add("access_token:" + getAccessToken());

        addBankCardLinearlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //限制用户频繁点击
                addBankCardLinearlayout.setClickable(false);
                // AddBankCardActivity is only started from getPayPasswordHandler, after this
                // request answers.
                ThreadPoolUtils.execute(new HttpPostThread(getPayPasswordHandler, APIAdress.AccountClass, APIAdress.GetPayPassword, parames));
            }
        });

        myCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyBankListActivity.this, BankCardDetailActivity.class);
                // data is null until the first card-list response, but the list has no adapter and
                // so no rows before then either.
                intent.putExtra("card_no", data.get(position).getCard_no());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        // Reloading on every resume means returning from the add or detail screen redraws the list
        // from the server's current data.
        ThreadPoolUtils.execute(new HttpPostThread(getMyBankHandler, APIAdress.AccountClass, APIAdress.GetMyBankCardList, parames));
        super.onResume();
    }

    private Handler getPayPasswordHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The add row becomes clickable again on every password response.
            addBankCardLinearlayout.setClickable(true);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultJson, objResult;
                try {
                    resultJson = new JSONObject(result);
                    objResult = resultJson.getJSONObject("result");
                    // A false status does nothing beyond re-enabling the row: no screen and no
                    // toast.
                    if (objResult.getBoolean(("status"))) {
                        // The value is unused, but getString throws JSONException when the field
                        // is missing, so the add screen opens only if the response carries a
                        // password.
                        objResult.getString("password");
                        Intent intent = new Intent(MyBankListActivity.this, AddBankCardActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For non-200 messages the row was already made clickable again above, so the user
                // can retry.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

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
                        // A list value that is not a JSON array hides the ListView and leaves the
                        // old adapter in place.
                        if (listObj instanceof JSONArray) {
                            data = JsonHelper.fromJsonToJava((JSONArray) listObj, BankCardModel.class);
                            // The adapter is rebuilt from the new data, even for an empty array.
                            if (data != null) {
                                MyBankListViewAdapter adapter = new MyBankListViewAdapter(getApplicationContext(), data);
                                myCardListView.setAdapter(adapter);
                            }
                            myCardListView.setVisibility(View.VISIBLE);
                        } else {
                            // 没有银行卡数据显示
                            myCardListView.setVisibility(View.GONE);
                        }
                    } else {
                        // 没有银行卡
                        myCardListView.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached only after a 200 response, so the progress bar hides even when
                    // parsing fails; for other codes it stays visible.
                    loadProcess.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Binds each card to a bank_item_style row; it keeps the list it was built with, and a refresh
     * swaps in a new adapter rather than changing this one.
     */
    public final class MyBankListViewAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<BankCardModel> data;

        public MyBankListViewAdapter(Context context,
                                     List<BankCardModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Row count follows the list size; an empty list gives zero rows.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, not card identifiers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Views are inflated once and their child lookups cached in a Holder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.bank_item_style,
                        null);
                holder.bankIcon = (ImageView) convertView.findViewById(R.id.bankIcon);
                holder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
                holder.txtLastNumber = (TextView) convertView.findViewById(R.id.txtLastNumber);
                holder.txtCardType = (TextView) convertView.findViewById(R.id.txtCardType);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            BankCardModel model = data.get(position);
            String bankName = model.getBank_name();
            holder.txtBankName.setText(bankName);
            holder.bankIcon.setImageResource(instance.getBankIconByName(bankName));
            String cardNo = model.getCard_no();
            // Same four-character minimum as in GetCrashPayActivity: a card_no of 62220012345678
            // is shown as 尾号5678.
            holder.txtLastNumber.setText("尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            String cardType = "储蓄卡";
            // Type "1" (any case) is labelled a savings card and every other value a credit card;
            // a null card type is not allowed here.
            if (!model.getCard_type().equalsIgnoreCase("1")) {
                cardType = "信用卡";
            }
            holder.txtCardType.setText(cardType);

            return convertView;
        }


        /**
         * Caches the four row views so that getView only sets text and icon on reuse.
         */
        private class Holder {
            private ImageView bankIcon;
            private TextView txtBankName;
            private TextView txtLastNumber;
            private TextView txtCardType;
        }
    }

}
