/*
 * Shows the signed-in user's profile and lets them edit it. Each onResume posts a get-user-info
 * request through the thread pool, and userhand parses the reply into userInfoModel and fills the
 * text rows, avatar and real-name status. Row clicks open edit screens or action sheets. A sex
 * change goes through updateData and hand, which also writes the new value to the local
 * UserInfoDatabase. An avatar change runs from onActivityResult to upload, then uploadhand, then a
 * headimgurl update answered by headurlhand. All four handlers treat what 200 as a reply body to
 * parse and what 600 as a network failure shown by netError.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.BusinessTypeModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.widget.ActionSheetDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout updatepassword;//修改密码
    private CircleImageView userimg;//用户头像
    private TextView myname, myphone, mysex, myidenty, mycompony, myaddress, myfax;//用户信息
    private LinearLayout username, usertelphone, usersex, useridentity, userunit, userUnitAddress, userFax;//点击修改用户信息
    private Button userexit;//退出登录
    private LinearLayout back;//返回
    /**
     * Null until userhand parses a successful reply; onClick uses that null to ignore rows whose
     * handling reads fields of this model.
     */
    private UserInfoModel userInfoModel;
    private UserInfoDatabase userInfoDatabase;
    private BusinessTypeDatabase businessTypeDatabase;
    private List<BusinessTypeModel> businessTypes;
    /**
     * Both are cached once in init, so every later request reuses that token. id is the local "id"
     * value: the row key for UserInfoDatabase updates and the extra passed to the identity screen.
     */
    private String accessToken, id;
    /**
     * Written by updateData before the request is queued and read back by hand when the reply
     * arrives: 1 for 男, 2 for 女.
     */
    private int sexInt;
    /**
     * Last image handed back by the picker screen in onActivityResult.
     */
    private Bitmap bitmap;
    private LinearLayout userImage;
    private LinearLayout userauth;//实名认证
    private TextView myIdentityContent;
    private ImageView myIdentity;
    private ImageView nextPageImageView;

    /**
     * Final step of the avatar chain: handles the reply to the headimgurl update that uploadhand
     * posts once the image upload succeeds.
     */
    Handler headurlhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    // optBoolean yields false when "status" is missing or holds a non-boolean
                    // string, which sends control to the string comparison below.
                    boolean statusJson = resultJson.optBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "修改头像成功！", Toast.LENGTH_LONG).show();
                    } else {
                        // A failure "status" can be a message string; only this exact
                        // invalid-token text sends the user to login, and any other value just
                        // reports that the avatar change failed.
                        if (resultJson.getString("status").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (msg.what == 600) {
                // what 600 carries no body, so only the network-error prompt is shown.
                netError();
            }

        }
    };
    /**
     * Set as soon as an upload is queued. Android delivers onActivityResult before onResume, so
     * the profile refresh that follows skips the avatar and keeps the local preview.
     */
    private boolean isChangeImg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        init();
        ScreenManager.getScreenManager().pop();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so values edited in the child screens (name,
        // unit, address, fax) reappear after coming back. Params are "key:value" strings, the same
        // format the other posts in this class use.
        List<String> params = new ArrayList<>();
        params.add("access_token:" + this.getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
        super.onResume();
    }

    /**
     * Binds the views and sets this activity as click listener for the editable rows. useridentity
     * is bound but gets no listener, so the business-type row cannot be clicked.
     */
    private void init() {
        myname = findViewById(R.id.myname);
        myphone = findViewById(R.id.myphone);
        mysex = findViewById(R.id.mysex);
        myidenty = findViewById(R.id.myidenty);
        mycompony = findViewById(R.id.mycompony);
        myaddress = findViewById(R.id.myaddress);
        myfax = findViewById(R.id.myfax);
        userexit = findViewById(R.id.userexit);
        userexit.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        userImage = findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        username = findViewById(R.id.username);
        username.setOnClickListener(this);
        usertelphone = findViewById(R.id.usertelphone);
        usertelphone.setOnClickListener(this);
        usersex = findViewById(R.id.usersex);
        usersex.setOnClickListener(this);
        useridentity = findViewById(R.id.useridentity);
        userunit = findViewById(R.id.userunit);
        userunit.setOnClickListener(this);
        userUnitAddress = findViewById(R.id.userUnitAddress);
        userUnitAddress.setOnClickListener(this);
        userFax = findViewById(R.id.userFax);
        userFax.setOnClickListener(this);
        userInfoDatabase = new UserInfoDatabase(this.getApplicationContext());
        businessTypeDatabase = new BusinessTypeDatabase(this.getApplicationContext());
        businessTypes = businessTypeDatabase.GetAll();
        accessToken = this.getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
        userimg = findViewById(R.id.userimg);
        userauth = findViewById(R.id.userauth);
        userauth.setOnClickListener(this);
        updatepassword = findViewById(R.id.updatepassword);
        updatepassword.setOnClickListener(this);
        myIdentity = findViewById(R.id.myIdentity);
        myIdentityContent = findViewById(R.id.myIdentityContent);
        nextPageImageView = findViewById(R.id.nextPageImageView);
    }

    /**
     * type 0 is the camera and 1 the album, matching the two sheet items. The request code is
     * always 0, and onActivityResult ignores it and only reads the "image" extra.
     */
    private void doPicture(int type) {
        Intent intent = new Intent(AccountActivity.this, PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the id field; the userauth case below reaches the field through
        // this.id.
        int id = v.getId();
        // Blocks only the rows whose cases read userInfoModel fields, because those getters would
        // fail on null before the profile loads. Name, sex, avatar, exit and back still work
        // without it.
        if (userInfoModel == null && (id == R.id.userunit || id == R.id.updatepassword
                || id == R.id.userUnitAddress || id == R.id.userFax || id == R.id.userauth)) {
            return;
        }
        switch (id) {
            case R.id.userexit://退出登录
                // Logout clears only the stored "id" entry, then opens login and finishes this
                // screen so back does not return to it.
                new LocalData().ClearData(getApplicationContext(), "id");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.username://修改姓名
                Intent intentUserName = new Intent(getApplicationContext(), UpdateUserNameActivity.class);
                // Passes the text currently shown, which is the full name because names are never
                // truncated here.
                intentUserName.putExtra("username", myname.getText());
                startActivity(intentUserName);
                break;
            case R.id.usersex://修改性别
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        updateData("男");
                                    }
                                }
                        )
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        updateData("女");
                                    }
                                }
                        )
                        .show();
                break;
            case R.id.userunit://点击跳转到修改物流单位界面
                Intent intentUserUnitName = new Intent(getApplicationContext(),
                        UpdateUserUnitNameActivity.class);
                // Sends the full unit name from the model, not the label text, which may be cut to
                // 15 characters with "...".
                intentUserUnitName.putExtra("userUnitName", userInfoModel.getUnit_name());
                startActivity(intentUserUnitName);
                break;
            case R.id.updatepassword:// 跳转到修改密码页
                Intent updatepasswordintent = new Intent(getApplicationContext(),
                        UpdatePasswordTwoActivity.class);
                updatepasswordintent.putExtra("telphone", userInfoModel.getMobile());
                startActivity(updatepasswordintent);
                break;
            case R.id.userUnitAddress://跳转到修改地址页面
                Intent intentUserUnitAddress = new Intent(getApplicationContext(),
                        UpdateUserUnitAddressActivity.class);
                // The full address from the model is sent for the same reason the unit name is.
                intentUserUnitAddress.putExtra("userUnitAddress", userInfoModel.getUnit_address());
                startActivity(intentUserUnitAddress);
                break;
            case R.id.userFax://跳转到修改传真页面
                Intent intentUserFaxAddress = new Intent(getApplicationContext(),
                        UpdateUserUnitFaxActivity.class);
                intentUserFaxAddress.putExtra("userUnitFax", userInfoModel.getUnit_fax());
                startActivity(intentUserFaxAddress);
                break;
            case R.id.userImage://修改头像
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(0);
                                    }
                                }
                        )
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }
                        )
                        .show();
                break;
            case R.id.userauth://实名认证
                Intent intentuserauth = new Intent(getApplicationContext(), IdentityAuthActivity.class);
                intentuserauth.putExtra("id", this.id);
                // The identity screen receives the raw review code. In states 1 and 2 userhand
                // makes this row unclickable, so clicks arrive here only for 0, 3 or other codes.
                intentuserauth.putExtra("review", userInfoModel.getReview());
                startActivity(intentuserauth);
                break;
        }
    }

    /**
     * 修改性别
     */
    private void updateData(String value) {
        // Only "女" maps to 2; any other value, including "男", maps to 1.
        if (value.equals("女")) {
            sexInt = 2;
        } else {
            sexInt = 1;
        }
        List<String> params1 = new ArrayList<>();
        params1.add("access_token:" + accessToken);
        params1.add("key:sex");
        params1.add("value:" + sexInt);
        // The reply goes to hand, which reads sexInt, so a second choice made before the first
        // reply arrives overwrites the value hand applies.
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass,
                APIAdress.UpdateSingleUserInfoMethod, params1));
    }

    /**
     * 更新性别
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.optBoolean("status");
                    if (statusJson) {
                        // Stored as "1" or "2", the same codes userhand compares against when it
                        // reads getSex.
                        userInfoDatabase.update("sex", String.valueOf(sexInt), id);
                        Toast.makeText(getApplicationContext(), "性别修改成功！", Toast.LENGTH_LONG).show();
                        if (sexInt == 1) {
                            mysex.setText("男");
                            int userImg = R.drawable.user;
                            if (!existUserImg) {
                                userimg.setImageResource(userImg);
                            }
                        } else {
                            mysex.setText("女");
                            int userImg = R.drawable.girl_l;
                            if (!existUserImg) {
                                userimg.setImageResource(userImg);
                            }
                        }

                    } else {
                        if (resultJson.getString("status").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "性别修改失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }

        }
    };

    /**
     * The bitmap is compressed to JPEG at quality 100 into memory and wrapped as a stream for the
     * multipart upload. The folder "auth" and the fixed name "IdentityFront.jpg" are sent with
     * every avatar upload.
     */
    private void upload(Bitmap bitmap) {
        //上传图片
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass,
                APIAdress.UploadMothod, params, is));
        // Set when the upload is queued, not when it succeeds, so a failed upload still leaves the
        // refreshed avatar suppressed for the rest of this activity's life.
        isChangeImg = true;
    }

    /**
     * This reply keeps "status" at the top level rather than under "result". getBoolean throws
     * when it is missing, and the catch below only prints the stack trace without a toast.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        Log.e("结果", jsonObject.getString("image_url"));
                        // The returned image_url is stored locally, but the profile update below
                        // sends the returned "id" as headimgurl, not the URL.
                        userInfoDatabase.update("image_url", jsonObject.getString("image_url"), id);
                        List<String> params1 = new ArrayList<>();
                        params1.add("access_token:" + accessToken);
                        params1.add("key:headimgurl");
                        params1.add("value:" + jsonObject.getString("id"));
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand, APIAdress.UserClass,
                                APIAdress.UpdateSingleUserInfoMethod, params1));
                    } else {
                        Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }

        }
    };
    /**
     * Fills the whole screen from a get-user-info reply. A failed reply shows the top-level "msg".
     * A non-boolean "status" makes getBoolean throw, which is only printed.
     */
    Handler userhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            myname.setText(userInfoModel.getUsername());
                            myphone.setText(userInfoModel.getMobile());
                            // Only the code "2" shows 女; any other value shows 男. A null sex
                            // throws, and the catch ends the whole refresh at this point.
                            mysex.setText(userInfoModel.getSex().equals("2") ? "女" : "男");
                            // A fresh local database object shadows the field; it looks up the
                            // business type, and a null lookup leaves the label empty.
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                            BusinessTypeModel businessTypeModel = businessTypeDatabase.Get(userInfoModel.getBussiness_type());
                            if (businessTypeModel != null) {
                                myidenty.setText(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName());
                            } else {
                                myidenty.setText("");
                            }
                            String unitName = userInfoModel.getUnit_name();
                            // Long values are cut to 15 characters plus "...". For example, a
                            // 20-character unit name displays as its first 15 characters followed
                            // by "...", 18 in all. Null is passed through as is.
                            if (unitName != null && unitName.length() > 15) {
                                unitName = unitName.substring(0, 15) + "...";
                            }
                            mycompony.setText(unitName);
                            String unitAddress = userInfoModel.getUnit_address();
                            if (unitAddress != null && unitAddress.length() > 15) {
                                unitAddress = unitAddress.substring(0, 15) + "...";
                            }
                            myaddress.setText(unitAddress);
                            String unitFax = userInfoModel.getUnit_fax();
                            if (unitFax != null && unitFax.length() > 15) {
                                unitFax = unitFax.substring(0, 15) + "...";
                            }
                            myfax.setText(unitFax);
                            // Skipped after an upload so the picked bitmap already shown is not
                            // replaced by the stored server image.
                            if (!isChangeImg) {
                                int userImg = R.drawable.user;
                                String imgUrl = userInfoModel.getHeadimgurl();
                                // Any headimgurl of two or more characters counts as a custom
                                // avatar. The image is loaded asynchronously from image_url, with
                                // the default user drawable as placeholder. A shorter value such
                                // as "" falls back to the drawable for the user's sex.
                                existUserImg = imgUrl.length() >= 2;
                                if (existUserImg) {
                                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                                    asynImageLoader.showImageAsyn(userimg, userInfoModel.getImage_url(), R.drawable.user);
                                } else {
                                    if (userInfoModel.getSex().equals("2")) {
                                        userImg = R.drawable.girl_l;
                                    }
                                    userimg.setImageResource(userImg);
                                }
                            }

                            // Review codes: 0 and 3 show a prompt with an arrow and keep the row
                            // clickable, while 1 and 2 hide the arrow and disable clicks. Any
                            // other code looks like 0 but leaves the prompt text as it was.
                            switch (userInfoModel.getReview()) {
                                case "0"://未认证
                                    myIdentityContent.setText("去认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                                case "1"://正在认证
                                    myIdentityContent.setText("");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthing));
                                    nextPageImageView.setVisibility(View.GONE);
                                    userauth.setClickable(false);
                                    break;
                                case "2"://已认证
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthed));
                                    nextPageImageView.setVisibility(View.GONE);
                                    myIdentityContent.setText("");
                                    userauth.setClickable(false);
                                    break;
                                case "3"://认证失败
                                    myIdentityContent.setText("再次认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthfail));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                                default:
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                            }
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
                netError();
            }
        }
    };
    /**
     * Written by userhand from headimgurl and read by hand, so a sex change only replaces the
     * avatar when no custom image exists. It stays false until the first profile load.
     */
    private boolean existUserImg = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The request code and result code are not checked: a null intent is treated as a cancel,
        // and an intent without an "image" bitmap as a failure.
        if (data != null) {
            bitmap = data.getParcelableExtra("image");
            if (bitmap != null) {
                // The upload is queued before the preview is set, so the new avatar shows at once
                // while the server result arrives later as a toast from headurlhand or uploadhand.
                upload(bitmap);
                userimg.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
