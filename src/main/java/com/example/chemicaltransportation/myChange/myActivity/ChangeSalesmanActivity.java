/*
 * Sends a request that reassigns a ship, identified by ship_id, to a company member picked from a
 * list. onCreate reads the current holder text and ship_id from the launching intent, builds an
 * options picker over options1Items and posts a token-only request for the member list.
 * getListHandler fills options1Items with display labels and options1Itemss with matching name and
 * mobile models. Tapping etNewNumber opens the picker once that list is non-empty, and choosing an
 * entry posts ship_id, token and that member's mobile, after which getChangeHandler toasts the
 * server's message. Both handlers run on the main thread and share progressBar.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InvivationModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSalesmanActivity extends BaseActivity {

    @BindView(R.id.tvOld)      //原业务员
            TextView tvOld;
    @BindView( R.id.etNewNumber)     //新业务员
            TextView etNewNumber;
    @BindView(R.id.head)
    HeadTitle head;
    @BindView( R.id.ll)
    LinearLayout ll;
    @BindView( R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Text shown in tvOld, taken from the "old" intent extra; ship_id comes from the "ship_id"
     * extra and is sent with the change request.
     */
    private String old;
    private String ship_id;


    OptionsPickerView pvOptions;
    /**
     * Picker labels in the form "username   mobile"; options1Itemss holds a model at the same
     * index because both lists are appended in the same loop, which is how a selected position is
     * mapped back to a mobile.
     */
    List<String> options1Items = new ArrayList<>();
    List<InvivationModel> options1Itemss = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_salesman);
        ButterKnife.bind(this);

        //选择企业成员
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String mobile=options1Itemss.get(options1).getMobile();
                Log.e("xxxxxxxxxxxx",mobile);
                List<String> params = new ArrayList<>();
                // Each parameter is a "key:value" string, e.g. a ship_id of 7 becomes "ship_id:7".
                params.add("ship_id:" + ship_id);
                params.add("access_token:" + getAccessToken());
                params.add("mobile:" + mobile);
                Log.e("parms===", "" + params);
                progressBar.setVisibility(View.VISIBLE);
                // getChangeHandler hides the progress bar again whatever the reply.
                ThreadPoolUtils.execute(new HttpPostThread(getChangeHandler, APIAdress.ShipClass, APIAdress.ChangeSelesmanClass, params));
            }
        })
                .setTitleText("企业成员选择")
                .build();
        // Registered while options1Items is still empty; the member list is filled in later by
        // getListHandler.
        pvOptions.setPicker(options1Items);


        old = getIntent().getStringExtra("old");   //原来的业务员信息
        ship_id = getIntent().getStringExtra("ship_id");
        tvOld.setText(old);

        //获取企业成员列表
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        Log.e("企业成员列表params===", "" + params);
        // The spinner stays visible until getListHandler runs, which hides it on every path.
        progressBar.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.UserClass,
                APIAdress.ENTERPRISE_PERSION, params));
    }

    /**
     * Only what 200 is parsed, expecting a body whose result field holds an object with a list
     * array; any other code or a failure to parse leaves both option lists unchanged.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("ddddddddddd", result);
                try {
                    // result is read as a string and then parsed a second time as its own object
                    // to reach list.
                    String mresult = new JSONObject(result).getString("result");
                    JSONObject jsonObject = new JSONObject(mresult);
                    JSONArray resultJson = jsonObject.getJSONArray("list");
                    List<InvivationModel> list = JsonHelper.fromJsonToJava(resultJson, InvivationModel.class);
                    for (int i = 0; i < list.size(); i++) {
                        String mobile = list.get(i).getMobile();
                        String name = list.get(i).getUsername();
                        // The fresh model keeps only mobile and username, the values the labels
                        // and the picker callback use.
                        InvivationModel model = new InvivationModel();
                        model.setMobile(mobile);
                        model.setUsername(name);
                        options1Items.add(list.get(i).getUsername()+"   "+list.get(i).getMobile());
                        options1Itemss.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally hides the spinner whether parsing succeeds or throws.
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    private Handler getChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // Expects a result object with a boolean status and a string msg; msg is
                    // toasted for either status, so the user sees the server's wording on both
                    // success and refusal.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        String MsgJson = resultJson.getString("msg");
                        Toast.makeText(getApplicationContext(),MsgJson,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(),resultJson.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };


    @OnClick(R.id.etNewNumber)
    public void onViewClicked() {
        // Ignores taps until the member list has loaded, since an empty picker has nothing to
        // select.
        if (options1Items.size() !=0){
            pvOptions.show();
        }
    }
}
