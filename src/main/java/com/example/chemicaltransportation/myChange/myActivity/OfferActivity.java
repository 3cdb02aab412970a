/*
 * Lets a user quote a price for a cargo. onCreate reads the cargo, route and payment details from
 * the launching Intent, fills the labels, and requests the user's ship list, whose reply fills two
 * parallel lists shown by a picker. Picking a ship stores its id in selectTypeId. Tapping commit
 * checks that a ship and a price of at most 1000 are present, then posts the quote. A successful
 * reply opens HadOfferActivity and closes this screen, and a failed one shows the server's
 * message. A text watcher on etMoney cuts the typed price to two decimal places.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.igexin.sdk.PushManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferActivity extends BaseActivity {
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.tvShip)
    TextView tvShip;
    @BindView(R.id.llShip)
    LinearLayout llShip;
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvExplain)
    TextView tvExplain;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvStart)
    TextView mtvStart;
    @BindView(R.id.tvEnd)
    TextView mtvEnd;
    //选择器
    OptionsPickerView pvOptions;
    /**
     * These Intent extras are read once in onCreate. cargoId and payType go into the quote
     * request, and the others only fill the labels.
     */
    String cargoId;
    String startPlace;
    String endPlace;
    String txtGoodName;
    String txtWeight;
    String tvIncloud;
    String payType;

    /**
     * These two lists are parallel and both are filled by shipTypeMapHand. Index i of
     * options1Items is the name of the ShippingModel at index i of options1Itemss, so one picker
     * position indexes both lists.
     */
    List<String> options1Items = new ArrayList<>();
    List<ShippingModel> options1Itemss = new ArrayList<>();
    /**
     * This guard is false while afterTextChanged rewrites the text itself, so the clear and append
     * it triggers are not processed again.
     */
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        ButterKnife.bind(this);
        cargoId = getIntent().getStringExtra("cargo_id");
        payType = getIntent().getStringExtra("payType");
        startPlace = getIntent().getStringExtra("startPlace");
        endPlace = getIntent().getStringExtra("endPlace");
        txtGoodName = getIntent().getStringExtra("txtGoodName");
        txtWeight = getIntent().getStringExtra("txtWeight");
        tvIncloud = getIntent().getStringExtra("tvIncloud");
        mtvStart.setText(startPlace);
        mtvEnd.setText(endPlace);
        tvGoodsName.setText(txtGoodName + "   " + txtWeight);
        tvExplain.setText("1、以上报价包含" + tvIncloud);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher acts only on non-empty text, and only when the change did not come
                // from its own rewrite.
                if (!TextUtils.isEmpty(s.toString()) && flag) {
                    String temp = s.toString();
                    int posDot = temp.indexOf(".");
                    try {
                        // Text that ends in the first dot, such as "12.", is left alone so the
                        // user can go on typing decimals.
                        if (posDot == s.length() - 1) {
                            return;
                        }
                        // only accept input that parses as a number
                        new BigDecimal(s.toString());
                    } catch (Exception e) {
                        // Text that is not a valid decimal, such as "1.2.3", returns here and
                        // stays as typed.
                        return;
                    }
                    // The clear and append below re-enter this watcher. With flag set to false,
                    // those nested calls return at once.
                    flag = false;
                    s.clear();
                    // A leading dot gives posDot 0, so ".456" is never trimmed.
                    if (posDot > 0) {
                        // For "3.14159", posDot is 1 and five digits follow, so substring(0, 4)
                        // keeps "3.14". The extra digits are cut off, not rounded.
                        if (temp.length() - posDot - 1 > 2) {//控制小数点输入位数
                            temp = temp.substring(0, posDot + 3);
                        }
                    }
                    s.append(temp);
                    flag = true;
                }
            }
        });
        // The ship list is fetched on the thread pool, with shipTypeMapHand passed as the handler
        // for the reply. Each parameter is a "key:value" string.
        List<String> params1 = new ArrayList<>();
        params1.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(shipTypeMapHand, APIAdress.ShipClass, APIAdress.MyChoiceShipList, params1));
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvShip.setText(options1Items.get(options1));
                // options1 is the chosen position, and it reads both the name and the id from the
                // parallel lists.
                selectTypeId = options1Itemss.get(options1).getId();
                Log.e("xxxxxxxxxxxx", selectTypeId);
            }
        })
                .setTitleText("选择船舶")
                .build();
        //把数据与选择器关联
        pvOptions.setPicker(options1Items);
    }

    private String selectTypeId;

    /**
     * The no-argument Handler is created while the activity is being built, so its messages run on
     * the main thread, where the lists may be changed. Only what == 200 is parsed. For each list
     * entry, its id and name become a ShippingModel that is added to both lists. A false status
     * adds nothing, and parse errors are only printed.
     */
    Handler shipTypeMapHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        String resultlist = resultJson.getString("list");
                        JSONArray array = new JSONArray(resultlist);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject mObject = (JSONObject) array.get(i);
                            String id = mObject.getString("id");
                            String name = mObject.getString("name");
                            ShippingModel sender = new ShippingModel();
                            sender.setId(id);
                            sender.setName(name);
                            options1Items.add(sender.getName());
                            options1Itemss.add(sender);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected  void onResume(){
        super.onResume();
        // Push setup runs on every resume, not just on the first creation.
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(),
                DemoIntentService.class);
    }

    @OnClick({R.id.tvShip, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCommit:
                // The checks run in order: a ship is chosen, the price is non-empty and is not a
                // lone dot, and the price is at most 1000. The request is sent only when all three
                // pass, and each failure shows its own toast.
                if (tvShip.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请选择船舶", Toast.LENGTH_SHORT).show();
                }else if(etMoney.getText().toString().trim().isEmpty() || etMoney.getText().toString().trim().equals(".")) {
                    Toast.makeText(this, "请填写报价", Toast.LENGTH_SHORT).show();
                } else if(Double.parseDouble(etMoney.getText().toString())>1000){
                    Toast.makeText(this, "报价最大限制为1000元", Toast.LENGTH_SHORT).show();
                }
                else {
                    List<String> params1 = new ArrayList<>();
                    params1.add("cargo_id:" + cargoId);
                    params1.add("ship_id:" + selectTypeId);
                    params1.add("money:" + etMoney.getText().toString().trim());
                    params1.add("access_token:" + getAccessToken());
                    params1.add("pay_type:" + payType);
                    Log.e("params=====", String.valueOf(params1));
                    // The reply goes to offerPriceHand.
                    ThreadPoolUtils.execute(new HttpPostThread(offerPriceHand, APIAdress.QuotePriceClass, APIAdress.OfferMoney, params1));
                }
                break;
            case R.id.tvShip:
                // The picker opens only after the ship list has loaded at least one entry.
                if (options1Items.size() != 0) {
                    pvOptions.show();
                }
                break;
        }
    }

    //报价回调
    private Handler offerPriceHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 200 is parsed. Other codes and parse errors leave the form unchanged
            // and show no toast.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "报价成功", Toast.LENGTH_SHORT).show();
                        // On success the user moves to HadOfferActivity and this activity
                        // finishes, so pressing back does not return to the filled-in form.
                        Intent intent =new Intent(OfferActivity.this, HadOfferActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On a false status, the server's msg text is shown as given.
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            super.handleMessage(msg);
        }
    };

}
