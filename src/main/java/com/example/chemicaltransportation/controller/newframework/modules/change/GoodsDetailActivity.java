/*
 * Shows the details of one cargo listing, lets the user call its owner, and starts a quote-related
 * action from one button. The GT_cargo_id extra picks one of two modes. Without it, init copies
 * the listing from intent extras into fields and views, and the server reply only fills the owner
 * header. With it, the reply from the detail request fills almost every view. Both modes post a
 * detail request from onCreate, and userhand handles the reply. The button's action depends on
 * cons_type, type and cargo_id, which each mode sets before any click. A confirmed cancel posts a
 * request whose reply goes to cancelHand; on success it closes the screen.
 */
package com.example.chemicaltransportation.controller.newframework.modules.change;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.myActivity.InvitationActivity;
import com.example.chemicaltransportation.myChange.myActivity.OfferActivity;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.UnitTool;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源详情
 */
public class GoodsDetailActivity extends BaseActivity{

    /**
     * Raw string state taken from intent extras or the server reply. init and onViewClicked call
     * equals on cons_type and type, and init also calls it on goods_bond and pay_type, so in
     * intent mode the starting intent must supply all four. pay_type and cargo_id are also sent on
     * to later screens and requests.
     */
    private String type,cargo_id,person_phone,cons_type,goods_name,goods_weight,goods_weight_num,
            b_port,e_port,b_time,e_time,goods_loss,goods_days,goods_demarrage,goods_bond,pay_type,
            freight,contain_price,a_cargo_price,remark,deliver_count,negotia,start,close,qy,md,dw;



    /**
     * Each annotated field is filled by the generated binder during ButterKnife.bind in onCreate,
     * so none of them can be used before that call.
     */
    @BindView(R.id.first_name)
    TextView first_name;
    @BindView(R.id.txtGoodUserName)
    TextView txtGoodUserName;
    @BindView(R.id.identityDetail)
    TextView identityDetail;
    @BindView(R.id.phoneButton)
    ImageView phoneButton;
    @BindView(R.id.tvPriceType)
    TextView tvPriceType;
    @BindView(R.id.txtGoodName)
    TextView txtGoodName;
    @BindView(R.id.txtWeight)
    TextView txtWeight;
    @BindView(R.id.txtBeginPlace)
    TextView txtBeginPlace;
    @BindView(R.id.txtBeginDetailsPlace)
    TextView txtBeginDetailsPlace;
    @BindView(R.id.txtEndPlace)
    TextView txtEndPlace;
    @BindView(R.id.txtEndDetailsPlace)
    TextView txtEndDetailsPlace;
    @BindView(R.id.tvZHDataStart)
    TextView tvZHDataStart;
    @BindView(R.id.tvZHDataEnd)
    TextView tvZHDataEnd;
    @BindView(R.id.tvLoss)
    TextView tvLoss;
    @BindView(R.id.tvZhDays)
    TextView tvZhDays;
    @BindView(R.id.tvLateMoney)
    TextView tvLateMoney;
    @BindView(R.id.tvBond)
    TextView tvBond;
    @BindView(R.id.tvJSType)
    TextView tvJSType;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvIncloud)
    TextView tvIncloud;
    @BindView(R.id.tvCKPrice)
    TextView tvCKPrice;
    @BindView(R.id.txtRemark)
    TextView txtRemark;
    @BindView(R.id.showRemark)
    LinearLayout showRemark;
    @BindView(R.id.btnOffer)
    Button btnOffer;
    @BindView(R.id.operationLinearlayout)
    LinearLayout operationLinearlayout;
    @BindView(R.id.tvXRZ)
    TextView tvXRZ;
    @BindView(R.id.tvKBTime)
    TextView tvKBTime;
    @BindView(R.id.tvGQTime)
    TextView tvGQTime;
    /**
     * Not annotated, so the binder never sets it; onCreate looks it up by hand before init or the
     * detail reply writes to it.
     */
    private TextView tvtimes;
    @BindView(R.id.tvQYJJ)
    TextView tvQYJJ;
    @BindView(R.id.tvMDJJ)
    TextView tvMDJJ;
    @BindView(R.id.tvDW)
    TextView tvDW;
    @BindView(R.id.llGQ)
    LinearLayout llGQ;
    /**
     * Holds the GT_cargo_id extra; a non-null value selects server mode both in onCreate and in
     * the detail reply handler.
     */
    private String gtCargoid;


    /**
     * The handler given to HttpPostThread for the cancel-quote request. It is created during
     * construction with no looper argument, so it processes messages on the thread that built the
     * activity, where views and toasts can be used.
     */
    private Handler cancelHand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only what == 200 is parsed, with msg.obj read as JSON text; any other code is passed
            // to the base handler without a toast.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // The outcome sits at result.status. On true, a short success toast is shown
                    // and the screen closes; otherwise result.msg is shown.
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(),"取消报价成功",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                resultJson.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Covers failures besides JSON parsing, such as a null obj turning into the
                    // text "null"; the screen then stays open without feedback.
                    e.printStackTrace();
                }
            }
            // Runs after the custom handling for every message, including failed ones.
            super.handleMessage(msg);
        }

    };



    /**
     * Set from result.info of the detail reply and read only inside that reply handler.
     */
    private UserInfoModel userInfoModel;

    /**
     * Receives the reply to the cargo-detail request posted in onCreate, in both modes. what 200
     * carries the JSON text, 600 produces a timeout toast, and other codes are ignored.
     */
    Handler userhand = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                         // result.info is mapped onto UserInfoModel through JsonHelper; the header
                         // views below are set only if that yields an object.
                         userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("info"), UserInfoModel.class);
                        if (userInfoModel!= null){
                            /**
                             * 货主信息
                             */
                            first_name.setText(userInfoModel.getUsername());
                            // The owner's username, trust score and enterprise are written in both
                            // modes. In intent mode this replaces the header values that init
                            // copied from extras for the offer path.
                            txtGoodUserName.setText(userInfoModel.getUsername());
                            tvXRZ.setText("信任值"+userInfoModel.getScore());
                            identityDetail.setText(userInfoModel.getEnterprise());

                            // Only in server mode does the reply supply the listing itself. For
                            // example, with GT_cargo_id set, the route, dates, prices and labels
                            // all come from info; without it, they keep the values init wrote.
                            if (gtCargoid != null){
                                person_phone = userInfoModel.getMobile();
                                // Read from the raw info object, not the model, because it is the
                                // value later passed to OfferActivity as payType.
                                pay_type = resultJson.getJSONObject("info").optString("pay_type");
                                tvQYJJ.setText(userInfoModel.getB_hand_type());
                                tvMDJJ.setText(userInfoModel.getE_hand_type());
                                txtWeight.setText(goods_weight+"吨  ±" + goods_weight_num + "%");//货量
                                // Weight and tolerance come from the model, for example weight 500
                                // and weight_num 5 show as 500吨  ±5%.
                                txtWeight.setText(userInfoModel.getWeight()+"吨  ±" + userInfoModel.getWeight_num() + "%");//货量
                                txtBeginPlace.setText(userInfoModel.getB_port());//起点
                                txtEndPlace.setText(userInfoModel.getE_port());//终点
                                tvLoss.setText(userInfoModel.getLoss());
                                tvJSType.setText(userInfoModel.getPay_type_name());
                                tvZhDays.setText(userInfoModel.getDock_day());
                                tvLateMoney.setText(userInfoModel.getDemurrage());
                                tvDW.setText(userInfoModel.getDemurrage_unit());
                                tvPayType.setText(userInfoModel.getFreight_show());
                                tvIncloud.setText(userInfoModel.getContain_price());
                                txtGoodName.setText(userInfoModel.getCargo_type());
                                tvCKPrice.setText(userInfoModel.getA_cargo_price());//参考价格
                                // Expiry comes from valid_time through UnitTool.timedate; start
                                // and end dates use yyyy-MM-dd formatting.
                                tvGQTime.setText(UnitTool.timedate(userInfoModel.getValid_time()));//过期时间
                                txtRemark.setText(userInfoModel.getRemark());
                                tvZHDataStart.setText(UnitTool.formatTime(userInfoModel.getB_time(), "yyyy-MM-dd"));
                                tvZHDataEnd.setText("  至  " + UnitTool.formatTime(userInfoModel.getE_time(), "yyyy-MM-dd"));
                                // Price type "0" and "1" map to two fixed labels; any other value
                                // leaves the view as it was. The cons_type field itself keeps the
                                // "0" set in onCreate, so the button still follows the "0" branch.
                                if (userInfoModel.getCons_type().equals("0")){
                                    tvPriceType.setText("指定询价");
                                }else if (userInfoModel.getCons_type().equals("1")){
                                    tvPriceType.setText("公开询价");
                                }

                                // Bond "0" and "1" map to two fixed labels; other values leave
                                // tvBond unchanged. A null bond or cons_type throws and ends up in
                                // the general catch.
                                if (userInfoModel.getBond().equals("0")) {
                                    tvBond.setText("无需支付");
                                } else if (userInfoModel.getBond().equals("1")) {
                                    tvBond.setText("双方支付");
                                }
                                // tvtimes is written here directly because it was found by hand,
                                // not bound, and needs deliver_count and negotia from the reply.
                                tvtimes.setText("累计发货" + userInfoModel.getDeliver_count() + "次/本单洽谈" + userInfoModel.getNegotia() + "次");

                            }


                        }



                    } else {
                        // On a false status, the message is read from the top-level JSON object,
                        // not from result as cancelHand does. A missing msg throws a
                        // JSONException, which is caught and printed.
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"),
                                Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    // Any other failure, such as a null from one of the model getters, stops the
                    // updates partway; views set earlier keep their new text.
                    e.printStackTrace();

                }
            } else if (msg.what == 600) {
                // what 600 is treated as a timeout and shows a retry toast; no request is sent
                // again.
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        };
    };

    /**
     * The steps must run in this order: set the layout, bind views, find tvtimes, set up the mode,
     * then send the request. init writes to bound views and tvtimes, and the request needs
     * cargo_id from the mode setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // The returned unbinder is not stored, so the bindings stay in place for the whole life of
        // the activity.
        ButterKnife.bind(this);
        tvtimes = (TextView) findViewById(R.id.tvtimes);
        // A non-null GT_cargo_id switches the screen to server mode; null falls back to reading
        // every detail from extras.
        gtCargoid = getIntent().getStringExtra("GT_cargo_id");
        if (gtCargoid == null) {
            // init must run before the three extras below, because it sets cons_type and type, on
            // which the button and click handling depend.
            init();
            qy = getIntent().getStringExtra("qyjj");
            md = getIntent().getStringExtra("mdjj");
            dw = getIntent().getStringExtra("demurrage_unit");
            tvQYJJ.setText(qy);
            tvMDJJ.setText(md);
            tvDW.setText(dw);
        } else {
            // Server mode fixes cons_type to "0" and type to "cd". As a result, onViewClicked
            // always follows the "0" path and, since type is neither "offer" nor "my", opens
            // OfferActivity.
            btnOffer.setText("我要报价");
            cons_type = "0";
            type = "cd";
            // Reads the same extra as gtCargoid; it becomes the cargo_id sent in the detail
            // request and passed to later screens.
            cargo_id = getIntent().getStringExtra("GT_cargo_id");
        }
            // The access token is read from LocalData under accesstoken. Each parameter is written
            // as one key:value string, for example cargo_id 42 becomes cargo_id:42, and source is
            // always 1.
            String access_token = new LocalData().GetStringData(getApplicationContext(), "accesstoken");
            List<String> params = new ArrayList<String>();
            params.add("cargo_id:" + cargo_id);
            params.add("source:1");
            params.add("access_token:" + access_token);
            Log.e("货盘详情===", String.valueOf(params));
            // The request runs on a pooled thread; its reply reaches userhand, which updates the
            // views later on the activity's thread.
            ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.CargoClass, APIAdress.CargoDetail, params));
    }

    /**
     * Copies every listing value from intent extras into fields and fills the views from them. It
     * reads cons_type, type, goods_bond and pay_type with equals, so any of them being absent
     * makes this method throw.
     */
    private void init(){
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        cargo_id = intent.getStringExtra("cargo_id");
        person_phone = intent.getStringExtra("person_phone");
        cons_type = intent.getStringExtra("cons_type");
        goods_name = intent.getStringExtra("goods_name");
        goods_weight = intent.getStringExtra("goods_weight");
        goods_weight_num = intent.getStringExtra("goods_weight_num");
        b_port =  intent.getStringExtra("b_port");
        e_port = intent.getStringExtra("e_port");
        b_time = intent.getStringExtra("b_time");
        e_time = intent.getStringExtra("e_time");
        goods_loss = intent.getStringExtra("goods_loss");
        goods_days = intent.getStringExtra("goods_days");
        goods_demarrage = intent.getStringExtra("goods_demarrage");
        goods_bond = intent.getStringExtra("goods_bond");
        pay_type = intent.getStringExtra("pay_type");
        freight = intent.getStringExtra("freight");
        contain_price = intent.getStringExtra("contain_price");
        a_cargo_price = intent.getStringExtra("a_cargo_price");
        remark = intent.getStringExtra("remark");
        deliver_count = intent.getStringExtra("deliver_count");
        negotia = intent.getStringExtra("negotia");
        start = intent.getStringExtra("open");//开班参考
        close = intent.getStringExtra("close");//过期
        // The counts are joined into the text even when missing, so a null deliver_count shows up
        // as the word null.
        tvtimes.setText("累计发货" + deliver_count + "次/本单洽谈" + negotia + "次");
        // For cons_type "0", llGQ is hidden and the button label depends on type. "my" gets the
        // invite label, "offer" gets the cancel label and an owner header from extras, and any
        // other value gets the quote label.
        if (cons_type.equals("0")){
            llGQ.setVisibility(View.GONE);
            tvPriceType.setText("指定询价");
            if (type.equals("my")){
                btnOffer.setText("邀请报价");
            }else if (type.equals("offer")){
                //我的报价列表进入
                btnOffer.setText("取消报价");
                // The offer path takes the owner name, score, enterprise and phone from extras.
                // The later detail reply may overwrite the name, score and enterprise with the
                // server's values.
                txtGoodUserName.setText(getIntent().getStringExtra("person_name"));
                tvXRZ.setText("信任值"+getIntent().getStringExtra("person_score"));
                first_name.setText(getIntent().getStringExtra("person_name"));
                person_phone = getIntent().getStringExtra("person_phone");
                identityDetail.setText(getIntent().getStringExtra("enterprise"));

            }else{
                btnOffer.setText("我要报价");
            }

        }else if (cons_type.equals("1")){
            // For cons_type "1", only the offer path changes the button label; other types keep
            // the text from the layout.
            tvPriceType.setText("公开询价");
            if (type.equals("offer")){
                //我的报价列表进入
                btnOffer.setText("取消报价");
                txtGoodUserName.setText(getIntent().getStringExtra("person_name"));
                tvXRZ.setText("信任值"+getIntent().getStringExtra("person_score"));
                first_name.setText(getIntent().getStringExtra("person_name"));
                person_phone = getIntent().getStringExtra("person_phone");
                identityDetail.setText(getIntent().getStringExtra("enterprise"));
            }
        }
        // The shared listing fields are written for every cons_type, including values other than
        // "0" and "1".
        txtGoodName.setText(goods_name);
        // For example, goods_weight 500 and goods_weight_num 5 are shown as 500吨  ±5%.
        txtWeight.setText(goods_weight + "吨  ±" + goods_weight_num + "%");
        txtBeginPlace.setText(b_port);
        txtEndPlace.setText(e_port);
        // The loading dates are formatted as yyyy-MM-dd; the open and close extras go through
        // UnitTool.timedate instead.
        tvZHDataStart.setText(UnitTool.formatTime(b_time, "yyyy-MM-dd"));
        tvZHDataEnd.setText("  至  " + UnitTool.formatTime(e_time, "yyyy-MM-dd"));
        tvKBTime.setText(UnitTool.timedate(start));
        tvGQTime.setText(UnitTool.timedate(close));
        tvLoss.setText(goods_loss);
        tvZhDays.setText(goods_days);
        tvLateMoney.setText(goods_demarrage);
        // Only "0" and "1" are mapped to labels for bond and settlement type; other values leave
        // the layout text in place.
        if (goods_bond.equals("0")) {
            tvBond.setText("无需支付");
        } else if (goods_bond.equals("1")) {
            tvBond.setText("双方支付");
        }
        if (pay_type.equals("0")) {
            tvJSType.setText("线下结算");
        } else if (pay_type.equals("1")) {
            tvJSType.setText("平台结算");
        }
        tvPayType.setText(freight);
        tvIncloud.setText(contain_price);
        // A fixed per-ton price unit is appended, for example 300 shows as 300元/吨.
        tvCKPrice.setText(a_cargo_price + "元/吨");
        txtRemark.setText(remark);
    }

    /**
     * Both ids are also wired by the generated binder with debounced listeners, so this single
     * method handles taps on either view.
     */
    @OnClick({R.id.phoneButton, R.id.btnOffer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phoneButton:
                ShowCallInfo showCallInfo=new ShowCallInfo();
                // The call dialog receives person_phone. That value comes from extras in intent
                // mode, from the offer-path extra, or from the reply in server mode, so a tap
                // before the reply arrives in server mode sends null.
                showCallInfo.showInfo(GoodsDetailActivity.this , person_phone ,getAccessToken() , AppLogEvent.CARGOPHONE , cargo_id);
                break;
            case R.id.btnOffer:
                // The action depends on cons_type first and then type; a cons_type other than "0"
                // or "1" makes the tap do nothing.
                if (cons_type.equals("0")) {
                    // type "offer" asks for confirmation before cancelling; the request is sent
                    // only from the positive button.
                    if (type.equals("offer")){
                        //取消报价
                        final BaseDialog dialog = BaseDialogManager.getInstance(GoodsDetailActivity.this);
                        dialog.setMessage("您确认要取消报价吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<String> params1 = new ArrayList<String>();
                                // The cancel request sends cargo_id as qp_id, so in the offer path
                                // the cargo_id extra must hold the quote id.
                                params1.add("qp_id:" + cargo_id);
                                params1.add("access_token:" + getAccessToken());
                                Log.e("params=====", String.valueOf(params1));
                                // The cancel reply goes to cancelHand, which closes this screen on
                                // success and otherwise shows the server message.
                                ThreadPoolUtils.execute(new HttpPostThread(cancelHand,
                                        APIAdress.QuotePriceClass, APIAdress.CancelOffer,
                                        params1));
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    }else if (type.equals("my")){
                        //邀请报价
                        Intent intent = new Intent(GoodsDetailActivity.this, InvitationActivity.class);
                        // The invitation screen receives only the cargo id.
                        intent.putExtra("cargo_id", cargo_id);
                        startActivity(intent);
                    } else{
                        //我要报价
                        Intent intent = new Intent(GoodsDetailActivity.this, OfferActivity.class);
                        // OfferActivity receives the displayed text, not the raw fields.
                        // txtWeight, for example, arrives as the formatted weight-and-tolerance
                        // string. In server mode, a tap before the reply arrives passes the
                        // layout's default text.
                        intent.putExtra("payType", pay_type);
                        intent.putExtra("startPlace", txtBeginPlace.getText().toString());
                        intent.putExtra("endPlace", txtEndPlace.getText().toString());
                        intent.putExtra("txtGoodName", txtGoodName.getText().toString());
                        intent.putExtra("txtWeight", txtWeight.getText().toString());
                        intent.putExtra("tvIncloud", tvIncloud.getText().toString());
                        intent.putExtra("cargo_id", cargo_id);
                        startActivity(intent);
                    }


                }else if (cons_type.equals("1")){
                    // Under cons_type "1" there is no "my" case, so any type other than "offer",
                    // including "my", opens OfferActivity.
                    if (type.equals("offer")){
                        //取消报价
                        final BaseDialog dialog = BaseDialogManager.getInstance(GoodsDetailActivity.this);
                        dialog.setMessage("您确认要取消报价吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<String> params1 = new ArrayList<String>();
                                params1.add("qp_id:" + cargo_id);
                                params1.add("access_token:" + getAccessToken());
                                Log.e("params=====", String.valueOf(params1));
                                ThreadPoolUtils.execute(new HttpPostThread(cancelHand,
                                        APIAdress.QuotePriceClass, APIAdress.CancelOffer,
                                        params1));
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        //我要报价
                        Intent intent = new Intent(GoodsDetailActivity.this, OfferActivity.class);
                        // Same extras as the cons_type "0" quote path: cargo_id and the current
                        // text of the listing views.
                        intent.putExtra("payType", pay_type);
                        intent.putExtra("startPlace", txtBeginPlace.getText().toString());
                        intent.putExtra("endPlace", txtEndPlace.getText().toString());
                        intent.putExtra("txtGoodName", txtGoodName.getText().toString());
                        intent.putExtra("txtWeight", txtWeight.getText().toString());
                        intent.putExtra("tvIncloud", tvIncloud.getText().toString());
                        intent.putExtra("cargo_id", cargo_id);
                        startActivity(intent);
                    }


                }

                // Ends the offer-button case; dialogs and new activities run on their own after
                // this point.
                break;
            default:
                break;
        }
    }


}
