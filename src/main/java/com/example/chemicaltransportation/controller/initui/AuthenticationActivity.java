/*
 * Shows the logged-in user's profile header along with the review status of personal, company and
 * ship authentication, and each row opens its own authentication screen. init binds views and
 * listeners once, from onCreate. onResume runs on every return to the screen: it reloads the user
 * from the local database using the stored "id", chooses an avatar, resolves the business type
 * into a role that decides whether the company row or the ship row is visible, and then requests
 * all authentication statuses. authhand turns the reply into a status text and an icon for each of
 * the three rows.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.AuthStatusModel;
import com.example.chemicaltransportation.model.BusinessTypeModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.AuthStatusUtil;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	private CircleImageView userimg;
	private TextView myname;
	private TextView identity;

	private RelativeLayout userNameAuth;
	private RelativeLayout companyAuth;
	private RelativeLayout shipAuth;
	private HeadTitle headTitle;

	private ImageView usernameAuthResultPic;
	private TextView usernameAuthResult;
	private ImageView companyAuthResultPic;
	private TextView companyAuthResult;
	private ImageView shipAuthResultPic;
	private TextView shipAuthResult;
	private TextView telPhoneCall;
	private UserInfoModel userInfoModel;

	private String uid;
	/**
	 * Holds the last statuses parsed by authhand.
	 */
	private AuthStatusModel authStatusModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		init();
	}

	@Override
	protected void onResume() {
		// Reloading on each resume lets edits made in UserInfoActivity or the authentication
		// screens show up on return.
		UserInfoDatabase userInfoDatabase = new UserInfoDatabase(this);
		uid = new LocalData().GetStringData(this, "id");
		userInfoModel = userInfoDatabase.Get(uid);
		String imgUrl = userInfoModel.getHeadimgurl();
    // A headimgurl shorter than 2 characters counts as no picture. Otherwise the image at
    // getImage_url is loaded asynchronously with R.drawable.user passed as the default; sex "2"
    // picks the girl drawable, and any other value picks the user drawable.
    boolean existUserImg = imgUrl.length() < 2 ? false : true;
    if(existUserImg){
      AsynImageLoader asynImageLoader = new AsynImageLoader();
      asynImageLoader.showImageAsyn(userimg, userInfoModel.getImage_url(), R.drawable.user);
    } else if(userInfoModel.getSex().equals("2") ){
      //女
      userimg.setImageResource(R.drawable.girl_l);
    }
    else{
      userimg.setImageResource(R.drawable.user);
    }
		myname.setText(userInfoModel.getUsername());
		Log.d("authenticationActivity", "用户角色："+userInfoModel.getBussiness_type());

		BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(
				getApplicationContext());
		BusinessTypeModel businessTypeModel = businessTypeDatabase
				.Get(userInfoModel.getBussiness_type());
		// When the business type is unknown, the role text reads "游客" and both rows keep the
		// visibility from the layout.
		if (businessTypeModel != null) {
			String userRole = businessTypeDatabase.Get(
					userInfoModel.getBussiness_type()).getName();
			identity.setText(userRole);
			// The role "船东" shows the ship row, and any other role shows the company row;
			// INVISIBLE hides a row but keeps its space.
			if ("船东".equals(userRole)) {
				companyAuth.setVisibility(View.INVISIBLE);
				shipAuth.setVisibility(View.VISIBLE);
			}else {
				companyAuth.setVisibility(View.VISIBLE);
				shipAuth.setVisibility(View.INVISIBLE);
			}
		} else {
			identity.setText("游客");
		}

		// Statuses are fetched again on every resume, and the reply goes to authhand.
		List<String> authparams = new ArrayList<String>();
		authparams.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(authhand,
				APIAdress.UserClass, APIAdress.getUserAllAuthStatusMethod,
				authparams));
		super.onResume();
	}

	private void init() {
		myname = (TextView) findViewById(R.id.myname);
		identity = (TextView) findViewById(R.id.identity);
		userimg = (CircleImageView) findViewById(R.id.userimg);
		usernameAuthResult = (TextView) this
				.findViewById(R.id.usernameAuthResult);
		usernameAuthResultPic = (ImageView) this
				.findViewById(R.id.usernameAuthResultPic);
		userNameAuth = (RelativeLayout) findViewById(R.id.userNameAuth);
		userNameAuth.setOnClickListener(this);
		companyAuth = (RelativeLayout) findViewById(R.id.companyAuth);
		companyAuth.setOnClickListener(this);

		shipAuth = (RelativeLayout) findViewById(R.id.shipAuth);
		shipAuth.setOnClickListener(this);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// The default back behaviour is cleared first so that the back text only finishes this
		// activity.
		headTitle.clearBackEvent();
		headTitle.getBackTextView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AuthenticationActivity.this.finish();
					}
				});
		// 添加修改用户信息按钮
		headTitle.getRightTextView().setVisibility(View.VISIBLE);
		headTitle.getRightTextView().setText(R.string.updateInfo);
		// Opening UserInfoActivity and coming back triggers onResume, which refreshes the header.
		headTitle.getRightTextView().setOnClickListener(
			    new View.OnClickListener() {
			      @Override
			      public void onClick(View v) {
							Intent intent = new Intent(getBaseContext(),
							UserInfoActivity.class);
							startActivity(intent);	
			      }
			    });
		companyAuthResult = (TextView) this
				.findViewById(R.id.companyAuthResult);
		companyAuthResultPic = (ImageView) this
				.findViewById(R.id.companyAuthResultPic);
		shipAuthResult = (TextView) this.findViewById(R.id.shipAuthResult);
		shipAuthResultPic = (ImageView) this
				.findViewById(R.id.shipAuthResultPic);

		telPhoneCall = (TextView) this.findViewById(R.id.telPhoneCall);
		telPhoneCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intentuserauth;
		switch (v.getId()) {

		case R.id.userNameAuth: // 个人资质认证
			intentuserauth = new Intent(getApplicationContext(),
					UserAuthActivity.class);
			// The authentication screen is told whose record to open through the local user's id.
			intentuserauth.putExtra("id", userInfoModel.getId());
			startActivity(intentuserauth);

			break;

		case R.id.companyAuth: // 公司资质认证
			intentuserauth = new Intent(getApplicationContext(),
					CompanyAuthActivity.class);
			// Passes the displayed role text, the business type name or "游客", so the company
			// screen can tell the user types apart.
			intentuserauth.putExtra("SHIPorGOODS", identity.getText().toString());
			startActivity(intentuserauth);
			break;

		case R.id.shipAuth: // 船舶资质认证
			intentuserauth = new Intent(getApplicationContext(),
					ShipAuthActivity.class);
			startActivity(intentuserauth);
			break;

		case R.id.telPhoneCall:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent("android.intent.action.DIAL",
					 Uri.parse("tel:" +"000-00000000"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 获得用户所有认证状态的handle
	Handler authhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				Log.d("获得用户状态", "获得其他用户状态");
				String info = String.valueOf(msg.obj);
				try {
					JSONObject o1 = new JSONObject(info);
					JSONObject o2 = o1.getJSONObject("result");

					boolean b = o2.getBoolean("status");
					if (b) {
						authStatusModel = JsonHelper
								.fromJsonToJava(o2.getJSONObject("auth"),
										AuthStatusModel.class);
						// A null model leaves the previous texts and icons in place.
						if (authStatusModel != null) {
							usernameAuthResult.setText(AuthStatusUtil
									.getStatus(authStatusModel.getU_review()));
							// Only review "2" shows the finished icon, and every other code shows
							// the unfinished one; for example, u_review "1" gives authunfinish.
							switch (authStatusModel.getU_review()) {
							case "0":
								usernameAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "1":
								usernameAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "2":
								usernameAuthResultPic
										.setBackgroundResource(R.drawable.authfinish);
								break;
							case "3":
								usernameAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							default:
								usernameAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							}
							companyAuthResult.setText(AuthStatusUtil
									.getStatus(authStatusModel.getE_review()));
							switch (authStatusModel.getE_review()) {
							case "0":
								companyAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "1":
								companyAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "2":
								companyAuthResultPic
										.setBackgroundResource(R.drawable.authfinish);
								break;
							case "3":
								companyAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							default:
								companyAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							}
							shipAuthResult.setText(AuthStatusUtil
									.getStatus(authStatusModel.getS_review()));
							switch (authStatusModel.getS_review()) {
							case "0":
								shipAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "1":
								shipAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							case "2":
								shipAuthResultPic
										.setBackgroundResource(R.drawable.authfinish);
								break;
							case "3":
								shipAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							default:
								shipAuthResultPic
										.setBackgroundResource(R.drawable.authunfinish);
								break;
							}
						}
					} else {
						// When status is false, the top-level msg field is shown and the rows keep
						// their previous values.
						Toast.makeText(getApplicationContext(),
								o1.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e5) {
					e5.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 600) {
				netError();
			}
		}

	};
}
