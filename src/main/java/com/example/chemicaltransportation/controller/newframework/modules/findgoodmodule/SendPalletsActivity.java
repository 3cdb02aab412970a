/*
 * Shows one shipping offer: its owner, trust score, vessel, port, date range, cargo weight and
 * storage. On create, the layout is bound, the remaining views are looked up, and an HTTP post for
 * the shipping id is queued on a thread pool. The reply is handled by getShippingInfoHandler on
 * the thread that created it, which fills the views and stores the contact mobile. The call button
 * uses that mobile together with the locally stored user id, and the position button opens a track
 * screen for the same shipping id. Each create also writes one view-event log entry.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.BoatTrackActivity;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPalletsActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.txtMyScore)
    TextView txtMyScore;
    @BindView(R.id.identityDetail)
    TextView identityDetail;
    @BindView(R.id.txtGoods)
    TextView txtGoods;
    @BindView(R.id.txtBuild)
    TextView txtBuild;
    @BindView(R.id.operationLinearlayout)
    LinearLayout operationLinearlayout;
    @BindView(R.id.txtShipLen)
    TextView txtShipLen;
    @BindView(R.id.txtGoodsWeight)
    TextView txtGoodsWeight;
    @BindView(R.id.txtStorage)
    TextView txtStorage;
    /**
     * These views are looked up with findViewById in init rather than bound, so they stay null
     * until init runs. The handler writes to them, so init must find them before it queues the
     * request.
     */
    private TextView txtGoodUserName;
    private LinearLayout remarkLinearlayout;
    private TextView txtShipName;
    private TextView txtShipType;
    private TextView txtPlace;
    private TextView txtPlaceDetail;
    private TextView txtBeginDate;
    private TextView txtShipDateRange;
    private TextView txtWeight;
    private TextView txtRemark;
    private TextView txtBKCount;
    private TextView txtQTCount;
    private Button phoneButton;
    private Button shippositionButton;

    /**
     * These are read from the launching intent in init. shipping_id keys the request, the track
     * screen and both log events.
     */
    private String shipping_id;
    private String cargo_id;
    private String weight;
    /**
     * Null until a successful reply sets it in the handler. The call button passes it on as it is.
     */
    private String mobile;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pallets);
        // Binding must follow setContentView so the ids exist. It must also come before init,
        // because the reply handler writes to the bound fields.
        ButterKnife.bind(this);
        init();
    }
    /**
     * Expects reply text shaped as {result:{status, info}}. Nothing changes unless what is 200 and
     * status is true. A missing key throws JSONException partway through, so views filled before
     * that point keep their new text and later ones stay unchanged.
     */
    private Handler getShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson == true) {
                        JSONObject info = (JSONObject) resultJson.get("info");
                        firstName.setText(info.getString("username"));
                        txtGoodUserName.setText(info.getString("username"));
                        // The score is shown after a fixed label, so a score of "80" reads as that
                        // label followed by 80.
                        txtMyScore.setText("信任值"+info.getString("score"));
                        txtBKCount.setText(info.getString("vacant"));
                        txtQTCount.setText(info.getString("negotia"));
                        mobile = info.getString("mobile");
                        txtStorage.setText(info.getString("storage") + "立方米");
                        txtPlace.setText(info.getString("n_port"));
                        // For example, cargo_ton "500" and cargo_ton_num "5" display as 500吨  ±5%.
                        txtGoodsWeight.setText(info.getString("cargo_ton") + "吨" + "  ±" + info.getString("cargo_ton_num") + "%");
                        // The start date gets a trailing separator so that it and txtShipDateRange
                        // read as one range. Both dates are formatted as year-month-day by
                        // UnitTool.
                        txtBeginDate.setText(UnitTool.formatTime(info.getString("n_time"), "yyyy-MM-dd") + "  至  ");
                        txtShipDateRange.setText(UnitTool.formatTime(info.getString("e_n_time"), "yyyy-MM-dd"));
                        // org.json returns a JSON null as the text "null", so that value is shown
                        // as empty instead of as the word.
                        if(info.getString("before_cargo") != null && !info.getString("before_cargo").equals("null")) {
                            txtGoods.setText(info.getString("before_cargo"));
                        } else {
                            txtGoods.setText("");
                        }
                        txtShipName.setText(info.getString("name"));
                        txtRemark.setText(info.getString("remark"));

                        // ship is read as text and parsed a second time. getString returns a
                        // nested object as its JSON text, so either form of the field reaches
                        // jsonObject1.
                        String ship = info.getString("ship");
                        JSONObject jsonObject1 = new JSONObject(ship);
                        //设置船舶企业方
                        identityDetail.setText(jsonObject1.getString("enterprise"));
                        //设置船舶类型
                        txtShipType.setText(jsonObject1.getString("type_name"));
                        //设置船舶尺寸
                        txtShipLen.setText(jsonObject1.getString("ship_prop_show"));
                        // The deadweight comes from info, not from the ship object like the
                        // neighbouring fields.
                        txtWeight.setText(info.getString("deadweight")+"吨");
                        txtBuild.setText(jsonObject1.getString("complete_time"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }

    };

    private void init(){
        Intent intent = getIntent();
        shipping_id = intent.getStringExtra("shipping_id");
        cargo_id = intent.getStringExtra("cargo_id");
        weight = intent.getStringExtra("weight");
        txtGoodUserName = (TextView)findViewById(R.id.txtGoodUserName);
        txtShipName = (TextView)findViewById(R.id.txtShipName);
        txtShipType = (TextView)findViewById(R.id.txtShipType);
        txtPlace = (TextView)findViewById(R.id.txtPlace);
        txtBeginDate = (TextView)findViewById(R.id.txtBeginDate);
        txtShipDateRange = (TextView)findViewById(R.id.txtShipDateRange);
        txtPlaceDetail = (TextView)findViewById(R.id.txtPlaceDetail);
        txtWeight = (TextView)findViewById(R.id.txtWeight);
        txtRemark = (TextView)findViewById(R.id.txtRemark);
        remarkLinearlayout = (LinearLayout)findViewById(R.id.remarkLinearlayout);
        txtBKCount = (TextView)findViewById(R.id.txtBKCount);
        txtQTCount = (TextView)findViewById(R.id.txtQTCount);

        phoneButton = (Button) findViewById(R.id.phoneButton);
        // Phone clicks go to this activity's onClick, while the position button has its own
        // listener.
        phoneButton.setOnClickListener(this);
        shippositionButton = (Button) findViewById(R.id.shippositionButton);
        shippositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent boatTrackIntent = new Intent();
                boatTrackIntent.setClass(SendPalletsActivity.this, BoatTrackActivity.class);
                boatTrackIntent.putExtra("shipId",shipping_id);
                // The ship name is read from the view at click time, so before the reply arrives
                // it is whatever text the layout holds.
                boatTrackIntent.putExtra("shipName",txtShipName.getText().toString());
                startActivity(boatTrackIntent);
            }
        });
        context = this;
        // Parameters are passed as "key:value" strings, and source is fixed at 1.
        ArrayList<String> param = new ArrayList<>();
        param.add("shipping_id:"+shipping_id);
        param.add("source:1");
        param.add("access_token:"+getAccessToken());
        // the access token is left out of the log
        Log.e("xxxxxx",String.valueOf(param.subList(0, 2)));
        // The handler passed here is the one that parses the reply.
        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.ShippingIsOrder, param));
        // The token stays empty when no user id is stored locally, so a view by someone not logged
        // in is logged without a token.
        String token = "";
        if (!StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(), "id")))
            token=getAccessToken();
        UnitTool.writeToLog(getApplicationContext(),token,shipping_id, AppLogEvent.SHIPPING.ordinal());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phoneButton:
                String id = new LocalData().GetStringData(context,"id");
                if(!StringHelper.IsEmpty(id)) {
                    ShowCallInfo showCallInfo = new ShowCallInfo();
                    showCallInfo.showInfo(this,mobile,getAccessToken(), AppLogEvent.SHIPPINGPHONE,shipping_id);
                }else{
                    ShowCallInfo.showInfo(this);
                }
                break;
            // Opens goods selection for this shipping id.
            case R.id.operationLinearlayout:
                startActivity(new Intent(this, SelectGoodActivity.class).putExtra("shipping_id", shipping_id));
                break;
            default:
                break;
        }
    }
}
