/*
 * Shows one cargo listing and lets a logged-in ship owner book it with one of their own ships.
 * Creation requests the cargo with its poster, the port tree for the empty-load picker, and builds
 * a validity list of 0 to 5 days. Each request runs through ThreadPoolUtils, and its JSON reply
 * comes back to a Handler field that fills views or starts the next request. The booking button
 * either books at once with a shipping id from the intent, or loads the user's ships into a bottom
 * panel where the shown ship's shipping record is reused or replaced. The updated and
 * isNeedAddShipping flags, with the saved normal values, decide what booking sends: ReqCargoDeal
 * directly, AddShipping first, or DeleteShipping then AddShipping.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.SelectPosItemListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.AddBoatActivity;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodBoartModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.PortModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.model.StatisticsModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AnimUtils.AnimationUtil;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.DateUtils;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.SelectDateViewDialog;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick switch serves the date, validity, port,
 * ship-name tab, panel and booking views registered in init. The contact-cargo button and the next
 * button use their own anonymous listeners instead.
 */
public class NeedStowageActivity extends BaseActivity implements View.OnClickListener {
    AsynImageLoader asynImageLoader = new AsynImageLoader();
    /**
     * Set whenever AddBoatActivity is launched from this screen. onResume checks it, clears it and
     * reloads the ship list, so a ship added there shows up in the panel on return.
     */
    private boolean isAddBoart = false;
    private TextView txtGoodName, txtBeginPlace, txtEndPlace, txtTransTime, txtFee,
            txtGoodUserName, txtFHCount, txtCJCount, txtLJFHCount, txtQTCount, txtWYCount, txtScore,
            txtWeight, txtBeginDetailsPlace, txtEndDetailsPlace,
            txtGoodDateRange, txtUnit, txtRemark, txtShipOverDate, txtShipName1, txtShipName2, txtShipName3, identityDetail;
    private ImageView txtGoodAuth, closeImage;
    private CircleImageView goodUserImage;
    private Button nextButton, storeCargo, phoneButton, callCargoer;
    private LinearLayout newBoartLinearlayout, addBoartLinearlayout, showSelectShipLinearlayout, showRemark;
    private RatingBar ratingBar;
    private Context context = this;
    private ImageView overDateImageView;
    /**
     * cargo_id and shipping_id start from the launching intent. shipping_id is later overwritten
     * by the shown ship's shipping record or by a newly added shipping, and is nulled when the
     * panel closes. provinceId, provinceName, cityId and cityName track the current picker
     * selection.
     */
    private String cargo_id, ship_id, shipping_id, cityName, cityId, provinceName, provinceId;
    private List<DialgItemModel> oneLevelList;
    private SelectPosItemListViewAdapter oneLevelAdapter;
    private SelectPosItemListViewAdapter twoLevelAdapter;
    /**
     * Maps a province id to its parsed city items, so selecting a province again rebinds the
     * cached list instead of sending another GetNextPorts request.
     */
    private Map<String, List<DialgItemModel>> oneLevelCache;
    /**
     * Holds whichever port list was parsed last, provinces or cities; each handler reads it only
     * right after filling it.
     */
    private List<PortModel> portData;
    private ListView provinceListView, cityListView;
    /**
     * The city items bound to cityListView, either freshly parsed by getCityListHandler or taken
     * from oneLevelCache; the city click listener indexes into it.
     */
    private List<DialgItemModel> twoLevelList;
    private ProgressBar progressBar1, progressBar2;
    /**
     * Stays null until getCargoInfoHandler parses the user object; the contact button, phone
     * button and next button all read it.
     */
    private UserInfoModel userInfoModel;
    /**
     * The parsed cargo; its a_cargo_owner fields, weight_num and remaining details feed the
     * contact dialog, the phone call and the booking result page.
     */
    private GoodModel model;
    /**
     * selectPort is the port id string sent as n_port, and selectedvalidCount is the validity in
     * days as text. normalPosition, normalDate and normalRange capture the port, begin date and
     * validity of a reusable shipping when it is shown, so later edits can be compared against
     * them.
     */
    private String normalPosition, dead_weight, normalDate, normalRange, selectPort, selectPortName, selectedvalidCount,
            over_shipping_id, reqType;
    /**
     * isNeedAddShipping means booking must create a shipping record first. updated means the shown
     * ship already has a reusable shipping, so a new one replaces it: the old one is deleted
     * before the add.
     */
    private boolean isNeedAddShipping, updated;
    private TextView txtDateCount, txtBeginDate;
    private TextView txtSelectPosition;
    /**
     * Six validity choices for days 0 to 5, whose item ids equal their list positions, so a day
     * count can be used directly as an index.
     */
    private List<DialgItemModel> validModels;
    private ActionListViewDialog unitDialog;
    private SelectDateViewDialog selectBeginDateViewDialog;
    /**
     * True while the ship panel is shown. The next button reads it to choose between loading ships
     * and closing the panel.
     */
    private boolean openPanel = false;

    /**
     * init runs first so cargo_id is already read from the intent when the visit is logged. The
     * log carries an empty token when no user id is stored locally.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_stowage);
        init();
        String accessToken;
        if (!StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(), "id"))) {
            //已经登录
            accessToken = getAccessToken();
        } else {
            //未登录
            accessToken = "";
        }
        UnitTool.writeToLog(context, accessToken, cargo_id, AppLogEvent.CARGO.ordinal());

    }

    private LinearLayout drawerDrawerLayout;

    /**
     * Binds every view and listener, then starts the province request and the cargo info request
     * and builds the validity dialog. The two network replies arrive in no fixed order, since each
     * is handled independently by its own Handler.
     */
    private void init() {
        drawerDrawerLayout = (LinearLayout)findViewById(R.id.drawerDrawerLayout);
        txtGoodName = (TextView) findViewById(R.id.txtGoodName);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtTransTime = (TextView) findViewById(R.id.txtTransTime);
        txtFee = (TextView) findViewById(R.id.txtFee);
        txtUnit = (TextView) findViewById(R.id.txtUnit);
        txtRemark = (TextView) findViewById(R.id.txtRemark);
        nextButton = (Button) findViewById(R.id.nextButton);
        txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        goodUserImage = (CircleImageView) findViewById(R.id.goodUserImage);
        txtFHCount = (TextView) findViewById(R.id.txtFHCount);
        txtCJCount = (TextView) findViewById(R.id.txtCJCount);
        txtLJFHCount = (TextView) findViewById(R.id.txtLJFHCount);
        txtQTCount = (TextView) findViewById(R.id.txtQTCount);
        txtWYCount = (TextView) findViewById(R.id.txtWYCount);
        txtGoodAuth = (ImageView) findViewById(R.id.txtGoodAuth);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txtScore = (TextView) findViewById(R.id.txtScore);
        txtBeginDetailsPlace = (TextView) findViewById(R.id.txtBeginDetailsPlace);
        txtEndDetailsPlace = (TextView) findViewById(R.id.txtEndDetailsPlace);
        txtGoodDateRange = (TextView) findViewById(R.id.txtGoodDateRange);
        showRemark = (LinearLayout) findViewById(R.id.showRemark);
        txtShipOverDate = (TextView) findViewById(R.id.txtShipOverDate);
        identityDetail = (TextView) findViewById(R.id.identityDetail);
        oneLevelCache = new HashMap<String, List<DialgItemModel>>();
        provinceListView = (ListView) findViewById(R.id.provinceListView);
        cityListView = (ListView) findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        closeImage = (ImageView) findViewById(R.id.closeImage);
        closeImage.setOnClickListener(this);
        txtShipName1 = (TextView) findViewById(R.id.txtShipName1);
        txtShipName1.setOnClickListener(NeedStowageActivity.this);
        txtShipName2 = (TextView) findViewById(R.id.txtShipName2);
        txtShipName2.setOnClickListener(NeedStowageActivity.this);
        txtShipName3 = (TextView) findViewById(R.id.txtShipName3);
        txtShipName3.setOnClickListener(NeedStowageActivity.this);
        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtBeginDate.setOnClickListener(this);
        txtDateCount = (TextView) findViewById(R.id.txtDateCount);
        txtDateCount.setOnClickListener(this);
        overDateImageView = (ImageView) findViewById(R.id.overDateImageView);
        txtSelectPosition = (TextView) findViewById(R.id.txtSelectPosition);
        txtSelectPosition.setOnClickListener(this);
        storeCargo = (Button) findViewById(R.id.storeCargo);
        storeCargo.setOnClickListener(this);
        newBoartLinearlayout = (LinearLayout) findViewById(R.id.newBoartLinearlayout);
        newBoartLinearlayout.setOnClickListener(this);
        addBoartLinearlayout = (LinearLayout) findViewById(R.id.addBoartLinearlayout);
        addBoartLinearlayout.setOnClickListener(this);
        showSelectShipLinearlayout = (LinearLayout) findViewById(R.id.showSelectShipLinearlayout);
        showSelectShipLinearlayout.setOnClickListener(this);
        phoneButton = (Button) findViewById(R.id.phoneButton);
        phoneButton.setOnClickListener(this);
        callCargoer = (Button) findViewById(R.id.callCargoer);
        // Requires the poster's own mobile before doing anything. When both a_cargo_owner name and
        // mobile are non-blank, they replace that mobile in the confirmation message and in the
        // dialed number.
        callCargoer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = userInfoModel.getMobile();
                if (mobile == null || mobile.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                    return;
                }
                final BaseDialog dialog = BaseDialogManager.getInstance(context);
                if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                        && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){
                    String msg = "货主  " + model.getA_cargo_owner_name() + "\n" + model.getA_cargo_owner_mobile();
                    dialog.setMessage(msg);
                }else {
                    dialog.setMessage(mobile);
                }
                dialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent;
                        // Repeats the check made when building the message, so the number dialed
                        // is the one the dialog showed.
                        if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                                && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){
                            intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + model.getA_cargo_owner_mobile()));
                        }else {
                            intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + mobile));
                        }
                        startActivity(intent);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }
        });
        Intent intent = this.getIntent();
        cargo_id = intent.getStringExtra("cargo_id");
        shipping_id = intent.getStringExtra("shipping_id");
        // For a logged-in user other than the cargo's poster, this button acts as a three-way
        // toggle: quick booking, loading the ship panel, or closing the panel. Users with no
        // stored id are sent to login.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid = new LocalData().GetStringData(context, "id");
                // uid is the locally stored user id, compared with the poster's id from the cargo
                // reply; a match stops users from booking their own cargo.
                if (uid.equalsIgnoreCase(userInfoModel.getId())) {
                    Toast.makeText(context, "自己的船盘不能请求自己的货盘!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!StringHelper.IsEmpty(uid)) {
                        // A shipping_id from the intent, with the panel closed, books directly and
                        // tags the result page with reqType quickReq; the return skips the panel
                        // path.
                        if (shipping_id != null && !openPanel) {
                            reqType = "quickReq";
                            List<String> parames = new ArrayList<String>();
                            parames.add("shipping_id:" + shipping_id);
                            parames.add("cargo_id:" + cargo_id);
                            parames.add("access_token:" + getAccessToken());
                            parames.add("source:1");
                            ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass,
                                    APIAdress.ReqCargoDeal, parames));
                            return;
                        } else if (!openPanel) {
                            reqType = "need_st";
                            List<String> paramse = new ArrayList<String>();
                            paramse.add("access_token:" + getAccessToken());
                            paramse.add("max:1000");
                            paramse.add("page:1");
                            paramse.add("cargo_id:" + cargo_id);
                            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, paramse));
                        } else {
                            showSelectShipLinearlayout.setVisibility(View.GONE);
                            showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                            openPanel = false;
                            shipping_id = null;
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("need_login", true);
                        startActivity(intent);
                    }
                }
            }
        });
        // Starts the port tree with the top-level list. Its handler then requests the first
        // province's cities, and hides progressBar1 once the reply is parsed.
        ThreadPoolUtils.execute(
                new HttpPostThread(getProvinceListHandler, APIAdress.DataClass,
                        APIAdress.GetProvincePorts, null));
        initDialogEvent();

        // Builds items 0 to 5 with item 3 pre-selected, matching the default selectedvalidCount of
        // "3" set just below.
        validModels = new ArrayList<DialgItemModel>();
        for (int i = 0; i <= 5; i++) {
            DialgItemModel model = new DialgItemModel();
            if (i == 3) {
                model.setSelectedState(true);
            }
            model.setItemText(String.valueOf(i));
            model.setItemId(String.valueOf(i));
            validModels.add(model);
        }
        selectedvalidCount = "3";
        // The cargo request sends the access token too. Its reply fills the poster card, the cargo
        // details and the visibility of the contact button.
        List<String> paramse = new ArrayList<String>();
        paramse.add("cargo_id:" + cargo_id);
        paramse.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler,
                APIAdress.CargoClass, APIAdress.GetCargoInfoBook, paramse));
        // The dialog is built once and kept. initData and showData later reselect its items and
        // refresh its adapter whenever a ship is shown.
        if(unitDialog == null){
            unitDialog = new ActionListViewDialog(context).builder(validModels);
            unitDialog.setTitle("船盘有效期");
            if (selectedvalidCount != null) {
                unitDialog.setSelectId(selectedvalidCount);
            }
            // OK stores the chosen id as the day count and flags a replacement if a reusable
            // shipping's range changed. It then shows the end date, computed from the begin date
            // currently in txtBeginDate.
            unitDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unitDialog.dismiss();
                    String selectedId = unitDialog.getSelectedId();
                    if (selectedId != null) {
                        selectedvalidCount = selectedId;
                        if (selectedvalidCount != null && !selectedvalidCount.equalsIgnoreCase("")) {
                            txtDateCount.setText(selectedvalidCount);
                        }
                    }
                    // The comparison matters only when updated is true; when a new shipping is
                    // needed anyway, isNeedAddShipping is already true.
                    if (updated) {
                        if (!selectedvalidCount.equalsIgnoreCase(normalRange)) {
                            isNeedAddShipping = true;
                        }
                    }
                    // A count of "0" stays 0, so the end date shown equals the begin date.
                    int count = 0;
                    if (!selectedvalidCount.equalsIgnoreCase("0")) {
                        count = Integer.parseInt(selectedvalidCount);
                    }
                    String endDate =
                            getBoartEndDate(txtBeginDate.getText().toString(), String.valueOf(count));
                    txtShipOverDate.setText(endDate + " 船盘过期");
                }
            });
        }
    }

    /**
     * On KitKat and later, makes the status bar translucent. The drawer's first child, the
     * content, then pads itself below the status bar, while the second child, the drawer panel,
     * and the DrawerLayout itself draw under it.
     */
    public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.setFitsSystemWindows(true);
            contentLayout.setClipToPadding(true);
            ViewGroup vg = (ViewGroup) drawerLayout.getChildAt(1);
            vg.setFitsSystemWindows(false);

            drawerLayout.setFitsSystemWindows(false);
        }
    }

    /**
     * Wires the two-level port picker. A province click loads or reuses its cities, and a city
     * click sets selectPort and the label shown in txtSelectPosition.
     */
    private void initDialogEvent() {
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single selection by clearing every province mark before setting the
                // clicked one.
                for (int ii = 0; ii < oneLevelList.size(); ii++) {
                    oneLevelList.get(ii).setSelectedState(false);
                }
                oneLevelList.get(i).setSelectedState(true);
                oneLevelAdapter.notifyDataSetChanged();
                provinceId = oneLevelList.get(i).getItemId();
                provinceName = oneLevelList.get(i).getItemText();
                // The cache is filled by getCityListHandler under the province id, so a hit here
                // means this province's cities were already fetched once.
                List<DialgItemModel> data = oneLevelCache.get(provinceId);
                if (data == null) {
                    List<String> parames = new ArrayList<String>();
                    parames.add("port_id:" + provinceId);
                    // The handler is keyed to this provinceId, so a reply that lands after the
                    // user picked another province is dropped rather than shown.
                    ThreadPoolUtils.execute(
                            new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass,
                                    APIAdress.GetNextPorts, parames));
                } else {
                    // On a cache hit, old selection marks are cleared, and a fresh adapter is
                    // bound to the cached list.
                    twoLevelList = data;
                    for (int ii = 0; ii < data.size(); ii++) {
                        data.get(ii).setSelectedState(false);
                    }
                    twoLevelAdapter =
                            new SelectPosItemListViewAdapter(getApplicationContext(), data, false);
                    cityListView.setAdapter(twoLevelAdapter);
                }
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same single-selection rule as provinces, applied to the current city list.
                for (int ii = 0; ii < twoLevelList.size(); ii++) {
                    twoLevelList.get(ii).setSelectedState(false);
                }
                DialgItemModel getModel = twoLevelList.get(i);
                getModel.setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();
                cityId = twoLevelList.get(i).getItemId();
                cityName = twoLevelList.get(i).getItemText();
                // When province and city names differ, the label is "province-city" and selectPort
                // joins the two ids with a hyphen, e.g. province id 12 and city id 34 give
                // "12-34". When the names match, only the province name and id are used.
                StringBuilder address = new StringBuilder(64);
                if (!provinceName.equalsIgnoreCase(cityName)) {
                    address.append(provinceName);
                    address.append("-");
                    address.append(cityName);
                    selectPortName = address.toString();
                    selectPort = provinceId + "-" + cityId;
                } else {
                    address.append(provinceName);
                    selectPortName = address.toString();
                    selectPort = provinceId;
                }
                // Choosing a port other than the one the reusable shipping was saved with forces a
                // new shipping at booking time.
                if (updated) {
                    if (!selectPort.equalsIgnoreCase(normalPosition)) {
                        isNeedAddShipping = true;
                    }
                }
                txtSelectPosition.setText(selectPortName);
            }
        });
    }

    @Override
    protected void onResume() {
        // Only a return from AddBoatActivity reloads ships. selectPort is cleared so the port id
        // for the first ship is rebuilt from nothing.
        if (isAddBoart) {
            isAddBoart = false;
            selectPort = null;
            List<String> paramse = new ArrayList<String>();
            paramse.add("access_token:" + getAccessToken());
            paramse.add("max:1000");
            paramse.add("page:1");
            paramse.add("cargo_id:" + cargo_id);
            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass,
                    APIAdress.GetShipingList, paramse));
        }
        super.onResume();
    }

    /**
     * @Description:没有空闲船舶时提示添加船舶的dialog
     */
    private void createDialog() {
        final BaseDialog dialog = BaseDialogManager.getInstance(context);
        dialog.setMessage("您当前没有空闲船舶,请添加!");
        // Confirm goes to AddBoatActivity with the same extras as the add-ship row, and sets
        // isAddBoart so onResume reloads the ships. Both buttons clear openPanel, so the next
        // press of the next button loads ships again.
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(context, AddBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
                isAddBoart = true;
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                openPanel = false;
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openPanel = false;
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Resets paging to the first group, lays out up to three name tabs for it, then loads the
     * first ship's shipping state into the form. getBoratHandler calls it only with a non-empty
     * list.
     */
    private void initData(List<GoodBoartModel> data) {
        clickGroupCount = 1;
        // Rounds up to whole groups of three: 7 ships give 7 / 3 + 1 = 3 groups, and 6 ships give
        // exactly 2.
        groupCount = data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
        if (groupCount <= 1) {
            // One ship hides tabs 2 and 3, two ships hide only tab 3, and three or more show all
            // three tabs, with tab 1 styled as selected.
            if (data.size() == 1) {
                txtShipName2.setVisibility(View.GONE);
                txtShipName3.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.GONE);
                txtShipName2.setText(data.get(1).getName());

                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
                txtShipName2.setBackgroundResource(R.drawable.selected_right_text_bg_style);
            } else {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.VISIBLE);
                txtShipName2.setText(data.get(1).getName());
                txtShipName3.setText(data.get(2).getName());

                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
                txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);
            }
        } else {
            txtShipName1.setVisibility(View.VISIBLE);
            txtShipName2.setVisibility(View.VISIBLE);
            txtShipName3.setVisibility(View.VISIBLE);
            txtShipName2.setText(data.get(1).getName());
            txtShipName3.setText(data.get(2).getName());

            txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
            txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
            txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);
        }
        txtShipOverDate.setText("");
        // Tab 1 always shows the first ship, and only that ship's shipping data drives the form
        // below.
        GoodBoartModel model = data.get(0);
        if (model != null) {
            txtShipName1.setText(model.getName());
            try {
                Object object = model.getShipping();
                // Only a JSONObject shipping is parsed. Any other value, including null, falls to
                // the else branch and is treated as a ship with no shipping.
                if (object != null && object instanceof JSONObject) {
                    object = (JSONObject) object;
                    ShippingModel shippingModel =
                            JsonHelper.fromJsonToJava((JSONObject) object, ShippingModel.class);
                    if (shippingModel != null) {
                        shipping_id = shippingModel.getId();
                        // The port label prefers n_port text, then "parent name-name", then the
                        // name alone. The branch for a new shipping replaces it with a prompt to
                        // choose a port.
                        if (shippingModel.getN_port() != null
                                && !shippingModel.getN_port().equalsIgnoreCase("")) {
                            txtSelectPosition.setText(shippingModel.getN_port());
                        } else {
                            if (shippingModel.getParent_n_port_name() != null) {
                                txtSelectPosition.setText(shippingModel.getParent_n_port_name() + "-"
                                        + shippingModel.getN_port_name());
                            } else {
                                txtSelectPosition.setText(shippingModel.getN_port_name());
                            }
                        }
                        String shippingStatusName = shippingModel.getShipping_status_name();
                        String shippingStatusId = shippingModel.getShipping_status();
                        // Status text "已过期" (expired) shows the expiry badge and records the id,
                        // so addShipping can send it as over_shipping_id.
                        if (shippingStatusName.equalsIgnoreCase("已过期")) {
                            overDateImageView.setVisibility(View.VISIBLE);
                            over_shipping_id = shippingModel.getId();
                        } else {
                            overDateImageView.setVisibility(View.GONE);
                        }
                        // Idle, expired or completed status names, or status id "6", mean this
                        // shipping cannot be reused. The form then resets to today, 3 days and no
                        // chosen port, and booking must add a new shipping.
                        if (shippingStatusName.equalsIgnoreCase("空闲")
                                || shippingStatusName.equalsIgnoreCase("已过期")
                                || shippingStatusName.equalsIgnoreCase("已完成")
                                || shippingStatusId.equalsIgnoreCase("6")) {
                            isNeedAddShipping = true;
                            updated = false;
                            ship_id = model.getId();
                            dead_weight = model.getDeadweight();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            txtBeginDate.setText(sdf.format(new java.util.Date()));
                            selectedvalidCount = "3";
                            txtDateCount.setText(selectedvalidCount);
                            // Marks the validity item whose index equals the day count, so the
                            // dialog opens on 3.
                            int count = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == count) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();
                            txtSelectPosition.setText("请选择空载地");
                        } else {
                            updated = true;
                            isNeedAddShipping = false;
                            ship_id = model.getId(); //船舶id
                            dead_weight = model.getDeadweight();
                            shipping_id = shippingModel.getId();
                            txtBeginDate.setText(UnitTool.formatTime(shippingModel.getN_time(), "yyyy-MM-dd"));
                            selectedvalidCount = shippingModel.getDay_num();
                            txtDateCount.setText(selectedvalidCount);
                            // day_num is parsed as an integer. A value outside 0 to 5 would leave
                            // no item marked, since the loop only selects the item whose index
                            // matches it.
                            int count = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == count) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();
                            // selectPort becomes "parent-port" when a nonzero parent exists, e.g.
                            // parent 5 and port 12 give "5-12", otherwise just the port id. This
                            // matches the format the city picker produces.
                            if (shippingModel.getParent_n_port() != null && !shippingModel.getParent_n_port().equalsIgnoreCase("0")) {
                                selectPort = shippingModel.getParent_n_port();
                                selectPort = selectPort + "-";
                            }
                            if (shippingModel.getN_port_id() != null) {
                                selectPort = (selectPort == null ? "" : selectPort) + shippingModel.getN_port_id();
                            }
                            // These snapshots are what the date, validity and port editors compare
                            // against to decide whether the shipping must be replaced.
                            normalDate = txtBeginDate.getText().toString();
                            normalRange = selectedvalidCount;
                            normalPosition = selectPort;
                        }
                    }
                } else {
                    // A ship without a shipping object needs a new one, with today as its begin
                    // date.
                    isNeedAddShipping = true;
                    updated = false;
                    ship_id = model.getId();
                    dead_weight = model.getDeadweight();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    txtBeginDate.setText(sdf.format(new java.util.Date()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private int groupCount; //一共有几组船舶
    /**
     * Runs from 1 to groupCount. showData turns it into list offsets starting at (clickGroupCount
     * - 1) * 3.
     */
    private int clickGroupCount; //点击了第几组船舶

    /***
     * 显示船盘信息
     * @param clickIndex  0,1,2
     */
    private void showData(int clickIndex) {
        // Resets all three tabs to the unselected style; the switch below then highlights only the
        // clicked one.
        txtShipName1.setBackgroundResource(R.drawable.selected_left_text_bg_style);
        txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
        txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);
        // List index of the clicked tab. In group 3, tab index 1 is ship 3 * 3 - 3 + 1 = 7.
        int index = (clickGroupCount - 1) * 3 + clickIndex;
        if (clickIndex == 0) {
            // Ships left from this group's start: with 7 ships in group 3, subCount is 1, so tabs
            // 2 and 3 are hidden. Tab 1 is relaid only when clickIndex is 0, which group switching
            // and the first tab both use.
            int subCount = data.size() - (clickGroupCount - 1) * 3;
            if (subCount == 1) {
                txtShipName2.setVisibility(View.GONE);
                txtShipName3.setVisibility(View.GONE);
            } else if (subCount == 2) {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.GONE);
                txtShipName2.setText(data.get(index + 1).getName());
            } else {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.VISIBLE);
                txtShipName1.setText(data.get(index).getName());
                txtShipName2.setText(data.get(index + 1).getName());
                txtShipName3.setText(data.get(index + 2).getName());
            }
        }
        // The clicked ship's name is written again into its own tab, along with the selected
        // style.
        GoodBoartModel model = data.get(index);
        switch (clickIndex) {
            case 0:
                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName1.setText(model.getName());
                break;
            case 1:
                txtShipName2.setBackgroundColor(Color.parseColor("#ffffff"));
                txtShipName2.setText(model.getName());
                break;
            case 2:
                txtShipName3.setBackgroundResource(R.drawable.select_right_text_bg_style);
                txtShipName3.setText(model.getName());
                break;
        }
        // Same state loading as in initData, but for the clicked ship. Callers null selectPort
        // first, so the port id concatenation below starts from empty.
        if (model != null) {
            try {
                Object object = model.getShipping();
                if (object != null && object instanceof JSONObject) {
                    object = (JSONObject) object;
                    ShippingModel shippingModel =
                            JsonHelper.fromJsonToJava((JSONObject) object, ShippingModel.class);
                    if (shippingModel != null) {
                        shipping_id = shippingModel.getId();
                        if (shippingModel.getN_port() != null
                                && !shippingModel.getN_port().equalsIgnoreCase("")) {
                            txtSelectPosition.setText(shippingModel.getN_port());
                        } else {
                            if (shippingModel.getParent_n_port_name() != null) {
                                txtSelectPosition.setText(shippingModel.getParent_n_port_name() + "-"
                                        + shippingModel.getN_port_name());
                            } else {
                                txtSelectPosition.setText(shippingModel.getN_port_name());
                            }
                        }
                        String shippingStatusName = shippingModel.getShipping_status_name();
                        String shippingStatusId = shippingModel.getShipping_status();
                        if (shippingStatusName.equalsIgnoreCase("已过期")) {
                            overDateImageView.setVisibility(View.VISIBLE);
                            over_shipping_id = shippingModel.getId();
                        } else {
                            overDateImageView.setVisibility(View.GONE);
                        }
                        if (shippingStatusName.equalsIgnoreCase("空闲")
                                || shippingStatusName.equalsIgnoreCase("已过期")
                                || shippingStatusName.equalsIgnoreCase("已完成")
                                || shippingStatusId.equalsIgnoreCase("6")) {
                            // A shipping that cannot be reused resets the form to today, 3 days
                            // and no chosen port, and booking will add a new shipping.
                            updated = false;
                            isNeedAddShipping = true;
                            ship_id = model.getId();
                            dead_weight = model.getDeadweight();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            txtBeginDate.setText(sdf.format(new java.util.Date()));
                            selectedvalidCount = "3";
                            txtDateCount.setText(selectedvalidCount);
                            int count = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == count) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();
                            txtSelectPosition.setText("请选择空载地");
                        } else {
                            // A reusable shipping keeps its id, date, day count and port, and
                            // snapshots them for change detection.
                            updated = true;
                            isNeedAddShipping = false;
                            ship_id = model.getId(); //船舶id
                            dead_weight = model.getDeadweight();
                            shipping_id = shippingModel.getId();
                            txtBeginDate.setText(UnitTool.formatTime(shippingModel.getN_time(), "yyyy-MM-dd"));
                            txtDateCount.setText(shippingModel.getDay_num());
                            selectedvalidCount = shippingModel.getDay_num();
                            int count = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == count) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();
                            if (shippingModel.getParent_n_port() != null && !shippingModel.getParent_n_port().equalsIgnoreCase("0")) {
                                selectPort = shippingModel.getParent_n_port();
                                selectPort = selectPort + "-";
                            }
                            if (shippingModel.getN_port_id() != null) {
                                selectPort = (selectPort == null ? "" : selectPort) + shippingModel.getN_port_id();
                            }
                            normalDate = txtBeginDate.getText().toString();
                            normalRange = selectedvalidCount;
                            normalPosition = selectPort;
                        }
                    }
                } else {
                    // A ship without a shipping clears shipping_id and resets to today and 3 days,
                    // so booking goes through addShipping.
                    isNeedAddShipping = true;
                    updated = false;
                    ship_id = model.getId();
                    dead_weight = model.getDeadweight();
                    shipping_id = null;
                    selectedvalidCount = "3";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    txtBeginDate.setText(sdf.format(new java.util.Date()));
                    txtDateCount.setText("3");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds the day count to a yyyy-MM-dd date. Calendar is lenient by default, so overflow rolls
     * into the next month: the 30th of a 31-day month plus 3 gives the 2nd. Returns null when
     * parsing fails.
     */
    private String getBoartEndDate(String middleDate, String selectedDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = null;
        try {
            Date date = simpleDateFormat.parse(middleDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int count = Integer.parseInt(selectedDate);
            cal.set(Calendar.DATE, (cal.get(Calendar.DATE) + count));
            result = simpleDateFormat.format(cal.getTime());
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Handles every view registered with this listener; each case is tied to one view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBoartLinearlayout:
                // Opens AddBoatActivity as a selection step, hides the panel, and sets isAddBoart
                // so onResume reloads the ship list.
                Intent intent = new Intent(context, AddBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                isAddBoart = true;
                break;
            case R.id.txtAllShips:    //全部船舶
                Intent intentShips = new Intent(context, SelectShippingActivity.class);
                intentShips.putExtra("cargo_id", cargo_id);
                startActivity(intentShips);
                break;
            // Closing the panel also drops shipping_id, so a quick booking cannot reuse the id of
            // the ship shown last.
            case R.id.closeImage:    //关闭选择船舶窗口
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                shipping_id = null;
                openPanel = false;
                break;
            case R.id.newBoartLinearlayout://切换下一组船舶

                // Moves to the next group, and wraps to the first after the last. With 3 groups,
                // presses go 1, 2, 3 (with a toast that this is the last group), then back to 1.
                if (clickGroupCount < groupCount) {
                    clickGroupCount++;
                    selectPort = null;
                    txtShipOverDate.setText("");
                    showData(0);
                    if (clickGroupCount == groupCount) {
                        Toast.makeText(context, "已切换到最后一组船舶!", Toast.LENGTH_SHORT).show();
                    }
                } else {//从第一组继续循环
                    clickGroupCount = 1;
                    selectPort = null;
                    txtShipOverDate.setText("");
                    showData(0);
                }
                break;

            case R.id.phoneButton:
                String uid = new LocalData().GetStringData(context, "id");
                if (!StringHelper.IsEmpty(uid)) {
                    // The a_cargo_owner mobile wins when present, otherwise the poster's own
                    // mobile is used. ShowCallInfo receives the token and cargo id with a
                    // CARGOPHONE log event.
                    String mobile = model.getA_cargo_owner_mobile();
                    if (StringUtil.isEmpty(mobile)) {
                        mobile = userInfoModel.getMobile();
                    }
                    ShowCallInfo showCallInfo = new ShowCallInfo();
                    showCallInfo.showInfo(this, mobile, getAccessToken(), AppLogEvent.CARGOPHONE, cargo_id);
                } else {
                    ShowCallInfo.showInfo(this);
                }
                break;
            // Booking branches three ways. A changed reusable shipping is deleted then re-added
            // after confirmation. A new shipping is added and then booked. An unchanged reusable
            // shipping is booked directly.
            case R.id.storeCargo://预约货盘
                if (isNeedAddShipping) {
                    if (updated) {
                        // The date is checked before the delete, so a past date never removes the
                        // old shipping without a new one following.
                        if (DateUtils.CompareDate(txtBeginDate.getText().toString().trim())) {
                            Toast.makeText(getApplicationContext(), "\"日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final BaseDialog dialog = BaseDialogManager.getInstance(context);
                        dialog.setMessage("该船盘已修改,您确认要预约吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The chain continues in deleteShippingInfoHandler, which calls
                                // addShipping. addShippingInfoHandler then sends ReqCargoDeal with
                                // the new id.
                                List<String> parames = new ArrayList<String>();
                                parames.add("shipping_id:" + shipping_id);
                                parames.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(deleteShippingInfoHandler, APIAdress.ShippingClass,
                                        APIAdress.DeleteShipping, parames));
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
                    } else {
                        addShipping();
                    }
                } else {
                    // Books the shown ship's existing shipping as is, with no changes sent.
                    List<String> parames = new ArrayList<String>();
                    parames.add("shipping_id:" + shipping_id);
                    parames.add("cargo_id:" + cargo_id);
                    parames.add("access_token:" + getAccessToken());
                    parames.add("source:1");
                    ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass,
                            APIAdress.ReqCargoDeal, parames));
                }
                break;
            case R.id.txtBeginDate:
                // The date dialog is created on first use and reused afterwards, with its OK
                // listener attached only once.
                if (selectBeginDateViewDialog == null) {
                    selectBeginDateViewDialog = new SelectDateViewDialog(context).builder();
                    selectBeginDateViewDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String selectDate = selectBeginDateViewDialog.getSelectedValue();
                            // A rejected date returns before dismiss, so the dialog stays open for
                            // another pick.
                            if (DateUtils.CompareDate(selectDate)) {
                                Toast.makeText(getApplicationContext(), "\"日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A new begin date differing from the reusable shipping's saved date
                            // forces a replacement at booking.
                            if (updated) {
                                if (!selectDate.equalsIgnoreCase(normalDate)) {
                                    isNeedAddShipping = true;
                                }
                            }
                            selectBeginDateViewDialog.dismiss();
                            txtBeginDate.setText(selectDate);

                            // The end date is recomputed from the new begin date and the current
                            // validity count.
                            int count = 0;
                            if (!selectedvalidCount.equalsIgnoreCase("0")) {
                                count = Integer.parseInt(selectedvalidCount);
                            }
                            String endDate =
                                    getBoartEndDate(txtBeginDate.getText().toString(), String.valueOf(count));
                            txtShipOverDate.setText(endDate + " 船盘过期");
                        }
                    });
                }
                selectBeginDateViewDialog.show();
                break;
            case R.id.txtDateCount:
                unitDialog.show();
                break;
            case R.id.txtShipName1:
                // Each tab clears selectPort and the end-date text before showData, so nothing
                // from the previously shown ship carries over.
                selectPort = null;
                txtShipOverDate.setText("");
                showData(0);
                break;
            case R.id.txtShipName2:
                selectPort = null;
                txtShipOverDate.setText("");
                showData(1);
                break;
            case R.id.txtShipName3:
                selectPort = null;
                txtShipOverDate.setText("");
                showData(2);
                break;
        }
    }

    /**
     * Checks the port, then a non-empty date, then that the date is not before today, stopping at
     * the first failure with a toast. It then posts AddShipping, which addShippingInfoHandler
     * turns into a booking.
     */
    private void addShipping() {
        if (selectPort == null) {
            Toast.makeText(getApplicationContext(), "\"空载地\"不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        String middleDate = txtBeginDate.getText().toString().trim();
        if (middleDate.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "\"空载日期\"不能为空!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (DateUtils.CompareDate(middleDate)) {
                Toast.makeText(getApplicationContext(), "\"日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                List<String> parames = new ArrayList<String>();
                parames.add("ship_id:" + ship_id);
                // The ship's deadweight is sent as the cargo tonnage, while address and remark go
                // out empty.
                parames.add("cargo_ton:" + dead_weight);
                parames.add("n_port:" + selectPort);
                parames.add("n_port_address:");
                parames.add("valid_count:" + selectedvalidCount);
                parames.add("n_time:" + middleDate);
                parames.add("remark:");
                parames.add("access_token:" + getAccessToken());
                parames.add("source:1");
                // Sent only after an expired shipping has been seen. The field keeps the last such
                // id found by initData or showData.
                if (over_shipping_id != null) {
                    parames.add("over_shipping_id:" + (over_shipping_id == null ? "" : over_shipping_id));
                }
                ThreadPoolUtils.execute(
                        new HttpPostThread(addShippingInfoHandler, APIAdress.ShippingClass,
                                APIAdress.AddShipping, parames));
            }
        }
    }

    /**
     * Parses the top-level ports and requests the cities of the selected province. progressBar1 is
     * hidden in finally, but only when the reply code is 200.
     */
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        JSONArray array = resultJson.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            portData = JsonHelper.fromJsonToJava(array, PortModel.class);
                            // The province list and its adapter are built once. The first entry
                            // becomes the selected province unless the user has picked another.
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<DialgItemModel>();
                                for (int i = 0; i < portData.size(); i++) {
                                    DialgItemModel model = new DialgItemModel();
                                    if (i == 0) {
                                        model.setSelectedState(true);
                                        provinceId = portData.get(i).getId();
                                        provinceName = portData.get(i).getName();
                                    }
                                    model.setItemId(portData.get(i).getId());
                                    model.setItemText(portData.get(i).getName());
                                    oneLevelList.add(model);
                                }
                            }
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(),
                                        oneLevelList, true);
                            }
                            provinceListView.setAdapter(oneLevelAdapter);
                            // Both branches request cities for the current selection. With no
                            // provinceId, the first item's id is sent, but the handler is keyed to
                            // null.
                            if (provinceId == null) {
                                if (oneLevelList.size() >= 1) {
                                    List<String> parames = new ArrayList<String>();
                                    parames.add("port_id:" + oneLevelList.get(0).getItemId());
                                    ThreadPoolUtils.execute(
                                            new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass,
                                                    APIAdress.GetNextPorts, parames));
                                }
                            } else {
                                List<String> parames = new ArrayList<String>();
                                parames.add("port_id:" + provinceId);
                                ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId),
                                        APIAdress.DataClass, APIAdress.GetNextPorts, parames));
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Passes a city response on only while the province it was requested for is still selected.
     */
    private Handler cityHandlerFor(final String requestedId) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Null-safe equality: a null request id matches only a still-null provinceId, and
                // a non-null id must equal the current one. Otherwise the reply is discarded.
                if (requestedId == null ? provinceId == null : requestedId.equals(provinceId)) {
                    getCityListHandler.handleMessage(msg);
                }
            }
        };
    }
    /**
     * Always reached through cityHandlerFor, so provinceId here is the province the list was
     * requested for. progressBar2 is hidden in finally when the reply code is 200.
     */
    private Handler getCityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        JSONArray array = resultJson.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            portData = JsonHelper.fromJsonToJava(array, PortModel.class);
                            twoLevelList = new ArrayList<DialgItemModel>();
                            for (int i = 0; i < portData.size(); i++) {
                                DialgItemModel model = new DialgItemModel();
                                model.setItemId(portData.get(i).getId());
                                model.setItemText(portData.get(i).getName());
                                // A previously chosen city keeps its mark when its province's list
                                // is reloaded.
                                if (cityId != null && portData.get(i).getId().equalsIgnoreCase(cityId)) {
                                    model.setSelectedState(true);
                                    cityId = portData.get(i).getId();
                                    cityName = portData.get(i).getName();
                                }
                                twoLevelList.add(model);
                            }
                            twoLevelAdapter =
                                    new SelectPosItemListViewAdapter(getApplicationContext(), twoLevelList, false);
                            cityListView.setAdapter(twoLevelAdapter);
                            // Cached under the current province id, so the province click listener
                            // can rebind this list without a request.
                            oneLevelCache.put(provinceId, twoLevelList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * The filtered ship list shown in the panel, which showData pages through in groups of three.
     */
    private List<GoodBoartModel> data;
    /**
     * Parses the user's ships, drops those whose shipping status id is "2" or "3", then opens the
     * panel or offers to add a ship.
     */
    Handler getBoratHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            object = (JSONArray) object;
                            data = JsonHelper.fromJsonToJava((JSONArray) object, GoodBoartModel.class);
                            // Walks backwards, so removing index i never shifts the entries still
                            // to be visited.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                JSONObject shipping = (JSONObject) data.get(i).getShipping();
                                if (shipping != null) {
                                    String statusId = shipping.getString("shipping_status");
                                    if (statusId.equalsIgnoreCase("2") || statusId.equalsIgnoreCase("3")) {
                                        data.remove(i);
                                    }
                                }
                            }
                            // An empty list after filtering, a non-array list or a false status
                            // all end in the add-ship dialog instead of the panel.
                            if (data.size() == 0) {
                                createDialog();
                            } else {
                                showSelectShipLinearlayout.setVisibility(View.VISIBLE);
                                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewLocation());
                                initData(data);
                                openPanel = true;
                            }
                        } else {
                            createDialog();
                        }
                    } else {
                        createDialog();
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
    /**
     * On success, opens ShipOrderGoodActivity with the new deal id, the cargo and shipping ids,
     * the weight and reqType as from_page, then finishes this screen. On failure, shows the
     * server's msg.
     */
    private Handler reqCargoDealHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT).show();
                        String deal_id = resultJson.getString("id");//跳转到预约成功页
                        Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                        intent.putExtra("order_type", "my_order");
                        intent.putExtra("deal_id", deal_id);
                        intent.putExtra("cargo_id", cargo_id);
                        intent.putExtra("weight_num", model.getWeight_num());
                        intent.putExtra("shipping_id", shipping_id);
                        intent.putExtra("from_page", reqType);
                        startActivity(intent);
                        NeedStowageActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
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
    /**
     * Fills the poster card, the poster statistics and rating, and the cargo details. It also
     * decides whether the contact-cargo button is shown.
     */
    private Handler getCargoInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava((JSONObject) resultJson.get("user"), UserInfoModel.class);
                        String image_url = userInfoModel.getImage_url();
                        // An image URL shorter than two characters counts as absent, and a gender
                        // icon is shown instead: "男" (male) gets the user drawable, anything else
                        // the other one.
                        if (image_url == null || image_url.length() < 2) {//性别图标
                            if (userInfoModel.getSex_name().equalsIgnoreCase("男")) {
                                goodUserImage.setImageResource(R.drawable.user);
                            } else {
                                goodUserImage.setImageResource(R.drawable.girl_l);
                            }
                        } else {
                            asynImageLoader.showImageAsyn(goodUserImage, String.valueOf(image_url),
                                    R.drawable.user);
                        }
                        String userName = userInfoModel.getUsername();
                        if (!userName.equalsIgnoreCase("")) {
                            txtGoodUserName.setText(userName);
                        } else {
                            txtGoodUserName.setText("匿名");
                        }
                        // Review value "2" shows the verified-identity text. Both branches keep
                        // the txtGoodAuth badge hidden.
                        if (userInfoModel.getReview() != null && userInfoModel.getReview().equalsIgnoreCase("2")) {
                            txtGoodAuth.setVisibility(View.GONE);
                            identityDetail.setText("已实名认证");
                        } else {
                            txtGoodAuth.setVisibility(View.GONE);
                            identityDetail.setText("未实名认证");
                        }
                        StatisticsModel statisticsModel =
                                JsonHelper.fromJsonToJava((JSONObject) resultJson.get("statistics"),
                                        StatisticsModel.class);
                        // my_count fills two counters, while tel_count comes straight from the
                        // result object rather than the statistics.
                        txtFHCount.setText(statisticsModel.getMy_count());
                        txtLJFHCount.setText(statisticsModel.getMy_count());
                        txtQTCount.setText(resultJson.get("tel_count").toString());
                        txtCJCount.setText(statisticsModel.getSuccess_deal_count());
                        txtWYCount.setText(statisticsModel.getBreak_deal_count());
                        DecimalFormat df = new DecimalFormat("0.0");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // The average is total over count, rounded half-up to one decimal. A total
                        // of 0 shows an empty bar, and the score text is left unset.
                        double total = Double.parseDouble(userInfoModel.getTotal_comment_sroce());
                        if (total == 0) {
                            ratingBar.setRating(0f);
                        } else {
                            double count = Double.parseDouble(userInfoModel.getComment_count());
                            double score = total / count;
                            score = Double.parseDouble(df.format(score));
                            // Whole scores are shown as they are; any other score snaps down to
                            // the half-star. For example, 19 over 4 gives 4.75, formatted to 4.8,
                            // so the bar shows 4.5 and the text 4.8.
                            if ((10 * score) % 10 != 0) {
                                int intScore = (int) score;
                                double doubleScore = intScore + 0.5;
                                ratingBar.setRating((float) doubleScore);
                            } else {
                                ratingBar.setRating((float) score);
                            }
                            txtScore.setText(String.valueOf(df.format(score)));
                        }
                        JSONObject info = (JSONObject) resultJson.get("cargo");
                        model = JsonHelper.fromJsonToJava(info, GoodModel.class);
                        txtGoodName.setText(model.getName());
                        // The "随船装" weight label is shown verbatim; any other weight is shown as a
                        // number with the "吨" (tons) suffix.
                        if (model.getShow_weight().equalsIgnoreCase("随船装")) {
                            txtWeight.setText(model.getShow_weight());
                        } else {
                            txtWeight.setText(model.getWeight() + "吨");
                        }
                        UnitTool.setLine(model, txtBeginPlace, txtEndPlace);
                        if (model.getB_port_address() != null && !model.getB_port_address().equalsIgnoreCase("")) {
                            txtBeginDetailsPlace.setVisibility(View.VISIBLE);
                            txtBeginDetailsPlace.setText(model.getB_port_address());
                        } else {
                            txtBeginDetailsPlace.setVisibility(View.GONE);
                        }
                        if (model.getE_port_address() != null && !model.getE_port_address().equalsIgnoreCase("")) {
                            txtEndDetailsPlace.setVisibility(View.VISIBLE);
                            txtEndDetailsPlace.setText(model.getE_port_address());
                        } else {
                            txtEndDetailsPlace.setVisibility(View.GONE);
                        }
                        txtTransTime.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
                        txtGoodDateRange.setText("±" + model.getDay_num() + "天");
                        String price = model.getPrice();
                        // A price that parses to 0 shows "面议" (price negotiable) and hides the
                        // unit label.
                        if (Float.parseFloat(price) == 0) {
                            txtFee.setText("面议");
                            txtUnit.setVisibility(View.GONE);
                        } else {
                            txtUnit.setVisibility(View.VISIBLE);
                            txtFee.setText(model.getPrice());
                        }
                        if (model.getRemark() != null && !model.getRemark().equalsIgnoreCase("")) {
                            showRemark.setVisibility(View.VISIBLE);
                            txtRemark.setText(model.getRemark());
                        } else {
                            showRemark.setVisibility(View.GONE);
                        }
                        // The contact button appears only when has_book is present and true.
                        if (resultJson.has("has_book") && resultJson.getBoolean("has_book")) {
                            callCargoer.setVisibility(View.VISIBLE);
                        } else {
                            callCargoer.setVisibility(View.GONE);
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

    /**
     * A successful delete of the old shipping goes straight to addShipping, which validates the
     * form again before posting the replacement.
     */
    Handler deleteShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        addShipping();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除船盘失败!", Toast.LENGTH_SHORT).show();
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
    /**
     * Keeps the new shipping's id in shipping_id, so the result page receives it, and immediately
     * requests the deal with source 1.
     */
    private Handler addShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        shipping_id = resultJson.getString("id");
                        //预约货盘
                        List<String> parames = new ArrayList<String>();
                        parames.add("shipping_id:" + shipping_id);
                        parames.add("cargo_id:" + cargo_id);
                        parames.add("access_token:" + getAccessToken());
                        parames.add("source:1");
                        ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass,
                                APIAdress.ReqCargoDeal, parames));
                    } else {
                        Toast.makeText(getApplicationContext(), "交易预约失败!", Toast.LENGTH_SHORT).show();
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
