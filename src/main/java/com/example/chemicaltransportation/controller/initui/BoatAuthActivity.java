/*
 * Lets a user attach a ship inspection-certificate photo and submit a ship authentication request,
 * or view an existing request read-only. initView queues a ship-info request whose reply goes to
 * hand; for review "1" or "2", hand calls initData, whose reply goes to authInfohand, which fills
 * the name and owner fields and locks the form. A photo goes from showSelectItems through
 * doPicture to the picker, comes back through onActivityResult or handleActivityResult, and is
 * uploaded by upload. uploadhand then stores the returned id in inspect_file_id, and the submit
 * button sends that id with the other fields.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatAuthModel;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.example.chemicaltransportation.widget.ActionSheetDialog.SheetItemColor;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶认证Activity
 */
public class BoatAuthActivity extends BaseActivity implements OnClickListener {
	private TextView txtAuthInfo;
	private String name;
	private String ship_owner_name;
	private String ship_owner_id_no;
	/**
	 * Review state of the ship from the ship-info reply; hand switches on "0" to "3", and
	 * authInfohand reads it, so hand must have set it first.
	 */
	private String review;
	private String ship_id;
	private RelativeLayout Loading;
	private String accessToken;
	private RoundedImageView upload_img;
	/**
	 * The photo upload sets only inspect_file_id; the other ids keep the "" given by uploadInit,
	 * except owner_file_id, which stays null until authInfohand fills it.
	 */
	private String certificat_file_id;
	private String inspect_file_id;
	private String seaworthness_file_id;
	private String operation_file_id;
	private String transportation_file_id;
	private String id_front_file_id;
	private String id_end_file_id;
	private String owner_file_id;
	private Button submit_btn;
	private RelativeLayout showSample;
	private LinearLayout showAuthInfo;
	private ImageView loadingupImg;
	private GifView LoadingdownImg;
	private HeadTitle headTitle;
	/**
	 * @Description 为true时隐藏标题栏，并通过父Activity启动图片选择
	 */
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_auth);
		Intent intent = getIntent();
		ship_id = intent.getStringExtra("ship_id");
		name = intent.getStringExtra("ship_name");
		flag = intent.getBooleanExtra("flag", false);
		ship_owner_name = intent.getStringExtra("user_name");
		ship_owner_id_no = intent.getStringExtra("id_card");
		initView();
		uploadInit();
	}

	/**
	 * @Title:uploadInit
	 * @Description:(初始化upload 参数)
	 */
	private void uploadInit() {
		certificat_file_id = "";
		inspect_file_id = "";
		seaworthness_file_id = "";
		operation_file_id = "";
		transportation_file_id = "";
		id_front_file_id = "";
		id_end_file_id = "";
	}

	/**
	 * @Title initView
	 * @Description 初始化View
	 */
	private void initView() {
		upload_img = (RoundedImageView) findViewById(R.id.upload_img);
		upload_img.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image view and the uploaded inspect file id are checked; the other file ids
				// are sent as they stand.
				if (upload_img.getDrawable() == null || inspect_file_id.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"\"船舶检测证书\"照片不能为空或上传失败!", Toast.LENGTH_SHORT).show();
				} else {
					// Each parameter is one "key:value" string.
					List<String> params = new ArrayList<String>();
					params.add("name:" + name);
					// owner_file_id is null unless authInfohand ran, so null is sent as an empty
					// value.
					params.add("owner_file_id:" + (owner_file_id == null ? "" : owner_file_id));
					params.add("certificat_file_id:" + certificat_file_id);
					params.add("inspect_file_id:" + inspect_file_id);
					params.add("seaworthness_file_id:" + seaworthness_file_id);
					params.add("operation_file_id:" + operation_file_id);
					params.add("transportation_file_id:"
							+ transportation_file_id);
					params.add("id_front_file_id:" + id_front_file_id);
					params.add("id_end_file_id:" + id_end_file_id);
					params.add("ship_id:" + ship_id);
					params.add("ship_owner_name:" + ship_owner_name);
					params.add("ship_owner_id_no:" + ship_owner_id_no);
					// The reply goes to submithand; nethand is passed as the second handler.
					ThreadPoolUtils
							.execute(new HttpPostThread(submithand, nethand,
									APIAdress.ShipAuthClass,
									APIAdress.SubmitShipAuthenticationMethod,
									params));
				}

			}
		});
		// Cached here for the upload map built later in upload().
		accessToken = this.getAccessToken();
		Loading = (RelativeLayout) this.findViewById(R.id.Loading);
		Loading.setOnClickListener(this);
		Loading.setVisibility(View.GONE);
		LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
		WindowManager wm = (WindowManager) this.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The loading image is a square one third of the screen width, the gif is one third wide
		// and one fourteenth high, and the gif's top margin is one twenty-fifth; on a 1080 px wide
		// screen that gives 360x360, 360x77 and 43 px.
		int width = wm.getDefaultDisplay().getWidth();
		loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingupImg
				.getLayoutParams();
		layoutParams.width = width / 3;
		layoutParams.height = width / 3;
		loadingupImg.setLayoutParams(layoutParams);
		LoadingdownImg.setShowDimension(width / 3, width / 14);
		LoadingdownImg.setGifImage(R.drawable.loading);
		// The gif's own LayoutParams, so the margin applies to the gif only.
		LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) LoadingdownImg
				.getLayoutParams();
		downlayoutParams.setMargins(0, width / 25, 0, 0);
		LoadingdownImg.setLayoutParams(downlayoutParams);
		showSample = (RelativeLayout) findViewById(R.id.showSample);
		showSample.setOnClickListener(this);
		headTitle = (HeadTitle) this.findViewById(R.id.headtitle);
		if (flag)
			headTitle.setVisibility(View.GONE);
		else
			headTitle.setVisibility(View.VISIBLE);
		showAuthInfo = (LinearLayout) findViewById(R.id.showAuthInfo);
		txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);
		// 获取船舶信息
		List<String> params = new ArrayList<String>();
		params.add("ship_id:" + ship_id);
		params.add("access_token:" + this.getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
				APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
	}

	/**
	 * @Title doPicture
	 * @Description 自己定义图片操作
	 * @param type 启动拍照（0）或选取图片（1）
	 */
	private void doPicture(int type) {
		// Request code 1 is used in both branches; when flag is true the picker is started from
		// the parent activity, so its result arrives there rather than in this onActivityResult.
		Intent intent = new Intent(this, PhotoHelper.class);
		// 启动选取图片还是拍照
		intent.putExtra("type", type);
		intent.putExtra("identity", true);
		intent.putExtra("tag", "BoatAuth");
		if (!flag) {
			startActivityForResult(intent, 1);
		} else {
			getParent().startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = data.getParcelableExtra("image");
			upload_img.setImageBitmap(bitmap);
			// The overlay is shown before the upload is queued; uploadhand or upload() hides it again.
			Loading.setVisibility(View.VISIBLE);
			upload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same steps as onActivityResult, but public, so a result received elsewhere (such as the
	 * parent when flag is true) can be passed in.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = data.getParcelableExtra("image");
			upload_img.setImageBitmap(bitmap);
			Loading.setVisibility(View.VISIBLE);
			upload();
		}
	}

	/**
	 * @Title upload
	 * @Description 将图片上传到服务器
	 */
	private void upload() {
		// The upload sends the cached token, the folder "auth" and a fixed file name, with the
		// photo read from BoatAuth.jpg in the external storage root.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", accessToken);
		map.put("folder", "auth");
		map.put("realName", "IdentityFront.jpg");
		InputStream is;
		try {
			String strPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BoatAuth.jpg";
			File file = new File(strPath);
			// If the file is missing, no request is queued, so the overlay is hidden here and the
			// user is told to retry.
			if (file.exists()) {
				is = new FileInputStream(file);
				// The open stream is passed to HttpUploadThread, and the reply arrives in
				// uploadhand.
				ThreadPoolUtils
						.execute(new HttpUploadThread(uploadhand,
								APIAdress.MediaClass, APIAdress.UploadMothod,
								map, is));
			} else {
				Loading.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						"船舶认证图片上传失败,请您退出重试!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e1) {
			// Any failure opening the file only hides the overlay, with no message.
			Loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the photo upload reply; the overlay is hidden first for every message code, so it
	 * never stays up after a reply.
	 */
	Handler uploadhand = new Handler() {
		public void handleMessage(Message msg) {
			Loading.setVisibility(View.GONE);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					// Unlike the other replies, status and id are read from the top-level object;
					// for example {"status":true,"id":"42"} sets inspect_file_id to "42", which
					// lets the submit check pass.
					JSONObject jsonObject = new JSONObject(result);
					boolean statusJson = jsonObject.getBoolean("status");
					if (statusJson) {
						String id = jsonObject.getString("id");
						inspect_file_id = id;
					} else {
						Toast.makeText(getApplicationContext(),
								"船舶认证图片上传失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
			super.handleMessage(msg);
		};
	};
    /**
     * @Description 用于上传船舶认证信息的返回结果
     */
	Handler submithand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("result", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultObject = jsonObject.getJSONObject("result");
					boolean statusJson = resultObject.getBoolean("status");
					if (statusJson) {
						Toast.makeText(getApplicationContext(), "船舶认证上传成功！",
								Toast.LENGTH_LONG).show();
						finish();
					} else
						Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
								Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
		};
	};
    /**
     * @Description 获取船舶认证信息后的返回结果
     */
	Handler authInfohand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultObject = jsonObject
							.getJSONObject("result");
					boolean statusJson = resultObject.getBoolean("status");
					if (statusJson) {
						BoatAuthModel boatAuthModel = JsonHelper
								.fromJsonToJava(
										resultObject
												.getJSONObject("ship_authentication"),
										BoatAuthModel.class);
						name = boatAuthModel.getName();
						ship_owner_name = boatAuthModel.getShip_owner_name();
						ship_owner_id_no = boatAuthModel.getShip_owner_id_no();
						AsynImageLoader asynImageLoader = new AsynImageLoader();
						String ownerUrl = boatAuthModel.getOwner_file_url();
						// An owner image URL longer than 10 characters is preferred; otherwise the
						// inspect image is used, and with neither the default boat background is
						// set.
						if (ownerUrl != null && ownerUrl.length() > 10)
							asynImageLoader.showImageAsyn(upload_img,
									ownerUrl, R.drawable.uploadbg);
						else if (boatAuthModel.getInspect_file_url() != null) {
							asynImageLoader.showImageAsyn(upload_img,
									boatAuthModel.getInspect_file_url(),
									R.drawable.uploadbg);
						} else {
							upload_img
									.setBackgroundResource(R.drawable.defaultboat);
						}
						owner_file_id = boatAuthModel.getOwner_file_id();
						// Both review branches hide the submit button and make the image
						// unclickable, so a loaded authentication is always read-only.
						if (review.equalsIgnoreCase("1")) {
							submit_btn.setVisibility(View.GONE);
							upload_img.setClickable(false);
						} else {
							submit_btn.setVisibility(View.GONE);
							upload_img.setClickable(false);
						}
					} else
						Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
								Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * @Description 获取该船舶的信息后的返回结果
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultObject = jsonObject.getJSONObject("result");
					boolean statusJson = resultObject.getBoolean("status");
					if (statusJson) {
						BoatModel boatModel = JsonHelper
								.fromJsonToJava(
										resultObject.getJSONObject("ship"),
										BoatModel.class);
						review = boatModel.getReview();
						String info = null;
						switch (review) {
						case "0":
							showAuthInfo.setVisibility(View.GONE);
							info = "未提交船舶认证";
							break;
						case "1":
							initData();
							info = "船舶认证审核中，内容不可编辑";
							break;
						case "2":
							showAuthInfo.setVisibility(View.GONE);
							initData();
							info = "船舶认证已通过";
							break;
						case "3":
							info = "船舶认证失败，请重新认证";
							break;
						}
						txtAuthInfo.setText(info);
					} else
						Toast.makeText(getApplicationContext(), "失败;" + jsonObject.getString("error"),
								Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.upload_img:
			// 选择船舶认证图片
			showSelectItems();
			break;
		case R.id.showSample:
			// 查看船舶认证资料示例
			Intent intent = new Intent(getBaseContext(),
					BoatAuthSampleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title showSelectItems
	 * @Description 显示获取图片（拍照和相册）的选择菜单
	 */
	private void showSelectItems() {
		// Camera maps to doPicture(0) and album to doPicture(1); the sheet can be cancelled, but
		// not by touching outside it.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", SheetItemColor.Gray, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						doPicture(0);
					}
				}).addSheetItem("相册", SheetItemColor.Gray, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						doPicture(1);
					}
				}).show();
	}

	/**
	 * @Title initData
	 * @Description 获取船舶认证信息
	 */
	private void initData() {
		// Only ship_id is sent, without the access token used by the ship-info request; the reply
		// goes to authInfohand.
		List<String> params = new ArrayList<String>();
		params.add("ship_id:" + ship_id);
		ThreadPoolUtils.execute(new HttpPostThread(authInfohand, nethand,
				APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationMethod,
				params));
	}
}
