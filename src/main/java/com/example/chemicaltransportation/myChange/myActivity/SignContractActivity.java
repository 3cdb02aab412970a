/*
 * Screen for one deal that attaches a photo of a contract, a shipping bill or a receiving bill,
 * chosen by the "type" extra ("sign", "send" or "collect"), and then submits the uploaded file's
 * id. onCreate sets the title and hint text and asks the server for user info, which userhand
 * turns into bussiness_type. Tapping the image opens PhotoHelper; its result comes back through
 * onActivityResult, which previews and uploads the picture. uploadhand stores the returned id in
 * ImagId, and submit refuses to post until ImagId is set. submithand closes the screen when the
 * server reports success.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.localalbum.common.ImageUtils;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.DataHolder;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignContractActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.ivContract)
    ImageView ivContract;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.loadProcess)
    ProgressBar loadProcess;
    private Bitmap bitmap;
    /**
     * ImagId holds the id of the last uploaded image and is set only by uploadhand; ID is the deal
     * id from the intent; type selects the mode and is compared in onCreate and on submit.
     */
    private String ImagId, ID, type;
    /**
     * Filled from the user-info reply and sent only for "sign"; if submit runs before that reply,
     * string concatenation sends "business_type:null".
     */
    private String bussiness_type;
    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);
        ButterKnife.bind(this);
        loadProcess.setVisibility(View.GONE);
        ID = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("type");
        // A type other than the three known values keeps the layout's default title and hint.
        if (type.equals("sign")) {
            headTitle.setText("签订合同");
            tv.setText("点击上传合同照片");
        } else if (type.equals("send")) {
            headTitle.setText("上传发货单");
            tv.setText("点击上传发货单照片");
        } else if (type.equals("collect")) {
            headTitle.setText("上传收货单");
            tv.setText("点击上传收货单照片");
        }

        // Request parameters are built as "key:value" strings, the same form used for every
        // HttpPostThread call in this class.
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        // The reply is delivered to userhand, which only fills userInfoModel and bussiness_type.
        ThreadPoolUtils.execute(new HttpPostThread(
                userhand, APIAdress.UserClass,
                APIAdress.GetUserInfoMethod,
                params));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push SDK is initialized on every resume, using the application context rather than
        // the activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @OnClick({R.id.ivContract, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivContract:
                // The sheet offers two sources: the first item passes 0 to doPicture and the
                // second passes 1. It can be cancelled, but touching outside does not dismiss it.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(0);
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                })
                        .show();
                break;
            case R.id.submit:
                // The three checks differ only in the toast text; each stops the submit while no
                // upload has produced an id. An unknown type passes the check and then sends
                // nothing.
                if (type.equals("sign")) {
                    if (StringHelper.IsEmpty(ImagId)) {
                        Toast.makeText(getApplicationContext(), "请上传合同照片!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type.equals("send")) {
                    if (StringHelper.IsEmpty(ImagId)) {
                        Toast.makeText(getApplicationContext(), "请上传发货单照片!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type.equals("collect")) {
                    if (StringHelper.IsEmpty(ImagId)) {
                        Toast.makeText(getApplicationContext(), "请上传收货单照片!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // "sign" posts to upLoadContract with file_id and business_type, whereas "send"
                // and "collect" both post to upLoadBill with loading_image and are told apart only
                // by type:1 or type:2.
                if (type.equals("sign")) {
                    List<String> params = new ArrayList<>();
                    params.add("access_token:" + getAccessToken());
                    params.add("business_type:" + bussiness_type);
                    params.add("file_id:" + ImagId);
                    params.add("deal_id:" + ID);
                    // the access token (first entry) is left out of the log
                    Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand,
                            APIAdress.DealClass,
                            APIAdress.upLoadContract,
                            params));
                } else if (type.equals("send")) {
                    List<String> params = new ArrayList<>();
                    params.add("access_token:" + getAccessToken());
                    params.add("loading_image:" + ImagId);
                    params.add("deal_id:" + ID);
                    params.add("type:1");
                    Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand,
                            APIAdress.DealClass,
                            APIAdress.upLoadBill,
                            params));
                } else if (type.equals("collect")) {
                    List<String> params = new ArrayList<>();
                    params.add("access_token:" + getAccessToken());
                    params.add("loading_image:" + ImagId);
                    params.add("deal_id:" + ID);
                    params.add("type:2");
                    Log.e("SignContractActivity===", String.valueOf(params.subList(1, params.size())));
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand,
                            APIAdress.DealClass,
                            APIAdress.upLoadBill,
                            params));
                }
                break;
        }
    }

    /**
     * The int parameter shadows the String field type; it is forwarded as the picture source, 0
     * for the first sheet item and 1 for the second, with cropping off. Request code 0 is what
     * onActivityResult matches.
     */
    private void doPicture(int type) {
        Intent intent = new Intent(SignContractActivity.this, PhotoHelper.class);
        intent.putExtra("type", type);
        intent.putExtra("crop", false);
        intent.putExtra("identity", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoHelper can return the image either as a path in "imageurl" or, when that is empty,
        // as a bitmap parked in DataHolder. With RESULT_OK but null data, the cancel toast is
        // shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String imageurl = data != null ? data.getStringExtra("imageurl") : null;
            if (StringUtil.isEmpty(imageurl)) {
                if (data != null) {
                    bitmap = (Bitmap) DataHolder.getData();
                    // DataHolder is cleared right after reading, so a later result cannot pick up
                    // this bitmap again.
                    DataHolder.clearData();
                    if (bitmap != null) {
                        PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(), ivContract);
                        upload(BitmapHelper.getZoomImage(bitmap));
                    } else {
                        Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Both branches do the same two things: show the picture in ivContract and upload
                // the zoomed bitmap from BitmapHelper rather than the full one.
                Bitmap img = ImageUtils.getRightImage(imageurl);
                PhotoHelper.getRightPercentImage(img, getApplicationContext(), ivContract);
                upload(BitmapHelper.getZoomImage(img));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The folder and file name stay the same whatever the document type, so every upload is stored
     * as "auth"/"IdentityFront.jpg". The spinner shown here is hidden by uploadhand on every reply,
     * a failed upload (600) included.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The whole JPEG is held in memory as a byte array and handed to HttpUploadThread as a
        // stream.
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        loadProcess.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass,
                APIAdress.UploadMothod, params, is));
    }

    /**
     * Expects a reply shaped as {"result":{"status":bool,"msg":...}}. On true, the activity
     * finishes and the server's msg is toasted; on false, only the msg is toasted. Parse errors
     * are only printed.
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        finish();
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs for every message code, not only 200, so the button is always clickable
            // once any reply arrives.
            submit.setClickable(true);
        }
    };
    /**
     * The upload reply is flat: status, id and image_url sit at the top level, unlike the nested
     * "result" object read by the other two handlers. A false status or any parse error gives the
     * same failure toast, and code 600 goes to netError.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        Log.e("结果", jsonObject.getString("image_url"));
                        // Each successful upload overwrites the previous id, so submit always
                        // sends the most recent picture.
                        ImagId = jsonObject.getString("id");
                        loadProcess.setVisibility(View.GONE);
                    } else {
                        loadProcess.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadProcess.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadProcess.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == 600) {
                loadProcess.setVisibility(View.GONE);
                netError();
            }
        }
    };
    /**
     * Reads result.user into UserInfoModel only when result.status is true. On false it shows the
     * top-level "msg", and code 600 shows a timeout toast; bussiness_type stays unset in every
     * failure case.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {

                        // If the converter returns null, bussiness_type keeps its previous value,
                        // which is null on first load.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            bussiness_type = userInfoModel.getBussiness_type();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
