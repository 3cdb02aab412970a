/*
 * Android screen that edits the goods part of an insurance record named by the "id" intent extra:
 * category (a main type plus a sub type), goods name, package quantity, package unit and waybill
 * number. Creation posts a detail request, and its success handler fills the form, stores the
 * saved codes, and queues requests for the main-type list and the unit list. The main-type reply
 * builds the two-page category dialog, and, when the record already has both codes, asks for that
 * main type's sub types so the saved choice is marked. Fields such as mainTypeCode, subTypeCode,
 * unitId, mainModel and subModel carry state between these handler callbacks and the click
 * handlers, so the category and unit pickers only open once their replies have arrived. The next
 * button checks the inputs, posts them, and on success either opens TransportActivity or, in edit
 * mode, closes the screen.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.model.MainTypeModel;
import com.example.chemicaltransportation.model.SubTypeModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.ActionViewPagerDialog;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own six registered views; onClick dispatches on the view id,
 * and conformRelative falls through to the default case so taps on that overlay are only consumed.
 */
public class GoodActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout typeLinearLayout;
    private TextView txtType;
    private EditText editName;
    private EditText editNumber;
    private TextView txtRate;
    private TextView txtUnit;
    private LinearLayout rateLinearLayout;
    private EditText editBillNumber;
    private Button nextButton;
    private ProgressBar progressBar;
    private HeadTitle headTitle;
    private LinearLayout stepLinearLayout;
    /**
     * Read from the "isEdit" extra; when true the title and button text change, the step bar is
     * hidden, and a successful save finishes the screen instead of moving to the next step.
     */
    private boolean isEdit = false;

    /**
     * Stays null until the main-type list reply arrives; onResume and the category row both test
     * it to know whether that first load chain has completed.
     */
    private ActionViewPagerDialog dialog;
    private ListView mainTypeListView;
    private ListView subTypeListView;

    /**
     * mainModel is an entry of mainTypeDialgModels, and its item id is the main-type code;
     * subModel is the SubTypeModel at the tapped position, so both must be non-null before the
     * dialog's OK accepts.
     */
    private DialgItemModel mainModel;
    private SubTypeModel subModel;

    private List<MainTypeModel> mainTypeModels;
    private List<DialgItemModel> mainTypeDialgModels;
    /**
     * subTypeModels and subTypeDialgModels are filled in the same loop and are index-aligned; the
     * sub-list click handler reads both with the same position.
     */
    private List<SubTypeModel> subTypeModels;
    private List<DialgItemModel> subTypeDialgModels;

    /**
     * Both caches are keyed by main-type code and are recreated empty each time the detail request
     * succeeds.
     */
    private HashMap<String, List<DialgItemModel>> hashMap;
    private HashMap<String, List<SubTypeModel>> subTypeModelHashMap;

    private RelativeLayout rootView;
    private String mainTypeCode;
    private String subTypeCode;
    private String mainTypeName;
    private String unitName;
    /**
     * Position of the chosen unit in the server's unit list, since unit entries use their index as
     * id; it is sent as goods_pack_unit.
     */
    private int unitId;
    private ActionListViewDialog unitDialog;
    private String mainGoodName;
    private String subGoodName;
    /**
     * Set true once the saved details have loaded or the user confirms a category, and cleared
     * when a new main type is tapped; onResume refetches details only while it is false.
     */
    private boolean isSelect = false;
    /**
     * Built once, from the first successful unit-list reply; later replies leave it untouched.
     */
    private List<DialgItemModel> unitList;
    private String id;
    private String flags;
    /**
     * Starts as the record's value and is replaced whenever a sub type is tapped, even if that
     * choice is never confirmed; it is sent with the save.
     */
    private String deductibleStatement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        init();
    }

    @Override
    public void onResume() {

        // A non-null dialog means the first load reached the main-type list; if the user tapped a
        // main type without confirming, the details are fetched again, which rebuilds the caches,
        // the lists and the dialog.
        if (dialog != null) {
            if (!isSelect) {
                List<String> params = new ArrayList<>();
                params.add("insurance_id" + ":" + id);
                params.add("access_token" + ":" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                        APIAdress.GetInsurance, params));
            }
        }
        super.onResume();
    }

    private RelativeLayout conformRelative;
    private TextView txtSubmit;

    private void init() {
        typeLinearLayout = (LinearLayout) findViewById(R.id.typeLinearLayout);
        txtType = (TextView) findViewById(R.id.txtType);
        editName = (EditText) findViewById(R.id.editName);
        editNumber = (EditText) findViewById(R.id.editNumber);
        txtRate = (TextView) findViewById(R.id.txtRate);
        txtUnit = (TextView) findViewById(R.id.txtUnit);
        rateLinearLayout = (LinearLayout) findViewById(R.id.rateLinearLayout);
        editBillNumber = (EditText) findViewById(R.id.editBillNumber);
        nextButton = (Button) findViewById(R.id.nextButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        setupUI(rootView);
        nextButton.setOnClickListener(this);
        txtUnit.setOnClickListener(this);
        typeLinearLayout.setOnClickListener(this);
        rateLinearLayout.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        conformRelative.setOnClickListener(this);

        // These three extras drive the whole screen: id names the record in every request, and
        // flags is only passed on to TransportActivity.
        id = getIntent().getStringExtra("id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        flags = getIntent().getStringExtra("flags");

        if (isEdit) {
            headTitle.getTitleTextView().setText("货物信息");
            stepLinearLayout.setVisibility(View.GONE);
            nextButton.setText("确认保存");
        }
        // The spinner is hidden only in the success branch of the detail handler.
        progressBar.setVisibility(View.VISIBLE);
        List<String> params = new ArrayList<>();
        params.add("insurance_id" + ":" + id);
        params.add("access_token" + ":" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                APIAdress.GetInsurance, params));
        // The custom filter limits decimal places and LengthFilter caps the field at eight
        // characters in total.
        editNumber.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(8)});
        editName.clearFocus();
        editBillNumber.clearFocus();
        editNumber.clearFocus();
    }

    /**
     * Limits input to two digits after the decimal point by counting digits already after the dot
     * in the current text; the cursor position is not considered.
     */
    InputFilter lengthfilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // diff is the digit count after the dot minus one; for "3.5" it is 0 so a typed
                // "6" is accepted, for "3.56" it is 1 so a typed "7" is trimmed to nothing and
                // rejected.
                int diff = dotValue.length() + 1 - 2;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    /**
     * Runs each time the main-type reply builds a new dialog, attaching listeners to that dialog's
     * two lists and starting the preselection request when the record already has a category.
     */
    private void initListView() {
        mainTypeListView = dialog.getMainTypeListView();
        subTypeListView = dialog.getSubTypeListView();

        mainTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single selection: clear every flag, mark the tapped entry, refresh the adapter,
                // then move the dialog to the sub-type page.
                for (int k = 0; k < mainTypeDialgModels.size(); k++) {
                    mainTypeDialgModels.get(k).setSelectedState(false);
                }

                mainModel = mainTypeDialgModels.get(i);
                mainModel.setSelectedState(true);
                dialog.getMainTypeAdapter().notifyDataSetChanged();
                dialog.skipToSub();
                isSelect = false;
                // A cached list for this main code is reused; otherwise the sub-type request goes
                // out and getSubCodeHandler binds and caches the reply.
                List<DialgItemModel> data = hashMap.get(mainModel.getItemId());
                if (data == null) {
                    dialog.setLoadProcessVisibility(true);
                    ArrayList<String> parames = new ArrayList<>();
                    parames.add("main_code_id" + ":" + mainModel.getItemId());
                    ThreadPoolUtils.execute(new HttpPostThread(getSubCodeHandler, APIAdress.InsureClass,
                            APIAdress.GetSubCodeList, parames));

                } else {
                    // Cached entries keep their old selection flags, so they are cleared to force
                    // a fresh sub-type pick.
                    subTypeDialgModels = data;
                    subTypeModels = subTypeModelHashMap.get(mainModel.getItemId());
                    for (int k = 0; k < data.size(); k++) {
                        data.get(k).setSelectedState(false);
                    }
                    dialog.bindSubTypeList(data);
                }

                // Dropping the previous sub choice means OK reports a missing sub type until one
                // is tapped under the new main type.
                dialog.setMainTypeSelectState(true);
                subGoodName = null;
                subModel = null;
            }
        });

        subTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes subTypeDialgModels for the highlight and subTypeModels for
                // the model, relying on the two lists staying aligned.
                for (int k = 0; k < subTypeDialgModels.size(); k++) {
                    subTypeDialgModels.get(k).setSelectedState(false);
                }
                subTypeDialgModels.get(i).setSelectedState(true);
                dialog.getSubTypeAdapter().notifyDataSetChanged();
                subModel = subTypeModels.get(i);
                String rateString = subModel.getRate();
                // The rate is a fraction shown as a percentage: "0.5" gives 50.0 and "50.0%"; a
                // null or unparseable rate shows "0.0%".
                try {
                    float rate = Float.parseFloat(rateString) * 100.0f;
                    txtRate.setText(String.valueOf(rate) + "%");
                } catch (Exception ex) {
                    txtRate.setText("0.0%");
                }
                deductibleStatement = subModel.getDeductible_statement();
            }
        });

        // Both codes come from the saved record; this request lets getSubCodeHandler mark the
        // saved sub type and set subModel so OK works without re-tapping.
        if (mainTypeCode != null && subTypeCode != null) {
            dialog.setLoadProcessVisibility(true);
            ArrayList<String> parames = new ArrayList<>();
            parames.add("main_code_id" + ":" + mainTypeCode);
            ThreadPoolUtils.execute(new HttpPostThread(getSubCodeHandler, APIAdress.InsureClass,
                    APIAdress.GetSubCodeList, parames));
            dialog.setMainTypeSelectState(true);
        }
    }

    /**
     * Expects a body shaped as result.status with result.data on success, or a top-level error
     * string shown in a toast otherwise; non-200 messages are ignored.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONObject object = resultJson.getJSONObject("data");
                        InsuredModel model = JsonHelper.fromJsonToJava(object, InsuredModel.class);
                        if (model != null) {
                            editName.setText(model.getGoods_name());
                            editName.clearFocus();
                            // A saved quantity of "0" is left unset so the field stays empty for
                            // the user to fill.
                            if (!model.getGoods_pack_qty().equalsIgnoreCase("0")) {
                                editNumber.setText(model.getGoods_pack_qty());
                                editNumber.clearFocus();
                            }
                            editBillNumber.setText(model.getWay_bill_no());
                            mainTypeCode = model.getGoods_mtype_code();
                            subTypeCode = model.getGoods_stype_code();
                            // Done before the list requests; a non-numeric unit value throws here,
                            // the outer catch takes it, and neither list is requested.
                            unitId = Integer.parseInt(model.getGoods_pack_unit());
                            deductibleStatement = model.getDeductible_statement();
                            // Marks the form as filled so onResume does not fetch the details
                            // again.
                            isSelect = true;
                            txtRate.setText(model.getRatio_show());
                        }

                        progressBar.setVisibility(View.GONE);
                        // Fresh caches are created before the two list requests, whose handlers
                        // depend on them.
                        hashMap = new HashMap<>();
                        subTypeModelHashMap = new HashMap<>();
                        ThreadPoolUtils.execute(new HttpPostThread(getMainCodeHandler, APIAdress.InsureClass,
                                APIAdress.GetMainCodeList, null));
                        ThreadPoolUtils.execute(new HttpPostThread(getUnitListHandler,
                                APIAdress.DataClass, APIAdress.GetUnitList, null));
                    } else {
                        String error = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Each unit arrives as a plain string, so the entry id is its position in the array and unitId
     * selects the saved unit, for example unitId 2 marks the third entry and puts its text in
     * txtUnit.
     */
    private Handler getUnitListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONArray array = resultJson.getJSONArray("list");
                        if (array.length() > 0) {
                            if (unitList == null) {
                                unitList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    DialgItemModel model = new DialgItemModel();
                                    model.setItemId(String.valueOf(i));
                                    model.setItemText(array.get(i).toString());

                                    if (unitId == i) {
                                        unitName = array.get(i).toString();
                                        txtUnit.setText(unitName);
                                        model.setSelectedState(true);
                                    }
                                    unitList.add(model);
                                }
                            }
                        }
                    } else {
                        String error = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns the main-type reply into dialog entries, preselecting the one whose code matches the
     * saved mainTypeCode, then builds the category dialog and wires it.
     */
    private Handler getMainCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONArray array = resultJson.getJSONArray("data");
                        if (array.length() > 0) {
                            mainTypeModels = JsonHelper.fromJsonToJava(array, MainTypeModel.class);
                            if (mainTypeModels != null && mainTypeModels.size() > 0) {
                                mainTypeDialgModels = new ArrayList<>();
                            }
                            for (int i = 0; i < mainTypeModels.size(); i++) {
                                DialgItemModel model = new DialgItemModel();

                                // With no saved code this never matches, leaving mainModel null
                                // until the user taps a main type.
                                if (mainTypeModels.get(i).getCode().equalsIgnoreCase(mainTypeCode)) {
                                    model.setSelectedState(true);
                                    mainGoodName = mainTypeModels.get(i).getName();
                                    mainModel = model;
                                }

                                model.setItemId(mainTypeModels.get(i).getCode());
                                model.setItemText(mainTypeModels.get(i).getName());
                                mainTypeDialgModels.add(model);
                            }
                            // A new dialog is built for every successful reply, and initListView
                            // must follow so the new lists get listeners.
                            dialog = new ActionViewPagerDialog(GoodActivity.this).builder(mainTypeDialgModels);
                            initListView();
                        }
                    } else {
                        String error = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles both the preselection request and requests from main-type taps; the reply becomes
     * the current sub-type lists, and a sub type matching subTypeCode is marked, labelled in
     * txtType and becomes subModel.
     */
    private Handler getSubCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONArray array = resultJson.getJSONArray("data");
                        if (array.length() > 0) {
                            subTypeModels = JsonHelper.fromJsonToJava(array, SubTypeModel.class);
                            if (subTypeModels != null && subTypeModels.size() > 0) {
                                subTypeDialgModels = new ArrayList<>();
                                for (int i = 0; i < subTypeModels.size(); i++) {
                                    DialgItemModel model = new DialgItemModel();
                                    if (subTypeModels.get(i).getCode().equalsIgnoreCase(subTypeCode)) {
                                        model.setSelectedState(true);
                                        subGoodName = subTypeModels.get(i).getName();
                                        txtType.setText(subGoodName);
                                        // Switches the dialog to the sub-type page so the saved
                                        // choice is visible when the dialog opens.
                                        dialog.skipToSub();
                                        subModel = subTypeModels.get(i);
                                    }

                                    model.setItemId(subTypeModels.get(i).getCode());
                                    model.setItemText(subTypeModels.get(i).getName());
                                    subTypeDialgModels.add(model);
                                }
                                dialog.bindSubTypeList(subTypeDialgModels);
                            }
                            // Caching happens only for a non-empty list, so an empty reply leaves
                            // no cache entry and the next tap on that main type requests again.
                            dialog.setLoadProcessVisibility(false);
                            // Results are stored under the current main type, so a later tap on
                            // that main type binds from the cache without another request.
                            String cacheKey = mainModel != null ? mainModel.getItemId() : mainTypeCode;
                            hashMap.put(cacheKey, subTypeDialgModels);
                            subTypeModelHashMap.put(cacheKey, subTypeModels);
                            // OK is revealed only once a sub-type list has been bound.
                            dialog.getOkTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        String error = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The OK listener is attached again on every open, so it always reads the current
            // mainModel and subModel.
            case R.id.typeLinearLayout:
                if (dialog != null) {
                    dialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mainModel == null) {
                                Toast.makeText(getApplicationContext(), "请选择大分类", Toast.LENGTH_SHORT).show();
                            } else if (subModel == null) {
                                Toast.makeText(getApplicationContext(), "请选择子分类", Toast.LENGTH_SHORT).show();
                            } else {
                                // Confirming copies the dialog picks into the fields that the save
                                // uses, and sets isSelect so onResume keeps them.
                                isSelect = true;
                                if (mainModel != null) {
                                    mainTypeCode = mainModel.getItemId();
                                    mainGoodName = mainModel.getItemText();
                                }
                                if (subModel != null) {
                                    subTypeCode = subModel.getCode();
                                    subGoodName = subModel.getName();
                                }

                                if (subGoodName != null) {
                                    txtType.setText(subGoodName);
                                } else {
                                    txtType.setText("");
                                }
                                dialog.dismiss();
                                // A sub type naming both grain and non-container shows the
                                // conformRelative notice, which txtSubmit hides again.
                                if (subGoodName.contains("粮谷类") && subGoodName.contains("非集装箱")) {
                                    conformRelative.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "网络不稳定,请您退出重新尝试!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rateLinearLayout:
            // Both rows open the same unit picker; until the unit list has loaded the picker
            // cannot be built and a retry toast is shown.
            case R.id.txtUnit:
                // The picker is built once, at the first tap after the unit list has loaded.
                if (unitDialog == null && unitList != null) {
                    unitDialog = new ActionListViewDialog(this).builder(unitList);
                    unitDialog.setTitle("单位列表");
                    unitDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unitDialog.dismiss();

                            // The selected id is the entry's position string, so unitId and the
                            // label change only when an id is present.
                            if (unitDialog.getSelectedValue() != null) {
                                unitName = unitDialog.getSelectedValue();
                            }
                            String selectedId = unitDialog.getSelectedId();
                            if (selectedId != null && !selectedId.trim().equalsIgnoreCase("")) {
                                unitId = Integer.parseInt(selectedId);
                                txtUnit.setText(unitName);
                            }
                        }
                    });
                }
                if (unitDialog != null) {
                    unitDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "网络不稳定,请您退出重新尝试!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nextButton:
                // Checks run in order type, name, quantity, unit, and the first failure shows its
                // toast and stops; a quantity such as "0.00" parses to 0 and is rejected.
                if (mainTypeCode != null && subTypeCode != null) {
                    String name = editName.getText().toString().trim();
                    if (name != null && !name.equalsIgnoreCase("")) {
                        String number = editNumber.getText().toString().trim();
                        if (number != null && !number.equalsIgnoreCase("")) {
                            float num;
                            try {
                                num = Float.parseFloat(number);
                            } catch (NumberFormatException ex) {
                                Toast.makeText(getApplicationContext(), "\"数量\"不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (num == 0.0f) {
                                Toast.makeText(getApplicationContext(), "\"数量\"不能小于0", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // unitName is set only when the unit list matched the saved unitId or
                            // the user picked a unit.
                            if (unitName == null) {
                                Toast.makeText(getApplicationContext(), "\"单位\"不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String orderId = editBillNumber.getText().toString().trim();

                            mainTypeName = txtType.getText().toString();
                            // Each parameter is a "key:value" string; a null deductibleStatement
                            // is concatenated as the text "null".
                            ArrayList<String> parames = new ArrayList<>();
                            parames.add("id" + ":" + id);
                            parames.add("goods_mtype_code" + ":" + mainTypeCode);
                            parames.add("goods_stype_code" + ":" + subTypeCode);
                            parames.add("goods_name" + ":" + name);
                            parames.add("goods_pack_qty" + ":" + number);
                            parames.add("goods_pack_unit" + ":" + unitId);
                            parames.add("way_bill_no" + ":" + orderId);
                            parames.add("deductible_statement" + ":" + deductibleStatement);

                            ThreadPoolUtils.execute(new HttpPostThread(saveGoodInfoHandler,
                                    APIAdress.InsureClass, APIAdress.SaveGoodInfo, parames));
                        } else {
                            Toast.makeText(getApplicationContext(), "\"数量\"不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\"名称\"不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "\"种类\"不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Closes the grain notice opened after a category confirm.
            case R.id.txtSubmit:
                conformRelative.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * On success, the first-time flow opens TransportActivity with the same id and flags and
     * leaves this screen on the back stack, while edit mode just finishes.
     */
    private Handler saveGoodInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        if (!isEdit) {
                            Intent intent = new Intent(getApplicationContext(), TransportActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("flags", flags);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } else {
                        String error = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
