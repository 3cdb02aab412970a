/*
 * Screen where a user enters a company name and contact phone, uploads a business licence and, for
 * the ship-owner role, a waterway transport permit, then submits them for review. onCreate binds
 * the views, reads the role from the intent and posts a request for the stored enterprise record.
 * Its reply in authHand fills the form and locks it when the review state is "1" or "2". Choosing
 * an image starts PhotoHelper with request code 0 or 1. onActivityResult then previews the image
 * and uploads it, and the two upload handlers store the returned id and URL in ImagId/url or
 * ImagId2/url2. Submit checks those ids, posts everything, and submithand closes the screen on
 * success.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.localalbum.common.ImageUtils;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myview.MyZoomImageView;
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
import com.squareup.picasso.Picasso;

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
 * 公司认证
 */

public class CompanyAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Previews for the licence and the permit; tapping either one opens url or url2 enlarged in a
     * dialog.
     */
    private ImageView mImageView, mImageView2;
    /**
     * Read once in init and sent with the info request, every upload and the submission.
     */
    private String accessToken;//认证标识
    private Button confirmUpate;//确认提交按钮
    /**
     * Hold only bitmaps taken from DataHolder; images read from an imageurl go into a local
     * variable instead.
     */
    private Bitmap bitmap, bitmap2;//营业执照和水路运输许可证
    /**
     * Set by uploadhand when an upload succeeds; submit refuses to proceed while it is empty.
     */
    private String ImagId;//照片上传成功后返回的ID
    /**
     * Set by uploadhand1; submit requires it only for the ship-owner role.
     */
    private String ImagId2;//照片上传成功后返回的ID

    private TextView upload_img, upload_img2;//上传营业执照、水路许可证
    /**
     * Intent extra compared with "船东" (ship owner) and "货主" (cargo owner); it decides whether the
     * permit row is shown and whether it is required.
     */
    private String SHIPorGOODS;//控制界面显示
    @BindView(R.id.text_companyNname)
    EditText text_companyNname; //公司名称
    @BindView(R.id.textPhone)
    EditText textPhone;//联系人电话
    @BindView(R.id.llWater)
    LinearLayout llWater; //船东显示水路运输许可证

    /**
     * First point at the stored images from the enterprise record, then at newly uploaded ones, so
     * the enlarged view follows the latest upload.
     */
    private String url, url2;//大图地址
    private UserInfoModel userInfoModel;
    /**
     * Review value from the enterprise record; "1" or "2" makes the form read-only.
     */
    private String authState;//审批状态
    @BindView(R.id.tvStatue)
    TextView tvStatue;//审核状态

    /**
     * Reply to the submission: a true status finishes the screen, and the server's msg is shown in
     * either case.
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    // The submit reply nests status and msg inside a result object.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        finish();
                    }
                    // The toast runs after finish() and uses the application context rather than
                    // the closing activity.
                    Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Re-enabled for every message handled here, whatever its code, undoing the
            // setClickable(false) set before the request.
            confirmUpate.setClickable(true);
        }
    };

    /**
     * Reply to the enterprise-info request from onCreate; it fills the form from the enterprise
     * object and decides which controls stay editable.
     */
    Handler authHand = new Handler() {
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
                        // Maps the enterprise JSON onto UserInfoModel, whose name, mobile, review
                        // and two URL getters feed the controls below.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"), UserInfoModel.class);
                        text_companyNname.setText(userInfoModel.getName());
                        textPhone.setText(userInfoModel.getContact_mobile());

                        authState = userInfoModel.getReview();
                        tvStatue.setText(userInfoModel.getReview_name() + "\n" + userInfoModel.getReview_content());

                        // In these two review states the submit button is hidden and both text
                        // fields are disabled.
                        if (authState.equals("1") || authState.equals("2")) {

                            confirmUpate.setVisibility(View.GONE);
                            text_companyNname.setEnabled(false);
                            textPhone.setEnabled(false);

                            // Each stored image is shown only when its URL is not "0". Its upload
                            // label is then disabled, and url keeps the address for the enlarged
                            // view.
                            if (!userInfoModel.getLicence_url().equals("0")) {
                                upload_img.setText("已上传");
                                upload_img.setEnabled(false);
                                mImageView.setVisibility(View.VISIBLE);
                                url = userInfoModel.getLicence_url();
                                Picasso.with(getApplicationContext()).load(userInfoModel.getLicence_url()).into(mImageView);
                            }
                            if (!userInfoModel.getTransport_url().equals("0")) {
                                upload_img2.setText("已上传");
                                upload_img2.setEnabled(false);
                                mImageView2.setVisibility(View.VISIBLE);
                                url2 = userInfoModel.getTransport_url();
                                Picasso.with(getApplicationContext()).load(userInfoModel.getTransport_url()).into(mImageView2);
                            }
                        } else {
                            confirmUpate.setVisibility(View.VISIBLE);
                            text_companyNname.setEnabled(true);
                            textPhone.setEnabled(true);

                            upload_img.setVisibility(View.VISIBLE);
                            upload_img2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a false status the msg is read from the top-level object, not from
                        // result.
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

    /**
     * Reply to the licence upload. Unlike the other replies, status, image_url and id sit at the
     * top level, and the id becomes the ImagId that submit requires.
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
                        url = jsonObject.getString("image_url");
                        ImagId = jsonObject.getString("id");

                    } else {
                        Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // A 600 code here goes to netError rather than to a local toast.
                netError();
            }
        }
    };
    /**
     * Same as uploadhand but for the permit: it fills url2 and ImagId2.
     */
    Handler uploadhand1 = new Handler() {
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
                        url2 = jsonObject.getString("image_url");
                        ImagId2 = jsonObject.getString("id");

                    } else {
                        Toast.makeText(getApplicationContext(), "照片上传失败！", Toast.LENGTH_LONG).show();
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth);
        // Must run after setContentView so the four annotated fields can find their views.
        ButterKnife.bind(this);

        init();

        // The intent must carry SHIPorGOODS, because equals is called on the extra directly. Any
        // value other than the two checked leaves llWater with its layout visibility.
        SHIPorGOODS = getIntent().getStringExtra("SHIPorGOODS");
        if (SHIPorGOODS.equals("船东")) {
            llWater.setVisibility(View.VISIBLE);
        } else if (SHIPorGOODS.equals("货主")) {
            llWater.setVisibility(View.GONE);
        }

        //请求认证数据
        List<String> params1 = new ArrayList<>();
        // Parameters here are "key:value" strings, unlike the Map used for uploads.
        params1.add("access_token:" + accessToken);

        // The reply lands in authHand; until it arrives, the form keeps its layout defaults and
        // stays editable.
        ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.EnterpriseClass, APIAdress.GetEnterpriseInfoMethod, params1));

        //浏览大图
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View imgEntryView = LayoutInflater.from(CompanyAuthActivity.this)
                        .inflate(R.layout.dialog_photo_entry, null);
                final AlertDialog dialog = new AlertDialog.Builder(CompanyAuthActivity.this).create();
                MyZoomImageView img1 = (MyZoomImageView) imgEntryView.findViewById(R.id.large_image);
                Picasso.with(getApplicationContext()).load(url).into(img1);
                dialog.setView(imgEntryView); // 自定义dialog
                dialog.show();
                imgEntryView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        // Same as above for the permit image, using url2.
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View imgEntryView = LayoutInflater.from(CompanyAuthActivity.this)
                        .inflate(R.layout.dialog_photo_entry, null);
                final AlertDialog dialog = new AlertDialog.Builder(CompanyAuthActivity.this).create();
                MyZoomImageView img1 = (MyZoomImageView) imgEntryView.findViewById(R.id.large_image);
                Picasso.with(getApplicationContext()).load(url2).into(img1);
                dialog.setView(imgEntryView); // 自定义dialog
                dialog.show();
                imgEntryView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });

    }


    /**
     * Must run before the rest of onCreate, since it fills accessToken and the views that the role
     * check, the info request and the handlers use.
     */
    public void init() {
        confirmUpate = (Button) findViewById(R.id.submit);//确认提交
        mImageView = (ImageView) findViewById(R.id.iv1);
        mImageView2 = (ImageView) findViewById(R.id.iv2);
        upload_img = (TextView) findViewById(R.id.text_updata);
        upload_img2 = (TextView) findViewById(R.id.text_updata2);
        confirmUpate.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        upload_img2.setOnClickListener(this);
        accessToken = getAccessToken();
    }

    /**
     * doPicture and doPicture1 differ only in request code: 0 for the licence and 1 for the
     * permit. onActivityResult uses that code to route the image.
     */
    private void doPicture(int type) {
        Intent intent = new Intent(CompanyAuthActivity.this, PhotoHelper.class);
        intent.putExtra("type", type); // type: 0:camera 1:photos
        intent.putExtra("crop", false);
        intent.putExtra("identity", true);
        startActivityForResult(intent, 0);
    }

    private void doPicture1(int type) {
        Intent intent = new Intent(CompanyAuthActivity.this, PhotoHelper.class);
        intent.putExtra("type", type); // type: 0:camera 1:photos
        intent.putExtra("crop", false);
        intent.putExtra("identity", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles the submit button and the two upload labels, all registered in init.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.submit:
                // Checks run in order and stop at the first gap: name, phone, licence id, then the
                // permit id only for the ship-owner role. For example, a cargo owner with name,
                // phone and ImagId set reaches the request while ImagId2 is still null.
                if (text_companyNname.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请填写公司名称!", Toast.LENGTH_SHORT).show();
                } else if (textPhone.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请填写公司电话!", Toast.LENGTH_SHORT).show();
                } else if (StringHelper.IsEmpty(ImagId)) {
                    Toast.makeText(getApplicationContext(), "请上传营业执照!", Toast.LENGTH_SHORT).show();
                } else if (SHIPorGOODS.equals("船东") && StringHelper.IsEmpty(ImagId2)) {
                    Toast.makeText(getApplicationContext(), "请上传水路运输许可证!", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> params = new ArrayList<>();
                    params.add("access_token:" + accessToken);
                    params.add("licence_id:" + ImagId);
                    params.add("name:" + text_companyNname.getText().toString().trim());
                    params.add("contat_mobile:" + textPhone.getText().toString().trim());
                    params.add("transport_license_id:" + ImagId2);//水路许可证id
                    // Blocks a double submission until submithand makes the button clickable
                    // again.
                    confirmUpate.setClickable(false);
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.EnterpriseClass, APIAdress.SubmitEnterpriseInfoMethod, params));
                }
                break;

            case R.id.text_updata://上传营业执照
                // The two sheet items pass 0 or 1 to doPicture, choosing camera or album.
                new ActionSheetDialog(CompanyAuthActivity.this)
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
                                }).show();
                break;

            case R.id.text_updata2://上传水路许可证
                // Same sheet, but routed through doPicture1 so the result comes back with request
                // code 1.
                new ActionSheetDialog(CompanyAuthActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture1(0);
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture1(1);
                                    }
                                }).show();
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upload(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 100 in memory and streams those bytes to the media
        // upload; the reply arrives in uploadhand. Both uploads send the same realName, so the
        // handler that receives the reply decides which image it belongs to.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());

        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }

    /**
     * Identical to upload except that the reply goes to uploadhand1, which files the result under
     * the permit.
     */
    private void upload1(Bitmap bitmap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());

        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand1, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; request code 0 feeds the licence preview and upload, and 1
        // feeds the permit.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // PhotoHelper returns either an imageurl extra or, when that extra is absent, a
                // bitmap placed in DataHolder.
                String imageurl = data != null ? data.getStringExtra("imageurl") : null;
                if (StringUtil.isEmpty(imageurl)) {
                    if (data != null) {
                        bitmap = (Bitmap) DataHolder.getData();
                        // Cleared right after reading so a later result cannot pick up the same
                        // bitmap.
                        DataHolder.clearData();

                        if (bitmap != null) {
                            PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(), mImageView);
                            mImageView.setVisibility(View.VISIBLE);
                            // The preview uses the full bitmap, while the upload gets
                            // BitmapHelper.getZoomImage of it.
                            upload(BitmapHelper.getZoomImage(bitmap));
                        } else {
                            Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A RESULT_OK with no data intent is reported as a cancelled action.
                        Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In the imageurl path the image is read with ImageUtils.getRightImage into a
                    // local variable, leaving the bitmap field untouched.
                    Bitmap img = ImageUtils.getRightImage(imageurl);
                    PhotoHelper.getRightPercentImage(img, getApplicationContext(), mImageView);
                    mImageView.setVisibility(View.VISIBLE);
                    upload(BitmapHelper.getZoomImage(img));
                }

                //上传水路许可证
            } else if (requestCode == 1) {
                String imageurl = data != null ? data.getStringExtra("imageurl") : null;
                if (StringUtil.isEmpty(imageurl)) {
                    if (data != null) {
                        bitmap2 = (Bitmap) DataHolder.getData();
                        DataHolder.clearData();
                        if (bitmap2 != null) {
                            PhotoHelper.getRightPercentImage(bitmap2, getApplicationContext(), mImageView2);
                            mImageView2.setVisibility(View.VISIBLE);
                            upload1(BitmapHelper.getZoomImage(bitmap2));
                        } else {
                            Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bitmap img = ImageUtils.getRightImage(imageurl);
                    PhotoHelper.getRightPercentImage(img, getApplicationContext(), mImageView2);
                    mImageView2.setVisibility(View.VISIBLE);
                    upload1(BitmapHelper.getZoomImage(img));
                }
            }
        }

        // The super call runs for every result, including the ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
