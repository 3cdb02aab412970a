/*
 * Loads the user's authentication record on create and shows its status, name and ID number. The
 * form is locked while the review is pending or passed. Tapping an ID photo records which side is
 * being picked in nowpicture and opens a camera/album sheet. The chosen bitmap comes back through
 * handleActivityResult, where it is previewed and uploaded, and uploadhand stores the returned
 * file id as frontId or endId. Submit validates the name, ID number and both ids, posts them, and
 * on success reloads the record, which calls onReview so a subclass can move on.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人实名认证：填写真实姓名、身份证号，上传身份证正反面照片后提交，服务器自动审核。
 * 由账户中心打开；或作为 AuthManagerActivity 的"用户认证"页（flag 为 true：隐藏标题栏，照片经父界面选取，
 * 结果由父界面转给 handleActivityResult）。
 */
public class IdentityAuthActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtAuthInfo;//认证状态
    private EditText nameText;//真实姓名
    private EditText idNoText;//身份证号
    private ImageView frontImg, endImg;//身份证正面、反面
    private Button submit;//提交
    private String frontId, endId;//照片上传后返回的ID
    private int nowpicture;//当前选取的照片：1 正面，2 反面
    private boolean flag;//是否嵌在认证管理页中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        // flag is true when this screen is hosted inside another activity. It hides the title bar
        // and routes photo picking through getParent.
        flag = getIntent().getBooleanExtra("flag", false);
        HeadTitle headTitle = (HeadTitle) findViewById(R.id.headTitle);
        headTitle.setVisibility(flag ? View.GONE : View.VISIBLE);
        txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);
        nameText = (EditText) findViewById(R.id.nameText);
        idNoText = (EditText) findViewById(R.id.idNoText);
        frontImg = (ImageView) findViewById(R.id.frontImg);
        frontImg.setOnClickListener(this);
        endImg = (ImageView) findViewById(R.id.endImg);
        endImg.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The record is fetched on every create, and the form stays editable until the response
        // says otherwise.
        loadAuth();
    }

    // 获取个人认证信息
    private void loadAuth() {
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(authHand, nethand, APIAdress.UserAuthClass,
                APIAdress.GetUsersAuthenticationAutoMethod, params));
    }

    /**
     * 认证状态已知后调用（子类按状态进入下一步）
     */
    protected void onReview(String review) {
    }

    // 认证信息：审核中（1）和已通过（2）时不可编辑
    Handler authHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    // Status and data sit under "result" here, unlike the upload reply read in
                    // uploadhand.
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        JSONObject auth = resultJson.getJSONObject("users_authentication");
                        // getString throws when review is missing, which skips the whole update.
                        // The fields read with optString become empty text when absent.
                        String review = auth.getString("review");
                        txtAuthInfo.setText(auth.optString("review_name") + " " + auth.optString("review_content"));
                        nameText.setText(auth.optString("name"));
                        idNoText.setText(auth.optString("id_no"));
                        // Review "1" or "2" hides submit and disables the fields and photos. Any
                        // other value re-enables everything so the user can resubmit.
                        boolean locked = "1".equals(review) || "2".equals(review);
                        submit.setVisibility(locked ? View.GONE : View.VISIBLE);
                        nameText.setEnabled(!locked);
                        idNoText.setEnabled(!locked);
                        frontImg.setEnabled(!locked);
                        endImg.setEnabled(!locked);
                        // Runs after the views are updated, for every review value, so an override
                        // sees the final form state. The base version does nothing.
                        onReview(review);
                    } else {
                        // On a false status the form keeps its laid-out, editable state.
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 提交结果：成功后重新获取认证状态
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The server's msg is toasted whether or not the submission succeeded.
                    Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    if (resultJson.getBoolean("status")) {
                        // Reloading refreshes the lock state and runs onReview again.
                        loadAuth();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Re-enabled for any reply, including replies other than 200 and parse failures, so
            // the user can retry. If the reload then locks the form, authHand hides the button.
            submit.setEnabled(true);
        }
    };

    // 照片上传结果：状态和ID在最外层
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    // Upload replies carry status and id at the top level, not under "result".
                    JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                    if (jsonObject.getBoolean("status")) {
                        // arg1 is the side stamped by the forwarding handler in
                        // handleActivityResult: 1 stores frontId, and any other value stores
                        // endId.
                        if (msg.arg1 == 1) {
                            frontId = jsonObject.getString("id");
                        } else {
                            endId = jsonObject.getString("id");
                        }
                    } else {
                        // A failed upload leaves the stored id for that side unchanged.
                        Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frontImg:
                // nowpicture must be set before the picker opens, because handleActivityResult
                // reads it to choose the preview view and the file name.
                nowpicture = 1;
                showSelectItems();
                break;
            case R.id.endImg:
                nowpicture = 2;
                showSelectItems();
                break;
            case R.id.submit:
                // The checks run in order and stop at the first failure: name, ID number format
                // through StringHelper.isIdentity, front id, then back id.
                String name = nameText.getText().toString().trim();
                String idNo = idNoText.getText().toString().trim();
                if (StringHelper.IsEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "请填写真实姓名!", Toast.LENGTH_SHORT).show();
                } else if (!StringHelper.isIdentity(idNo)) {
                    Toast.makeText(getApplicationContext(), "请填写正确的身份证号!", Toast.LENGTH_SHORT).show();
                } else if (StringHelper.IsEmpty(frontId)) {
                    Toast.makeText(getApplicationContext(), "请上传身份证正面照片!", Toast.LENGTH_SHORT).show();
                } else if (StringHelper.IsEmpty(endId)) {
                    Toast.makeText(getApplicationContext(), "请上传身份证反面照片!", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> params = new ArrayList<String>();
                    params.add("access_token:" + getAccessToken());
                    params.add("name:" + name);
                    params.add("id_no:" + idNo);
                    params.add("id_front_file_id:" + frontId);
                    params.add("id_end_file_id:" + endId);
                    // Stays disabled until submithand runs, which blocks duplicate submissions.
                    submit.setEnabled(false);
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.UserAuthClass,
                            APIAdress.SubmitUsersAuthenticationAutoMethod, params));
                }
                break;
            default:
                break;
        }
    }

    // 拍照或相册
    private void showSelectItems() {
        // The sheet can be cancelled with back, but not by touching outside it.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 0 is passed for the camera and 1 for the album, as PhotoHelper's type
                        // extra.
                        doPicture(0);
                    }
                })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        doPicture(1);
                    }
                }).show();
    }

    private void doPicture(int type) {
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        intent.putExtra("identity", true);
        // 嵌在认证管理页中时由父界面启动，结果经父界面转回
        if (flag) {
            // requestCode 0 is never checked on return, so any OK result carrying an image is
            // treated as this picker's result.
            getParent().startActivityForResult(intent, 0);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to the same method the host calls in the embedded case, so both routes process
        // a result identically.
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示选取的照片并上传
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data does nothing, leaving the previous preview and id in
        // place.
        if (resultCode == RESULT_OK && data != null) {
            // The picked image arrives as a Bitmap parcelable under "image", and a null bitmap is
            // ignored.
            Bitmap bitmap = data.getParcelableExtra("image");
            if (bitmap != null) {
                (nowpicture == 1 ? frontImg : endImg).setImageBitmap(bitmap);
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", getAccessToken());
                params.put("folder", "auth");
                // realName, chosen by nowpicture at the time of the result, names the uploaded
                // file for its side, and folder is fixed to auth.
                params.put("realName", nowpicture == 1 ? "IdentityFront.jpg" : "IdentityEnd.jpg");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100. The whole encoded image is held in memory and
                // sent as a byte stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // side is captured in a final local so the reply is credited to the photo that was
                // uploaded, even if nowpicture changes to the other side before the upload
                // finishes.
                final int side = nowpicture;
                ThreadPoolUtils.execute(new HttpUploadThread(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The forwarding handler stamps arg1 with the side and hands the message
                        // to uploadhand directly, not through uploadhand's queue.
                        msg.arg1 = side;
                        uploadhand.handleMessage(msg);
                    }
                }, APIAdress.MediaClass, APIAdress.UploadMothod,
                        params, new ByteArrayInputStream(baos.toByteArray())));
            }
        }
    }
}
