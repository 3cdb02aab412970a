/*
 * Lets the user add a ship, or view and resubmit an existing one, through a form that can be
 * prefilled from the launching intent. onCreate fills the form from intent extras, locks every
 * input when where is "cannot", builds the pickers and starts an asynchronous fetch of ship types.
 * Network results come back through Handler fields, which write into shared fields such as
 * options1Items and the three image ids. Each picture slot goes through doPicture, then
 * onActivityResult, then an upload method, and ends up in ImagId, ImagId2 or ImagId3. submit runs
 * validate, which also copies form text into fields, and only after it passes does addBoat post
 * those fields.
 */
package com.example.chemicaltransportation.controller.newframework.modules.change;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.localalbum.common.ImageUtils;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.DataHolder;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改 船舶
 */
public class AddboatActivity extends BaseActivity {


    /**
     * Ship type names for the picker, kept index-aligned with options1Itemss, which holds the
     * matching ids, so one picker position reads both; only shipTypeMapHand fills them.
     */
    List<String> options1Items = new ArrayList<>();
    List<DialgItemModel> options1Itemss = new ArrayList<>();
    /**
     * Sailing area choices, filled with two fixed entries in setDialog.
     */
    List<String> options1ItemsArea = new ArrayList<>();
    List<String> options1ItemsCheck = new ArrayList<>();
    List<String> options1ItemsBirth = new ArrayList<>();
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.mmsi)
    EditText mmsi;
    @BindView(R.id.typeLinearLayout)
    LinearLayout typeLinearLayout;
    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.areaLinearLayout)
    LinearLayout areaLinearLayout;
    @BindView(R.id.txtArea)
    TextView txtArea;
    @BindView(R.id.deadweightText)
    EditText deadweightText;
    @BindView(R.id.rateLinearLayout)
    LinearLayout rateLinearLayout;
    @BindView(R.id.longText)
    EditText longText;
    @BindView(R.id.longLinearLayout)
    LinearLayout longLinearLayout;
    @BindView(R.id.meterText)
    EditText meterText;
    @BindView(R.id.meterLinearLayout)
    LinearLayout meterLinearLayout;
    @BindView(R.id.waterText)
    EditText waterText;
    @BindView(R.id.waterLinearLayout)
    LinearLayout waterLinearLayout;
    @BindView(R.id.txtCheck)
    TextView txtCheck;
    @BindView(R.id.checkLinearLayout)
    LinearLayout checkLinearLayout;
    @BindView(R.id.txtUpPic)
    TextView txtUpPic;
    @BindView(R.id.txtUpPic2)
    TextView txtUpPic2;
    /**
     * Built once in setDialog and reused for every click.
     */
    OptionsPickerView pvOptions;
    OptionsPickerView pvOptionsArea;
    OptionsPickerView pvOptionsCheck;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tvCreatTime)
    TextView tvCreatTime;

    /**
     * Receives the server answer for the first picture slot's upload. The Handler is created on
     * the main thread along with the activity, so handleMessage may touch views directly.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 200 carries the response text in obj, 600 goes to netError, and any other value
            // is ignored.
            if (msg.what == 200) {

                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        // This id is what validate requires and addBoat sends as
                        // Certificate_file_id.
                        ImagId = jsonObject.getString("id");
                        Log.e("00000000", ImagId);
                    } else {
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, server refusal and parse failure alike, so the shared
                    // progress bar is hidden; with several uploads in flight, the first answer
                    // hides it for all of them.
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };
    /**
     * Same flow as uploadhand for the second slot, storing into ImagId2, which addBoat sends as
     * Inspect_file_id and validate requires.
     */
    Handler uploadhand2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {

                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        ImagId2 = jsonObject.getString("id");
                        Log.e("00000000", ImagId2);
                    } else {
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };
    /**
     * Same flow for the third slot; ImagId3 is sent as owner_file_id, but validate does not
     * require it.
     */
    Handler uploadhand3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {

                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        ImagId3 = jsonObject.getString("id");
                        Log.e("00000000", ImagId3);
                    } else {
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.capacityText)
    EditText capacityText;
    @BindView(R.id.capacityLinearLayout)
    LinearLayout capacityLinearLayout;
    @BindView(R.id.txtUpPic3)
    TextView txtUpPic3;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tvZsName)
    TextView tvZsName;
    /**
     * Last bitmap taken from DataHolder in onActivityResult; each picture result overwrites it.
     */
    private Bitmap bitmap;
    private String shipId;    //船舶id
    private String selectTypeId; //所选的船舶类型id
    private String shipArea; //船舶航区
    private String shipCheckType; //船舶检查类型
    private String deadNumber; //参考载重
    /**
     * These defaults are replaced by the trimmed form text in validate before addBoat reads them.
     */
    private String shipLength = "0"; //船舶总长
    private String shipWidth = "0"; //船舶总宽
    private String shipWater = "0"; //满载吃水
    private String boartName; //船名
    private String ship_id; //如果没有指定船舶id，则会生成新的船舶id


    /**
     * Stays empty until uploadhand records a server id; validate refuses submission while it is
     * empty.
     */
    private String ImagId = ""; //如果没有上传图片则为空
    private String ImagId2 = ""; //船舶营运证书ImageId
    private String ImagId3 = "";

    /**
     * Replaced in onCreate by the "where" extra; "cannot" makes the form read-only and "can" shows
     * the reason text.
     */
    private String where = "123"; //进入activity原因：can可以编辑，cannot不可编辑
    private String name; //船名
    private String type_name; //船舶类型
    private String type_id;
    private String sailing_area; //航区
    private String deadweight; //载重
    private String length; //船总长
    private String width; //船总宽
    private String draught; //吃水
    private String inspect_type; //检查类型
    private String complete_time; //建成日期
    private String mreason; //原因
    private String MMSI; //MMSI
    private String capacity;

    /**
     * Parses the ship type list and appends each entry to both picker lists; nothing is appended
     * when status is false or parsing throws.
     */
    Handler shipTypeMapHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultJson;
                try {
                    // The response is read as an object whose nested result object holds status
                    // and list.
                    resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        String resultlist = resultJson.getString("list");
                        // list is split by hand. For {"1":"A","2":"B"} the braces are cut and the
                        // comma split gives "1":"A" and "2":"B". The colon split then separates id
                        // from name, and each loses its outer quotes, giving id 1 with name A and
                        // id 2 with name B. Entries must hold no commas or colons of their own for
                        // this to line up.
                        String[] businessTypes = resultlist.substring(1, resultlist.length() - 1).split(",");
                        for (int i = 0; i < businessTypes.length; i++) {
                            String[] businessTypesitem = businessTypes[i].split(":");
                            String id = businessTypesitem[0].substring(1, businessTypesitem[0].length() - 1);
                            String name = businessTypesitem[1].substring(1, businessTypesitem[1].length() - 1);
                            DialgItemModel model = new DialgItemModel();
                            model.setItemId(id);
                            model.setItemText(name);
                            // Name and model are added at the same index, which keeps the two
                            // lists aligned for the picker callback.
                            options1Items.add(model.getItemText());
                            options1Itemss.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The base handler runs after parsing, for every message.
            super.handleMessage(msg);
        }
    };
    /**
     * Builds a new multi-choice dialog from the check types the server returns each time the check
     * row is clicked; the ticked items replace txtCheck's text when confirmed.
     */
    Handler shipCheckTypeMapHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(result);
                    // The result array text is flattened by removing brackets and quotes, so
                    // ["X","Y","Z"] becomes X,Y,Z, which is then split on commas.
                    String kind = resultJson.getString("result").replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddboatActivity.this)
                            .setTitle("请选择船舶检查类型");
                    // One flag per option, all false at first because null is passed as the
                    // initial selection.
                    final boolean[] checkedItems = new boolean[kind.split(",").length];
                    builder.setMultiChoiceItems(kind.split(","), null,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which,
                                                    boolean isChecked) {
                                    // which is the position in the split array, so the flags line
                                    // up with the options shown.
                                    checkedItems[which] = isChecked;
                                }
                            });
                    final String finalKind = kind;
                    final String finalKind1 = kind;
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = "";
                            // Collects ticked items, each prefixed with a comma. Ticking X and Z
                            // gives ",X,Z", and the regex keeps everything after the first comma,
                            // giving "X,Z"; with nothing ticked the text stays empty.
                            for (int i = 0; i < finalKind.split(",").length; i++) {
                                if (checkedItems[i]) {
                                    text += "," + finalKind1.split(",")[i];
                                }
                            }
                            txtCheck.setText(text.replaceAll(",(.*)","$1"));
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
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
     * Date picker for the creation date; its choice is written into tvCreatTime through getTime.
     */
    TimePickerView pvBirthTime;

    /**
     * Views must be bound before any of them is touched, which is why ButterKnife.bind follows
     * setContentView directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addboat);
        ButterKnife.bind(this);
        // The name field gets the initial focus.
        nameText.requestFocus();
        Intent intent = getIntent();
        where = intent.getStringExtra("where");
        // Each form value arrives as an optional string extra; any the caller did not supply stays
        // null.
        name = intent.getStringExtra("name");
        type_name = intent.getStringExtra("type_name");
        type_id = intent.getStringExtra("type_id");
        sailing_area = intent.getStringExtra("sailing_area");
        deadweight = intent.getStringExtra("deadweight");
        length = intent.getStringExtra("length");
        width = intent.getStringExtra("width");
        draught = intent.getStringExtra("draught");
        inspect_type = intent.getStringExtra("inspect_type");
        complete_time = intent.getStringExtra("complete_time");
        mreason = intent.getStringExtra("reason");
        capacity = intent.getStringExtra("storage");
        MMSI = intent.getStringExtra("mmsi");

        // This block runs whenever name is anything but the empty string, which includes a missing
        // extra that leaves name null.
        if (!"".equals(name)) {
            // Read-only mode disables every input and relabels submit; onViewClicked also checks
            // where, so the pickers and picture dialogs stay closed.
            if (where.equals("cannot")) {
                nameText.setEnabled(false);
                mmsi.setEnabled(false);
                txtType.setEnabled(false);
                txtArea.setEnabled(false);
                deadweightText.setEnabled(false);
                longText.setEnabled(false);
                meterText.setEnabled(false);
                waterText.setEnabled(false);
                txtCheck.setEnabled(false);
                tvCreatTime.setEnabled(false);
                txtUpPic.setEnabled(false);
                txtUpPic2.setEnabled(false);
                submit.setEnabled(false);
                capacityText.setEnabled(false);
                submit.setText("待审核");
            } else if (where.equals("can")) {
                // Editable mode for an existing ship shows the reason passed in.
                reason.setVisibility(View.VISIBLE);
                reason.setText(mreason);
            }
            // Reusing the passed type id lets validate accept the type without the user picking it
            // again.
            selectTypeId = type_id;
            mmsi.setText(MMSI);
            nameText.setText(name);
            txtType.setText(type_name);
            txtArea.setText(sailing_area);
            deadweightText.setText(deadweight);
            longText.setText(length);
            meterText.setText(width);
            waterText.setText(draught);
            txtCheck.setText(inspect_type);
            capacityText.setText(capacity);
            // complete_time is shown through UnitTool.formatTime as yyyy-MM-dd, the same shape
            // getTime writes after a new pick.
            tvCreatTime.setText(UnitTool.formatTime(complete_time, "yyyy-MM-dd"));
        }

        // The pickers must exist before the user can click; the type picker starts with an empty
        // list that shipTypeMapHand fills later.
        setDialog();
        List<String> params1 = new ArrayList<>();
        // Runs on the thread pool with no parameters; the result comes back on shipTypeMapHand.
        ThreadPoolUtils.execute(new HttpPostThread(shipTypeMapHand, APIAdress.DataClass, APIAdress.getShipTypeList, params1));
    }

    /**
     * Push registration runs on every resume, before the base class's onResume.
     */
    @Override
    protected void onResume() {

        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
        super.onResume();

    }

    /**
     * Creates the pickers once; each selection callback writes straight into its TextView.
     */
    private void setDialog() {
        //时间选择器
        pvBirthTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Replaces whatever date was in the field.
                tvCreatTime.setText(getTime(date));
            }
        })
                .setTitleText("日期选择")
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The picker opens on the current date.
        pvBirthTime.setDate(Calendar.getInstance());

        //船舶类型选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                txtType.setText(options1Items.get(options1));
                // Position options1 indexes both lists, so the id stored for submission matches
                // the name shown.
                selectTypeId = options1Itemss.get(options1).getItemId();
                Log.e("xxxxxxxxxxxx", selectTypeId);
                // The certificate label depends on the chosen type's text: names containing either
                // keyword get one label, and all others get the other.
                if ((txtType.getText().toString()).contains("油船") || (txtType.getText().toString()).contains("沥青")) {
                    tvZsName.setText("船舶适航证书");
                } else {
                    tvZsName.setText("船舶适装证书");
                }
            }
        })
                .setTitleText("船舶类型")
                .build();
        // Set while options1Items may still be empty; onViewClicked shows this picker only once
        // the list has entries.
        pvOptions.setPicker(options1Items);
        //船舶航区选择器
        options1ItemsArea.add("内河船");
        // A fixed two-entry list, so the area picker never waits on the network.
        options1ItemsArea.add("沿海船");
        pvOptionsArea = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                txtArea.setText(options1ItemsArea.get(options1));
            }
        })
                .setTitleText("船舶航区")
                .build();
        pvOptionsArea.setPicker(options1ItemsArea);

        //船舶检查类型器
        pvOptionsCheck = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                txtCheck.setText(options1ItemsCheck.get(options1));
            }
        })
                .setTitleText("船舶检查类型")
                .build();
        pvOptionsCheck.setPicker(options1ItemsCheck);

    }

    /**
     * Formats with a new SimpleDateFormat on each call, giving zero-padded year-month-day text;
     * validate only checks that this text is not empty.
     */
    public String getTime(Date date) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        String times = sdr.format(date);
        return times;
    }

    /**
     * Single click entry point for the bound views; the switch decides by view id. iv_1 and iv_2
     * match no case, so their clicks do nothing.
     */
    @OnClick({R.id.typeLinearLayout, R.id.areaLinearLayout, R.id.checkLinearLayout,
            R.id.txtUpPic, R.id.txtUpPic2, R.id.txtUpPic3, R.id.submit, R.id.tvCreatTime,
            R.id.iv_1, R.id.iv_2})
    public void onViewClicked(View view) {
        // May be null before the window is set up, hence the guards around hiding the keyboard.
        View decorView = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.typeLinearLayout:
                if (decorView != null) {
                    // Hides the soft keyboard before a picker opens over the form.
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // In read-only mode the click only hides the keyboard.
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    // Skips showing the picker while the type list is still empty, whether it is
                    // loading or its fetch failed.
                    if (options1Items.size() != 0) {
                        pvOptions.show();
                    }
                }

                break;
            case R.id.areaLinearLayout:
                if (decorView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    if (options1ItemsArea.size() != 0) {
                        pvOptionsArea.show();
                    }
                }

                break;
            case R.id.checkLinearLayout:
                if (decorView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    List<String> params1 = new ArrayList<>();
                    // Check types are fetched on every click; the dialog appears only when
                    // shipCheckTypeMapHand gets a status-200 response it can parse.
                    ThreadPoolUtils.execute(new HttpPostThread(shipCheckTypeMapHand, APIAdress.ShipClass, APIAdress.getShipCheckTypeList, params1));
                }

                break;
            case R.id.txtUpPic:    //船舶主要项目图片
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Type 0 comes from the take-photo item and 1 from the
                                            // album item; request code 100 routes the result to
                                            // iv1 and upload.
                                            doPicture(0, 100);
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(1, 100);
                                        }
                                    })
                            .show();
                }

                break;
            case R.id.txtUpPic2:    //船舶营运证书图片
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Request code 200 selects iv2 and upload2 in
                                            // onActivityResult.
                                            doPicture(0, 200);
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(1, 200);
                                        }
                                    })
                            .show();
                }

                break;
            case R.id.txtUpPic3:
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Request code 300 selects iv3 and upload3 in
                                            // onActivityResult.
                                            doPicture(0, 300);
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(1, 300);
                                        }
                                    })
                            .show();
                }

                break;
            case R.id.submit:
                if (where.equals("cannot")) {
                    //不作操作
                } else {
                    // validate must run first because it copies the trimmed form text into the
                    // fields that addBoat sends.
                    if (validate()) {    //判断
                        addBoat();
                    }
                }
                break;
            case R.id.tvCreatTime:
                // The date picker is opened without checking where.
                pvBirthTime.show();
                break;
        }
    }

    /**
     * Checks fields top to bottom and stops at the first problem, showing one toast for it;
     * returns true only when every check passes. It also assigns boartName, the size fields,
     * shipArea, deadNumber and shipCheckType, which addBoat reads.
     */
    private boolean validate() {
        boolean isValid = false;

        // These four are assigned before any check, so they change even when validation fails.
        boartName = nameText.getText().toString().trim();
        shipLength = longText.getText().toString().trim();
        shipWidth = meterText.getText().toString().trim();
        shipWater = waterText.getText().toString().trim();
        // The name must be non-empty and at most 30 characters, so a 31-character name is refused.
        if (StringHelper.IsEmpty(boartName)) {
            Toast.makeText(getApplicationContext(), "\"船名\"不能为空!", Toast.LENGTH_SHORT).show();
        } else if (boartName.length() > 30) {
            Toast.makeText(getApplicationContext(), "\"船名\"不能超过30个字符!", Toast.LENGTH_SHORT).show();
        } else if (selectTypeId == null) {
            // selectTypeId is set only by the type picker or from the type_id extra, so an
            // untouched new form stops here.
            Toast.makeText(getApplicationContext(), "\"船舶类型\"不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            shipArea = txtArea.getText().toString().trim();
            if (StringHelper.IsEmpty(shipArea)) {
                Toast.makeText(getApplicationContext(), "\"船舶航区\"不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                deadNumber = deadweightText.getText().toString().trim();
                if (StringHelper.IsEmpty(deadNumber)) {
                    Toast.makeText(getApplicationContext(), "\"参考载重\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (capacityText.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "\"船舶舱容\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (shipLength.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"船舶总长\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (shipWidth.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"船舶总宽\"不能为空!", Toast.LENGTH_SHORT).show();
                } else if (shipWater.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"满载吃水\"不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    shipCheckType = txtCheck.getText().toString().trim();
                    if (StringHelper.IsEmpty(shipCheckType)) {
                        Toast.makeText(getApplicationContext(), "\"船舶检查类型\"不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (tvCreatTime.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "\"建成日期\"不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (StringHelper.IsEmpty(ImagId)) {
                        Toast.makeText(getApplicationContext(), "请上传船舶主要项目图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The first two picture ids are required; ImagId3 is never checked, so the
                        // third picture is optional.
                        Log.e("xxxxxx", ImagId2);
                        if (ImagId2.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请上传船舶营运证书图片!", Toast.LENGTH_SHORT).show();
                        } else {
                            isValid = true;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Handles the addShip response: on status true the activity closes, otherwise the server's msg
     * is shown; what 600 goes to netError.
     */
    Handler addBoartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultJson;
                try {
                    // Same nested result shape as the ship type response.
                    resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // With no shipId, the new id is read from the response and a success toast
                        // is shown before finishing.
                        if (shipId == null) {
                            ship_id = resultJson.getString("id");
                            Toast.makeText(getApplicationContext(), "添加船舶成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        finish();
                    } else {
                        // The form stays open, so the user can correct it and submit again.
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 添加船舶的时候使用
     */
    private void addBoat() {

        // Sends what validate collected, plus the current mmsi, capacity and image ids, as
        // key:value strings.
        String creatDate = tvCreatTime.getText().toString().trim();

        List<String> params = new ArrayList<>();
        params.add("name:" + boartName);
        params.add("mmsi:" + mmsi.getText().toString());
        params.add("type_id:" + selectTypeId);
        params.add("deadweight:" + deadNumber);
        params.add("length:" + shipLength);
        params.add("width:" + shipWidth);
        params.add("draught:" + shipWater);
        // These keys are sent with empty values.
        params.add("image_id:");
        params.add("has_cover:");
        params.add("has_crane:");
        params.add("access_token:" + getAccessToken());
        params.add("source:1");
        params.add("registry:");
        params.add("sailing_area:" + shipArea);
        // The shown date text is converted by UnitTool.getTime before sending.
        params.add("comlete_time:" + UnitTool.getTime(creatDate, "yyyy-M-d"));
        params.add("Inspect_type:" + shipCheckType);
        params.add("Certificate_file_id:" + ImagId);//船舶主要项目图片ID
        params.add("Inspect_file_id:" + ImagId2);  //船舶营运证书图片ID
        params.add("owner_file_id:" + ImagId3);
        params.add("storage:" + capacityText.getText().toString());
        // 日志中不输出access_token
        List<String> loggedParams = new ArrayList<>(params);
        // remove(Object) drops the first string equal to the token entry, so only the log copy
        // loses it and params still carries it.
        loggedParams.remove("access_token:" + getAccessToken());
        Log.e("添加船舶===", String.valueOf(loggedParams));
        // Posted on the thread pool; the response comes back on addBoartHandler.
        ThreadPoolUtils.execute(new HttpPostThread(addBoartHandler, APIAdress.ShipClass, APIAdress.addShip, params));
    }


    /**
     * Opens PhotoHelper for a picture; requestCode comes back to onActivityResult, which uses it
     * to pick the image view and the upload method.
     */
    private void doPicture(int type, int requestCode) {
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        intent.putExtra("crop", false);
        intent.putExtra("identity", true);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Compresses the bitmap in memory to JPEG at quality 100 and uploads that stream with the
     * token, folder and file name fields.
     */
    private void upload(Bitmap bitmap) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        // Runs on the thread pool; the answer goes to uploadhand, which stores ImagId.
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }


    /**
     * Same as upload, but the answer goes to uploadhand2 and so lands in ImagId2.
     */
    private void upload2(Bitmap bitmap) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand2, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }

    /**
     * Same as upload, but the answer goes to uploadhand3 and so lands in ImagId3.
     */
    private void upload3(Bitmap bitmap) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand3, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }

    /**
     * Acts only on RESULT_OK. Request codes 100, 200 and 300 each show their image view, start the
     * progress bar, load the picture and hand it to the matching upload method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                iv1.setVisibility(View.VISIBLE);
                // Shown before the upload starts; the upload handler hides it.
                progressBar.setVisibility(View.VISIBLE);
                String imageurl = data.getStringExtra("imageurl");
                // The picture comes either from a path in the imageurl extra or, when that extra
                // is empty, from a bitmap left in DataHolder.
                if (StringUtil.isEmpty(imageurl)) {

                    if (data != null) {
                        // Read once and then cleared.
                        bitmap = (Bitmap) DataHolder.getData();
                        DataHolder.clearData();
                        if (bitmap != null) {
                            PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(),
                                    iv1);
                            // Displayed in iv1 through getRightPercentImage, then passed through
                            // BitmapHelper.getZoomImage before upload.
                            upload(BitmapHelper.getZoomImage(bitmap));
                        } else {
                            Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Path case: the bitmap is loaded from imageurl, then displayed and uploaded
                    // the same way.
                    Bitmap img = ImageUtils.getRightImage(imageurl);
                    PhotoHelper.getRightPercentImage(img, getApplicationContext(),
                            iv1);
                    upload(BitmapHelper.getZoomImage(img));
                }
            }

            // The same steps for the second slot, using iv2 and upload2.
            if (requestCode == 200) {
                iv2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String imageurl = data.getStringExtra("imageurl");
                if (StringUtil.isEmpty(imageurl)) {

                    if (data != null) {
                        bitmap = (Bitmap) DataHolder.getData();
                        DataHolder.clearData();
                        if (bitmap != null) {
                            PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(),
                                    iv2);
                            upload2(BitmapHelper.getZoomImage(bitmap));
                        } else {
                            Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bitmap img = ImageUtils.getRightImage(imageurl);
                    PhotoHelper.getRightPercentImage(img, getApplicationContext(),
                            iv2);
                    upload2(BitmapHelper.getZoomImage(img));
                }
            }
            // The same steps for the third slot, using iv3 and upload3.
            if (requestCode == 300) {
                iv3.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String imageurl = data.getStringExtra("imageurl");
                if (StringUtil.isEmpty(imageurl)) {

                    if (data != null) {
                        bitmap = (Bitmap) DataHolder.getData();
                        DataHolder.clearData();
                        if (bitmap != null) {
                            PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(),
                                    iv3);
                            upload3(BitmapHelper.getZoomImage(bitmap));
                        } else {
                            Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bitmap img = ImageUtils.getRightImage(imageurl);
                    PhotoHelper.getRightPercentImage(img, getApplicationContext(),
                            iv3);
                    upload3(BitmapHelper.getZoomImage(img));
                }
            }

        }

        // The base class handles every result, including those that are not RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also bound to txtUpPic3; the binder calls it after onViewClicked(View) on each click, and
     * its body is empty.
     */
    @OnClick(R.id.txtUpPic3)
    public void onViewClicked() {
    }


}
