/*
 * Lets the user create or edit a shipping record for one ship: ship name and deadweight, a load
 * date window, up to three empty ports, up to three prior cargoes, intended tonnage, count and
 * remark, all posted to the server. Each network call runs through ThreadPoolUtils as an
 * HttpPostThread, and its reply comes back as a message to one of the Handler fields, which fills
 * views and shared state: mSelectPort for joined port ids, mIDs for joined cargo ids, and five
 * parallel lists for the cargo picker. onCreate binds views, then init reads the shipping_ids
 * extra to load an existing record or prepare a new one, setDialog builds the two date pickers,
 * and the cargo type tree is requested last. Port picks return through onActivityResult, the two
 * clear icons reset ports or cargoes, and submit checks tonnage against deadweight before posting;
 * a successful save opens ShippingDetailActivity and closes this screen.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.ShippingDetailModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.myChange.bean.InfoBean;
import com.example.chemicaltransportation.myChange.bean.Jsonbean;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.SelectDateViewDialog;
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

public class MyGoodBoartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by getShippingInfoHandler from the ship part of the reply.
     */
    private BoatModel boatModel;
    /**
     * Last port value picked or loaded; submit sends mSelectPort, not this field.
     */
    private String selectPort;
    private String ship_id;
    private String parent_id;
    /**
     * Comma-joined port ids sent as both n_port and f_port. It starts empty, so submit rejects a
     * record with no port, and onActivityResult appends each new id after a comma; picks with ids
     * 12 then 30 give "12,30".
     */
    private String mSelectPort = "";
    /**
     * Start-date choices, filled in setDialog with 16 dates from today; options1ItemsTime2 holds
     * the 26 end-date choices.
     */
    List<String> options1ItemsTime = new ArrayList<>();
    List<String> options1ItemsTime2 = new ArrayList<>();
    OptionsPickerView pvOptionsTime;
    OptionsPickerView pvOptionsTime2;
    private SelectDateViewDialog selectBeginDateViewDialog;
    private TextView tvGoods,tvZhEndTime;
    private TextView txtZhStartTime;
    private Button submit;
    private LinearLayout llGoods;
    private String dead_weight;
    private EditText tvWeight,editRemark;
    private TextView txtShipWeight;
    private TextView boatName;
    private String ship_name;
    private List<DialgItemModel> validModels;
    private ShippingDetailModel model;
    private String shipping_id;
    private String shipping_ids;
    /**
     * Comma-joined ids of the chosen prior cargoes, sent as before_cargo. The first pick into an
     * empty slot overwrites the "null," start value and later picks append after a comma.
     */
    private String mIDs="null,";
    /**
     * These eight fields are filled by ButterKnife.bind in onCreate; the remaining views are
     * looked up by hand in init.
     */
    @BindView(R.id.txtSelectPosition2)
    TextView txtSelectPosition2;
    @BindView(R.id.txtSelectPosition3)
    TextView txtSelectPosition3;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv33)
    ImageView iv33;
    @BindView(R.id.etZF)
    EditText etZF;
    @BindView(R.id.tvGoods2)
    TextView tvGoods2;
    @BindView(R.id.tvGoods3)
    TextView tvGoods3;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    /**
     * First of the three port slots, filled before txtSelectPosition2 and txtSelectPosition3.
     */
    private TextView txtSelectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_good_boart);
        // bind must run before init, because init registers a click listener on the bound
        // llChoice.
        ButterKnife.bind(this);
        // Read before init, because init picks its load path from this value.
        shipping_ids = getIntent().getStringExtra("shipping_ids");
        init();
        setDialog();
        ArrayList<String> parames = new ArrayList<>();
        // The cargo type tree is requested with no parameters, and goodsHandler turns the reply
        // into the picker lists.
        ThreadPoolUtils.execute(new HttpPostThread(goodsHandler, APIAdress.DataClass, APIAdress.getGoodsTypeList, parames));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the push SDK and registers its intent service each time the screen returns to the
        // foreground.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * Shifts the current moment by num days through Calendar, so month and year roll over and the
     * time of day is kept; addDate(0) is now and addDate(7) is one week ahead.
     */
    public static Date addDate(int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, num);
        Date date = calendar.getTime();
        return date;
    }

    /**
     * Builds both date pickers once; their date lists are computed here, so a screen left open
     * past midnight keeps the earlier range.
     */
    private void setDialog() {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // i runs from 0 to 15 inclusive, giving 16 dates that start today.
        for (int i = 0; i <= 15; i++) {
            options1ItemsTime.add(sdf.format(addDate(i)));
        }


        //时间选择器
        pvOptionsTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // A start date is accepted only if it is on or before the end date shown;
                    // picking 2 days ahead while the end is 7 days ahead passes, 9 days ahead is
                    // refused with a toast.
                    Date dt1 = df.parse(options1ItemsTime.get(options1));
                    Date dt2 = df.parse(tvZhEndTime.getText().toString());
                    if (dt1.getTime() <= dt2.getTime()) {
                        txtZhStartTime.setText(options1ItemsTime.get(options1));
                    } else {
                        Toast.makeText(getApplicationContext(), "\"受载开始日期\"不能选择受载截止之后的日期!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    // If either date fails to parse, the start date is set without the ordering
                    // check.
                    txtZhStartTime.setText(options1ItemsTime.get(options1));
                }

            }
        }).setTitleText("请选择日期").build();
        pvOptionsTime.setPicker(options1ItemsTime);

        // 26 dates, today through 25 days ahead, so the end date can lie beyond every start
        // choice.
        for (int i = 0; i <= 25; i++) {
            options1ItemsTime2.add(sdf.format(addDate(i)));
        }
        //时间选择器
        pvOptionsTime2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = df.parse(options1ItemsTime2.get(options1));
                    Date dt2 = df.parse(txtZhStartTime.getText().toString());
                    // The end date must be on or after the start date; the same day is allowed.
                    if (dt1.getTime() >= dt2.getTime()) {
                        tvZhEndTime.setText(options1ItemsTime2.get(options1));
                    } else if (dt1.getTime() < dt2.getTime()) {
                        Toast.makeText(getApplicationContext(), "\"受载截止日期\"不能选择受载开始之前的日期!", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception exception) {
                    // Unlike the start picker, a parse failure here leaves the end date unchanged.
                    exception.printStackTrace();
                }


            }
        }).setTitleText("请选择日期").build();
        pvOptionsTime2.setPicker(options1ItemsTime2);

    }


    /**
     * Looks up the views not bound by ButterKnife, makes this activity their click handler, seeds
     * the default dates, then chooses the load path from shipping_ids.
     */
    private void init() {
        tvWeight = (EditText) findViewById(R.id.etWeight);
        llGoods = (LinearLayout) findViewById(R.id.llGoods);
        tvGoods = (TextView) findViewById(R.id.tvGoods);
        boatName = (TextView) findViewById(R.id.boatName);
        txtShipWeight = (TextView) findViewById(R.id.txtShipWeight);
        txtZhStartTime = (TextView) findViewById(R.id.txtTransDate);
        tvZhEndTime = (TextView) findViewById(R.id.tvZhEndTime);
        txtSelectPosition = (TextView) findViewById(R.id.txtSelectPosition);
        editRemark = (EditText) findViewById(R.id.editRemark);
        submit = (Button) findViewById(R.id.submit);

        txtSelectPosition.setOnClickListener(this);
        txtZhStartTime.setOnClickListener(this);
        tvZhEndTime.setOnClickListener(this);
        submit.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        llChoice.setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // The default window runs from today to seven days ahead, and the pickers then keep start
        // at or before end.
        txtZhStartTime.setText(sdf.format(new Date()));
        tvZhEndTime.setText(sdf.format(addDate(7)));
        Intent intent = getIntent();
        shipping_id = intent.getStringExtra("shipping_id");
        ship_id = intent.getStringExtra("ship_id");
        // For "222" the screen creates a record: with a shipping_id extra it loads that record's
        // ship through GetShippingInfo, otherwise it shows the ship name and deadweight passed in
        // the intent. Any other value, null included, is sent as the id of a record to edit.
        if ("222".equals(shipping_ids)) {
            shipping_id = intent.getStringExtra("shipping_id");
            if (shipping_id != null) {
                ship_id = intent.getStringExtra("ship_id");
                dead_weight = intent.getStringExtra("dead_weight");

                ArrayList<String> parames = new ArrayList<>();
                parames.add("shipping_id:" + shipping_id);
                ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.GetShippingInfo, parames));

            } else {
                ship_id = intent.getStringExtra("ship_id");
                ship_name = intent.getStringExtra("ship_name");
                dead_weight = intent.getStringExtra("dead_weight");
                // The deadweight is shown with the ton suffix that submit strips again before it
                // compares.
                txtShipWeight.setText(dead_weight + "吨");
                boatName.setText(ship_name);
            }
        } else {
            // Edit path: the button label changes, and ShippingIsOrder returns the stored record
            // for getShippingInfoHandlerChange.
            submit.setText("确认修改");
            ArrayList<String> parames = new ArrayList<>();
            parames.add("shipping_id:" + shipping_ids);
            parames.add("source:1");
            parames.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandlerChange, APIAdress.ShippingClass, APIAdress.ShippingIsOrder, parames));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and requestCode is not checked, so any OK result is read as a
        // port pick; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            parent_id = data.getStringExtra("parent_id");
            selectPort = data.getStringExtra("value");


            // When the value extra is empty, parent_id is used as the id; either id is appended to
            // mSelectPort after a comma, or becomes its whole text when it is the first.
            if (!selectPort.equalsIgnoreCase("")) {
                selectPort = selectPort;
                if (mSelectPort != "") {
                    mSelectPort =mSelectPort+","+ selectPort;
                } else {
                    mSelectPort =  selectPort;
                }
            } else {
                selectPort = parent_id;
                if (mSelectPort != "") {
                    mSelectPort =mSelectPort+","+ parent_id;
                } else {
                    mSelectPort = parent_id;
                }
            }

            Log.e("xxxxxxxaaa", mSelectPort);
            String fromPosition = data.getStringExtra("text");
            // The picked place's text goes into the first empty slot of the three, and the clear
            // icon iv3 is shown once any slot has text.
            if (txtSelectPosition.getText().toString().isEmpty()){
                txtSelectPosition.setText(fromPosition);
                iv3.setVisibility(View.VISIBLE);
            }else if (txtSelectPosition2.getText().toString().isEmpty()){
                txtSelectPosition2.setText(fromPosition);
                iv3.setVisibility(View.VISIBLE);
            }else if (txtSelectPosition3.getText().toString().isEmpty()){
                txtSelectPosition3.setText(fromPosition);
                iv3.setVisibility(View.VISIBLE);
            }else {
                Toast.makeText(MyGoodBoartActivity.this,"最多选择三个空载地",Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    //截止日期
    private String getBoartEndDate(String middleDate, String selectedDate) {
        // Adds selectedDate days to middleDate by setting DAY_OF_MONTH past the month's end, which
        // the lenient Calendar rolls over; day 28 of a 30-day month plus 5 gives day 3 of the next
        // month. A non-numeric count or an unparsable date returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = null;

        try {
            Date date = simpleDateFormat.parse(middleDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int count = Integer.parseInt(selectedDate);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + count);
            result = simpleDateFormat.format(cal.getTime());
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        // Fetched once for both date cases; peekDecorView returns null while the window has no
        // decor, and the keyboard is then left alone.
        View decorView = this.getWindow().peekDecorView();
        switch (view.getId()) {

            case R.id.llGoods:
                // The cargo picker opens while at least one of the three cargo slots is empty.
                if (tvGoods.getText().toString().isEmpty()||tvGoods2.getText().toString().isEmpty()||tvGoods3.getText().toString().isEmpty()) {
                    // The goods lists are empty until their reply arrives.
                    if (moptions1Items.size() != 0) {
                        showPickerView();
                    }
                }else {
                    Toast.makeText(MyGoodBoartActivity.this,"最多选择三种前载货物",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_choice:
                // The port picker is launched only while a port slot is free; it uses request code
                // 0, and its result arrives in onActivityResult.
                if(!txtSelectPosition.getText().toString().isEmpty() && !txtSelectPosition2.getText().toString().isEmpty() && !txtSelectPosition3.getText().toString().isEmpty()){
                    Toast.makeText(MyGoodBoartActivity.this,"最多选择三个空载地",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                    intent.putExtra("where", "no");
                    intent.putExtra("www","0");
                    startActivityForResult(intent, 0);
                }
                break;

            case R.id.submit:
                //验证是否可以确认修改
                //意向货量 不得超过船本身的载重
                if (tvWeight.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "\"意向货量\"不能为空!", Toast.LENGTH_SHORT).show();
                }else if (mSelectPort == null || mSelectPort.isEmpty()){
                    Toast.makeText(getApplicationContext(), "\"空载地\"不能为空!", Toast.LENGTH_SHORT).show();
                }else {

                    double x;
                    double y;
                    try {
                        // Deadweight is read back from its label with the ton suffix removed; a
                        // deadweight of 500 with 480 wanted gives 20 and passes, while 520 gives
                        // -20 and is refused.
                        x = Double.parseDouble(txtShipWeight.getText().toString().replace("吨",""));
                        y = Double.parseDouble(tvWeight.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"船舶载重或意向货量格式不正确",Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so nothing is posted.
                        break;
                    }
                    double result = x-y;
                    if (result>=0){

                    String middleDate = txtZhStartTime.getText().toString().trim();

                    String endDate = tvZhEndTime.getText().toString().trim();
                    String remark = editRemark.getText().toString().trim();
                    String pc = etZF.getText().toString();
                    // An empty count field is sent as 0.
                    if(pc.equals("")){
                        pc = "0";
                    }
                    ArrayList<String> parames = new ArrayList<>();
                    parames.add("ship_id:" + ship_id);
                    parames.add("cargo_ton:" + tvWeight.getText().toString());
                    // The same joined port ids are sent as both n_port and f_port.
                    parames.add("n_port:" + mSelectPort);
                    parames.add("f_port:" + mSelectPort);
                    parames.add("n_time:" + UnitTool.getTime(middleDate, "yyyy-M-d"));
                    parames.add("remark:" + remark);
                    parames.add("access_token:" + getAccessToken());
                    parames.add("source:1");
                    parames.add("e_n_time:"+UnitTool.getTime(endDate,"yyyy-M-d"));
                    // Removes the "null," placeholder from the joined cargo ids before sending.
                    parames.add("before_cargo:"+mIDs.replaceAll("null,",""));
                    parames.add("cargo_ton_num:"+pc);
                    // A new record sends an empty shipping_id and an edit sends the id being
                    // edited; addShippingInfoHandler makes the same split when it succeeds.
                    if (shipping_ids.equals("222")) {
                        parames.add("shipping_id:");
                    } else {
                        parames.add("shipping_id:" + shipping_ids);
                    }
                    ThreadPoolUtils.execute(new HttpPostThread(addShippingInfoHandler, APIAdress.ShippingClass, APIAdress.AddShipping, parames));
                    }else {
                        Toast.makeText(this,"意向货量不得超过船舶载重",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtTransDate:
                if (decorView != null) {
                    // The input method manager closes the keyboard by the decor view's window
                    // token before the date picker appears.
                    InputMethodManager inputmanger = (InputMethodManager) MyGoodBoartActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // The list was filled in setDialog, so this check passes once onCreate has
                // finished.
                if (options1ItemsTime.size() != 0) {

                    pvOptionsTime.show();
                }
                break;
            case R.id.tvZhEndTime:
                if (decorView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) MyGoodBoartActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                if (options1ItemsTime2.size() != 0) {
                    pvOptionsTime2.show();
                }
                break;
        }
    }

    /**
     * Builds a new three-level picker on each call from the lists goodsHandler filled. A pick
     * fills the first empty cargo slot with the deepest non-empty name and records that level's id
     * in mIDs.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options3Items.get(options1).get(options2).get(options3).isEmpty()) {
                    if (options2Items.get(options1).get(options2).isEmpty()) {
                        if (tvGoods.getText().toString().isEmpty()) {
                            tvGoods.setText(moptions1Items.get(options1).getPickerViewText());
                            // The first slot replaces mIDs outright, dropping the "null," start
                            // value or anything left after a clear; the second and third slots
                            // append after a comma.
                            mIDs = moptions1Items.get(options1).getId();
                            iv33.setVisibility(View.VISIBLE);
                        } else if (tvGoods2.getText().toString().isEmpty()){
                            tvGoods2.setText(moptions1Items.get(options1).getPickerViewText());
                            mIDs = mIDs + "," + moptions1Items.get(options1).getId();
                            iv33.setVisibility(View.VISIBLE);
                        }else if (tvGoods3.getText().toString().isEmpty()){
                            tvGoods3.setText(moptions1Items.get(options1).getPickerViewText());
                            mIDs = mIDs + "," + moptions1Items.get(options1).getId();
                            iv33.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (tvGoods.getText().toString().isEmpty()) {
                            tvGoods.setText(options2Items.get(options1).get(options2));
                            // options5Items holds the ids at the same indexes as the level-two
                            // names in options2Items.
                            mIDs = options5Items.get(options1).get(options2).getId();
                            iv33.setVisibility(View.VISIBLE);
                        } else if (tvGoods2.getText().toString().isEmpty()){
                            tvGoods2.setText(options2Items.get(options1).get(options2));
                            mIDs = mIDs + "," + options5Items.get(options1).get(options2).getId();
                            iv33.setVisibility(View.VISIBLE);
                        }else if (tvGoods3.getText().toString().isEmpty()){
                            tvGoods3.setText(options2Items.get(options1).get(options2));
                            mIDs = mIDs + "," + options5Items.get(options1).get(options2).getId();
                            iv33.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    if (tvGoods.getText().toString().isEmpty()) {
                        tvGoods.setText(options3Items.get(options1).get(options2).get(options3));
                        // options4Items holds the ids at the same indexes as the level-three names
                        // in options3Items.
                        mIDs = options4Items.get(options1).get(options2).get(options3).getId();
                        iv33.setVisibility(View.VISIBLE);
                    } else if (tvGoods2.getText().toString().isEmpty()){
                        tvGoods2.setText(options3Items.get(options1).get(options2).get(options3));
                        mIDs = mIDs + "," + options4Items.get(options1).get(options2).get(options3).getId();
                        iv33.setVisibility(View.VISIBLE);
                    }else if (tvGoods3.getText().toString().isEmpty()){
                        tvGoods3.setText(options3Items.get(options1).get(options2).get(options3));
                        mIDs = mIDs + "," + options4Items.get(options1).get(options2).get(options3).getId();
                        iv33.setVisibility(View.VISIBLE);
                    }

                }

            }
        })

                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(18)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        Log.e("options1Items", moptions1Items.toString());
        Log.e("options2Items", options2Items.toString());
        Log.e("options3Items", options4Items.toString());
        ArrayList<String> datas = new ArrayList<>();

        // Only the name lists go to the picker; the listener reads ids back from the id lists by
        // the same indexes, so all five lists must keep the same shape.
        pvOptions.setPicker(moptions1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }


    /**
     * Five parallel lists built by goodsHandler: top categories; level-two names and ids per
     * category; level-three names and ids per level-two entry.
     */
    private ArrayList<Jsonbean> moptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<InfoBean>>> options4Items = new ArrayList<>();
    private ArrayList<ArrayList<InfoBean>> options5Items = new ArrayList<>();

    //获取货物种类显示
    private Handler goodsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 200 are parsed; any other message falls through to the
            // default handling.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    // The data field holds a JSON array as text, which parseData turns into
                    // Jsonbean objects.
                    String data = jsonObject1.getString("data");

                    Log.e("data", data + "");
                    JSONArray jsonData = new JSONArray(data);
                    ArrayList<Jsonbean> jsonBean = parseData(data);
                    // 添加一级类目
                    moptions1Items = jsonBean;//当前一级数据 Items1

                    Log.e("options1Items", moptions1Items + "");
                    // 添加二级类目
                    for (int i = 0; i < jsonBean.size(); i++) {//
                        ArrayList<String> CityList = new ArrayList<>();//三级第2级别数据 Items2
                        ArrayList<InfoBean> CityList1 = new ArrayList<>();
                        ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//三级第一级别数据 Items3
                        ArrayList<ArrayList<InfoBean>> Province_AreaList1 = new ArrayList<>();//四级第一级别数据Items4
                        //遍历该一级类目的所有二级类目
                        if (jsonBean.get(i).getFLevel() == null || jsonBean.get(i).getFLevel().size() == 0) {
                            //如果该二级类目没有三级类目，那么我们为其加个""作为三级数据
                            ArrayList<String> City_AreaList = new ArrayList<>();
                            CityList.add("");
                            City_AreaList.add("");//策略是：如果没有三级数据传个""空，否则集合没法创建。
                            Province_AreaList.add(City_AreaList);
                        } else {
                            for (int c = 0; c < jsonBean.get(i).getFLevel().size(); c++) {
                                String CityName = jsonBean.get(i).getFLevel().get(c).getName();
                                String mId = jsonBean.get(i).getFLevel().get(c).getId();

                                CityList.add("" + CityName);//添加三级该项数据
                                InfoBean infoBeanme = new InfoBean();
                                infoBeanme.setId(mId + "");
                                infoBeanme.setId(mId);
                                // The level-two id sits at the same index as its name in CityList.
                                CityList1.add(infoBeanme);
                                //遍历该三级类目下的所有四级级类目
                                ArrayList<String> City_AreaList = new ArrayList<>();//三级第二级别数据Items2
                                ArrayList<InfoBean> City_AreaList1 = new ArrayList<>();//四级第二级别数据Items4
                                ArrayList<String> areaList = new ArrayList<>();//该类别下项目名List
                                //某三级类目下没有四级级类目时补一个空项
                                if (jsonBean.get(i).getFLevel().get(c).getSLevel() == null || jsonBean.get(i).getFLevel().get(c).getSLevel().size() == 0) {
                                    InfoBean infoBean1 = new InfoBean();
                                    infoBean1.setId("");//""间接导致不显示单位
                                    infoBean1.setName("");
                                    City_AreaList1.add(infoBean1);//添加四级级信息
                                    City_AreaList.add("");//添加三级级信息
                                } else {
                                    for (int d = 0; d < jsonBean.get(i).getFLevel().get(c).getSLevel().size(); d++) {
                                        String AreaName = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getName();
                                        String regionInfoId = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getId();
                                        InfoBean infoBean1 = new InfoBean();
                                        infoBean1.setId(regionInfoId + "");
                                        infoBean1.setName(AreaName);
                                        City_AreaList1.add(infoBean1);
                                        areaList.add(regionInfoId + "");
                                        City_AreaList.add("" + AreaName);
                                    }
                                }
                                Province_AreaList1.add(City_AreaList1);
                                Province_AreaList.add(City_AreaList);//将三级第二级别数据添加入3级第一级别中去
                            }
                        }
                        // Each top category adds one entry to each of the four nested lists,
                        // keeping index i in line with moptions1Items; the lists are only appended
                        // to, and the request is made once from onCreate.
                        options2Items.add(CityList);//一级二级关联
                        options3Items.add(Province_AreaList);//一级三级关联
                        options4Items.add(Province_AreaList1);
                        options5Items.add(CityList1);
                        Log.e("options2Items", options2Items.size() + "");
                        Log.e("options3Items", options3Items.size() + "");
                    }
                    Log.e("options1Items", moptions1Items.size() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }


    };

    //查看修改的界面  获取船舶也的信息
    private Handler getShippingInfoHandlerChange = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a status of true, fills the edit form: text fields straight from info, then the
            // port and cargo slots from comma-separated name lists.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {

                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        //shipping对象
                        JSONObject info = (JSONObject) resultJson.get("info");
                        boatName.setText(info.getString("name"));
                        txtShipWeight.setText(info.getString("deadweight")+"吨");
                        // Stored times are shown as yyyy-MM-dd, the pattern the date pickers'
                        // listeners parse back.
                        txtZhStartTime.setText(UnitTool.formatTime(info.getString("n_time"), "yyyy-MM-dd"));
                        tvZhEndTime.setText(UnitTool.formatTime(info.getString("e_n_time"), "yyyy-MM-dd"));
                        tvWeight.setText(info.getString("cargo_ton"));
                        etZF.setText(info.getString("cargo_ton_num"));
                        editRemark.setText(info.getString("remark"));
                        Log.e("vvvvvv",info.getString("n_port"));
                        Log.e("bbbbbb",info.getString("before_cargo"));

                            String DD = info.getString("n_port");
                            String HW = info.getString("before_cargo");

                        StringBuilder strBuilder=new StringBuilder(DD);
                        // n_port and before_cargo hold comma-separated names; their count (1 to 3)
                        // decides how many slots are filled, and each '-' is removed for display,
                        // so "A-B,C" shows "AB" and "C". With more than three names the slots, the
                        // ids and the clear icon are left as they were.
                        String arr[] = strBuilder.toString().split(",");

                        StringBuilder strBuilder1=new StringBuilder(HW);
                        String arr1[] = strBuilder1.toString().split(",");
                        if (arr.length == 1) {
                            iv3.setVisibility(View.VISIBLE);
                            txtSelectPosition.setText(arr[0].replace("-",""));
                            // The ids to resubmit come from n_port_id as stored, not from the
                            // displayed names.
                            mSelectPort = info.getString("n_port_id");
                            Log.e("ccccccccccc",mSelectPort);
                        } else if (arr.length == 2) {
                            iv3.setVisibility(View.VISIBLE);
                            txtSelectPosition.setText(arr[0].replace("-",""));
                            txtSelectPosition2.setText(arr[1].replace("-",""));
                            mSelectPort =info.getString("n_port_id");
                            Log.e("ccccccccccc",mSelectPort);
                        }else if (arr.length == 3) {
                            iv3.setVisibility(View.VISIBLE);
                            txtSelectPosition.setText(arr[0].replace("-",""));
                            txtSelectPosition2.setText(arr[1].replace("-",""));
                            txtSelectPosition3.setText(arr[2].replace("-",""));
                            mSelectPort = info.getString("n_port_id");
                            Log.e("ccccccccccc",mSelectPort);
                        }
                        if (arr1.length == 1) {
                            iv33.setVisibility(View.VISIBLE);
                            tvGoods.setText(arr1[0].replace("-",""));
                            // With one cargo every comma is removed from before_cargo_id; with two
                            // or three the id text is kept as it is.
                            mIDs = info.getString("before_cargo_id").replace(",", "");
                            Log.e("ccccccccccc",mIDs);
                        } else if (arr1.length == 2) {
                            iv33.setVisibility(View.VISIBLE);
                            tvGoods.setText(arr1[0].replace("-",""));
                            tvGoods2.setText(arr1[1].replace("-",""));
                            mIDs = info.getString("before_cargo_id");
                            Log.e("ccccccccccc",mIDs);
                        }else if (arr1.length == 3) {
                            iv33.setVisibility(View.VISIBLE);
                            tvGoods.setText(arr1[0].replace("-",""));
                            tvGoods2.setText(arr1[1].replace("-",""));
                            tvGoods3.setText(arr1[2].replace("-",""));
                            mIDs = info.getString("before_cargo_id");
                            Log.e("ccccccccccc",mIDs);
                        }

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    };

    //通过船舶id获取在此页面显示的船舶信息
    private Handler getShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Used on the new-record path when a shipping_id was passed: it shows the ship and
            // fills the first port slot from the stored shipping.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {

                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        //shipping对象
                        JSONObject info = (JSONObject) resultJson.get("info");
                        ShippingModel shippingModel = JsonHelper.fromJsonToJava((JSONObject) info.get("shipping"), ShippingModel.class);
                        boatModel = JsonHelper.fromJsonToJava((JSONObject) info.get("ship"), BoatModel.class);
                        model = new ShippingDetailModel();
                        model.setShipModel(boatModel);
                        model.setShippingModel(shippingModel);
                        //显示船舶信息
                        boatName.setText(boatModel.getName());
                        // Same label format as init's intent path, so submit can strip the ton
                        // suffix.
                        txtShipWeight.setText(boatModel.getDeadweight() + "吨");
                        // Port label choice: n_port text when present, else parent name and port
                        // name, else port name alone. selectPort becomes parent id, '-' and port
                        // id whenever a parent name exists, otherwise the port id.
                        if (shippingModel.getN_port() != null && !shippingModel.getN_port().equalsIgnoreCase("")) {
                            txtSelectPosition.setText(shippingModel.getN_port());//返回的空载地名

                            if (shippingModel.getParent_n_port_name() != null) {
                                selectPort = shippingModel.getParent_n_port() + "-" + shippingModel.getN_port_id();
                            } else {
                                selectPort = shippingModel.getN_port_id();
                            }
                        } else if (shippingModel.getParent_n_port_name() != null) {
                            txtSelectPosition.setText(shippingModel.getParent_n_port_name() + " " + shippingModel.getN_port_name());//返回的空载地名
                            selectPort = shippingModel.getParent_n_port() + "-" + shippingModel.getN_port_id();
                        } else {
                            txtSelectPosition.setText(shippingModel.getN_port_name());//返回的空载地名
                            selectPort = shippingModel.getN_port_id();
                        }
                        // The shown port is also the one submitted, as stored comma-joined ids.
                        mSelectPort = shippingModel.getN_port_id();

                    } else {
                        // A status of false means the server refused the record, so a toast is
                        // shown and the form stays empty.
                        Toast.makeText(getApplicationContext(), "该船盘不存在,请您删除后重新添加!", Toast.LENGTH_SHORT).show();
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
    private Handler addShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success shows a toast, opens ShippingDetailActivity with the saved id and closes
            // this screen; a new record takes its id from the reply, and an edit reuses
            // shipping_ids.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {

                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "船盘报空成功!", Toast.LENGTH_SHORT).show();
                        if (shipping_ids.equals("222")) {
                            String shipping_id = resultJson.getString("id");
                            Intent intent = new Intent(getApplicationContext(), ShippingDetailActivity.class);
                            intent.putExtra("shipping_id", shipping_id);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ShippingDetailActivity.class);
                            intent.putExtra("shipping_id", shipping_ids);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        // A refused save leaves the form in place with submit enabled for another
                        // try; JSON errors are only printed.
                        submit.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "船盘报空失败!", Toast.LENGTH_SHORT).show();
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

    @OnClick({R.id.iv3, R.id.iv33})
    public void onViewClicked(View view) {
        // There is no per-slot removal, so iv3 clears all three port slots and the joined port ids
        // together, and iv33 does the same for cargo. mIDs becomes "", which the next first-slot
        // pick overwrites.
        switch (view.getId()) {
            case R.id.iv3:
                txtSelectPosition.setText("");
                txtSelectPosition2.setText("");
                txtSelectPosition3.setText("");
                iv3.setVisibility(View.GONE);
                mSelectPort = "";
                break;
            case R.id.iv33:
                tvGoods.setText("");
                tvGoods3.setText("");
                tvGoods2.setText("");
                iv33.setVisibility(View.GONE);
                mIDs = "";
                break;
        }

    }

    /**
     * Turns a JSON array text into one Gson-built Jsonbean per element. Malformed input, or an
     * element that is not an object (optJSONObject returns null), ends parsing at that point, and
     * the beans read so far are returned, possibly none.
     */
    public ArrayList<Jsonbean> parseData(String result) {

        ArrayList<Jsonbean> detail = new ArrayList<Jsonbean>();//存储解析好的货物种类数据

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

}
