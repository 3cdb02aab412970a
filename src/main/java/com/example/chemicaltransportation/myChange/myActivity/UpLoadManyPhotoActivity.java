/*
 * Lets the user add contract photos one at a time and then submit them together for one deal.
 * onCreate reads the deal id from the "ID" extra and asks for the user info, and userhand keeps
 * its bussiness_type for the submit. Each picked photo reaches onActivityResult through
 * PhotoHelper and DataHolder, gets a thumbnail, and is posted by upload(). uploadhand adds the
 * returned file id to imageIds, and the handler made for each photo drops the thumbnail when no id
 * came back. Submit sends all ids joined by commas, but only once at least one id exists and no
 * upload is still counted in uploadingCount.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.BitmapHelper;
import com.example.chemicaltransportation.utils.DataHolder;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.widget.ActionSheetDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传运单合同（可多张照片）：每张照片选好后先上传得到文件 id，提交时把所有 id（逗号分隔）、身份和运单 id
 * 一起交给服务器，同 SignContractActivity 的合同提交。
 */
public class UpLoadManyPhotoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llPhotos;
    private Button submit;
    private ProgressBar loadProcess;
    /**
     * Deal id from the "ID" extra; it is sent as deal_id and is part of every upload's realName,
     * so a missing extra gives "contractnull.jpg".
     */
    private String ID;
    /**
     * Stays null until userhand gets the user info; a submit before that sends the text
     * "business_type:null".
     */
    private String bussiness_type;
    // 已上传照片的文件 id
    private List<String> imageIds = new ArrayList<String>();
    // 正在上传的照片数
    private int uploadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_many_photo);
        llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
        submit = (Button) findViewById(R.id.submit);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        findViewById(R.id.addPhoto).setOnClickListener(this);
        submit.setOnClickListener(this);
        loadProcess.setVisibility(View.GONE);
        ID = getIntent().getStringExtra("ID");
        // 合同要带上身份（business_type）提交
        List<String> params = new ArrayList<>();
        // Parameters go to HttpPostThread as "key:value" strings, the same form the submit uses.
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addPhoto:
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
                // A photo still uploading has no id yet, so when the only photos are pending, this
                // check fires first and asks for a photo.
                if (imageIds.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请上传合同照片!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (uploadingCount > 0) {
                    Toast.makeText(getApplicationContext(), "照片正在上传，请稍候!", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> params = new ArrayList<>();
                params.add("access_token:" + getAccessToken());
                params.add("business_type:" + bussiness_type);
                // Ids are joined in the order their upload replies came back, e.g. ["12","15"]
                // becomes "12,15"; that order can differ from the thumbnail order.
                params.add("file_id:" + TextUtils.join(",", imageIds));
                params.add("deal_id:" + ID);
                ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.DealClass, APIAdress.upLoadContract, params));
                // Blocks a second submit until submithand runs, which makes the button clickable
                // again for any reply.
                submit.setClickable(false);
                break;
        }
    }

    /**
     * type 0 拍照，1 相册
     */
    private void doPicture(int type) {
        Intent intent = new Intent(UpLoadManyPhotoActivity.this, PhotoHelper.class);
        intent.putExtra("type", type);
        intent.putExtra("identity", true);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The picked bitmap comes through DataHolder, not through the intent, and is cleared
            // right after reading so a later result cannot pick up the same bitmap.
            Bitmap bitmap = (Bitmap) DataHolder.getData();
            DataHolder.clearData();
            if (bitmap != null) {
                // 缩略图排在已选照片后面
                ImageView imageView = new ImageView(this);
                // 200 raw pixels each way, not converted from dp.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                llPhotos.addView(imageView);
                // The thumbnail shows the picked bitmap, while the upload gets
                // BitmapHelper.getZoomImage's result.
                upload(BitmapHelper.getZoomImage(bitmap), imageView);
            } else {
                Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upload(Bitmap bitmap, final ImageView thumb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("folder", "deal");
        // Every photo of a deal gets the same realName, e.g. "contract42.jpg" for deal 42.
        params.put("realName", "contract" + ID + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 90 in memory; the bytes become the stream HttpUploadThread
        // sends.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        loadProcess.setVisibility(View.VISIBLE);
        // Counted before the thread starts, so a submit pressed at once already sees the pending
        // upload.
        uploadingCount++;
        // 没有拿到文件 id 的照片，缩略图也撤掉
        Handler thumbHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Comparing the id count before and after uploadhand runs tells whether this reply
                // added an id; a failed status, a JSON error or a timeout adds none, so the
                // thumbnail is removed.
                int stored = imageIds.size();
                uploadhand.handleMessage(msg);
                if (imageIds.size() == stored) {
                    llPhotos.removeView(thumb);
                }
            }
        };
        ThreadPoolUtils.execute(new HttpUploadThread(thumbHand, APIAdress.MediaClass,
                APIAdress.UploadMothod, params, new ByteArrayInputStream(baos.toByteArray())));
    }

    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                uploadingCount--;
                loadProcess.setVisibility(View.GONE);
                try {
                    // 上传的结果 status 在最外层
                    JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                    if (jsonObject.getBoolean("status")) {
                        imageIds.add(jsonObject.getString("id"));
                    } else {
                        Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // No id is added here, so the photo's handler then removes its thumbnail.
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                uploadingCount--;
                loadProcess.setVisibility(View.GONE);
                netError();
            }
        }
    };

    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The server's msg is shown whatever the status is.
                    Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (resultJson.getBoolean("status")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after 200 and after every other code, so the button works again after a failed
            // or timed-out submit.
            submit.setClickable(true);
        }
    };

    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        // The user object is mapped to UserInfoModel, and only bussiness_type is
                        // kept for the submit.
                        UserInfoModel userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        bussiness_type = userInfoModel.getBussiness_type();
                    } else {
                        // This message is read from the outer object, not from "result".
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // On a timeout bussiness_type stays null, and nothing here asks for the user info
                // again.
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
