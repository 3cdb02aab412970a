/*
 * Collects the transport details of an insurance record: ship name, ship age category, departure
 * and destination places, contact phone and departure date. On creation it requests the saved
 * record for the intent's id. getDetailHandler fills the fields and then requests the ship age
 * list, whose handler builds the age choices and preselects the saved category. Typing in or
 * focusing the ship name field starts a ship search; Searchhand shows the matches, and picking one
 * sets isSelected so the text change it causes hides the list instead of searching again. The next
 * button checks the fields in a fixed order, posts them, and saveTransInfoHandler then either
 * finishes (edit mode) or opens SecureActivity.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.TouchListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入运输信息
 *
 */
public class TransportActivity extends BaseActivity implements View.OnClickListener {

    //船名，船龄，启运地，目的地，联系方式，启运时间
    private EditText editShipName, editBeginPlace, editEndPlace,
            editContactPhone;
    /**
     * shipLinearLayout is the ship name row: its background is white while the name is being
     * edited and switches to a bottom-border drawable after a ship is picked. searchShipLayout
     * wraps the suggestion list and is shown or hidden as a whole.
     */
    private LinearLayout shipLinearLayout, searchShipLayout, shipAgeLinearLayout, beginTransLinear;
    private TextView txtShipAge, txtBeginTransDate, txtSubmit;
    private Button nextButton;
    //导航
    private HeadTitle headTitle;
    //标识是否来自于修改
    private boolean isEdit = false;
    // 根据数据库查询出符合的condition在页面上列出的listview
    private TouchListView searchListView;
    // 用于存放搜索得到的船舶数据集：List<BoatModel>
    private List<BoatModel> searchBoatModels;
    // 起运日期候选列表:List<DialgItemModel>
    private List<DialgItemModel> dateList;
    //日期选择框
    private ActionListViewDialog transDateDialg;
    /**
     * Only getShipAgeList fills this list. The age dialog is built from it the first time the age
     * row is tapped, so the list's contents at that moment are the ones the dialog shows.
     */
    private List<DialgItemModel> shipAgeDialgList;
    private ActionListViewDialog shipAgeDialog;
    //来自上个Activity
    private String flags;
    //标识船名是否由搜索列表选中
    private boolean isSelected = false;
    //参数的变量
    private String id, shipName, shipAgeId;
    /**
     * Divider shown while the ship name is being edited and hidden again once a ship is picked
     * from the list.
     */
    private View lineView;
    /**
     * True once the saved record has a non-blank ship name. It is set before that name is written
     * into the field, so the text change this causes does not start a search. Searchhand sets it
     * back to false after any non-empty result.
     */
    private boolean hasData = false;
    //步骤指示，修改时隐藏
    private LinearLayout stepLinearLayout;
    //判断是否改变船名，手动点击
    private boolean shipIsSelect = false;
    /**
     * conformRelative is the overlay holding the tow/barge notice; tapping it or txtSubmit hides
     * it through onClick.
     */
    private RelativeLayout conformRelative, rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);

        // All setup happens in init, after the layout is inflated, because every findViewById
        // there depends on setContentView.
        init();
    }

    /**
     * Binds the views, reads the intent extras, sends the request for the saved record, builds the
     * seven-day date list and installs the ship name listeners. The request is sent before the
     * text watcher is attached, but its reply is handled later on the main thread, so the setText
     * in getDetailHandler still passes through the watcher.
     */
    private void init() {
        editShipName = (EditText) findViewById(R.id.editShipName);
        shipLinearLayout = (LinearLayout) findViewById(R.id.shipLinearLayout);
        txtShipAge = (TextView) findViewById(R.id.txtShipAge);
        shipAgeLinearLayout = (LinearLayout) findViewById(R.id.shipAgeLinearLayout);

        editBeginPlace = (EditText) findViewById(R.id.editBeginPlace);
        editEndPlace = (EditText) findViewById(R.id.editEndPlace);
        editContactPhone = (EditText) findViewById(R.id.editContactPhone);
        txtBeginTransDate = (TextView) findViewById(R.id.txtBeginTransDate);
        beginTransLinear = (LinearLayout) findViewById(R.id.beginTransLinear);

        searchShipLayout = (LinearLayout) findViewById(R.id.searchShipLayout);
        searchListView = (TouchListView) findViewById(R.id.searchListView);

        nextButton = (Button) findViewById(R.id.nextButton);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);

        stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
        lineView = findViewById(R.id.lineView);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        conformRelative.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);

        setupUI(rootView);
        editShipName.clearFocus();
        editBeginPlace.clearFocus();
        editEndPlace.clearFocus();
        editContactPhone.clearFocus();
        shipAgeLinearLayout.setOnClickListener(this);
        beginTransLinear.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // 判断flag
        flags = getIntent().getStringExtra("flags");
        // In edit mode the step indicator is hidden and the button is relabelled, and
        // saveTransInfoHandler finishes instead of moving on to the next step.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit == true) {
            headTitle.getTitleTextView().setText("运输信息");
            stepLinearLayout.setVisibility(View.GONE);
            nextButton.setText("确认保存");
        }

        // The same id identifies the record in the detail request and in the save request, and it
        // is passed on to SecureActivity.
        id = getIntent().getStringExtra("id");

        // 获取已经保存的数据

        List<String> params = new ArrayList<>();
        // Parameters are passed to HttpPostThread as "key:value" strings.
        params.add("insurance_id:" + id);
        params.add("access_token:" + getAccessToken());

        // The reply goes to getDetailHandler, which then chains the ship age list request.
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler,
                APIAdress.InsureClass, APIAdress.GetInsurance, params));

        // 获取日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEE");

        //获取从当前时间起一周的日期
        List<Date> days = getDateAfterWeek(new Date(), 7);
        // The list is built only once, so the date choices stay fixed for the life of the
        // activity.
        if (dateList == null) {
            dateList = new ArrayList<DialgItemModel>();
            for (int i = 0; i < days.size(); i++) {
                DialgItemModel model = new DialgItemModel();
                model.setItemText(sdf.format(days.get(i)));
                dateList.add(model);
            }
        }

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
                // isSelected is true only when the text was just set by a pick from the list. In
                // that case the else branch hides the list and clears the flag, so the next edit
                // searches again.
                if (!isSelected) {
                    shipLinearLayout.setBackgroundColor(Color
                            .parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    shipName = s.toString();
                    // Only the reply for the text still in the field is shown; an older, slower
                    // reply is dropped.
                    final String query = shipName;
                    // A new Handler is made for each text change and captures the query text. A
                    // reply is passed on to Searchhand only if the field still holds that exact
                    // text, so results for an older query do not replace newer ones.
                    Handler queryHand = new Handler() {
                        public void handleMessage(Message msg) {
                            if (query.equals(editShipName.getText().toString())) {
                                Searchhand.handleMessage(msg);
                            }
                        }
                    };
                    // A non-empty name searches only while hasData is false. A cleared field
                    // always sends a query with an empty name.
                    if (!shipName.equalsIgnoreCase("")) {
                        // 当且仅当在没有数据情况下，才可以查询
                        if (!hasData) {

                            List<String> params = new ArrayList<>();
                            params.add("name:" + shipName);
                            params.add("access_token:");
                            params.add("type:");

                            ThreadPoolUtils.execute(new HttpPostThread(queryHand, nethand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod,
                                    params));

                            // Keeps the caret at the end of the text after each change.
                            editShipName.setSelection(shipName.length());
                            // Marks the name as typed, so the departure-place focus listener may
                            // later show the tow/barge notice.
                            shipIsSelect = true;
                        }
                    } else {

                        List<String> params = new ArrayList<>();
                        params.add("name:");
                        params.add("access_token:" + getAccessToken());
                        params.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(queryHand,
                                nethand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod,
                                params));
                    }
                } else {

                    searchShipLayout.setVisibility(View.GONE);
                    isSelected = false;
                }
            }
        });
        // On gaining focus, the listener queries with the current text unless a ship was just
        // picked. That reply goes straight to Searchhand with no stale-query check. Losing focus
        // always hides the suggestion list.
        editShipName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shipLinearLayout.setBackgroundColor(Color
                            .parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    editShipName.setSelection(editShipName.length());
                    if (!isSelected) {
                        String text = editShipName.getText().toString();

                        List<String> params = new ArrayList<>();
                        params.add("name:" + text);
                        params.add("access_token:" + getAccessToken());
                        params.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(Searchhand,
                                nethand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod,
                                params));
                    } else {

                        searchShipLayout.setVisibility(View.GONE);
                    }
                } else {
                    searchShipLayout.setVisibility(View.GONE);
                }

            }
        });
        // The steps run in order for a reason. isSelected is set before setText so the watcher
        // hides the list instead of searching. clearFocus also hides the list through the focus
        // listener.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 选中某一个item
                isSelected = true;
                shipIsSelect = false;
                // Reads the model by position from searchBoatModels, the same list the current
                // adapter displays.
                shipName = searchBoatModels.get(position).getName();
                searchShipLayout.setVisibility(View.GONE);
                editShipName.clearFocus();
                editShipName.setText(shipName);

                editShipName.setSelection(editShipName.length());

                // Hides the soft keyboard, using the window token of whichever view currently has
                // focus.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                shipLinearLayout
                        .setBackgroundResource(R.drawable.linearlayout_bottom_style);
                lineView.setVisibility(View.GONE);

                // 拖船或驳船需弹出提示
                if (shipName.contains("拖") || shipName.contains("驳")) {
                    conformRelative.setVisibility(View.VISIBLE);
                }
            }
        });
        // A typed name containing 拖 or 驳 shows the notice when the departure place gains focus.
        // shipIsSelect is then reset, so the notice appears only once per typed name.
        editBeginPlace.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (shipIsSelect) {
                        if (shipName.contains("拖") || shipName.contains("驳")) {
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            shipIsSelect = false;
                            conformRelative.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取船龄列表
     */
    private Handler getShipAgeList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only replies whose what is 200 are parsed; any other message is ignored without
            // feedback.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // The reply nests a "result" object holding "status" and "list". "list" is an
                    // object keyed "1" and "2", and those keys become the item ids.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject josnObjectResult = jsonObject
                            .getJSONObject("result");
                    boolean status = josnObjectResult.getBoolean("status");
                    if (status) {
                        JSONObject jsonObjectList = josnObjectResult
                                .getJSONObject("list");
                        // The two items are created only on the first reply. A later reply would
                        // skip this block but still apply the preselection below.
                        if (shipAgeDialgList == null) {
                            shipAgeDialgList = new ArrayList<DialgItemModel>();
                            DialgItemModel dialgItemModel = new DialgItemModel();
                            dialgItemModel.setItemId("1");
                            dialgItemModel.setItemText(jsonObjectList
                                    .getString("1"));
                            shipAgeDialgList.add(dialgItemModel);

                            DialgItemModel dialgItemModel1 = new DialgItemModel();
                            dialgItemModel1.setItemId("2");
                            dialgItemModel1.setItemText(jsonObjectList
                                    .getString("2"));
                            shipAgeDialgList.add(dialgItemModel1);

                        }

                        // 实现在获取加载船龄数据初次进入时候加载数据库存储的值
                        if (shipAgeId != null) {
                            for (int i = 0; i < shipAgeDialgList.size(); i++) {
                                if (shipAgeDialgList.get(i).getItemId()
                                        .equalsIgnoreCase(shipAgeId)) {
                                    shipAgeDialgList.get(i).setSelectedState(
                                            true);
                                    txtShipAge.setText(shipAgeDialgList.get(i)
                                            .getItemText());

                                    break;
                                }
                            }
                        }

                    } else {
                        // The error text is read from the top-level object, not from "result". If
                        // it is missing, the JSONException is only printed.
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 加载已保存的运输信息，随后获取船龄列表
     */

    private Handler getDetailHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Fills the form from the saved record. Whenever status is true, it then requests the
            // ship age list, even when the data could not be mapped.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject josnObjectResult = jsonObject
                            .getJSONObject("result");
                    boolean status = josnObjectResult.getBoolean("status");
                    if (status) {
                        JSONObject josnOprationData = josnObjectResult
                                .getJSONObject("data");

                        // The "data" object is mapped onto InsuredModel by JsonHelper.
                        InsuredModel insuredModel = JsonHelper
                                .fromJsonToJava(josnOprationData,
                                        InsuredModel.class);
                        if (insuredModel != null) {

                            if (insuredModel.getShip_name() != null) {
                                if (!insuredModel.getShip_name().equalsIgnoreCase(
                                        "")) {
                                    // hasData is set before setText below, so the watcher call
                                    // that setText triggers skips the search.
                                    hasData = true;
                                    searchShipLayout.setVisibility(View.GONE);
                                }
                                // 判断船名情况
                                editShipName.setText(insuredModel.getShip_name());

                                editBeginPlace.setText(insuredModel
                                        .getFrom_loc());

                                editEndPlace.setText(insuredModel.getTo_loc());

                                editContactPhone.setText(insuredModel
                                        .getShip_contact_phone());

                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd EEE");
                                String ctime = insuredModel.getDeparture_date();
                                if (ctime != null && !ctime.equals("")) {
                                    // departure_date holds seconds, so it is multiplied by 1000 to
                                    // get milliseconds. For example, "60" becomes 60000 ms before
                                    // formatting.
                                    long lcc = Long.parseLong(ctime) * 1000;
                                    String re_StrTime = sdf.format(lcc);
                                    txtBeginTransDate.setText(re_StrTime);
                                }

                                // Stored before the ship age list is requested, so getShipAgeList
                                // can preselect the matching item.
                                shipAgeId = insuredModel.getShip_age_type();
                            } else {
                                // With no ship name, the fields are only unfocused; they stay
                                // empty and shipAgeId stays null.
                                editShipName.clearFocus();
                                editBeginPlace.clearFocus();
                                editEndPlace.clearFocus();
                                editContactPhone.clearFocus();
                            }
                        }

                        // 获取船龄列表
                        ThreadPoolUtils.execute(new HttpPostThread(
                                getShipAgeList, APIAdress.DataClass,
                                APIAdress.GetShipAgeList, null));

                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles ship search replies. It shows the suggestion list sized to its results, or hides it
     * with a "no matching ships" toast when the data array is empty or status is false.
     */
    private Handler Searchhand = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject josnObjectResult = jsonObject
                            .getJSONObject("result");
                    boolean status = josnObjectResult.getBoolean("status");
                    if (status) {
                        JSONArray listJsonArray = josnObjectResult.getJSONArray("data");
                        if (listJsonArray.length() > 0) {
                            searchShipLayout.setVisibility(View.VISIBLE);
                            searchBoatModels = JsonHelper.fromJsonToJava(
                                    listJsonArray, BoatModel.class);

                            // 如果返回的结果少于3，那么高度就根据实际的来设置
                            if (searchBoatModels.size() < 3) {
                                ViewGroup.LayoutParams layoutParams = searchListView
                                        .getLayoutParams();
                                // 每个高度40
                                layoutParams.height = searchBoatModels.size()
                                        * DensityUtil.dip2px(getApplicationContext(), 40);

                                searchListView.setLayoutParams(layoutParams);

                            } else {
                                // 如果多余3，那么高度就设置为3部分，防止所有高度过大
                                ViewGroup.LayoutParams layoutParams = searchListView
                                        .getLayoutParams();
                                // 每个高度40
                                layoutParams.height = DensityUtil.dip2px(getApplicationContext(),
                                        40) * 3;

                                searchListView.setLayoutParams(layoutParams);
                            }
                            // A new adapter replaces the old one on every successful reply, and
                            // searchBoatModels now holds the list that item clicks index into.
                            SimpleAdapter adapter = new SimpleAdapter(
                                    getApplicationContext(), searchBoatModels);
                            searchListView.setAdapter(adapter);

                            // Any non-empty result clears hasData, so later typing searches again.
                            hasData = false;
                        } else {
                            searchShipLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),
                                    "搜索不到相关船舶", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchShipLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "搜索不到相关船舶",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the save reply. On success in edit mode it finishes and returns to the caller;
     * otherwise it opens SecureActivity with the same id and flags and leaves this activity on the
     * stack.
     */
    private Handler saveTransInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject josnObjectResult = jsonObject
                            .getJSONObject("result");
                    // 保存提交成功
                    boolean status = josnObjectResult.getBoolean("status");
                    if (status) {
                        // 如果是修改的话，跳回去吧
                        if (isEdit == true) {
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(),
                                    SecureActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("flags", flags);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
    };

    /**
     * Displays each ship's name in a search_boat_item row and reuses recycled rows through a tag
     * holder.
     */
    final class SimpleAdapter extends BaseAdapter {

        List<BoatModel> data;
        Context context;
        LayoutInflater inflater;

        public SimpleAdapter(Context context, List<BoatModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; item clicks look up the model by position in
            // searchBoatModels.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A row is inflated and its TextView is looked up only for a new view. Recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.search_boat_item, null);
                holder.shipName = (TextView) convertView
                        .findViewById(R.id.txtShipName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.shipName.setText(data.get(position).getName());
            return convertView;
        }

        private class Holder {
            TextView shipName;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                // The checks run in order: name, age, start place, end place, phone present, phone
                // format, date. The first one that fails shows its toast and nothing is sent. The
                // ship name is not trimmed, unlike the other fields.
                shipName = editShipName.getText().toString();
                if (shipName == null || shipName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"船名\"不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (shipAgeId == null || shipAgeId.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"船龄\"不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String startPlace = editBeginPlace.getText().toString()
                            .trim();
                    if (startPlace == null || startPlace.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "\"启运地\"不能为空",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String endPlace = editEndPlace.getText().toString()
                                .trim();
                        if (endPlace == null || endPlace.equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "\"目的地\"不能为空",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String contactPhone = editContactPhone.getText()
                                    .toString().trim();
                            if (contactPhone == null
                                    || contactPhone.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(),
                                        "\"联系方式\"不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // The phone number must pass StringHelper.isMobileNO after
                                // trimming; an empty value was already rejected above.
                                if (!StringHelper.isMobileNO(contactPhone)) {
                                    Toast.makeText(getApplicationContext(),
                                            "\"联系方式\"格式不正确", Toast.LENGTH_SHORT).show();
                                } else {
                                    // 正确的前提下获取
                                    String transDate = txtBeginTransDate.getText()
                                            .toString();
                                    if (transDate == null
                                            || transDate.equalsIgnoreCase("")) {
                                        Toast.makeText(getApplicationContext(),
                                                "\"起运时间\"不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Keeps only the date part. Both the date dialog and the
                                        // saved date use the "yyyy-MM-dd EEE" format, so the first
                                        // 10 characters are the date.
                                        transDate = transDate.substring(0, 10);

                                        List<String> parames = new ArrayList<>();
                                        parames.add("id:" + id);
                                        parames.add("ship_name:" + shipName);
                                        parames.add("ship_age_type:" + shipAgeId);

                                        parames.add("from_loc:" + startPlace);
                                        parames.add("to_loc:" + endPlace);

                                        parames.add("departure_date:"
                                                + transDate);
                                        parames.add("ship_contact_phone:"
                                                + contactPhone);

                                        // The reply goes to saveTransInfoHandler; nothing on the
                                        // screen changes until it arrives.
                                        ThreadPoolUtils
                                                .execute(new HttpPostThread(
                                                        saveTransInfoHandler,
                                                        APIAdress.InsureClass,
                                                        APIAdress.SaveTransPortInfo,
                                                        parames));

                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.shipAgeLinearLayout:
                // The age dialog is built only once, from shipAgeDialgList as it stands at that
                // moment. Its first title child is replaced by a title and a subtitle.
                if (shipAgeDialog == null) {
                    try {
                        shipAgeDialog = new ActionListViewDialog(this)
                                .builder(shipAgeDialgList);
                        LinearLayout linearlayout = shipAgeDialog
                                .getTitleLinearLayout();
                        // Drops the builder's first title child so the two TextViews added below
                        // take its place.
                        linearlayout.removeViewAt(0);

                        TextView txtTitle = new TextView(this);
                        txtTitle.setText("船龄");
                        txtTitle.setTextColor(Color.parseColor("#333333"));
                        txtTitle.setTextSize(15);
                        txtTitle.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.gravity = Gravity.CENTER;
                        txtTitle.setLayoutParams(layoutParams);

                        TextView subTitle = new TextView(this);
                        subTitle.setText("(船龄>=30年的不予投保)");
                        subTitle.setTextSize(12);
                        subTitle.setTextColor(Color.parseColor("#ee4000"));
                        subTitle.setGravity(Gravity.CENTER);
                        // Both TextViews share one LayoutParams with weight 1, so they split the
                        // title row evenly.
                        subTitle.setLayoutParams(layoutParams);

                        linearlayout.addView(txtTitle);
                        linearlayout.addView(subTitle);

                        shipAgeDialog.getOkTextView().setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Pressing OK with nothing selected just closes the
                                        // dialog. Otherwise the shown text and shipAgeId are both
                                        // taken from the selection.
                                        if (shipAgeDialog.getSelectedValue() == null) {

                                            if (txtShipAge != null) {
                                                shipAgeDialog.dismiss();
                                            } else {
                                                Toast.makeText(getApplicationContext(),
                                                        "\"船龄\"不能为空", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } else {
                                            txtShipAge.setText(shipAgeDialog
                                                    .getSelectedValue());
                                            shipAgeId = shipAgeDialog
                                                    .getSelectedId();
                                            shipAgeDialog.dismiss();
                                        }

                                    }
                                });

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "网络不稳定,请您退出重新尝试!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (shipAgeDialog != null) {
                    shipAgeDialog.show();
                }
                break;
            case R.id.beginTransLinear:
                // The date dialog is built once from dateList and keeps its selection between
                // openings.
                if (transDateDialg == null) {
                    transDateDialg = new ActionListViewDialog(this)
                            .builder(dateList);

                    LinearLayout layout = transDateDialg.getTitleLinearLayout();
                    layout.removeViewAt(0);

                    TextView txtTitle = new TextView(this);
                    txtTitle.setText("起运时间");
                    txtTitle.setTextSize(15);
                    txtTitle.setTextColor(Color.parseColor("#333333"));
                    txtTitle.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = Gravity.CENTER;
                    txtTitle.setLayoutParams(layoutParams);

                    TextView subTitle = new TextView(this);
                    subTitle.setText("(请在起运前1小时投保)");
                    subTitle.setTextSize(12);
                    subTitle.setTextColor(Color.parseColor("#ee4000"));
                    subTitle.setGravity(Gravity.CENTER);
                    subTitle.setLayoutParams(layoutParams);

                    layout.addView(txtTitle);
                    layout.addView(subTitle);

                    transDateDialg.getOkTextView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String seletedValue = transDateDialg
                                            .getSelectedValue();
                                    // With no selection, OK shows a toast and leaves the dialog
                                    // open.
                                    if (seletedValue == null) {
                                        Toast.makeText(getApplicationContext(),
                                                "\"起运时间\"不能为空",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        txtBeginTransDate.setText(seletedValue);
                                        transDateDialg.dismiss();
                                    }
                                }
                            });
                }
                transDateDialg.show();
                break;

            case R.id.txtSubmit:
                // Dismisses the tow/barge notice; both the overlay and its submit text lead here.
                conformRelative.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取几天的时间
     *
     * @param aDate   当前的日期
     * @param aNumber 总共的天数
     * @return 从当前日期起连续的日期列表
     */
    public static List<Date> getDateAfterWeek(Date aDate,
                                              int aNumber) {
        // Returns aNumber dates starting at aDate and advancing one day each step through
        // Calendar. With aNumber of 1 or less, only the start date is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(aDate);
        List<Date> dateList = new ArrayList<Date>();
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day);
        dateList.add(calendar.getTime());
        for (int i = 1; i < aNumber; i++) {
            // 每天循环
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            dateList.add(calendar.getTime());
        }
        return dateList;
    }

}
