/*
 * Collects the policy holder, insured person, contact person and contact phone for an insurance
 * application and saves them to the server. On resume it first gets an insurance id from
 * StartInsurance when the intent brought none, then loads that record's details into the four
 * fields. Every request runs through ThreadPoolUtils and answers on a Handler that parses a JSON
 * "result" object with a boolean "status". Focusing or typing in the holder field fetches earlier
 * holders once into holderModels and shows them in a dropdown, filtered by substring; picking one
 * fills all four fields. The button checks the fields and posts them with the id, then opens
 * GoodActivity or, in edit mode, finishes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.HolderModel;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.TouchListView;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保人
 */
public class InsuredInfoActivity extends BaseActivity implements OnClickListener {

    private LinearLayout searchLayout;
    private TouchListView searchListView;
    private EditText editTouBaoRen;
    private EditText editBeiBaoRen;
    private EditText editContactPerson;
    private EditText editContactPhone;
    /**
     * Filtered subset of holderModels shown while the holder text is non-empty; the same list is
     * cleared and refilled on each text change.
     */
    private List<HolderModel> result;
    /**
     * Stays null until GetInsuranceUserList returns a non-empty array; while it is null, focusing
     * or emptying the holder field sends the list request.
     */
    private List<HolderModel> holderModels;
    /**
     * From the intent. It hides the step bar and relabels the button, and after a save it finishes
     * instead of moving on to GoodActivity.
     */
    private boolean isEdit = false;
    private ProgressBar progressBar;
    private LinearLayout TBLinear;
    /**
     * Set by a list click so the afterTextChanged fired by the programmatic setText hides the list
     * instead of filtering again; cleared there and on focus loss.
     */
    private boolean isSelected = false;
    private HeadTitle headTitle;
    /**
     * When true, the back area returns RESULT_OK and finishes.
     */
    private boolean showIndex;
    /**
     * Insurance id from the intent or from getIdHandler; while it is null, onResume asks
     * StartInsurance for one.
     */
    private String id;
    private LinearLayout stepLinearLayout;
    private String flags;
    // The type of the last launch that named one; a launch without flags goes on with it.
    private static String lastFlags;
    /**
     * Becomes true only when a detail reply parses into a non-null model, so a failed load is
     * retried on the next resume.
     */
    private boolean detailLoaded = false;
    private Button nextButton;
    private View lineView;
    private LinearLayout rootView;
    /**
     * True once the loaded record has a non-empty holder name or the holder list came back
     * non-empty; while true, focusing the holder field hides the dropdown instead of fetching.
     */
    private boolean hasData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_insured_info);
        init();
    }

    @Override
    public void onResume() {
        // An insurance id is requested once, when none came with the intent. After that the
        // details are loaded on resume until one load succeeds, so later resumes keep typed input.
        if (id == null) {
            List<String> params = new ArrayList<String>();
            LocalData localData = new LocalData();
            String uid = localData.GetStringData(getApplicationContext(), "id");
            // Request parameters are "name:value" strings; the user id is read from LocalData
            // under the key "id".
            params.add("uid:" + uid);
            params.add("source:1");
            params.add("insure_type:" + flags);
            ThreadPoolUtils.execute(new HttpPostThread(getIdHandler,
                    APIAdress.InsureClass, APIAdress.StartInsurance, params));
        } else if (!detailLoaded) {
            getDetailInfo();
        }
        super.onResume();
        // Registers the push service and the push intent service with the application context on
        // every resume.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * 初始化控件并设定好事件
     */
    private void init() {
        editTouBaoRen = (EditText) findViewById(R.id.editTouBaoRen);
        editBeiBaoRen = (EditText) findViewById(R.id.editBeiBaoRen);
        editContactPerson = (EditText) findViewById(R.id.editContactPerson);
        editContactPhone = (EditText) findViewById(R.id.editContactPhone);
        nextButton = (Button) findViewById(R.id.nextButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchListView = (TouchListView) findViewById(R.id.searchListView);
        TBLinear = (LinearLayout) findViewById(R.id.TBLinear);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
        lineView = findViewById(R.id.lineView);
        nextButton.setOnClickListener(this);
        rootView = (LinearLayout) findViewById(R.id.rootView);
        setupUI(rootView);
        result = new ArrayList<HolderModel>();
        // Missing extras fall back to false for the two flags and null for id.
        showIndex = getIntent().getBooleanExtra("showIndex", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        id = getIntent().getStringExtra("id");
        // Each instance keeps its own flags value. It is sent as insure_type and passed on to the
        // next screen after saving. 我的保单's 我要投保 and the pay result open this screen without
        // flags; they go on with the type of the last launch that named one.
        flags = getIntent().getStringExtra("flags");
        if (flags == null) {
            flags = lastFlags;
        } else {
            lastFlags = flags;
        }
        headTitle.getRightTextView().setText("我的保单");
        headTitle.getRightTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myInsurance = new Intent(InsuredInfoActivity.this, MyInsuranceListActivity.class);
                startActivity(myInsurance);
            }
        });
        // Edit mode is used to change an existing record: the step bar is hidden and the button
        // reads as a save.
        if (isEdit) {
            headTitle.getTitleTextView().setText("投保信息");
            stepLinearLayout.setVisibility(View.GONE);
            nextButton.setText("确认保存");
        }

        if (showIndex) {
            // The default back handling is cleared first, so the listener below is the only one on
            // the back area.
            headTitle.clearBackEvent();
            headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InsuredInfoActivity.this.setResult(RESULT_OK);
                    InsuredInfoActivity.this.finish();
                }
            });
        }

        editTouBaoRen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three cases: text set from a list pick, non-empty typed text, or an emptied
                // field.
                if (!isSelected) {
                    if (!s.toString().equalsIgnoreCase("")) {
                        result.clear();
                        if (holderModels != null) {
                            for (int i = 0; i < holderModels.size(); i++) {
                                // Case-sensitive substring match on the holder name. With holders
                                // "Alpha Co" and "Beta Co", typing "Co" keeps both and typing "Z"
                                // keeps none.
                                if (holderModels.get(i).getHolder_name().contains(s.toString())) {
                                    result.add(holderModels.get(i));
                                }
                            }
                        }

                        if (result.size() > 0) {

                            ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                            // One row of DensityUtil.dip2px(…, 40) per match with no cap, so two
                            // matches give two rows and five give five.
                            int high = result.size() * DensityUtil.dip2px(getApplicationContext(), 40);
                            params.height = high;
                            searchListView.setLayoutParams(params);
                            // A new adapter is built on each change over the shared result list.
                            SimpleAdapter simpleAdapter = new SimpleAdapter(InsuredInfoActivity.this.getApplicationContext(), result);
                            searchListView.setAdapter(simpleAdapter);
                            TBLinear.setBackgroundColor(Color.parseColor("#ffffff"));
                            lineView.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                            if (!hasData) {
                            }
                            // No match clears the other three fields, so details filled from a
                            // picked holder do not stay beside a name that matches none.
                            editBeiBaoRen.setText("");
                            editContactPerson.setText("");
                            editContactPhone.setText("");
                        }
                    } else {
                        // An emptied field shows the whole loaded list, with its height capped at
                        // three rows.
                        if (holderModels != null) {
                            ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                            int high = 3 * DensityUtil.dip2px(getApplicationContext(), 40);
                            params.height = high;
                            searchListView.setLayoutParams(params);
                            SimpleAdapter simpleAdapter = new SimpleAdapter(InsuredInfoActivity.this.getApplicationContext(), holderModels);
                            searchListView.setAdapter(simpleAdapter);
                            TBLinear.setBackgroundColor(Color.parseColor("#ffffff"));
                            lineView.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            // No list loaded yet: the dropdown is shown and the list is requested;
                            // getInsuranceUserListHandler fills and sizes it when the reply
                            // arrives.
                            TBLinear.setBackgroundColor(Color.parseColor("#ffffff"));
                            lineView.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);

                            List<String> params = new ArrayList<String>();
                            params.add("access_token:" + getAccessToken());
                            params.add("max:");
                            ThreadPoolUtils.execute(new HttpPostThread(getInsuranceUserListHandler, APIAdress.InsureClass, APIAdress.GetInsuranceUserList, params));
                        }
                    }
                } else {
                    // The text came from a list pick. The dropdown is hidden and the flag is
                    // reset, so the next typed change filters again.
                    searchLayout.setVisibility(View.GONE);
                    isSelected = false;
                }

                // Moves the cursor to the end after every change, programmatic ones included.
                editTouBaoRen.setSelection(editTouBaoRen.length());
            }
        });

        editTouBaoRen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a gain of focus with hasData false can fetch the list, and only when none
                // is loaded. Losing focus, or gaining it with hasData true, hides the dropdown.
                if (hasFocus && !hasData) {
                    hasData = false;
                    if (holderModels == null) {
                        List<String> params = new ArrayList<String>();
                        params.add("access_token:" + getAccessToken());
                        params.add("max:");
                        ThreadPoolUtils.execute(new HttpPostThread(getInsuranceUserListHandler, APIAdress.InsureClass, APIAdress.GetInsuranceUserList, params));
                    } else {
                        hasData = false;
                    }
                } else {
                    searchLayout.setVisibility(View.GONE);
                    isSelected = false;
                }
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before the setText below, because setText runs the text watcher at
                // once and the watcher reads this flag.
                isSelected = true;

                // the list may show the filtered results, so take the item from the shown adapter
                HolderModel model = (HolderModel) parent.getItemAtPosition(position);
                editTouBaoRen.setText(model.getHolder_name());
                editTouBaoRen.setSelection(editTouBaoRen.length());
                editBeiBaoRen.setText(model.getRecognizee_name());
                editContactPerson.setText(model.getContact_person());
                editContactPhone.setText(model.getContact_phone());
                searchLayout.setVisibility(View.GONE);

                // Hides the soft keyboard of the focused window once a holder is picked.
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Undoes the white background and divider shown while the dropdown is open.
                TBLinear.setBackgroundResource(R.drawable.linearlayout_bottom_style);
                lineView.setVisibility(View.GONE);
            }
        });
        // Leaves all four fields without focus when the screen first appears.
        editTouBaoRen.clearFocus();
        editBeiBaoRen.clearFocus();
        editContactPerson.clearFocus();
        editContactPhone.clearFocus();
    }

    /**
     * Fetches the record for the current id; the reply is handled by getDetailHandler. Called from
     * onResume and right after getIdHandler receives an id.
     */
    private void getDetailInfo() {
        List<String> params = new ArrayList<String>();
        params.add("insurance_id:" + id);
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler,
                APIAdress.InsureClass, APIAdress.GetInsurance, params));
    }


    /**
     * 填充insurance_id
     */
    private Handler getIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is handled; any other value is ignored and the progress bar is left as
            // it is.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    if (resultJson.getBoolean("status")) {
                        // Storing the id makes later resumes go to the detail load instead of
                        // asking for a new id.
                        id = resultJson.getString("id");
                        getDetailInfo();
                    } else {
                        // A false status shows the top-level "error" string. If that key is
                        // missing, getString throws and the exception is printed instead.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the progress bar whether parsing worked or threw.
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 填充投保详情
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
                            detailLoaded = true;
                            // A stored holder name marks the form as having data, so focusing the
                            // holder field later does not fetch the holder list.
                            if (!model.getHolder_name().equalsIgnoreCase("")) {
                                hasData = true;
                            }
                            // The holder name must be set before the other three fields: its
                            // watcher clears them when the name matches no loaded holder, and the
                            // next three lines then fill them again.
                            editTouBaoRen.setText(model.getHolder_name());
                            editBeiBaoRen.setText(model.getRecognizee_name());
                            editContactPerson.setText(model.getContact_person());
                            editContactPhone.setText(model.getContact_phone());

                            // Moves each cursor to the end of the text just loaded.
                            editTouBaoRen.setSelection(editTouBaoRen.length());
                            editBeiBaoRen.setSelection(editBeiBaoRen.length());
                            editContactPerson.setSelection(editContactPerson.length());
                            editContactPhone.setSelection(editContactPhone.length());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 投保人适配器类
     */
    final class SimpleAdapter extends BaseAdapter {
        Context context;
        List<HolderModel> data;
        LayoutInflater inflater;

        /**
         * Keeps the given list itself without copying it; positions index into it, and getItemId
         * returns the position.
         */
        public SimpleAdapter(Context context, List<HolderModel> data) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row keeps its Holder as the tag; a new row inflates search_boat_item and
            // stores a Holder for txtShipName.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.search_boat_item, null);
                holder.shipName = (TextView) convertView
                        .findViewById(R.id.txtShipName);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            // Each row shows only the holder name.
            holder.shipName.setText(data.get(position).getHolder_name());
            return convertView;
        }

        private class Holder {
            TextView shipName;
        }
    }

    /**
     * Fills holderModels from the user list and shows the whole list at once, whatever text is in
     * the field.
     */
    private Handler getInsuranceUserListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject returnJson = new JSONObject(result);
                    JSONObject resultJson = returnJson.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Object object = resultJson.get("data");
                        // Only an array "data" is used; any other type hides the dropdown.
                        if (object instanceof JSONArray) {
                            JSONArray array = resultJson.getJSONArray("data");

                            // An empty array leaves holderModels null and hasData unchanged, so
                            // the next focus sends the request again.
                            if (array.length() > 0) {
                                hasData = true;

                                holderModels = JsonHelper.fromJsonToJava(array, HolderModel.class);
                                // Height is the smaller of the list size and three rows: two
                                // holders give two rows, seven give three.
                                if (holderModels.size() < 3) {
                                    ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                    int high = holderModels.size() * DensityUtil.dip2px(getApplicationContext(), 40);
                                    params.height = high;
                                    searchListView.setLayoutParams(params);
                                } else {
                                    ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                    int high = 3 * DensityUtil.dip2px(getApplicationContext(), 40);
                                    params.height = high;
                                    searchListView.setLayoutParams(params);
                                }
                                SimpleAdapter simpleAdapter = new SimpleAdapter(InsuredInfoActivity.this.getApplicationContext(), holderModels);
                                searchListView.setAdapter(simpleAdapter);
                                TBLinear.setBackgroundColor(Color.parseColor("#ffffff"));
                                lineView.setVisibility(View.VISIBLE);
                                searchLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A false status shows a fixed "no records found" message instead of a
                        // server text.
                        Toast.makeText(getApplicationContext(), "搜索不到相关记录", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public Handler saveHolderInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        // A new application goes on to GoodActivity with the same id and flags,
                        // and this screen stays on the stack; edit mode just closes the screen.
                        if (!isEdit) {
                            Intent intent = new Intent(getApplicationContext(), GoodActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("flags", flags);
                            startActivity(intent);
                        } else {
                            InsuredInfoActivity.this.finish();
                        }

                    } else {
                        // The failure text here comes from "msg" inside "result", unlike the other
                        // handlers, which read a top-level "error".
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                // Fields are checked in screen order. Each is trimmed, and the first empty one
                // shows its message and ends the click through break.
                String holdName = editTouBaoRen.getText().toString().trim();
                if (holdName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"投保人\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                String recoName = editBeiBaoRen.getText().toString().trim();
                if (recoName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"被保险人\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                String contactPerson = editContactPerson.getText().toString().trim();
                if (contactPerson.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"联系人\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                String contactPhone = editContactPhone.getText().toString().trim();
                if (contactPhone.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"联系电话\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The phone must also pass StringHelper.isMobileNO before anything is sent.
                if (!StringHelper.isMobileNO(contactPhone)) {
                    Toast.makeText(getApplicationContext(), "\"联系电话\"格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sends the trimmed values with the current id; the reply goes to
                // saveHolderInfoHandler.
                List<String> params = new ArrayList<String>();
                params.add("id:" + id);
                params.add("holder_name:" + holdName);
                params.add("contact_person:" + contactPerson);
                params.add("contact_phone:" + contactPhone);
                params.add("recognizee_name:" + recoName);
                ThreadPoolUtils.execute(new HttpPostThread(saveHolderInfoHandler,
                        APIAdress.InsureClass, APIAdress.SaveHolderInfo, params));
                break;
            default:
                break;
        }
    }
}
