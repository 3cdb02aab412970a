/*
 * Shows the signed-in user's profile (name, phone, sex, business type, avatar and verification
 * state) and lets the user replace the avatar. onResume posts a user-info request on the thread
 * pool, and userhand fills the views from the reply. Tapping the avatar row opens an action sheet
 * that starts PhotoHelper. onActivityResult takes the returned bitmap, and upload sends it through
 * HttpUploadThread. uploadhand then saves the image URL locally and posts the new image id as
 * headimgurl, and headurlhand reports that result. The Handler fields are created with the
 * activity, so their replies run on the thread that built it.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	// 头部数据
	private LinearLayout username; // <<<<修改用户名
	private LinearLayout useridentity; // <<<<身份
	private Bitmap bitmap; // <<<<<存放个人头像
	// 用户信息
	private TextView myname, myphone, mysex, myidenty; // <<<<<用户信息数据
	private ImageView myIdentity;// 认证图标
	private TextView myIdentityContent;// 认证信息显示
	private ImageView nextPageImageView;// 跳转图标
	private List<BusinessTypeModel> businessTypes;
	private CircleImageView userimg;

	private int sexInt;// 性别
	private BusinessTypeDatabase businessTypeDatabase;
	private UserInfoDatabase userInfoDatabase;
	private String accessToken;
	private String id;
	private UserInfoModel userInfoModel;

	private LinearLayout back;
	private LinearLayout userImage;

	/**
	 * Handles the reply to saving headimgurl, which is the second request of an avatar change.
	 * optBoolean gives false when "status" holds text, so a reply such as
	 * {"result":{"status":"无效的token"}} falls to the else branch, matches the string and sends the
	 * user to LoginActivity.
	 */
	Handler headurlhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("结果", result);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.optBoolean("status");
					if (statusJson) {
						Toast.makeText(getApplicationContext(), "修改头像成功！",
								Toast.LENGTH_LONG).show();
					} else {
						// A plain false status reads back here as the text "false", which does not
						// match, so it ends in the failure toast.
						if (resultJson.getString("status").equals("无效的token")) {
							Toast.makeText(getApplicationContext(), "没有登录！",
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
						} else
							Toast.makeText(getApplicationContext(), "修改头像失败！",
									Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Malformed replies are only logged, and the user gets no toast.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600)// 网络错误
			{
				netError();
			}
		};
	};

	/**
	 * Handles the reply to a sex update. On success it first writes sexInt to the local
	 * UserInfoDatabase row for id and then refreshes the label. The default avatar is swapped only
	 * when existUserImg is false, so a custom picture is kept.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result).getJSONObject("result");
					boolean statusJson = resultJson.optBoolean("status");
					if (statusJson) {
						userInfoDatabase.update("sex",
								String.valueOf(sexInt), id);
						Toast.makeText(getApplicationContext(), "性别修改成功！",
								Toast.LENGTH_LONG).show();
						// 1 shows 男 with the user drawable; any other value shows 女 with girl_l.
						if (sexInt == 1) {
							mysex.setText("男");
							int userImageResource = R.drawable.user;
							if (!existUserImg) {
								userimg.setImageResource(userImageResource);
							}

						} else {
							mysex.setText("女");
							int userImageResource = R.drawable.girl_l;
							if (!existUserImg) {
								userimg.setImageResource(userImageResource);
							}
						}
					} else {
						if (resultJson.getString("status").equals("无效的token")) {
							Toast.makeText(getApplicationContext(), "没有登录！",
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
						} else
							Toast.makeText(getApplicationContext(), "性别修改失败！",
									Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 600)// 网络错误
			{
				netError();
			}
		};
	};

	/**
	 * Handles the upload reply. Unlike the other handlers, "status" is read from the top level,
	 * not from "result". On success it stores image_url locally, then starts a second POST that
	 * sets headimgurl. The success toast the user sees comes from headurlhand, not from here.
	 */
	Handler uploadhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject resultJson = null;
				Log.e("结果", result);
				try {
					resultJson = new JSONObject(result);
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson) {
						Log.e("结果", resultJson.getString("image_url"));
						userInfoDatabase.update("image_url",
								resultJson.getString("image_url"), id);
						List<String> params = new ArrayList<String>();
						params.add("access_token:" + accessToken);
						params.add("key:headimgurl");
						// The value sent is the uploaded file's "id", not its image_url.
						params.add("value:" + resultJson.getString("id"));
						ThreadPoolUtils.execute(new HttpPostThread(headurlhand,
								APIAdress.UserClass,
								APIAdress.UpdateSingleUserInfoMethod, params));
					} else {
						Toast.makeText(getApplicationContext(), "修改头像失败！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (msg.what == 600)// 网络错误
			{
				netError();
			}
		};
	};

	/**
	 * Set to true by upload and never cleared here, so once a new picture is chosen, every later
	 * userhand reply leaves userimg alone and keeps the local bitmap on screen.
	 */
	private boolean isChangeImg = false;

	/**
	 * Fills the screen from the GetUserInfo reply, reading status and user from the "result"
	 * object. The business-type code is resolved through the local BusinessTypeDatabase; an
	 * unknown code gives an empty label.
	 */
	Handler userhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result);
					JSONObject obj = resultJson.getJSONObject("result");
					boolean statusJson = obj.getBoolean("status");

					if (statusJson) {
						userInfoModel = JsonHelper.fromJsonToJava(
								obj.getJSONObject("user"), UserInfoModel.class);
						// 设置用户信息
						if (userInfoModel != null) {
							myname.setText(userInfoModel.getUsername());
							myphone.setText(userInfoModel.getMobile());
							// "2" shows 女; any other value, including an empty one, shows 男.
							mysex.setText(
									userInfoModel.getSex().equals("2") ? "女"
											: "男");
							BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(
									getApplicationContext());// 新建数据库<<<<<<<<
							BusinessTypeModel businessTypeModel = businessTypeDatabase
									.Get(userInfoModel.getBussiness_type());// 获取身份类别
							if (businessTypeModel != null) {
								myidenty.setText((businessTypeDatabase
										.Get(userInfoModel.getBussiness_type()))
										.getName()); // <<<<设置身份类别
							} else
								myidenty.setText(""); // <<<<设置身份类别

							if (!isChangeImg) {
								int userImageResource = R.drawable.user;
								String headurl = userInfoModel.getHeadimgurl();
								// A headimgurl of length 2 or more counts as a custom avatar. For
								// example "" or "0" gives false and the sex-based default
								// drawable. Whether an avatar exists is decided from headimgurl,
								// while the picture loaded is image_url.
								existUserImg = headurl.length() >= 2 ? true
										: false;
								if (existUserImg) {
									AsynImageLoader loader = new AsynImageLoader();
									loader.showImageAsyn(
											userimg, // 显示网络地址的图片
											userInfoModel.getImage_url(),
											R.drawable.user);
								} else {
									if (userInfoModel.getSex().equals("2")) {
										userImageResource = R.drawable.girl_l;
									}
									userimg.setImageResource(userImageResource);
								}
							}

							// 设置账号认证信息
							switch (userInfoModel.getReview()) {
							// Review code mapping: "0" shows unverified with 去认证 and the arrow;
							// "1" shows pending with no arrow; "2" shows verified with no arrow;
							// "3" shows failed with 再次认证 and the arrow.
							case "0":
								myIdentityContent.setText("去认证");
								myIdentity.setImageDrawable(getResources()
										.getDrawable(R.drawable.personauthun));
								nextPageImageView.setVisibility(View.VISIBLE);
								break;
							case "1":
								myIdentityContent.setText("");
								myIdentity.setImageDrawable(getResources()
										.getDrawable(R.drawable.personauthing));
								nextPageImageView.setVisibility(View.GONE);
								break;
							case "2":
								myIdentity.setImageDrawable(getResources()
										.getDrawable(R.drawable.personauthed));
								nextPageImageView.setVisibility(View.GONE);
								myIdentityContent.setText("");
								break;
							case "3":
								myIdentityContent.setText("再次认证");
								myIdentity.setImageDrawable(getResources()
										.getDrawable(R.drawable.personauthfail));
								nextPageImageView.setVisibility(View.VISIBLE);
								break;

							// Unknown codes show the unverified icon and the arrow but leave
							// myIdentityContent's text as it was.
							default:
								myIdentity.setImageDrawable(getResources()
										.getDrawable(R.drawable.personauthun));
								nextPageImageView.setVisibility(View.VISIBLE);
								break;
							}

						}

					} else {
						// On failure the message is read from the top-level "msg", not from the
						// "result" object.
						Toast.makeText(getApplicationContext(),
								resultJson.getString("msg"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600)// 网络错误
			{
				netError();
			}
		};
	};
	/**
	 * Written by userhand and read by hand, so a later sex change swaps only a default picture and
	 * never a custom one.
	 */
	private boolean existUserImg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		init();

		ScreenManager.getScreenManager().pop();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so changes made in screens opened from here, such as
		// UpdateUserNameActivity, show up on return. The token is read fresh here instead of from
		// the cached field.
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(userhand,
				APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
		super.onResume();
	}

	/**
	 * Binds views and opens the local databases. It must run before any reply arrives, because the
	 * handlers write to these views and to userInfoDatabase. accessToken and id are cached once
	 * for upload and for the local updates.
	 */
	private void init() {
		myname = (TextView) findViewById(R.id.myname);
		myphone = (TextView) findViewById(R.id.myphone);
		mysex = (TextView) findViewById(R.id.mysex);
		myidenty = (TextView) findViewById(R.id.myidenty);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		userImage = (LinearLayout) findViewById(R.id.userImage);
		userImage.setOnClickListener(this);
		username = (LinearLayout) findViewById(R.id.username);
		useridentity = (LinearLayout) findViewById(R.id.useridentity);
		userInfoDatabase = new UserInfoDatabase(getApplicationContext());
		businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
		businessTypes = businessTypeDatabase.GetAll();
		accessToken = getAccessToken();

		id = new LocalData().GetStringData(getApplicationContext(), "id");
		userimg = (CircleImageView) findViewById(R.id.userimg);
		myIdentity = (ImageView) findViewById(R.id.myIdentity);
		myIdentityContent = (TextView) findViewById(R.id.myIdentityContent);
		nextPageImageView = (ImageView) findViewById(R.id.nextPageImageView);

	}

	/**
	 * 拍照或者相册
	 */
	private void doPicture(int type) {
		// type 0 comes from the 拍照 item and 1 from 相册. Request code 0 is not checked in
		// onActivityResult.
		Intent intent = new Intent(this, PhotoHelper.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.userImage:

			// The sheet can be closed with back but not by touching outside it.
			new ActionSheetDialog(
					UserInfoActivity.this)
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
		case R.id.username:

			// Passes the name currently shown, which may still be empty if the user-info reply has
			// not arrived.
			Intent intentUserName = new Intent(getApplicationContext(),
					UpdateUserNameActivity.class);
			intentUserName.putExtra("username", myname.getText());
			startActivity(intentUserName);

			break;
		default:
			break;
		}

	}

	/**
	 * 上传用户图像到服务器
	 */
	private void upload(Bitmap bitmap) {
		// 上传至服务器
		Map<String, String> params = new HashMap<String, String>();
		// The image is compressed to JPEG at quality 100 in memory and sent as a stream, with
		// folder "auth" and a fixed file name.
		params.put("access_token", accessToken);
		params.put("folder", "auth");
		params.put("realName", "IdentityFront.jpg");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,
				APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
		// Set as soon as the upload is queued, before any reply, so even a failed upload stops
		// userhand from restoring the server avatar.
		isChangeImg = true;
	}

	/**
	 * 相册或者拍照成功后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent is treated as cancellation; resultCode and requestCode are not examined.
		if (data != null) {
			bitmap = (Bitmap) data.getParcelableExtra("image");
			if (bitmap != null) {
				upload(bitmap);
				// The new bitmap is shown at once, before the server confirms either request.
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
