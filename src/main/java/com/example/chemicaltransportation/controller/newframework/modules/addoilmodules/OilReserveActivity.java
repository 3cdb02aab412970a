/*
 * Runs the refuelling reservation screen: the user picks a station, ship, date and fuel amount,
 * sees an estimated subsidy, confirms, and the reservation is posted to the server. Every server
 * call runs an HttpPostThread on ThreadPoolUtils and hands its reply to one of the Handler fields,
 * which parse the "result"/"status" JSON and write shared fields such as model, min, max, the
 * three rates, oilId and stationModels. init, called from onCreate, requests the station list, the
 * chosen station's details and its oil list. The amount watcher then prices the subsidy from those
 * fields, and the submit tap sends stationId, oilId, reserveCount, selectedDate and shipName,
 * which separate listeners filled in. A successful submit opens ReserveResultActivity.
 */
package com.example.chemicaltransportation.controller.newframework.modules.addoilmodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.OilModel;
import com.example.chemicaltransportation.model.OilStationModel;
import com.example.chemicaltransportation.model.StationModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.TouchListView;
import com.example.chemicaltransportation.widget.TouchWebView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 新框架->加油模块->加油预约页*/
public class OilReserveActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtStationName, txtLargeTen, txtLessTen, txtLessFive, txtCancle, txtSubmit;
    private EditText editShipName, editDate, editSubsidy, editNumber;
    private LinearLayout subsidyStadanLinear, searchShipLayout;
    private Button reserveButton, okButton, smallOkButton;
    private TouchListView searchListView;
    private RelativeLayout conformRelative, subsidyStandard, rootView, relativeLayout;
    /**
     * Date rows for the date dialog. They are built on the first reply from the
     * max-reservation-day request and reused after that.
     */
    private List<DialgItemModel> dateList;
    /**
     * Station rows for the station dialog. They are built once from stationModels, on the first
     * tap on the station name.
     */
    private List<DialgItemModel> showStationNameList;
    /**
     * Ships from the latest search reply. The list item click indexes into it, so it must match
     * the adapter now set on searchListView.
     */
    private List<BoatModel> searchBoatModels;
    /**
     * Raw station entries parsed from the station-list reply. stationModels is derived from this
     * list.
     */
    private List<StationModel> data;
    /**
     * Stations that had a JSON "station" object, converted by JsonHelper. This stays null until
     * the station-list reply arrives, and while it is null a tap on the station name does nothing.
     */
    private List<OilStationModel> stationModels;
    /**
     * Details of the selected station. It is replaced on each successful details reply and read
     * when the subsidy panel is opened.
     */
    private StationModel model;
    /**
     * Subsidy rates for the three amount tiers: below min, from min to below max, and max and
     * above. The amount watcher multiplies the amount by one of them.
     */
    private double lessFive, lessTen, largeTen;
    private ActionListViewDialog selectedDateDialog;
    private ActionListViewDialog stationDialog;
    /**
     * True from the moment a ship is picked in the search list until the watcher has handled the
     * setText that the pick causes. This stops the picked name from starting a new search.
     */
    private boolean isSelected;
    private String shipName;
    private String selectedStationName;
    /**
     * Oil sent with subsidy and reservation requests. It starts as "1" and is replaced when the
     * station's oil list reply matches an oil name.
     */
    private String oilId = "1";
    private String stationId;
    private String orderId;
    private String selectedDate;
    private ProgressBar submitProcess;
    private TouchWebView webview;
    /**
     * Amount parsed from editNumber, or 0 when the field is empty. A value of 0 blocks the reserve
     * button.
     */
    private double reserveCount;
    private TextView txtLargeInfo, txtMiddleInfo, txtLessInfo;
    private View lineView;
    private LinearLayout shipLinearLayout;
    /**
     * Tier bounds from the subsidy object. Both are 0 while the loaded station has no tiers.
     */
    private int max, min;
    /**
     * Window width in pixels, read at the end of init. Above 480 it selects the large subsidy
     * panel, otherwise the small one.
     */
    private int screenWidth;

    /**
     * Views of the small-screen subsidy panel. They mirror the large panel's labels and rate
     * fields.
     */
    private TextView smallTxtLargeInfo, smallTxtLargeTen, smallTxtMiddleInfo, smallTxtLessTen, smallTxtLessInfo, smallTxtLessFive;
    private RelativeLayout smallSubsidyStandard;

    /**
     * Resets isSelected before init attaches the ship-name watcher, so the first text change is
     * treated as typing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_reserve);
        isSelected = false;
        init();
    }

    /**
     * Binds the views and click listeners, starts the three station requests, and attaches the
     * watchers for ship name and amount. Listeners are set up before the fields are cleared of
     * focus at the end.
     */
    private void init() {
        txtStationName = findViewById(R.id.txtStationName);
        editShipName = findViewById(R.id.editShipName);
        editDate = findViewById(R.id.editDate);
        editNumber = findViewById(R.id.editNumber);
        editSubsidy = findViewById(R.id.editSubsidy);
        subsidyStadanLinear = findViewById(R.id.subsidyStadanLinear);
        reserveButton = findViewById(R.id.reserveButton);
        searchShipLayout = findViewById(R.id.searchShipLayout);
        searchListView = findViewById(R.id.searchListView);
        subsidyStandard = findViewById(R.id.subsidyStandard);
        txtLessFive = findViewById(R.id.txtLessFive);
        txtLessTen = findViewById(R.id.txtLessTen);
        txtLargeTen = findViewById(R.id.txtLargeTen);
        okButton = findViewById(R.id.okButton);
        conformRelative = findViewById(R.id.conformRelative);
        txtCancle = findViewById(R.id.txtCancle);
        txtSubmit = findViewById(R.id.txtSubmit);
        rootView = findViewById(R.id.rootView);
        submitProcess = findViewById(R.id.submitProcess);
        relativeLayout = findViewById(R.id.relativeLayout);
        webview = findViewById(R.id.webview);
        shipLinearLayout = findViewById(R.id.shipLinearLayout);
        txtLargeInfo = findViewById(R.id.txtLargeInfo);
        txtMiddleInfo = findViewById(R.id.txtMiddleInfo);
        txtLessInfo = findViewById(R.id.txtLessInfo);
        lineView = findViewById(R.id.lineView);

        smallSubsidyStandard = findViewById(R.id.smallSubsidyStandard);
        smallTxtLargeInfo = findViewById(R.id.smallTxtLargeInfo);
        smallTxtLargeTen = findViewById(R.id.smallTxtLargeTen);
        smallTxtMiddleInfo = findViewById(R.id.smallTxtMiddleInfo);
        smallTxtLessTen = findViewById(R.id.smallTxtLessTen);
        smallTxtLessInfo = findViewById(R.id.smallTxtLessInfo);
        smallTxtLessFive = findViewById(R.id.smallTxtLessFive);
        smallOkButton = findViewById(R.id.smallOkButton);
        // The small panel's OK button shares onClick with the other views and hides only that
        // panel.
        smallOkButton.setOnClickListener(this);


        subsidyStandard.setOnClickListener(this);
        conformRelative.setOnClickListener(this);
        okButton.setOnClickListener(this);
        txtStationName.setOnClickListener(this);
        editDate.setOnClickListener(this);
        editNumber.setOnClickListener(this);
        subsidyStadanLinear.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);

        // Two filters run in order. lengthfilter limits the decimals, and the LengthFilter caps
        // the whole entry at 9 characters, so "12345.678" is the longest amount accepted.
        editNumber.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(9)});

        /** 隐藏软件盘 */
        this.setupUI(rootView);
        // The station list takes no parameters, so an empty list is passed. The reply fills
        // stationModels for the station dialog.
        List<String> params = new ArrayList<String>();
        ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, params));
        // The station id and name come from the launching Intent. The name is shown at once,
        // before any reply arrives.
        Intent intent = getIntent();
        stationId = intent.getStringExtra("stationId");
        selectedStationName = intent.getStringExtra("stationName");
        txtStationName.setText(selectedStationName);

        // Both requests use the id from the Intent. Their replies set the subsidy tiers and oilId,
        // and these arrive in no fixed order.
        getStationDetails(stationId);
        getOilListByStationId(stationId);

		/* 设置可编辑框,监听value值改变 */
        editShipName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text starts a search. Text set by a list pick arrives with isSelected
                // true, so it only hides the list and clears the flag.
                if (!isSelected) {
                    shipLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    // The typed text is kept as the ship name, so a name typed without picking
                    // from the list is still what gets submitted.
                    shipName = s.toString();
                    // Only the reply for the text still in the field is shown; an older, slower
                    // reply is dropped.
                    final String query = shipName;
                    // A new Handler is made for each keystroke and captures its own query. Its
                    // reply reaches Searchhand only if the field still holds that query.
                    Handler queryHand = new Handler() {
                        public void handleMessage(Message msg) {
                            if (query.equals(editShipName.getText().toString())) {
                                Searchhand.handleMessage(msg);
                            }
                        }
                    };
                    // A non-empty name searches by name with an empty access_token. An empty field
                    // lists ships with the user's token instead.
                    if (!shipName.equalsIgnoreCase("")) {
                        List<String> params = new ArrayList<String>();
                        params.add("name:" + shipName);
                        params.add("access_token:");
                        params.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(queryHand, nethand,
                                APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
                        // Moves the cursor back to the end of the text after each search is
                        // started.
                        editShipName.setSelection(shipName.length());
                    } else {
                        List<String> params = new ArrayList<String>();
                        params.add("name:");
                        params.add("access_token:" + getAccessToken());
                        params.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(queryHand, nethand,
                                APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
                    }
                } else {
                    searchShipLayout.setVisibility(View.GONE);
                    isSelected = false;
                }

            }
        });

        /* 设置可编辑框，焦点改变事件 */
        editShipName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the field is highlighted and the cursor put at the end. An empty field
                // that isn't showing a pick lists all ships.
                if (hasFocus) {
                    shipLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    editShipName.setSelection(editShipName.length());
                    if (!isSelected) {
						/* 当输入框没有值的时候,搜索全部船 */
                        if (editShipName.getText().toString().equalsIgnoreCase("")) {
                            List<String> params = new ArrayList<String>();
                            params.add("name:");
                            params.add("access_token:" + getAccessToken());
                            params.add("type:");
                            // This request goes straight to Searchhand without the stale-reply
                            // check, since the query is always the empty name.
                            ThreadPoolUtils.execute(new HttpPostThread(Searchhand, nethand,
                                    APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
                        }

                    } else {
                        searchShipLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Losing focus hides the search list without clearing the typed name.
                    searchShipLayout.setVisibility(View.GONE);
                }

            }
        });
        editNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editNumber.setSelection(editNumber.length());
                }
            }
        });
		/* 适配器点击事件 */
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The flag is set before setText so the watcher triggered by setText skips the
                // search and hides the list. Focus is cleared first so the focus listener won't
                // start another search.
                isSelected = true;
                shipName = searchBoatModels.get(position).getName();
                searchShipLayout.setVisibility(View.GONE);
                editShipName.clearFocus();
                editShipName.setText(shipName);
                editShipName.setSelection(editShipName.length());
                // The keyboard is hidden only if some view still holds focus after clearFocus.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shipLinearLayout.setBackgroundResource(R.drawable.linearlayout_bottom_style);
                lineView.setVisibility(View.GONE);
            }
        });
		/* 设置可编辑框,监听value值改变 */
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the amount and shows "0.00" without touching the tiers.
                if (s.toString().equalsIgnoreCase("")) {
                    reserveCount = 0;
                    editSubsidy.setText("0.00");
                } else {
                    try {
                        reserveCount = Double.parseDouble(s.toString());
                        if (reserveCount > 0) {
                            // Both bounds are 0 until a station's tiers are loaded, and while they
                            // are, every positive amount shows a no-subsidy toast instead of a
                            // total.
                            if (min != 0 && max != 0) {
                                double total = 0;
                                // Example with min 5 and max 10: an amount of 3 uses lessFive, 7
                                // uses lessTen, and 10 or more uses largeTen. With lessTen at 0.2,
                                // an amount of 7 gives 1.4, shown as "1.40".
                                if (reserveCount < min) {
                                    total = reserveCount * lessFive;
                                } else if (reserveCount < max) {
                                    total = reserveCount * lessTen;
                                } else {
                                    total = reserveCount * largeTen;
                                }
                                // The "0.00" pattern keeps one integer digit, so a total under 1,
                                // such as 0.5, prints as "0.50". Rounding is DecimalFormat's
                                // default half-even.
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                String value = decimalFormat.format(total);
                                editSubsidy.setText(value);
                            } else {
                                Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                            }
                            // Keeps the cursor at the end after the subsidy field is updated.
                            editNumber.setSelection(s.toString().length());
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "您输入的含有非数字字符,请重新输入", Toast.LENGTH_LONG).show();
                        // Clearing the text re-enters afterTextChanged with an empty string, which
                        // clears the amount and resets the subsidy field to "0.00".
                        editNumber.setText("");
                    }
                }
            }
        });
        /* 设置部分控件不接受输入监听 */
        editDate.setFocusable(false);
        // The date and subsidy fields can't take focus, so they never open the keyboard. The date
        // field still gets clicks, which open the date dialog through onClick.
        editSubsidy.setFocusable(false);
        // Clearing focus keeps the ship search from starting while the screen opens.
        editShipName.clearFocus();
        editNumber.clearFocus();

        // The width is read once here and not read again, so the panel chosen for the subsidy
        // tiers follows the width at creation.
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
//窗口的宽度
        screenWidth = dm.widthPixels;
    }

    /**
     * Posts the station id to the oil-list call. getOilListByStationIdHandler uses the reply to
     * set oilId.
     */
    public void getOilListByStationId(String stationId) {
        List<String> params = new ArrayList<String>();
        params.add("id:" + stationId);
        ThreadPoolUtils.execute(new HttpPostThread(getOilListByStationIdHandler, APIAdress.RefuelClass, APIAdress.GetOilListByStationId, params));
    }

    /**
     * Posts the station id to the details call. getStationDetailsHandler uses the reply to replace
     * model, set the rule web view, and reload min, max and the three rates.
     */
    public void getStationDetails(String stationId) {
        List<String> params = new ArrayList<String>();
        params.add("id:" + stationId);
        ThreadPoolUtils.execute(new HttpPostThread(getStationDetailsHandler, APIAdress.RefuelClass, APIAdress.GetStationDetails, params));
    }

    /**
     * One handler for every clicked view, chosen by view id. Reservation goes through two steps:
     * reserveButton validates and shows the confirm overlay, and txtSubmit in that overlay sends
     * the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editDate:
                // The date dialog waits for the server's maximum reservation day. It opens from
                // getMaxResvDayHandler, not here.
                ThreadPoolUtils.execute(new HttpPostThread(getMaxResvDayHandler, APIAdress.RefuelClass, APIAdress.GetMaxResvDay, null));
                break;
            case R.id.okButton:
                subsidyStandard.setVisibility(View.GONE);
                break;
            case R.id.reserveButton:

                // Fields are checked in order of station, ship, date, amount, and only the first
                // empty one is reported.
                if (selectedStationName == null || selectedStationName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"加油站点\"不能为空", Toast.LENGTH_SHORT).show();
                } else if (shipName == null || shipName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"加油船名\"不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectedDate == null || selectedDate.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"加油日期\"不能为空", Toast.LENGTH_SHORT).show();
                } else if (reserveCount == 0) {
                    Toast.makeText(getApplicationContext(), "\"加油量\"不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The confirm overlay stays up until txtCancle or txtSubmit hides it.
                    conformRelative.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.smallOkButton:
                smallSubsidyStandard.setVisibility(View.GONE);
                break;
            case R.id.subsidyStadanLinear:
                // Opening the panel before the details reply has arrived leaves model null, which
                // shows the no-subsidy toast.
                Object object = model == null ? null : model.getSubsidy_price();
                if (object == null) {
                    Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            // Reparses the tiers from the station's subsidy object, so the rates
                            // shown and used later match that object. Example with min 5 and max
                            // 10: the keys read are "0-5", "5-10" and "10-0".
                            min = Integer.parseInt(jsonObject.getString("min"));
                            max = Integer.parseInt(jsonObject.getString("max"));
                            String largeString = max + "-0";
                            String midString = min + "-" + max;
                            String smallString = 0 + "-" + min;

                            // Both branches fill the same three rates and labels and differ only
                            // in which panel's views are used.
                            if (screenWidth > 480) {
                                subsidyStandard.setVisibility(View.VISIBLE);
                                String subsidy_price = jsonObject.get(smallString).toString();
                                lessFive = Double.parseDouble(subsidy_price);
                                txtLessFive.setText(subsidy_price);
                                subsidy_price = jsonObject.get(midString).toString();
                                lessTen = Double.parseDouble(subsidy_price);
                                txtLessTen.setText(subsidy_price);
                                subsidy_price = jsonObject.get(largeString).toString();
                                largeTen = Double.parseDouble(subsidy_price);
                                txtLargeTen.setText(subsidy_price);
                                txtLargeInfo.setText("油量≥" + max);
                                txtMiddleInfo.setText(max + ">油量≥" + min);
                                txtLessInfo.setText("油量<" + min);

                            } else {
                                smallSubsidyStandard.setVisibility(View.VISIBLE);
                                String subsidy_price = jsonObject.get(smallString).toString();
                                lessFive = Double.parseDouble(subsidy_price);
                                smallTxtLessFive.setText(subsidy_price);
                                subsidy_price = jsonObject.get(midString).toString();
                                lessTen = Double.parseDouble(subsidy_price);
                                smallTxtLessTen.setText(subsidy_price);
                                subsidy_price = jsonObject.get(largeString).toString();
                                largeTen = Double.parseDouble(subsidy_price);
                                smallTxtLargeTen.setText(subsidy_price);
                                smallTxtLargeInfo.setText("油量≥" + max);
                                smallTxtMiddleInfo.setText(max + ">油量≥" + min);
                                smallTxtLessInfo.setText("油量<" + min);
                            }
                        }
                        // A subsidy value that is a JSON array stands for no tiers.
                        if (object instanceof JSONArray) {
                            Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtCancle:
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.txtStationName:
                // Taps before the station list reply arrives are ignored.
                if (stationModels == null) {
                    break;
                }
                // The dialog and its rows are built on the first tap and reused after that, so
                // later taps reopen the same dialog.
                if (stationDialog == null) {
                    if (showStationNameList == null) {
                        showStationNameList = new ArrayList<DialgItemModel>();
                        for (int i = 0; i < stationModels.size(); i++) {
                            DialgItemModel model = new DialgItemModel();
                            OilStationModel getModel = stationModels.get(i);
                            model.setItemId(getModel.getId());
                            model.setItemText(getModel.getName());
                            // Marks as selected the row whose name equals the station shown when
                            // the dialog is first built.
                            if (selectedStationName.equals(getModel.getName())) {
                                model.setSelectedState(true);
                            }
                            showStationNameList.add(model);
                        }
                    }
                    stationDialog = new ActionListViewDialog(this).builder(showStationNameList);
                    stationDialog.setTitle("加油站列表");
                    stationDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a station reloads its details and oils and asks the server
                            // for the subsidy on the current amount. The server total overwrites
                            // the locally computed one.
                            stationId = stationDialog.getSelectedId();
                            selectedStationName = stationDialog.getSelectedValue();
                            if (selectedStationName == null || selectedStationName.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "\"加油站点\"不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                txtStationName.setText(selectedStationName);
                                stationDialog.dismiss();
                                // Details and oils reload for the new station, and the subsidy is
                                // fetched using the oilId and amount held now, before the oil
                                // reply can change oilId. With 12 entered, the amount goes as
                                // "resv_amount:12.0".
                                getStationDetails(stationId);
                                getOilListByStationId(stationId);
                                List<String> params = new ArrayList<String>();
                                params.add("station_id:" + stationId);
                                params.add("oil_id:" + oilId);
                                params.add("resv_amount:" + reserveCount);
                                ThreadPoolUtils.execute(new HttpPostThread(calSubsidyHandler, nethand, APIAdress.RefuelClass, APIAdress.CalSubsidy, params));
                            }
                        }
                    });
                }
                // Shows the dialog on every tap that gets past the null check, whether it was just
                // built or reused.
                stationDialog.show();
                break;
            case R.id.txtSubmit:
                conformRelative.setVisibility(View.GONE);
                // The spinner stays visible until reseverSubmitHandler hides it on any outcome.
                submitProcess.setVisibility(View.VISIBLE);
                List<String> params = new ArrayList<String>();
                params.add("station_id:" + stationId);
                params.add("oil_id:" + oilId);
                params.add("resv_amount:" + reserveCount);
                // Dates in the dialog use "yyyy-MM-dd EEE", so the first 10 characters are the
                // bare date. For example, "2024-01-05 Fri" is sent as "2024-01-05".
                String date = selectedDate.substring(0, 10).toString();
                params.add("resv_date:" + date);
                params.add("resv_time:");
                params.add("ship_name:" + shipName);
                params.add("access_token:" + getAccessToken());
                params.add("source:1");
                ThreadPoolUtils.execute(new HttpPostThread(reseverSubmitHandler, nethand, APIAdress.RefuelClass, APIAdress.ReseverSubmit, params));
                break;

            default:
                break;
        }
    }

    /**
     * Returns count consecutive days starting at day. Setting DATE one past the month's end rolls
     * into the next month, since Calendar is lenient by default. A count of 0 or 1 still returns
     * the start day.
     */
    public static List<Date> getDateAfterWeek(Date day, int count) {
        Calendar now = Calendar.getInstance();
        now.setTime(day);
        List<Date> list = new ArrayList<Date>();
        now.set(Calendar.DATE, now.get(Calendar.DATE));
        list.add(now.getTime());
        for (int i = 1; i < count; i++) {
            now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
            list.add(now.getTime());
        }
        return list;
    }

	/* 只允许输入4位小数 */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            CharSequence sequence = null;
            // Deletions arrive with empty source and are always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // The split ignores a trailing empty piece, so "12." gives one piece and the next
            // digit is allowed.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // Example: with "1.2345" in the field the piece after the point has 4 digits, so
                // diff is 4 + 1 - 4 = 1, and a single typed digit is cut to nothing, which rejects
                // it. With "1.234" diff is 0 and the fourth decimal is accepted.
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    sequence = source.subSequence(start, end - diff);
                }
            }
            return sequence;
        }
    };


    /**
     * Maximum number of decimals that lengthfilter allows.
     */
    private static final int DECIMAL_DIGITS = 4;

    /**
     * Receives the server-computed subsidy after a station change and writes it to the subsidy
     * field, replacing the local estimate. A false status leaves the field as it was.
     */
    private Handler calSubsidyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        String subsidy_price = resultJson.getString("total_subsidy_price");
                        // "0" is shown as "0.00" directly. Other values are parsed and formatted,
                        // so "12.5" becomes "12.50".
                        if (subsidy_price.equalsIgnoreCase("0")) {
                            editSubsidy.setText("0.00");
                        } else {
                            float price = Float.parseFloat(subsidy_price);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String value = decimalFormat.format(price);
                            editSubsidy.setText(value);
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
     * Picks oilId from the station's oil list. The first oil whose name contains the checked
     * fragment wins.
     */
    private Handler getOilListByStationIdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        Object dataObject = resultJson.get("data");
                        // A JSON null in "data" turns into the string "null" here, and like an
                        // empty array it resets oilId to "1".
                        if (!dataObject.toString().equalsIgnoreCase("null")) {
                            JSONArray array = resultJson.getJSONArray("data");
                            if (array.length() > 0) {
                                List<OilModel> models = JsonHelper.fromJsonToJava(array, OilModel.class);
                                for (int i = 0; i < models.size(); i++) {
                                    OilModel model = models.get(i);
                                    // If no name matches, oilId keeps the value it had before this
                                    // reply.
                                    if (model.getName().contains("柴油")) {
                                        oilId = models.get(i).getId();
                                        break;
                                    }
                                }
                            } else {
                                oilId = "1";
                            }
                        } else {
                            oilId = "1";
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
     * Replaces model with the station's details, shows or hides the rule HTML, and loads the
     * subsidy tiers that the amount watcher uses.
     */
    private Handler getStationDetailsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        Object dataObject = resultJson.get("data");
                        // A JSON array as "data" means no details, and then model and the tiers
                        // stay as they were.
                        if (dataObject != null && !(dataObject instanceof JSONArray)) {
                            model = new StationModel();
                            JSONObject object = (JSONObject) dataObject;
                            Object stationObject = object.get("station");
                            // Each part is stored only when it is not an array, so an empty array
                            // leaves that part of the new model unset.
                            if (!(stationObject instanceof JSONArray)) {
                                model.setStation(stationObject);
                            }
                            Object priceObject = object.get("price");
                            if (!(priceObject instanceof JSONArray)) {
                                model.setPrice(priceObject);
                            }
                            Object subsidyObject = object.get("subsidy_price");
                            if (!(subsidyObject instanceof JSONArray)) {
                                model.setSubsidy_price(subsidyObject);
                            }
                            // getString turns a JSON null into the text "null", which is checked
                            // here to hide the web view.
                            String ruleContent = object.getString("rule_content");
                            if (ruleContent == null || ruleContent.equalsIgnoreCase("null")) {
                                webview.setVisibility(View.GONE);
                            } else {
                                webview.setVisibility(View.VISIBLE);
                                webview.loadDataWithBaseURL(null, ruleContent, "text/html", "utf-8", null);
                            }
                            // Loading the tiers here lets the amount watcher compute a subsidy
                            // without the user ever opening the subsidy panel. Keys follow the
                            // same "0-min" / "min-max" / "max-0" layout as in onClick. A station
                            // without tiers clears them.
                            min = max = 0;
                            if (subsidyObject instanceof JSONObject) {
                                JSONObject jsonObject1 = (JSONObject) subsidyObject;
                                min = Integer.parseInt(jsonObject1.getString("min"));
                                max = Integer.parseInt(jsonObject1.getString("max"));
                                String largeString = max + "-0";
                                String midString = min + "-" + max;
                                String smallString = 0 + "-" + min;

                                String subsidy_price = jsonObject1.get(smallString).toString();
                                lessFive = Double.parseDouble(subsidy_price);

                                subsidy_price = jsonObject1.get(midString).toString();
                                lessTen = Double.parseDouble(subsidy_price);

                                subsidy_price = jsonObject1.get(largeString).toString();
                                largeTen = Double.parseDouble(subsidy_price);
                            }

                        }
                    } else {
                        // On a false status the top-level "error" text is shown.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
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
     * Parses the station list into data and then into stationModels, which the station dialog
     * lists.
     */
    private Handler getStationListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        Object dataObject = resultJson.get("data");
                        // Only an array reply is parsed. An empty array leaves stationModels as it
                        // was, which is null before the first load.
                        if (dataObject != null && dataObject instanceof JSONArray) {
                            JSONArray array = resultJson.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                data = new ArrayList<StationModel>();
                                for (int i = 0; i < array.length(); i++) {
                                    StationModel model = new StationModel();
                                    JSONObject object = array.getJSONObject(i);
                                    Object stationObject = object.get("station");
                                    if (!(stationObject instanceof JSONArray)) {
                                        model.setStation(stationObject);
                                    }
                                    Object priceObject = object.get("price");
                                    if (!(priceObject instanceof JSONArray)) {
                                        model.setPrice(priceObject);
                                    }
                                    Object subsidyObject = object.get("subsidy_price");
                                    if (!(subsidyObject instanceof JSONArray)) {
                                        model.setSubsidy_price(subsidyObject);
                                    }
                                    data.add(model);
                                }

                                stationModels = new ArrayList<OilStationModel>();

                                for (int i = 0; i < data.size(); i++) {
                                    StationModel getModel = data.get(i);
                                    Object stationObject = getModel.getStation();
                                    OilStationModel oilStationModel = null;
                                    // Entries whose "station" is not a JSON object produce no
                                    // OilStationModel and are left out of the dialog.
                                    if (stationObject instanceof JSONObject) {
                                        JSONObject object = (JSONObject) stationObject;
                                        oilStationModel = JsonHelper.fromJsonToJava(object, OilStationModel.class);
                                    }
                                    if (oilStationModel != null)
                                        stationModels.add(oilStationModel);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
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
     * Builds the date choices from the maximum reservation day and shows the date dialog.
     */
    private Handler getMaxResvDayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int dayCount = 0;
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        String data = resultJson.getString("data");
                        // The server value counts days after today, so "6" gives 7 dates, today
                        // and the next six. A false status falls back to 7 dates.
                        dayCount = Integer.parseInt(data) + 1;

                    } else {
                        dayCount = 7;
                    }
                    // "EEE" adds the weekday name in the default locale. Only the first 10
                    // characters are sent on submit.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEE");
                    Date date;
                    date = new Date();
                    List<Date> days = getDateAfterWeek(date, dayCount);

                    // The list and dialog are built from the first reply only. Later replies still
                    // arrive, but the dialog shows the dates computed the first time.
                    if (dateList == null) {
                        dateList = new ArrayList<DialgItemModel>();
                        for (int i = 0; i < days.size(); i++) {
                            DialgItemModel model = new DialgItemModel();
                            model.setItemText(sdf.format(days.get(i)));
                            dateList.add(model);
                        }
                    }

                    if (selectedDateDialog == null) {
                        selectedDateDialog = new ActionListViewDialog(OilReserveActivity.this).builder(dateList);
                        selectedDateDialog.setTitle("预约加油日期");
                        selectedDateDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selected text is kept whole, weekday included, and cut to
                                // the bare date on submit.
                                selectedDate = selectedDateDialog.getSelectedValue();
                                if (selectedDate == null || selectedDate.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "\"加油日期\"不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    editDate.setText(selectedDate);
                                    selectedDateDialog.dismiss();
                                }
                            }
                        });

                        selectedDateDialog.show();
                    } else
                        selectedDateDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                submitProcess.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the submit reply. On success it opens the result screen with the new order id and
     * the station, and on any failure it shows a failure toast. The spinner is hidden on every
     * path.
     */
    private Handler reseverSubmitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        // The server's "id" becomes the order id passed to ReserveResultActivity.
                        orderId = resultJson.getString("id");
                        Intent intent = new Intent(getApplicationContext(), ReserveResultActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("stationId", stationId);
                        intent.putExtra("stationName", selectedStationName);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                    }
                    submitProcess.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                    submitProcess.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                    submitProcess.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                submitProcess.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the ship names from one search reply in searchListView, one row per BoatModel.
     */
    @SuppressWarnings("rawtypes")
    final class SimpleAdapter extends BaseAdapter {

        Context context;
        List<BoatModel> data;
        LayoutInflater inflater;

        public SimpleAdapter(Context context, List<BoatModel> data) {
            super();
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        private class Holder {
            TextView shipName;
        }

        @Override
        public int getCount() {
            // The row count is the size of the list passed in, and rows are indexed by position.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when no recycled view is given. Recycled rows reuse the
            // Holder stored as their tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.search_boat_item, null);
                holder.shipName = (TextView) convertView.findViewById(R.id.txtShipName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.shipName.setText(data.get(position).getName());
            return convertView;
        }
    }

    /**
     * Shows the ship search results. It is called directly for the all-ships search on focus and
     * through the per-query handler while typing.
     */
    private Handler Searchhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        JSONArray array = resultJson.getJSONArray("data");
                        if (array.length() > 0) {
                            searchShipLayout.setVisibility(View.VISIBLE);
                            searchBoatModels = JsonHelper.fromJsonToJava(array, BoatModel.class);
                            // The list is one 40dp row per result, up to 3 rows. For example, 2
                            // results give 80dp and 5 results give 120dp, with the rest reached by
                            // scrolling.
                            if (searchBoatModels.size() < 3) {
                                ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                int high = searchBoatModels.size() * DensityUtil.dip2px(getApplicationContext(), 40);
                                params.height = high;
                                searchListView.setLayoutParams(params);
                            } else {
                                ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                int high = DensityUtil.dip2px(getApplicationContext(), 40) * 3;
                                params.height = high;
                                searchListView.setLayoutParams(params);
                            }
                            // A new adapter is set for each reply, so the rows match
                            // searchBoatModels, which the item click reads.
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), searchBoatModels);
                            searchListView.setAdapter(adapter);
                        } else {
                            // An empty result or a false status hides the list and shows a
                            // nothing-found toast.
                            searchShipLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "搜索不到相关船舶", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchShipLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "搜索不到相关船舶", Toast.LENGTH_SHORT).show();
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
