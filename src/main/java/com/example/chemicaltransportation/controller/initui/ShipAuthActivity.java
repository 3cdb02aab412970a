/*
 * Runs a two-stage ship authentication screen: the user enters a boat name, a deadweight and cover
 * and crane flags, and later uploads two certificate images before the full submission. On
 * creation it fetches the user's ship list. The first ship's id is used to load any existing
 * authentication, which fills the form and chooses which stage is shown: the save button or the
 * picture-submit section. All server calls post "key:value" strings through thread-pool workers,
 * and each reply comes back to a matching Handler on the main thread, where what 200 carries the
 * response body. The fields nowpicture, shipId and the two image ids are shared state: click
 * handlers and earlier replies set them, and later replies and submissions read them.
 */
package com.example.chemicaltransportation.controller.initui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.chemicaltransportation.database.ShipTypeDatabase;
import com.example.chemicaltransportation.localalbum.common.ImageUtils;
import com.example.chemicaltransportation.localalbum.common.StringUtils;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.GoodBoartModel;
import com.example.chemicaltransportation.model.ShipAuthAutoModel;
import com.example.chemicaltransportation.model.ShipAuthSuccessModel;
import com.example.chemicaltransportation.model.ShipTypeMapModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.DataHolder;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.example.chemicaltransportation.widget.ActionSheetDialog.SheetItemColor;
import com.example.chemicaltransportation.widget.NormalButton;
import com.example.chemicaltransportation.widget.NormalButton.OnclickEvent;
import com.example.chemicaltransportation.widget.NormalEditText;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back row and the two image views. The save and submit buttons use their
 * own NormalButton callbacks instead.
 */
public class ShipAuthActivity extends BaseActivity implements OnClickListener {
    private LinearLayout allPage;
    /**
     * Only SpinnerSelectedListener writes this, storing the zero-based position of the chosen ship
     * type name.
     */
    private int selectTypeId = 0;

    private LinearLayout back;

    /**
     * Holds the ship type names loaded from the local database in init, in the same order as
     * shipTypeMapModels.
     */
    private ArrayAdapter< String > adapter;

    private String accessToken;
    private TextView txtAuthInfo;
    private TextView txtAuthInfoDetail;
    private EditText boatNameTxt;
    private NormalEditText deadweightText;
    private CheckBox has_cover;
    private CheckBox has_crane;
    private NormalButton confirmUpate;
    private RoundedImageView upload_img;
    private RoundedImageView upload_img_detail;

    /**
     * Server file id of the first certificate image. The submit button treats both an empty string
     * and "0" as not uploaded. uploadhand fills it after an upload, and getAuthHand fills it from
     * an existing authentication's URL.
     */
    private String upload_imgId = "";
    /**
     * Server file id of the second certificate image, with the same empty-or-"0" rule and the same
     * two sources as upload_imgId.
     */
    private String upload_img_detailId = "";
    private List< ShipTypeMapModel > shipTypeMapModels;
    /**
     * waitHandler creates this on message 100 and dismisses it on message 200, so a 200 that
     * arrives before any 100 would find it null.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * First-stage button that saves only the name, deadweight and flags. It is hidden once a ship
     * id exists, either from the server or from a successful save.
     */
    private NormalButton saveBt;
    /**
     * Second-stage section holding the image uploads and the full submit button. It is made
     * visible when a ship id is known.
     */
    private LinearLayout picSubmit;
    /**
     * When true, a successful first-stage save skips the picture stage and opens the shipping
     * screen instead.
     */
    private boolean isBaokong=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_auth);
        // init must run before initContent, because init assigns accessToken and initContent sends
        // it with its request.
        init();
        initContent();
        // This is read after the request has been queued, but that is still early enough: replies
        // reach the main-thread handlers only after onCreate returns.
        isBaokong=getIntent().getBooleanExtra("isBaokong",false);
    }


    /**
     * Asks for up to 1000 of the user's ships on page 1. getMyShipHandler uses only the first
     * entry, to pick the ship whose authentication is loaded.
     */
    public void initContent(){
        List<String> listparams = new ArrayList<String>();
        listparams.add("access_token:" + accessToken);
        listparams.add("max:1000");
        listparams.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getMyShipHandler, nethand, APIAdress.ShipClass, APIAdress.GetShipListWithPageMethod, listparams));

    }

    /**
     * Binds views, wires both submit paths and the deadweight filter, and builds the ship type
     * adapter from the local database. It also reads the access token, which later requests depend
     * on.
     */
    @SuppressLint("ResourceAsColor")
    public void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirmUpate = (NormalButton) findViewById(R.id.submit);
        // The submit button starts gray. The deadweight watcher turns it blue once any text is
        // present.
        confirmUpate.getButton().setBackgroundResource(R.drawable.etgray);
        // Full submission. It validates the name, the deadweight and both image ids, then posts
        // them with the known shipId. Each failed check sends a code to messagehand, which shows
        // the matching toast and resets the button.
        confirmUpate.setOnclickEvent(new OnclickEvent() {
            @Override
            public void onclick() {
                String boatName = boatNameTxt.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty (code 100).
                // A 31-character name is rejected with code 200, while 30 characters pass.
                if (StringHelper.IsEmpty(boatName)) {
                    messagehand.sendEmptyMessage(100);
                    return;
                }else if(boatName.length()>30){
                    messagehand.sendEmptyMessage(200);
                    return;
                }
               String deadweight=deadweightText.GetValue().toString().trim();
                // An empty deadweight is reported directly with a toast instead of through
                // messagehand, so initClick is not called on this path.
                if(deadweight.equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // Accepts a positive integer with no leading zero and 1 to 7 digits. For example,
                // "5" and "1234567" match, while "0", "012" and "12345678" do not and send code
                // 300.
                Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                Matcher idNumMatcher = idNumPattern.matcher(deadweight);
                if (!idNumMatcher.matches()) {
                    messagehand.sendEmptyMessage(300);
                    return;
                }

                // Both images must have a real server id. A "0" here is what the first-stage save
                // sends as a placeholder, so it is rejected like an empty value.
                if(StringHelper.IsEmpty(upload_imgId)||upload_imgId.equals("0")){
                    messagehand.sendEmptyMessage(600);
                    return;
                }else if(StringHelper.IsEmpty(upload_img_detailId)||upload_img_detailId.equals("0")){
                    messagehand.sendEmptyMessage(700);
                    return;
                }

                // Parameters are "key:value" strings. ship_id is "0" unless getMyShipHandler or
                // basesubmithand has stored a real id. source is always 2, and the checkboxes are
                // sent as 1 or 0.
                List<String> listparams = new ArrayList<String>();
                listparams.add("name:" + boatName);
                listparams.add("certificate_file_id:" + upload_imgId);
                listparams.add("inspect_file_id:" + upload_img_detailId);
                listparams.add("ship_id:" + shipId);
                listparams.add("access_token:" + accessToken);
                listparams.add("source:2" );
                listparams.add("deadweight:" + deadweight );
                listparams.add("has_cover:" + (has_cover.isChecked()?1:0) );
                listparams.add("has_crane:" + (has_crane.isChecked()?1:0) );
                // The button is disabled before the post so a second tap cannot queue a duplicate
                // request while this one runs.
                confirmUpate.setEnabled(false);
                ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationAutoMethod, listparams));
            }
        });
        boatNameTxt = (EditText) findViewById(R.id.nameText);
        deadweightText=(NormalEditText) findViewById(R.id.deadweightText);
        // Filters deadweight input as it is typed and toggles the submit button's look between
        // blue (text present) and gray (empty).
        deadweightText.setTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text makes the button blue and clickable before the value is
                // checked, so a value that is then cleared still leaves the button blue until the
                // next edit.
                if (s.length() > 0) {
                    confirmUpate.getButton().setBackgroundResource(R.drawable.etbluesmall);
                    confirmUpate.getButton().setClickable(true);
                    Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString() );
                    // drop the last typed character if the value is no longer a positive integer of up to 7 digits
                    if (!idNumMatcher.matches()) {
                        // Deleting from the Editable fires afterTextChanged again, which re-checks
                        // the shortened text. Typing "0" into an empty field fails and clears it,
                        // and typing an eighth digit after "1234567" trims the text back to seven
                        // digits.
                        if(s.length()==1)
                            s.clear();
                        else
                            s.delete(s.length() - 1, s.length());
                    }
                } else {
                    // Only the background is reset here. The clickable flag set in the non-empty
                    // branch is left as it was.
                    confirmUpate.getButton().setBackgroundResource(R.drawable.etgray);
                }
            }
        });
        has_cover=(CheckBox) findViewById(R.id.has_cover);
        has_crane=(CheckBox) findViewById(R.id.has_crane);

        // Ship type names come from the local ShipTypeDatabase, and values keeps them in the same
        // order as shipTypeMapModels.
        ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(getApplicationContext());
        shipTypeMapModels = shipTypeDatabase.GetAll();
        final String[] values = new String[shipTypeMapModels.size()];
        for (int i = 0; i < shipTypeMapModels.size(); i++) {
            values[i] = shipTypeMapModels.get(i).getName();
        }
        // The closed spinner uses normal_spinner_item. getDropDownView inflates
        // customer_spinner_item fresh for each row, without reusing convertView, and sets its text
        // from the captured array.
        adapter = new ArrayAdapter<String>(this, R.layout.normal_spinner_item, values) {
            final String[] arrays = values;

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(getContext(), R.layout.customer_spinner_item, null);
                TextView label = (TextView) view.findViewById(R.id.textView);
                label.setText(arrays[position].toString());
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.normal_spinner_dropdown_item);
        // The token is read here, before any request is built. initContent and both submit paths
        // send it.
        accessToken = getAccessToken();
        txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);
        txtAuthInfoDetail = (TextView) findViewById(R.id.txtAuthInfoDetail);
        upload_img = (RoundedImageView) findViewById(R.id.upload_img);
        upload_img.setOnClickListener(this);
        upload_img_detail = (RoundedImageView) findViewById(R.id.upload_img_detail);
        upload_img_detail.setOnClickListener(this);

        // First-stage save. It runs the same name and deadweight checks as the submit button but
        // no image checks, and posts zero for both file ids and the ship id.
        saveBt = (NormalButton) findViewById(R.id.saveBt);
        saveBt.setOnclickEvent(new OnclickEvent() {
            @Override
            public void onclick() {

                String boatName = boatNameTxt.getText().toString().trim();
                if (StringHelper.IsEmpty(boatName)) {
                    messagehand.sendEmptyMessage(100);
                    return;
                }else if(boatName.length()>30){
                    messagehand.sendEmptyMessage(200);
                    return;
                }
                String deadweight=deadweightText.GetValue().toString().trim();
                if(deadweight.equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                Matcher idNumMatcher = idNumPattern.matcher(deadweight);
                if (!idNumMatcher.matches()) {
                    messagehand.sendEmptyMessage(300);
                    return;
                }
                List<String> listparams = new ArrayList<String>();
                listparams.add("name:" + boatName);
                // Zero placeholders stand in for the images and ship, which do not exist yet at
                // this stage. The submit button later rejects "0" ids.
                listparams.add("certificate_file_id:" + 0);
                listparams.add("inspect_file_id:" + 0);
                listparams.add("ship_id:" + 0);
                listparams.add("access_token:" + accessToken);
                listparams.add("source:2" );
                listparams.add("deadweight:" + deadweight );
                listparams.add("has_cover:" + (has_cover.isChecked()?1:0) );
                listparams.add("has_crane:" + (has_crane.isChecked()?1:0) );
                confirmUpate.setEnabled(false);
                // Posts to the same authentication method as the full submit, but the reply goes
                // to basesubmithand, which reveals the picture stage or follows the isBaokong
                // path.
                ThreadPoolUtils.execute(new HttpPostThread(basesubmithand, nethand, APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationAutoMethod, listparams));
            }
        });

        picSubmit=(LinearLayout) findViewById(R.id.picSubmit);

    }

    /**
     * Opens PhotoHelper for a picture. type 0 is the camera and 1 the album, matching the two
     * action-sheet entries, with cropping off and identity set. The result arrives in
     * onActivityResult with request code 0, which that method does not check.
     */
    private void doPicture(int type) {
        Intent picture_intent = new Intent(ShipAuthActivity.this, PhotoHelper.class);
        picture_intent.putExtra("type", type);
        picture_intent.putExtra("crop", false);
        picture_intent.putExtra("identity", true);
        startActivityForResult(picture_intent, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload_img:
                // The target image is recorded before the sheet opens, because onActivityResult
                // and the later upload reply use nowpicture to decide which view and which id
                // field receive the result.
                nowpicture = 1;
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", SheetItemColor.Gray, new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doPicture(0);
                            }
                        })
                        .addSheetItem("相册", SheetItemColor.Gray,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }).show();
                break;
            case R.id.upload_img_detail:
                // Any value other than 1 sends the picture and its uploaded id to the second
                // certificate view and field.
                nowpicture = 2;

                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", SheetItemColor.Gray, new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doPicture(0);
                            }
                        })
                        .addSheetItem("相册", SheetItemColor.Gray,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }
    /**
     * Holds 1 for the first certificate image and 2 for the second. It is read when the picture
     * returns and again when the upload reply arrives.
     */
    private int nowpicture;

    /**
     * Shows the wait dialog through waitHandler on the main thread. It then encodes the bitmap to
     * JPEG on a plain background thread and hands the in-memory stream to an HttpUploadThread on
     * the pool, with the reply going to uploadhand.
     */
    private void upload(final Bitmap bitmap) {

        waitHandler.sendEmptyMessage(100);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.d("图片大小:","为:"+bitmap.getHeight());
                Map<String, String> param = new HashMap<String, String>();
                param.put("access_token", accessToken);
                // Both certificate images go to the same "auth" folder under the same realName.
                // The server's returned id is what tells them apart.
                param.put("folder" , "auth");
                param.put("realName", "IdentityFront.jpg");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps JPEG compression at its least lossy setting. The size is kept
                // down instead by BitmapHelper.getZoomImage, applied before this method is called.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
                ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,APIAdress.MediaClass, APIAdress.UploadMothod, param, sbs));
            }
        }.start();
    }

    private Bitmap bitmap;

    /**
     * Any result other than RESULT_OK is ignored. An OK result either carries an "imageurl" path
     * to load from, or hands a bitmap over through DataHolder. Either way the picture is previewed
     * in the target view and a scaled copy is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A null intent yields a null URL and falls into the DataHolder branch, where a null
            // intent is then reported as a cancelled action.
            String imageurl = data != null ? data.getStringExtra("imageurl") : null;
            if (StringUtil.isEmpty(imageurl)) {
                if (data != null) {
                    // The bitmap is passed through the static DataHolder and cleared right after
                    // it is read, so a later result cannot pick up a stale image.
                    bitmap = (Bitmap) DataHolder.getData();
                    DataHolder.clearData();
                    if (bitmap != null) {
                        if (nowpicture == 1) {

                            PhotoHelper.getRightPercentImage(bitmap,getApplicationContext(),upload_img);
                        } else {
                            PhotoHelper.getRightPercentImage(bitmap,getApplicationContext(),upload_img_detail);
                        }
                        // The preview uses the full bitmap, while the upload uses the scaled copy
                        // from getZoomImage.
                        upload(BitmapHelper.getZoomImage(bitmap));
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // The image is loaded from the returned path, then previewed and uploaded the same
                // way as the DataHolder bitmap.
                Bitmap img = ImageUtils.getRightImage(imageurl);
                if (nowpicture == 1) {
                    PhotoHelper.getRightPercentImage(img,getApplicationContext(),upload_img);
                } else {
                    PhotoHelper.getRightPercentImage(img,getApplicationContext(),upload_img_detail);
                }
                upload(BitmapHelper.getZoomImage(img));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns validation codes from both submit paths into toasts: 100 and 200 for the name, 300 for
     * the deadweight, and 600 and 700 for the missing images. Each case resets the submit button
     * with initClick so it can be tapped again.
     */
    Handler messagehand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    confirmUpate.initClick();
                    Toast toast = Toast.makeText(getApplicationContext(), "\"船名\"不能为空", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case 200:
                    Toast toast1 = Toast.makeText(getApplicationContext(), "\"船名\"字数不能超过30", Toast.LENGTH_SHORT);
                    toast1.show();
                    confirmUpate.initClick();
                    break;
                case 300:
                    Toast toast2 = Toast.makeText(getApplicationContext(), "\"载货量\"为正整数！", Toast.LENGTH_SHORT);
                    toast2.show();
                    confirmUpate.initClick();
                    break;
                case 400:
                    Toast toast3 = Toast.makeText(getApplicationContext(), "\"属性长度\"为正整数！", Toast.LENGTH_SHORT);
                    toast3.show();
                    confirmUpate.initClick();
                    break;
                case 500:
                    Toast toast4 = Toast.makeText(getApplicationContext(), "\"属性宽度\"为正整数！", Toast.LENGTH_SHORT);
                    toast4.show();
                    confirmUpate.initClick();
                    break;
                case 600:
                    Toast toast5 = Toast.makeText(getApplicationContext(), "请上传船舶检验证书（第一页）", Toast.LENGTH_SHORT);
                    toast5.show();
                    confirmUpate.initClick();
                    break;
                case 700:
                    Toast toast6= Toast.makeText(getApplicationContext(), "请上传船舶检验证书（第二页）", Toast.LENGTH_SHORT);
                    toast6.show();
                    confirmUpate.initClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the full-submission reply. On status true the activity finishes, and the server's
     * msg is shown as a toast whether the status is true or false.
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject jsonObject = j.getJSONObject("result");
                    Boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        // There is no return after finish, so the toast below still shows. It uses
                        // the application context, so it outlives the activity.
                        finish();
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs for every message code, including failures and parse errors, so the button
            // becomes clickable again whatever the outcome.
            confirmUpate.setClickable(true);
        }
    };


    /**
     * Handles the first-stage save reply. On success it reads the created ship's id. It then
     * either refreshes the shipping list (isBaokong) or stays on this screen and switches to the
     * picture-submit stage.
     */
    Handler basesubmithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject jsonObject = j.getJSONObject("result");
                    Boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        ShipAuthSuccessModel shipAuthSuccessModel = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("ship"), ShipAuthSuccessModel.class);
                        // On this path the method returns right after queuing the refresh, so no
                        // toast is shown and confirmUpate's clickable reset below is skipped.
                        if(isBaokong){
                            List<String> listparams = new ArrayList<String>();
                            listparams.add("access_token:" + getAccessToken());
                            listparams.add("max:1000");
                            listparams.add("page:1");
                            // getRefreshMyShipHandler opens the shipping screen if the first
                            // returned entry has shipping data.
                            ThreadPoolUtils.execute(new HttpPostThread(getRefreshMyShipHandler, APIAdress.ShipClass, APIAdress.GetShipingList, listparams));
                            return;
                        }
                        // Storing the new id means the later full submission sends this ship's id
                        // instead of "0".
                        shipId=shipAuthSuccessModel.getId();
                        saveBt.setVisibility(View.INVISIBLE);
                        picSubmit.setVisibility(View.VISIBLE);
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            confirmUpate.setClickable(true);
        }

    };


    /**
     * Shows a non-cancelable-looking indeterminate progress dialog on 100 and dismisses it on 200.
     * Upload and the upload reply use it to bracket each image upload.
     */
    private Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    mLoadingDialog = ProgressDialog.show(ShipAuthActivity.this, "", "正在上传图片，请稍等！", true);
                    break;
                case 200:
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String ImagId;



    /**
     * Stores the chosen position and restyles the selected view's text color and size.
     */
    class SpinnerSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView< ? > parent, View view,
                                   int position, long id) {
            selectTypeId = position;
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
            tv.setTextSize(15.0f);
        }

        public void onNothingSelected(AdapterView< ? > parent) {
        }
    }

    /**
     * Starts at "0" and is sent as-is by the full submission when no ship has been found or saved.
     * getMyShipHandler and basesubmithand overwrite it.
     */
    private String shipId = "0";

    /**
     * Handles an image upload reply. Unlike the other replies, its status and id sit at the top
     * level of the JSON, with no "result" wrapper. The id goes to one of the two image-id fields
     * according to nowpicture as it stands when the reply arrives.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果",result);
                // The wait dialog is dismissed before parsing, so it closes even if the JSON is
                // malformed.
                waitHandler.sendEmptyMessage(200);
                try {
                    JSONObject json = new JSONObject(result);
                    Boolean statusJson = json.getBoolean("status");
                    if (statusJson) {
                        Log.e("结果",json.getString("image_url"));
                        if (nowpicture == 1) {
                            upload_imgId = json.getString("id");
                        } else {
                            upload_img_detailId = json.getString("id");
                        }
                    } else {
                        // The upload failed, so the matching image-id field keeps its earlier
                        // value while the view already shows the new preview.
                        Toast toast = Toast.makeText(getApplicationContext(), "修改船舶相片失败！", Toast.LENGTH_LONG);

                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 600) {
                waitHandler.sendEmptyMessage(200);
                netError();
            }
        }
    };

    /**
     * Handles the ship-list reply. When the list has a ship, it stores the first ship's id and
     * asks for that ship's authentication. Otherwise it asks with an empty ship_id. Both requests
     * reply to getAuthHand.
     */
    Handler getMyShipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject jsonObject = j.getJSONObject("result");
                    Boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        List<BoatModel> boatModels = JsonHelper.fromJsonToJava(jsonObject.getJSONArray("list"), BoatModel.class);
                        // Only the first ship is used. With several ships, the others are ignored
                        // on this screen.
                        if (boatModels.size() > 0) {
                            List<String> listparams1 = new ArrayList<String>();
                            listparams1.add("ship_id:" + boatModels.get(0).getId());
                            shipId = boatModels.get(0).getId();
                            ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationAutoMethod, listparams1));
                            return;
                        }
                    }
                    // This is reached when the status is false or the list is empty. It still
                    // queries authentication so getAuthHand can set the screen to its first stage.
                    List<String> listparams2 = new ArrayList<String>();
                    listparams2.add("ship_id:" );
                    ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationAutoMethod, listparams2));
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
     * Handles the shipping-list refresh from the isBaokong path. It opens MyGoodBoartActivity for
     * the first entry and finishes this screen, but only when that entry's shipping value is a
     * JSONObject. Otherwise nothing happens.
     */
    Handler getRefreshMyShipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject jsonObject = j.getJSONObject("result");
                    Boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        List<GoodBoartModel> boatModels = JsonHelper.fromJsonToJava(jsonObject.getJSONArray("list"), GoodBoartModel.class);
                        if (boatModels.size() > 0) {
                            Object objectshipping=boatModels.get(0).getShipping();
                            if(objectshipping!=null&&objectshipping instanceof JSONObject) {
                                Intent intent2 = new Intent(ShipAuthActivity.this, MyGoodBoartActivity.class);
                                intent2.putExtra("ship_id", boatModels.get(0).getId());
                                intent2.putExtra("has_monitor", boatModels.get(0).getHas_monitor());
                                intent2.putExtra("has_cover", boatModels.get(0).getHas_cover());
                                intent2.putExtra("has_crane", boatModels.get(0).getHas_crane());
                                intent2.putExtra("review", boatModels.get(0).getReview());
                                // When the entry has no deadweight of its own, the shipping
                                // object's cargo_ton is passed as dead_weight instead.
                                intent2.putExtra("dead_weight", boatModels.get(0).getDeadweight() == null ? ((JSONObject) objectshipping).getString("cargo_ton") : boatModels.get(0).getDeadweight());
                                intent2.putExtra("ship_name", boatModels.get(0).getName());
                                startActivity(intent2);
                                finish();
                            }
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
     * Applies a loaded authentication to the screen. An empty ship_id keeps the first stage.
     * Otherwise it fills the form, loads both images and locks or unlocks editing by review state.
     * On a status false reply, the server's msg is shown as a long toast.
     */
    Handler getAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject jsonObject = j.getJSONObject("result");
                    Boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        ShipAuthAutoModel shipAuthAutoModel = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("ship_authentication"), ShipAuthAutoModel.class);
                        txtAuthInfo.setText(shipAuthAutoModel.getReview_name());
                        txtAuthInfoDetail.setText(shipAuthAutoModel.getReview_content());
                        // Without a ship_id there is nothing to prefill, so only the save button
                        // is shown and the form stays as the user left it.
                        if (StringUtil.isEmpty(shipAuthAutoModel.getShip_id())) {
                            picSubmit.setVisibility(View.INVISIBLE);
                            saveBt.setVisibility(View.VISIBLE);
                        }else{
                            picSubmit.setVisibility(View.VISIBLE);
                            saveBt.setVisibility(View.INVISIBLE);
                            boatNameTxt.setText(shipAuthAutoModel.getName());
                            name=shipAuthAutoModel.getName();
                            deadweightText.SetValue(shipAuthAutoModel.getDeadweight());
                            // Only "1" checks a box. Any other value leaves the checkbox as it was
                            // instead of unchecking it.
                            if(shipAuthAutoModel.getHas_cover().equals("1")){
                                has_cover.setChecked(true);
                            }
                            if(shipAuthAutoModel.getHas_crane().equals("1")){
                                has_crane.setChecked(true);
                            }

                            // the uploaded file id is the last path segment of its URL
                            String certificate_file_url = shipAuthAutoModel.getCertificate_file_url();
                            if (!StringUtils.isEmpty(certificate_file_url)) {
                                // For a URL ending in "/files/987", this stores "987". That id is
                                // then accepted by the submit check, so the user need not upload
                                // the image again.
                                upload_imgId = certificate_file_url.trim().substring(certificate_file_url.lastIndexOf("/") + 1);
                                AsynImageLoader asynImageLoader = new AsynImageLoader();
                                // The image is fetched asynchronously, with the upload placeholder
                                // drawable shown until it loads.
                                asynImageLoader.showImageAsyn(upload_img, certificate_file_url, R.drawable.anthupload);
                            }

                            String inspect_file_url = shipAuthAutoModel.getInspect_file_url();
                            if (!StringHelper.IsEmpty(inspect_file_url)) {
                                upload_img_detailId = inspect_file_url.trim().substring(inspect_file_url.lastIndexOf("/") + 1);
                                AsynImageLoader asynImageLoader = new AsynImageLoader();
                                asynImageLoader.showImageAsyn(upload_img_detail, inspect_file_url, R.drawable.anthupload);
                            }

                            // A review value of "1" or "2" hides the submit button and disables
                            // every input and both image views, so the form becomes read-only. Any
                            // other value re-enables them all.
                            if (shipAuthAutoModel.getReview().equalsIgnoreCase("1") || shipAuthAutoModel.getReview().equalsIgnoreCase("2")) {
                                confirmUpate.setVisibility(View.GONE);

                                boatNameTxt.setEnabled(false);
                                deadweightText.SetNEnabled(false);
                                has_cover.setEnabled(false);
                                has_crane.setEnabled(false);
                                upload_img.setEnabled(false);
                                upload_img_detail.setEnabled(false);


                                // Making the status text focusable while the inputs are disabled
                                // leaves a focusable view on the locked form.
                                txtAuthInfo.setFocusable(true);
                            } else {
                                // This branch restores everything the locked branch disabled, so a
                                // re-query that returns an editable state fully reopens the form.
                                confirmUpate.setVisibility(View.VISIBLE);
                                boatNameTxt.setEnabled(true);
                                deadweightText.SetNEnabled(true);
                                has_cover.setEnabled(true);
                                has_crane.setEnabled(true);
                                upload_img.setEnabled(true);
                                upload_img_detail.setEnabled(true);
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {

                netError();

            }
            // This runs for every message code, after the branch for success or network error.
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the authentication's boat name as loaded in getAuthHand.
     */
    private String name;

}
