/*
 * Shows a form prefilled with an existing cargo listing, lets the user change it through pickers,
 * dialogs and a port-selection screen, and posts the edited listing to the server. onCreate copies
 * intent extras into fields and views, starts two background requests whose Handlers fill the
 * goods-type tree and the freight-type list, and then builds the pickers. onViewClicked routes
 * each tap to a picker, another request or the submit path. Handlers, picker callbacks and
 * onActivityResult write the choices back into views and into shared fields such as mID, freight,
 * the port ids and typehand. Submit validates the form, maps labels back to codes and sends
 * key:value strings.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SelectPositionActivity;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.myChange.bean.HadSendInfo;
import com.example.chemicaltransportation.myChange.bean.InfoBean;
import com.example.chemicaltransportation.myChange.bean.Jsonbean;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.UnitTool;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives both in the bound views and in parallel String fields. At submit most values
 * are read back from the views, while cargo type, freight, the port ids and cargo_id come from
 * fields.
 */
public class ChangeGoodsActivity extends BaseActivity {

    /**
     * Bound by ChangeGoodsActivity$$ViewBinder when ButterKnife.bind runs in onCreate; every field
     * from here down to tvCover is null before that call.
     */
    @BindView(R.id.tvPriceType)
    TextView tvPriceType;
    @BindView(R.id.tvGoodType)
    TextView tvGoodType;
    @BindView(R.id.editGoodNumber)
    EditText editGoodNumber;
    @BindView(R.id.etWeightNum)
    EditText etWeightNum;
    @BindView(R.id.bai)
    TextView bai;
    @BindView(R.id.txtBeginPlace)
    TextView txtBeginPlace;
    @BindView(R.id.txtEndPlace)
    TextView txtEndPlace;
    @BindView(R.id.txtTransDate)
    TextView txtTransDate;
    @BindView(R.id.tvZhEndTime)
    TextView tvZhEndTime;
    @BindView(R.id.etLoss)
    EditText etLoss;
    @BindView(R.id.etZXtime)
    EditText etZXtime;
    @BindView(R.id.etDemurrage)
    EditText etDemurrage;
    @BindView(R.id.tvBond)
    TextView tvBond;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvFreight)
    TextView tvFreight;
    @BindView(R.id.tv_incloud)
    TextView tvIncloud;
    @BindView(R.id.etCkPrice)
    EditText etCkPrice;
    @BindView(R.id.tvKbTime)
    TextView tvKbTime;
    @BindView(R.id.tvKbEndTime)
    TextView tvKbEndTime;
    @BindView(R.id.editRemark)
    EditText editRemark;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.svSend)
    ScrollView svSend;
    @BindView(R.id.tvQYJJ)
    TextView tvQYJJ;
    @BindView(R.id.tvMDJJ)
    TextView tvMDJJ;
    @BindView(R.id.tvDW)
    TextView tvDW;
    @BindView(R.id.llDW)
    LinearLayout llDW;
    @BindView(R.id.llKB)
    LinearLayout llKB;
    @BindView(R.id.llGQ)
    LinearLayout llGQ;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    /**
     * 交接方式选择弹框
     */
    OptionsPickerView pvOptionsWay;
    /**
     * Refilled by the typeHand handler, which clears it first. One picker serves both handover
     * fields, and typehand decides which of them a selection updates.
     */
    List<String> options1ItemsWay = new ArrayList<String>();

    /**
     * 询价类型选择弹框
     */
    OptionsPickerView pvOptions;
    /**
     * Order matters: index 0 is 公开询价 and index 1 is 指定询价, and the picker callback sets the label
     * from the chosen index.
     */
    List<String> options1Items = new ArrayList<String>();
    /**
     * 结算方式选择弹框
     */
    OptionsPickerView pvOptions2;
    List<String> options1Items2 = new ArrayList<String>();
    /**
     * 履约保证金选择弹框
     */
    OptionsPickerView pvOptions6;
    List<String> options1Items6 = new ArrayList<String>();
    /**
     * 运费组成方式选择弹框
     */
    OptionsPickerView pvOptions8;
    /**
     * Display names for the freight picker, filled by FreightHandler in step with options1Itemss,
     * so the same index in both lists gives a name and its id.
     */
    List<String> options1Items8 = new ArrayList<String>();
    /**
     * DialgItemModel entries parallel to options1Items8; pvOptions8's callback copies the id at
     * the chosen index into freight.
     */
    List<DialgItemModel> options1Itemss = new ArrayList<DialgItemModel>();
    /**
     * 受载开始日期选择器
     */
    OptionsPickerView pvOptionsTime;
    /**
     * Sixteen dates from today onward, built in setDialog.
     */
    List<String> options1ItemsTime = new ArrayList<String>();
    /**
     * 受载截止日期选择器
     */
    OptionsPickerView pvOptionsTime2;
    /**
     * Twenty-six dates from today onward, so the end of loading can be placed further ahead than
     * its start.
     */
    List<String> options1ItemsTime2 = new ArrayList<String>();
    /**
     * 开标开始时间选择器
     */
    OptionsPickerView pvOptionsKB;
    /**
     * Dates for the first column of the bid-opening start picker.
     */
    List<String> options1ItemsKBStart = new ArrayList<String>();
    /**
     * The 24 whole hours from 00:00 to 23:00, used as that picker's third column.
     */
    List<String> options1ItemsKBTime = new ArrayList<String>();
    /**
     * 开标有效时间选择器
     */
    OptionsPickerView pvOptionsKBEnd;
    /**
     * Date and hour columns for the bid-validity picker, built the same way as the start picker's
     * lists.
     */
    List<String> options1ItemsKBEnd = new ArrayList<String>();
    List<String> options1ItemsKBTimeEnd = new ArrayList<String>();

    /**
     * Raw listing values copied from intent extras by initView. Most are used only to prefill
     * views; cargo_id is also sent at submit. The codes cons_type, goods_bond and pay_type are
     * compared against "0" and "1".
     */
    private String cons_type;
    private String goods_name;
    private String goods_weight;
    private String goods_weight_num;
    private String b_port;
    private String e_port;
    private String b_time;
    private String e_time;
    private String start_time;
    private String valid_time;
    private String goods_loss;
    private String goods_days;
    private String goods_demarrage;
    private String goods_bond;
    private String pay_type;
    private String freight_id;
    /**
     * Freight type id sent at submit. It starts as the freight_id extra and is replaced by the id
     * of whatever the freight picker selects, while mFreight holds only the starting display text.
     */
    String freight;
    private String mFreight;
    private String contain_price;
    private String a_cargo_price;
    private String remark;
    private String cargo_id;
    private String cargo_type_id;
    private String parent_b;
    private String parent_e;
    private String parent_b_port_id;
    private String parent_e_port_id;
    private String b_port_id;
    private String e_port_id;

    /**
     * Sent as b_port_id, either as "parent-child" or as just the parent id when no child port was
     * chosen. Example: parent 12 and child 34 give "12-34".
     */
    private String beginPortId;//起运港ID
    private String parentBeginPortId;//父级港口起运港(查询港口)

    private String endPortId;//目的港ID
    private String parentEndPortId;//父级港口ID(查询港口)

    private Context context;
    /**
     * Top level of the goods-type tree as parsed; the lists below are indexed in step with it, one
     * row per top-level entry.
     */
    private ArrayList<Jsonbean> moptions1Items = new ArrayList<Jsonbean>();
    /**
     * Second-level names per top entry, with a single "" when an entry has no second level.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Third-level names per second-level entry, with "" where there are none; showPickerView uses
     * those blanks to tell which level was picked.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * InfoBean counterparts of options3Items that carry the third-level ids; a top entry with no
     * second level gets an empty row here.
     */
    private ArrayList<ArrayList<ArrayList<InfoBean>>> options4Items = new ArrayList<ArrayList<ArrayList<InfoBean>>>();
    /**
     * InfoBean ids for second-level entries, aligned with options2Items except that a top entry
     * without children gets an empty list.
     */
    private ArrayList<ArrayList<InfoBean>> options5Items = new ArrayList<ArrayList<InfoBean>>();
    /**
     * Texts from the qyjj, mdjj and demurrage_unit extras, shown unchanged in tvQYJJ, tvMDJJ and
     * tvDW.
     */
    private String qy;
    private String md;
    private String dw;
    /**
     * Target of the shared handover picker: "1" writes tvQYJJ and "2" writes tvMDJJ. onViewClicked
     * sets it just before each request, so the picker opened by typeHand knows where its choice
     * goes.
     */
    private String typehand = "0";


    /**
     * Order matters here. The layout and ButterKnife.bind must come before initView, which writes
     * to bound views. setDialog builds the pickers while both requests are still in flight, and
     * taps on goods type and freight do nothing until goodsHandler and FreightHandler have filled
     * their lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_goods);
        ButterKnife.bind(this);
        context = this;
        initView();
        // Read after initView and shown as received; only a later picker or dialog choice
        // overwrites them.
        qy = getIntent().getStringExtra("qyjj");
        md = getIntent().getStringExtra("mdjj");
        dw = getIntent().getStringExtra("demurrage_unit");
        Log.e("danwei--", dw);
        tvQYJJ.setText(qy);
        tvMDJJ.setText(md);
        tvDW.setText(dw);
        ArrayList<String> parames = new ArrayList<>();
        // Empty parameter list, since the goods-type tree needs no input. The reply comes back
        // through goodsHandler on the thread that created it, the main thread.
        ThreadPoolUtils.execute(new HttpPostThread(goodsHandler, APIAdress.DataClass, APIAdress.getGoodsTypeList, parames));
        ArrayList<String> parames1 = new ArrayList<>();
        ThreadPoolUtils.execute(new HttpPostThread(FreightHandler, APIAdress.DataClass, APIAdress.getFreightTypeList, parames1));
        setDialog();
    }

    /**
     * Initialises the push SDK and registers its intent service on every resume, before the
     * superclass call.
     */
    @Override
    protected void onResume() {
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
        super.onResume();
    }

    //得到服务器返回的内容
    private Handler goodsHandler = new Handler() {
        // Handles only status 200. It takes the tree from result.data, parses it into Jsonbean
        // entries and flattens it into the parallel lists the three-column picker needs. The
        // lower-level lists are appended to, never cleared, so each one gets a row per top entry
        // for every response.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        String data = jsonObject1.getString("data");
                        Log.e("data", data + "");
                        JSONArray jsonArray = new JSONArray(data);
                        ArrayList<Jsonbean> jsonBean = parseData(data);
                        // parseData returns an empty list on bad input, which keeps the goods-type
                        // picker closed because onViewClicked checks the size.
                        moptions1Items = jsonBean;
                        Log.e("options1Items", moptions1Items + "");
                        for (int i = 0; i < jsonBean.size(); i++) {
                            ArrayList<String> CityList = new ArrayList<String>();//所有城市
                            ArrayList<InfoBean> CityList1 = new ArrayList<InfoBean>();//所有城市
                            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<ArrayList<String>>();//所有省的区域
                            ArrayList<ArrayList<InfoBean>> Province_AreaList1 = new ArrayList<ArrayList<InfoBean>>();//所有省的区域
                            // A top entry without a second level still gets one "" name and one ""
                            // third-level name, so index 0 exists in every column. Example: such
                            // an entry yields CityList [""] and Province_AreaList [[""]], which
                            // showPickerView reads as a top-level choice.
                            if (jsonBean.get(i).getFLevel() == null || jsonBean.get(i).getFLevel().size() == 0) {
                                ArrayList<String> City_AreaList = new ArrayList<String>();
                                CityList.add("");
                                City_AreaList.add("");
                                Province_AreaList.add(City_AreaList);
                            } else {
                                for (int c = 0; c < jsonBean.get(i).getFLevel().size(); c++) {
                                    String CityName = jsonBean.get(i).getFLevel().get(c).getName();
                                    String mId = jsonBean.get(i).getFLevel().get(c).getId();
                                    CityList.add(CityName + "");
                                    // Carries the second-level id for options5Items; only the id
                                    // is set on it.
                                    InfoBean infoBeanme = new InfoBean();
                                    infoBeanme.setId(String.valueOf(mId));
                                    infoBeanme.setId(mId);
                                    CityList1.add(infoBeanme);
                                    ArrayList<String> City_AreaList = new ArrayList<String>();
                                    ArrayList<InfoBean> City_AreaList1 = new ArrayList<InfoBean>();
                                    ArrayList<String> areaList = new ArrayList<String>();
                                    // A second-level entry without children gets a blank name and
                                    // a blank-id InfoBean. The third column then has an entry at
                                    // index 0, and showPickerView sees the blank and falls back to
                                    // the second level.
                                    if (jsonBean.get(i).getFLevel().get(c).getSLevel() == null || jsonBean.get(i).getFLevel().get(c).getSLevel().size() == 0) {
                                        InfoBean infoBean1 = new InfoBean();
                                        infoBean1.setId("");
                                        infoBean1.setName("");
                                        City_AreaList1.add(infoBean1);
                                        City_AreaList.add("");
                                    } else {
                                        for (int d = 0; d < jsonBean.get(i).getFLevel().get(c).getSLevel().size(); d++) {
                                            String AreaName = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getName();
                                            String regionInfoId = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getId();
                                            InfoBean infoBean1 = new InfoBean();
                                            infoBean1.setId(String.valueOf(regionInfoId));
                                            infoBean1.setName(AreaName);
                                            City_AreaList1.add(infoBean1);
                                            areaList.add(String.valueOf(regionInfoId));
                                            City_AreaList.add(AreaName + "");
                                        }
                                    }
                                    Province_AreaList.add(City_AreaList);
                                    Province_AreaList1.add(City_AreaList1);
                                }
                            }
                            // Each of the four lists gets exactly one row per top entry, in order,
                            // which keeps index i aligned with moptions1Items.
                            options2Items.add(CityList);
                            options3Items.add(Province_AreaList);
                            options4Items.add(Province_AreaList1);
                            options5Items.add(CityList1);
                            Log.e("options2Items", options2Items.size() + "");
                            Log.e("options3Items", options3Items.size() + "");
                        }
                        Log.e("options1Items", moptions1Items.size() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Copies every listing extra into fields, fills the views, and turns the "0"/"1" codes into
     * the labels the pickers use so submit can map them back. A code other than "0" or "1" leaves
     * that view showing whatever the layout set.
     */
    private void initView() {
        Intent intent = getIntent();
        cons_type = intent.getStringExtra("cons_type");
        goods_name = intent.getStringExtra("goods_name");
        goods_weight = intent.getStringExtra("goods_weight");
        goods_weight_num = intent.getStringExtra("goods_weight_num");
        b_port = intent.getStringExtra("b_port");
        e_port = intent.getStringExtra("e_port");
        b_time = intent.getStringExtra("b_time");
        e_time = intent.getStringExtra("e_time");
        start_time = intent.getStringExtra("start_time");
        valid_time = intent.getStringExtra("valid_time");
        goods_loss = intent.getStringExtra("goods_loss");
        goods_days = intent.getStringExtra("goods_days");
        goods_demarrage = intent.getStringExtra("goods_demarrage");
        goods_bond = intent.getStringExtra("goods_bond");
        pay_type = intent.getStringExtra("pay_type");
        mFreight = intent.getStringExtra("freight");
        freight_id = intent.getStringExtra("freight_id");
        freight = freight_id;
        contain_price = intent.getStringExtra("contain_price");
        a_cargo_price = intent.getStringExtra("a_cargo_price");
        remark = intent.getStringExtra("remark");
        cargo_id = intent.getStringExtra("cargo_id");
        cargo_type_id = intent.getStringExtra("cargo_type_id");
        parent_b = intent.getStringExtra("parent_b");
        parent_e = intent.getStringExtra("parent_e");
        parent_b_port_id = intent.getStringExtra("parent_b_port_id");
        parent_e_port_id = intent.getStringExtra("parent_e_port_id");
        b_port_id = intent.getStringExtra("b_port_id");
        e_port_id = intent.getStringExtra("e_port_id");
        // mID is the cargo type id sent as cargo_type; it starts as the listing's cargo_type_id
        // until the goods-type picker replaces it.
        mID = cargo_type_id;
        // Built in the same "parent-child" form that onActivityResult produces, so an unchanged
        // port is submitted in the same shape as a newly chosen one.
        beginPortId = parent_b_port_id + "-" + b_port_id;//起运港ID
        endPortId = parent_e_port_id + "-" + e_port_id;//目的港ID

        parentBeginPortId = parent_b_port_id;//父级港口起运港(查询港口)
        parentEndPortId = parent_e_port_id;//父级港口ID(查询港口)
        Log.e("xxxxxxx", beginPortId + endPortId);
        tvGoodType.setText(goods_name);
        editGoodNumber.setText(goods_weight);
        etWeightNum.setText(goods_weight_num);
        // Display texts are joined with "-" like the ids, so each place shows its parent and child
        // names.
        txtBeginPlace.setText(parent_b + "-" + b_port);
        txtEndPlace.setText(parent_e + "-" + e_port);
        // UnitTool.formatTime renders the stored values as yyyy-MM-dd, the text that the
        // loading-date pickers parse and compare against.
        txtTransDate.setText(UnitTool.formatTime(b_time, "yyyy-MM-dd"));
        tvZhEndTime.setText(UnitTool.formatTime(e_time, "yyyy-MM-dd"));
        etLoss.setText(goods_loss);
        etZXtime.setText(goods_days);
        etDemurrage.setText(goods_demarrage);
        tvFreight.setText(mFreight);
        tvIncloud.setText(contain_price);
        etCkPrice.setText(a_cargo_price);
        // The " 00:00" suffix makes the text match "yyyy-MM-dd HH:mm", the pattern submit passes
        // to UnitTool.llTime for open_time and valid_time.
        tvKbTime.setText(UnitTool.formatTime(start_time, "yyyy-MM-dd") + " 00:00");
        tvKbEndTime.setText(UnitTool.formatTime(valid_time, "yyyy-MM-dd") + " 00:00");
        editRemark.setText(remark);
        // cons_type "0" shows 指定询价 with the llKB row, and "1" shows 公开询价 with llGQ; the price-type
        // picker toggles the same pair.
        if (cons_type.equals("0")) {
            tvPriceType.setText("指定询价");
            llGQ.setVisibility(View.GONE);
            llKB.setVisibility(View.VISIBLE);
        } else if (cons_type.equals("1")) {
            tvPriceType.setText("公开询价");
            llKB.setVisibility(View.GONE);
            llGQ.setVisibility(View.VISIBLE);
        }
        // goods_bond and pay_type map "0" and "1" to the labels that submit maps back to codes.
        if (goods_bond.equals("0")) {
            tvBond.setText("无需支付");
        } else if (goods_bond.equals("1")) {
            tvBond.setText("双方支付");
        }
        if (pay_type.equals("0")) {
            tvPayType.setText("线下结算");
        } else if (pay_type.equals("1")) {
            tvPayType.setText("平台结算");
        }
    }

    /**
     * Builds each reusable picker once. Each static choice list is filled before its picker is
     * built. options1Items8 is the exception: it is still empty here and is filled later by
     * FreightHandler, and onViewClicked shows that picker only once the list has entries.
     */
    private void setDialog() {

        pvOptionsWay = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // One picker serves both handover fields, so typehand, set in onViewClicked before
                // the request, picks the target view.
                if (typehand.equals("1")) {
                    tvQYJJ.setText(options1ItemsWay.get(options1));
                } else if (typehand.equals("2")) {
                    tvMDJJ.setText(options1ItemsWay.get(options1));
                }

            }
        }).setTitleText("交接方式").build();
        pvOptionsWay.setPicker(options1ItemsWay);
        //询价类型
        options1Items.add("公开询价");
        options1Items.add("指定询价");
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvPriceType.setText(options1Items.get(options1));
                // Switching the price type also resets the bid-opening start: 公开询价 uses today at
                // 00:00 and 指定询价 uses tomorrow at 00:00, both in the form submit later parses.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                if (tvPriceType.getText().toString().equals("公开询价")) {
                    llKB.setVisibility(View.GONE);
                    llGQ.setVisibility(View.VISIBLE);
                    tvKbTime.setText(sdf.format(new Date()) + " 00:00");
                } else if (tvPriceType.getText().toString().equals("指定询价")) {
                    llGQ.setVisibility(View.GONE);
                    llKB.setVisibility(View.VISIBLE);
                    tvKbTime.setText(sdf.format(addDate(1)) + " 00:00");
                }
            }
        }).setTitleText("询价类型").build();
        pvOptions.setPicker(options1Items);

        //线下结算，平台结算
        options1Items2.add("线下结算");
        options1Items2.add("平台结算");
        pvOptions2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvPayType.setText(options1Items2.get(options1));
            }
        }).setTitleText("结算方式").build();
        pvOptions2.setPicker(options1Items2);

        //履约保证金
        options1Items6.add("无需支付");
        options1Items6.add("双方支付");
        pvOptions6 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvBond.setText(options1Items6.get(options1));
            }
        }).setTitleText("履约保证金").build();
        pvOptions6.setPicker(options1Items6);
        //运费组成方式
        pvOptions8 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvFreight.setText(options1Items8.get(options1));
                freight = options1Itemss.get(options1).getItemId();
            }
        }).setTitleText("运费组成方式").build();
        pvOptions8.setPicker(options1Items8);

        //受载开始日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // i from 0 to 15 gives 16 dates, today through today+15.
        for (int i = 0; i <= 15; i++) {
            options1ItemsTime.add(sdf.format(addDate(i)));
        }
        pvOptionsTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A start date is kept only if it is not after the current end date. If either
                // text fails to parse, the catch accepts the choice unchecked. Example: picking
                // today+5 while the end shows today+3 shows the toast and keeps the old start.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = df.parse(options1ItemsTime.get(options1));
                    Date dt2 = df.parse(tvZhEndTime.getText().toString());
                    if (dt1.getTime() <= dt2.getTime()) {
                        txtTransDate.setText(options1ItemsTime.get(options1));
                    } else {
                        Toast.makeText(getApplicationContext(), "\"受载开始日期\"不能选择受载截止之后的日期!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    txtTransDate.setText(options1ItemsTime.get(options1));
                }

            }
        }).setTitleText("请选择日期").build();
        pvOptionsTime.setPicker(options1ItemsTime);


        //受载截止日期
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 26 entries, today through today+25.
        for (int i = 0; i <= 25; i++) {
            options1ItemsTime2.add(sdfs.format(addDate(i)));
        }
        pvOptionsTime2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Mirror of the start check: an end date earlier than the start is refused with a
                // toast. Unlike the start picker, a parse failure here drops the choice and only
                // prints the exception.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = df.parse(options1ItemsTime2.get(options1));
                    Date dt2 = df.parse(txtTransDate.getText().toString());
                    if (dt1.getTime() >= dt2.getTime()) {
                        tvZhEndTime.setText(options1ItemsTime2.get(options1));

                    } else if (dt1.getTime() < dt2.getTime()) {
                        Toast.makeText(getApplicationContext(), "\"受载截止日期\"不能选择受载开始之前的日期!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).setTitleText("请选择日期").build();
        pvOptionsTime2.setPicker(options1ItemsTime2);

        //开标起始日期
        SimpleDateFormat sdfKB = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i <= 15; i++) {
            options1ItemsKBStart.add(sdfKB.format(addDate(i)));
        }
        // Hours below 10 are zero-padded so each entry reads HH:00; for example j=7 gives "07:00",
        // which matches the HH:mm pattern used at submit.
        for (int j = 0; j <= 23; j++) {

            if (j < 10) {
                options1ItemsKBTime.add("0" + j + ":00");
            } else {
                options1ItemsKBTime.add(j + ":00");
            }

        }
        pvOptionsKB = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // setNPicker was given a null middle list, so the hour arrives in options3, not
                // option2. Example: options1=1 and options3=14 give tomorrow's date plus " 14:00".
                tvKbTime.setText(options1ItemsKBStart.get(options1) + " " + options1ItemsKBTime.get(options3));
                Log.e("xxxxxxxxxxxx", UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm"));
            }
        }).setTitleText("请选择日期和时间").build();
        // A non-linked picker, so the date and hour columns scroll independently and any date can
        // pair with any hour.
        pvOptionsKB.setNPicker(options1ItemsKBStart, null, options1ItemsKBTime);

        //开标有效时间日期
        for (int i = 0; i <= 15; i++) {
            options1ItemsKBEnd.add(sdfKB.format(addDate(i)));
        }
        for (int j = 0; j <= 23; j++) {

            if (j < 10) {
                options1ItemsKBTimeEnd.add("0" + j + ":00");
            } else {
                options1ItemsKBTimeEnd.add(j + ":00");
            }

        }
        // Same 16 days and 24 hours as the start picker, with lists built from the reused sdfKB;
        // the result is written to tvKbEndTime and submitted as valid_time.
        pvOptionsKBEnd = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvKbEndTime.setText(options1ItemsKBEnd.get(options1) + " " + options1ItemsKBTimeEnd.get(options3));
                Log.e("xxxxxxxxxxxx", UnitTool.llTime(tvKbEndTime.getText().toString(), "yyyy-MM-dd HH:mm"));
            }
        }).setTitleText("请选择日期和时间").build();
        pvOptionsKBEnd.setNPicker(options1ItemsKBEnd, null, options1ItemsKBTimeEnd);
    }

    //从今天起num天后的日期
    public static Date addDate(int num) {
        // Returns the current instant shifted by num calendar days while keeping the time of day;
        // Calendar rolls over month and year, so the day after a month's last day is the next
        // month's first. num 0 returns now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, num);
        Date dalayDat = calendar.getTime();
        return dalayDat;
    }

    /******************************货物数据*********************************/
    String mID;

    /**
     * Builds a new three-column picker on each call. On selection it uses the deepest non-blank
     * level: a blank third-level name means the entry has no third level, and a blank second-level
     * name as well means it has no second level either. Example: a top entry 2 without children
     * has options3Items[2][0][0] and options2Items[2][0] both "", so its own text and id are used.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options3Items.get(options1).get(options2).get(options3).isEmpty()) {
                    if (options2Items.get(options1).get(options2).isEmpty()) {
                        tvGoodType.setText(moptions1Items.get(options1).getPickerViewText());
                        String id = moptions1Items.get(options1).getPickerViewId();
                        mID = id;
                        Log.e("11111", id);
                    } else {
                        // Second level chosen: the id comes from options5Items, which lines up
                        // with options2Items for entries that have children.
                        tvGoodType.setText(options2Items.get(options1).get(options2));
                        String id = options5Items.get(options1).get(options2).getId();
                        mID = id;
                        Log.e("22222", id);
                    }
                } else {
                    // Third level chosen: the name comes from options3Items and the id from the
                    // aligned options4Items.
                    tvGoodType.setText(options3Items.get(options1).get(options2).get(options3));
                    String id = options4Items.get(options1).get(options2).get(options3).getId();
                    mID = id;
                    Log.e("333333", id);
                }
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY)
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();

        Log.e("options1Items", moptions1Items.toString());
        Log.e("options2Items", options2Items.toString());
        Log.e("options4Items", options4Items.toString());
        new ArrayList<Jsonbean>();
        // A linked picker: the second and third columns follow the selected parent, which is why
        // the lists must stay index-aligned.
        pvOptions.setPicker(moptions1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Parses each array element into a Jsonbean with Gson. On any exception it stops and returns
     * what was parsed so far, so malformed input gives a short or empty list rather than an error.
     */
    public ArrayList<Jsonbean> parseData(String result) {//Gson 解析
        ArrayList<Jsonbean> detail = new ArrayList<Jsonbean>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Jsonbean entity = gson.fromJson(data.optJSONObject(i).toString(), Jsonbean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Sixteen ids share this handler. Most cases hide the soft keyboard and then open a picker
     * only if its list has entries. The place taps open another screen, the handover and
     * included-items taps start a request, llDW opens a dialog, and nextButton submits.
     */
    @OnClick({R.id.tvPriceType, R.id.tvGoodType, R.id.txtBeginPlace, R.id.txtEndPlace, R.id.txtTransDate, R.id.tvZhEndTime, R.id.tvBond, R.id.tvPayType, R.id.tvFreight, R.id.tv_incloud, R.id.tvKbTime, R.id.tvKbEndTime, R.id.nextButton, R.id.tvQYJJ, R.id.tvMDJJ, R.id.llDW})
    public void onViewClicked(View view) {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no keyboard to hide.
        View focusView = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.tvPriceType:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // Uses the tapped view's window token, which is the same window as the focused
                    // field, so the keyboard closes before the picker appears over it.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1Items.size() != 0) {
                    pvOptions.show();
                }
                break;
            case R.id.tvGoodType:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The goods-type tree arrives asynchronously, so tapping does nothing until
                // goodsHandler has parsed a non-empty list.
                if (moptions1Items.size() != 0) {
                    showPickerView();
                }
                break;
            case R.id.txtBeginPlace:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Request code 0 marks the loading port, and onActivityResult uses it to update
                // the begin fields; both port requests send the same two extras and differ only in
                // the code.
                Intent i = new Intent(
                        getApplicationContext(),
                        SelectPositionActivity.class);
                i.putExtra("where", "no");
                i.putExtra("www", "0");

                startActivityForResult(i, 0);
                break;
            case R.id.txtEndPlace:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                Intent m = new Intent(
                        getApplicationContext(),
                        SelectPositionActivity.class);
                m.putExtra("where", "no");
                m.putExtra("www", "0");
                // Request code 1: the result updates the destination fields.
                startActivityForResult(m, 1);
                break;
            case R.id.txtTransDate:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1ItemsTime.size() != 0) {
                    pvOptionsTime.show();
                }
                break;
            case R.id.tvZhEndTime:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1ItemsTime2.size() != 0) {
                    pvOptionsTime2.show();
                }
                break;
            case R.id.tvBond:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1Items6.size() != 0) {
                    pvOptions6.show();
                }
                break;
            case R.id.tvPayType:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1Items2.size() != 0) {
                    pvOptions2.show();
                }
                break;
            case R.id.tvFreight:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1Items8.size() != 0) {
                    pvOptions8.show();
                }
                break;
            case R.id.tv_incloud:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The included-items list is fetched again on every tap; IncloudHandler builds and
                // shows the selection popup when the reply arrives.
                ArrayList<String> parames21 = new ArrayList<>();
                ThreadPoolUtils.execute(new HttpPostThread(IncloudHandler, APIAdress.CargoClass, APIAdress.getincloudList, parames21));
                break;
            case R.id.tvKbTime:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1ItemsKBStart.size() != 0) {
                    pvOptionsKB.show();
                }
                break;
            case R.id.tvKbEndTime:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (options1ItemsKBEnd.size() != 0) {
                    pvOptionsKBEnd.show();
                }
                break;
            case R.id.nextButton:
                // Checks run in order and only the first failing one shows a toast.
                // editGoodNumber, both places, etLoss, etZXtime and etDemurrage must be non-empty;
                // other fields may be blank and are sent as they are.
                if (editGoodNumber.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"货物重量\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (beginPortId == null || beginPortId.equalsIgnoreCase("") || txtBeginPlace.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (endPortId == null || endPortId.equalsIgnoreCase("") || txtEndPlace.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"目的地\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (etLoss.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"合理损耗\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (etZXtime.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"装卸作业时间\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (etDemurrage.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"滞期费用\"不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    String mPriceType = tvPriceType.getText().toString().trim();
                    String mLoss = etLoss.getText().toString().trim();
                    String mBond = tvBond.getText().toString().trim();
                    String mNumber = etWeightNum.getText().toString().trim();

                    String mPayType = tvPayType.getText().toString().trim();
                    String mDemurrage = etDemurrage.getText().toString().trim();
                    String mZXtime = etZXtime.getText().toString().trim();
                    String mRemark = editRemark.getText().toString().trim();
                    String mGoodNumber = editGoodNumber.getText().toString().trim();
                    String transDate = txtTransDate.getText().toString().trim();
                    String transENDDate = tvZhEndTime.getText().toString().trim();
                    // Reverse of initView's mapping: labels become "0"/"1" codes, and a label
                    // outside the pair is sent unchanged.
                    if (mPriceType.equals("指定询价")) {
                        mPriceType = "0";
                    } else if (mPriceType.equals("公开询价")) {
                        mPriceType = "1";
                    }
                    if (mBond.equals("无需支付")) {
                        mBond = "0";
                    } else if (mBond.equals("双方支付")) {
                        mBond = "1";
                    }
                    if (mPayType.equals("线下结算")) {
                        mPayType = "0";
                    } else if (mPayType.equals("平台结算")) {
                        mPayType = "1";
                    }
                    // Compares the full "parent-child" ids ignoring case, so picking the same port
                    // for both ends is refused, while two different children under one parent
                    // pass.
                    if (beginPortId.equalsIgnoreCase(endPortId)) {
                        Toast.makeText(getApplicationContext(), "\"起运地\"和\"目的地\"不能相同!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each parameter is a "key:value" string handed to HttpPostThread; keys
                        // with nothing after the colon go out with empty values.
                        ArrayList<String> parames = new ArrayList<>();
                        parames.add("cargo_type:" + mID);
                        parames.add("weight:" + mGoodNumber);
                        parames.add("b_port_id:" + beginPortId);
                        parames.add("e_port_id:" + endPortId);
                        parames.add("pay_type:" + mPayType);
                        parames.add("freight:" + freight);
                        // valid_time and open_time come from the "yyyy-MM-dd HH:mm" texts through
                        // UnitTool.llTime; initView's " 00:00" suffix keeps untouched values in
                        // that shape.
                        parames.add("valid_time:" + UnitTool.llTime(tvKbEndTime.getText().toString(), "yyyy-MM-dd HH:mm"));
                        parames.add("dock_day:" + mZXtime);
                        parames.add("demurrage:" + mDemurrage);
                        parames.add("ship_type:");
                        parames.add("ship_cover:");
                        parames.add("cover_port:");
                        parames.add("ship_len:");
                        parames.add("ship_wid:");
                        parames.add("ship_draught:");
                        parames.add("access_token:" + getAccessToken());
                        parames.add("source:1");
                        parames.add("weight_num:" + mNumber);
                        parames.add("open_time:" + UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm"));
                        parames.add("parent_b_port_id:" + parentBeginPortId);
                        parames.add("parent_e_port_id:" + parentEndPortId);
                        parames.add("cons_type:" + mPriceType);
                        parames.add("b_port_address:");
                        parames.add("e_port_address:");
                        parames.add("loss:" + mLoss);
                        parames.add("bond:" + mBond);
                        parames.add("is_insure:");
                        parames.add("viewable:");
                        parames.add("remark:" + mRemark);
                        parames.add("e_time:" + UnitTool.getTime(transENDDate, "yyyy-M-d"));
                        parames.add("b_time:" + UnitTool.getTime(transDate, "yyyy-M-d"));
                        // contain_price sends tvIncloud's untrimmed text, which is the
                        // comma-joined list written by btnOperateList; the handover and unit
                        // fields send their displayed text.
                        parames.add("contain_price:" + tvIncloud.getText().toString());
                        parames.add("a_cargo_price:" + etCkPrice.getText().toString().trim());
                        parames.add("b_hand_type:" + tvQYJJ.getText().toString().trim());
                        parames.add("e_hand_type:" + tvMDJJ.getText().toString().trim());
                        parames.add("demurrage_unit:"+tvDW.getText().toString().trim());
                        // cargo_id from the intent identifies the listing this request changes.
                        parames.add("cargo_id:" + cargo_id);
                        Log.e("修改货盘params===", String.valueOf(parames));
                        // The reply is handled by addCargoHandler.
                        ThreadPoolUtils.execute(new HttpPostThread(addCargoHandler, APIAdress.CargoClass, APIAdress.ChangeCargo, parames));
                    }
                }
                break;
            case R.id.tvQYJJ:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                List<String> params1 = new ArrayList<>();
                // Set before the request so that when typeHand opens the shared picker, the choice
                // lands in tvQYJJ; the tvMDJJ case sets "2" instead.
                typehand = "1";
                ThreadPoolUtils.execute(new HttpPostThread(typeHand, APIAdress.CargoClass, APIAdress.GetHandtype, params1));
                break;
            case R.id.tvMDJJ:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                List<String> params2 = new ArrayList<>();
                typehand = "2";
                ThreadPoolUtils.execute(new HttpPostThread(typeHand, APIAdress.CargoClass, APIAdress.GetHandtype, params2));
                break;
            case R.id.llDW:
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) context //关闭键盘
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Fixed unit labels; the chosen one is sent unchanged as demurrage_unit.
                final String DWs[] = {"元/天", "元/吨/天"};
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                builders.setTitle("请选择滞期费单位");
                //    设置一个单项选择下拉框
                /**
                 * 第一个参数指定我们要显示的一组下拉单选框的数据集合
                 * 第二个参数代表索引，指定默认哪一个单选框被勾选上，0表示默认第一个单选框被勾选
                 * 第三个参数给每一个单选项绑定一个监听器
                 */
                builders.setSingleChoiceItems(DWs, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the chosen label back through the dialog's list adapter. Index 0
                        // starts checked whatever tvDW currently shows, and a single tap both
                        // selects an item and closes the dialog.
                        ListView lw = ((AlertDialog) dialog).getListView();
                        Object checkedItem = lw.getAdapter().getItem(which);
                        dialog.dismiss();
                        tvDW.setText((String) checkedItem);
                    }
                });
                builders.setNegativeButton("取消", null);
                builders.show();
                break;
        }

    }

    /**
     * 获取交接方式
     */
    Handler typeHand = new Handler() {
        // Turns the result array into plain strings: it strips brackets and double quotes, splits
        // on commas, refills the shared picker list and opens the picker. Example: a result of
        // ["A","B"] becomes "A,B" and then the two items A and B.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString on an array value returns its JSON text, which the
                        // replacements below flatten.
                        String resultStr = jsonObject.getString("result");
                        String reC = resultStr.replace("[", "");
                        String reCC = reC.replace("]", "");
                        String rec = reCC.replace("\"", "");
                        String recc = rec.replace("\"", "");
                        String Data = recc.toString();
                        String[] arr = Data.split(",");
                        // Cleared first so repeated taps do not pile up duplicate items.
                        options1ItemsWay.clear();
                        for (int i = 0; i < arr.length; i++) {
                            options1ItemsWay.add(arr[i]);
                        }
                        if (options1ItemsWay.size() != 0) {
                            pvOptionsWay.show();
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 修改货盘
     */
    private Handler addCargoHandler = new Handler() {
        // On status true it toasts success, reads result.user.id, opens InvitationActivity with
        // that id only when the screen shows 指定询价, and finishes. Status false only toasts. A
        // missing key throws JSONException, which is caught and printed and leaves the screen
        // open.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            Toast.makeText(getApplicationContext(), "修改货盘成功!", Toast.LENGTH_SHORT).show();
                            String user = resultJson.getString("user");
                            JSONObject users = new JSONObject(user);
                            String cargoId = users.getString("id");
                            // Uses the price-type label as shown now, which is the type that was
                            // submitted, to decide whether the invitation screen follows.
                            if (tvPriceType.getText().toString().equals("指定询价")) {
                                Intent intent = new Intent(context, InvitationActivity.class);
                                intent.putExtra("cargo_id", cargoId);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "修改货盘失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //运费
    private Handler FreightHandler = new Handler() {

        // Reads result.list as text, cuts its first and last characters, splits entries on commas
        // and each entry on its colon, then strips one character from each end of the id and the
        // name. Example: {"3":"abc"} becomes "3":"abc", then id 3 and name abc.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            String resultlist = resultJson.getString("list");
                            String replaceFirst = resultlist.substring(1, resultlist.length() - 1);
                            // An empty object leaves "", and splitting that would give one blank
                            // entry with no colon, so itemss[1] below would be out of range; the
                            // isEmpty check yields no items instead.
                            String[] businessTypes = replaceFirst.isEmpty() ? new String[0] : replaceFirst.split(",");
                            for (int i = 0; i < businessTypes.length; i++) {
                                String businessTypesitem = businessTypes[i];

                                String itemss[] = businessTypesitem.split(":");
                                String id = itemss[0].substring(1, itemss[0].length() - 1);
                                String name = itemss[1].substring(1, itemss[1].length() - 1);
                                DialgItemModel itemModels = new DialgItemModel();
                                itemModels.setItemId(id);
                                itemModels.setItemText(name);
                                // Name and model are appended together so each picker index
                                // matches options1Itemss; neither list is cleared, so both grow
                                // with each response.
                                options1Items8.add(itemModels.getItemText());
                                options1Itemss.add(itemModels);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //得到选择的港口
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK results change anything, so a cancelled selection keeps the previous
        // port. A blank value means only a parent port was chosen, and the id becomes just the
        // parent. Example: parent_id 5 and value 7 give "5-7", while value "" gives "5".
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String parent_id = data.getStringExtra("parent_id");//父级港口起运港(查询港口)
                beginPortId = data.getStringExtra("value");
                if (!beginPortId.equalsIgnoreCase("")) {
                    beginPortId = parent_id + "-" + beginPortId;
                } else {
                    beginPortId = parent_id;
                }
                // The parent id is also kept on its own for parent_b_port_id at submit, and the
                // returned text replaces initView's "parent-child" label.
                parentBeginPortId = parent_id;
                String fromPosition = data.getStringExtra("text");
                txtBeginPlace.setText(fromPosition);
                return;
            } else if (requestCode == 1) {
                String parent_id = data.getStringExtra("parent_id");//父级港口ID(查询港口)
                endPortId = data.getStringExtra("value");
                if (!endPortId.equalsIgnoreCase("")) {
                    endPortId = parent_id + "-" + endPortId;
                } else {
                    endPortId = parent_id;
                }
                parentEndPortId = parent_id;
                String fromPosition = data.getStringExtra("text");
                txtEndPlace.setText(fromPosition);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
   * 弹窗逻辑处理
   */
    private List<HadSendInfo> list;
    /**
     * Popup state shared by IncloudHandler, HadSendAdapter and btnOperateList. list is replaced by
     * a new list each time the popup is built, and btnOperateList reads its check flags and etQt's
     * free text.
     */
    ListView mListView;
    private HadSendAdapter mListViewAdapter;
    EditText etQt;
    /**
     * Builds a new popup for each reply. It strips brackets and quotes from the result array,
     * makes one unchecked HadSendInfo per comma-separated name, and shows the list centred over
     * the form with the half-transparent tvCover behind it. The popup's button closes it and
     * writes the selection into tvIncloud.
     */
    private Handler IncloudHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        String result1 = jsonObject1.getString("result");
                        String reC = result1.replace("[", "");
                        String reCC = reC.replace("]", "");
                        String rec = reCC.replace("\"", "");
                        String recc = rec.replace("\"", "");
                        String DataBank = recc.toString();
                        View inflate = LayoutInflater.from(ChangeGoodsActivity.this).inflate(R.layout.pop_user, null);
                        Button button = (Button) inflate.findViewById(R.id.button);
                        etQt = (EditText) inflate.findViewById(R.id.etQT);
                        mListView = (ListView) inflate.findViewById(R.id.lv);
                        list = new ArrayList<HadSendInfo>();
                        mListViewAdapter = new HadSendAdapter(ChangeGoodsActivity.this, list);
                        mListView.setAdapter(mListViewAdapter);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("dddddd", etQt.getText().toString());
                                // Dismissing first also hides tvCover through the dismiss
                                // listener; then the checked names are copied into tvIncloud.
                                popupWindow.dismiss();
                                btnOperateList();
                            }
                        });
                        StringBuilder b = new StringBuilder(DataBank);
                        String[] arr = b.toString().split(",");
                        for (int i = 0; i < arr.length; i++) {
                            HadSendInfo hadSendInfo = new HadSendInfo();
                            hadSendInfo.setName(arr[i]);
                            list.add(hadSendInfo);
                        }
                        // add hands the adapter this same list object, so the flags the adapter
                        // toggles are the ones btnOperateList reads.
                        mListViewAdapter.add(list);
                        mListViewAdapter.notifyDataSetChanged();
                        popupWindow = new PopupWindow(ChangeGoodsActivity.this);
                        popupWindow.setContentView(inflate);
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Outside touches and the back key also close the popup, but without
                        // calling btnOperateList, so tvIncloud keeps its old text.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
                        popupWindow.showAtLocation(editRemark, Gravity.CENTER, 0, 0);
                        // tvCover dims the form while the popup is open; the dismiss listener
                        // below hides it however the popup closes.
                        tvCover.setVisibility(View.VISIBLE);
                        tvCover.setAlpha(0.5f);
                        // 设置popupWindow关闭时的监听.
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                tvCover.setVisibility(View.INVISIBLE);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaced on every IncloudHandler reply; the button listener dismisses whichever popup is
     * current.
     */
    private PopupWindow popupWindow;
    /**
     * Shared by all getView calls; it holds only the holder of the row being bound at that moment.
     */
    HadSendAdapter.ViewHolder viewHolder;

    /**
     * Shows HadSendInfo names with checkboxes, keeping the check state on each HadSendInfo rather
     * than on the views. The constructor starts from an empty list, and rows appear only after
     * add.
     */
    public class HadSendAdapter extends BaseAdapter {
        private Context context;
        private List<HadSendInfo> list = null;

        public HadSendAdapter(Context context, List<HadSendInfo> listInfos) {
            this.context = context;
            this.list = new ArrayList<HadSendInfo>();
        }

        public void add(List<HadSendInfo> listInfos) {
            this.list = listInfos;
        }

        @Override
        public int getCount() {
            // Returns 0 while list is null.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused row brings its ViewHolder through the tag, so only the
            // text, checkbox state and listeners are refreshed.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hadsend_list, null);
                viewHolder.num_name = (TextView) convertView.findViewById(R.id.tv_number_person);
                viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
                viewHolder.pic = (CheckBox) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.num_name.setText(list.get(position).getName());

            final HadSendInfo hadSendInfo = list.get(position);
            // The checkbox mirrors the model flag because rows are reused; otherwise a recycled
            // row would keep showing the previous item's state.
            viewHolder.pic.setChecked(hadSendInfo.isCheck);
            // After each row is bound, the first entry's flag is set to true, so it counts as
            // selected in btnOperateList once any row has been drawn.
            list.get(0).isCheck = true;
            isEnabled(0);

            // Tapping the box toggles the flag without a redraw, because the CheckBox already
            // shows its new state.
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hadSendInfo.isCheck) {
                        hadSendInfo.isCheck = false;
                    } else {
                        hadSendInfo.isCheck = true;
                    }

                }
            });
            //item 的点击操作
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping elsewhere on the row toggles the flag and redraws the list so the
                    // checkbox catches up with the model.
                    if (hadSendInfo.isCheck) {
                        hadSendInfo.isCheck = false;
                        notifyDataSetChanged();
                    } else {
                        hadSendInfo.isCheck = true;
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * The cached child views of one recycled row.
         */
        class ViewHolder {
            private TextView num_name;
            private RelativeLayout ll;
            private CheckBox pic;
        }
    }

    /**
     * Joins the names whose flag is set: List.toString gives "[a, b]", and removing the brackets
     * and all spaces leaves "a,b", so spaces inside names go too. With no free text, ",其他" is
     * dropped from the joined names; with free text, it is appended after a comma and ",其他" is
     * dropped only from the free text. Example: a and 其他 checked with etQt empty gives "a".
     */
    public void btnOperateList() {
        List<String> selectedList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (true == list.get(i).isCheck) {
                selectedList.add(list.get(i).getName());
            }
        }
        Log.e("所选项====", String.valueOf(selectedList));
        String selectAll = String.valueOf(selectedList).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        Log.e("所选项====", selectAll);
        if (etQt.getText().toString().equals("")) {
            tvIncloud.setText(selectAll.replace(",其他", ""));
        } else {
            tvIncloud.setText(selectAll + "," + etQt.getText().toString().replace(",其他", ""));
        }
    }

}
