/*
 * Runs a two-page authentication screen that embeds an identity page and a boat page, and unlocks
 * the boat page only once the user counts as authenticated. onCreate binds the tabs and starts a
 * request for the user's authentication record. getAuthHand stores the ID number from that record,
 * or an empty string, and then requests the user's profile. userhand works out userAuthed from the
 * review code, starts both child activities through the LocalActivityManager, uses their decor
 * views as pager pages and picks the starting page. Tab clicks and page swipes share the same
 * highlight logic and both refuse page 1 while userAuthed is false.
 */
package com.example.chemicaltransportation.controller.initui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserAuthModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证管理主持页面
 * 
 */
public class AuthManagerActivity extends BaseActivity implements
		View.OnClickListener {
	// 用户可以拖动到上面的viewpager
	private MyViewPager viewPager;
	/**
	 * Hosts the two child activities under the ids "userAuth" and "boatAuth"; onActivityResult
	 * looks them up again by these same ids.
	 */
	private LocalActivityManager manager;
	// 用户信息认证页面转到添加船只信息页面的跳转按钮
	private LinearLayout userAuthLinearlayout, boartAuthLinearlayout;
	// 显示页面窗口对应的文字信息
	private TextView txtUserAuth, txtBoartAuth;
	/**
	 * Page list for the adapter: index 0 is the identity page and index 1 is the boat page, added
	 * in that order by userhand.
	 */
	private List<View> mViews = new ArrayList<View>();
	private Intent userAuth, boartAuth;
	private String shipName;
	private String shipId;
	private UserInfoModel userInfoModel;
	/**
	 * Stays false until userhand parses the review code, so page 1 is refused until the user-info
	 * response arrives.
	 */
	private boolean userAuthed;
	/**
	 * Set by getAuthHand before it sends the user-info request, so it already holds a value when
	 * userhand builds the boat page intent.
	 */
	private String idcard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_manager);
		// Ship id and name are passed on unchanged to both child activities.
		shipId = getIntent().getStringExtra("ship_id");
		shipName = getIntent().getStringExtra("ship_name");
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		manager = new LocalActivityManager(this, true);
		// Passing the saved state lets the manager restore its embedded activities along with this
		// one.
		manager.dispatchCreate(savedInstanceState);
		userAuthLinearlayout = (LinearLayout) findViewById(R.id.userAuthLinearlayout);
		boartAuthLinearlayout = (LinearLayout) findViewById(R.id.boartAuthLinearlayout);
		txtUserAuth = (TextView) findViewById(R.id.txtUserAuth);
		txtBoartAuth = (TextView) findViewById(R.id.txtBoartAuth);
		userAuthLinearlayout.setOnClickListener(this);
		boartAuthLinearlayout.setOnClickListener(this);

			// First of two chained requests: the pager has no adapter or pages until this response
			// and the user-info response that follows it both succeed.
			List<String> params1 = new ArrayList<String>();
			params1.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getAuthHand,
					APIAdress.UserAuthClass,
					APIAdress.GetUsersAuthenticationMethod, params1));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 is always allowed and gets the same tab styling as clicking the user tab.
				if (arg0==0) {
					userAuthLinearlayout
			        .setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
					txtUserAuth.setTextColor(Color.parseColor("#4097e6"));
                    boartAuthLinearlayout
			        .setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
					txtBoartAuth.setTextColor(Color.parseColor("#333333"));
					viewPager.setCurrentItem(0);
				}else {
					// When the user is not authenticated, only the toast is shown here; neither
					// the tab styling nor the current item is changed.
					if(userAuthed==false){
						Toast.makeText(getApplicationContext(),"必须先进行用户认证,才能进行船舶认证!", Toast.LENGTH_LONG).show();
					}else{
						boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
						txtBoartAuth.setTextColor(Color.parseColor("#4097e6"));
						userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
						txtUserAuth.setTextColor(Color.parseColor("#333333"));
						viewPager.setCurrentItem(1);
					}
				}
			};

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	// 获得认证信息（身份证号）后再请求用户信息的handle
	Handler getAuthHand = new Handler() {
		// A code of 200 carries the response text in msg.obj. A JSON parse failure is caught
		// below, so the user-info request is never sent and the pages are never built.
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String info = String.valueOf(msg.obj);
				try {
					JSONObject o1 = new JSONObject(info);
					JSONObject o2 = o1.getJSONObject("result");
					boolean b = o2.getBoolean("status");
					if (b) {
						Object object = o2.get("users_authentication");
						// The instanceof check sends JSON null or any non-object value to the
						// empty-idcard branch; a missing key makes get throw, which skips the
						// follow-up request.
						if (object != null && object instanceof JSONObject) {
							JSONObject o3 = o2.getJSONObject("users_authentication");
							UserAuthModel userAuthModel = JsonHelper.fromJsonToJava(o3, UserAuthModel.class);
							idcard = userAuthModel.getId_no();
							}else {
								idcard="";
							}
					} else {
						idcard="";
					}
					// Sent whether or not the status was true, so the profile is fetched even when
					// the user has no authentication record.
					List<String> params = new ArrayList<String>();
					params.add("access_token:" + getAccessToken());
					ThreadPoolUtils.execute(new HttpPostThread(userhand,
							APIAdress.UserClass, APIAdress.GetUserInfoMethod,
							params));

				} catch (JSONException e5) {
					e5.printStackTrace();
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
	 * Handles the profile response: it maps the review code to userAuthed, builds both pages with
	 * their extras, installs the adapter and chooses the opening page.
	 */
	Handler userhand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String info = String.valueOf(msg.obj);
				try {
					JSONObject o1 = new JSONObject(info);
					JSONObject o2 = o1.getJSONObject("result");
					boolean b = o2.getBoolean("status");
					if (b) {
						userInfoModel = JsonHelper
								.fromJsonToJava(o2.getJSONObject("user"),
										UserInfoModel.class);
						if (userInfoModel != null) {
							// Review codes "1" and "2" count as authenticated, while "0", "3" and
							// any other value do not; for example, review "2" gives userAuthed =
							// true.
							switch (userInfoModel.getReview()) {
							case "0":
								userAuthed = false;
								break;
							case "1":
								userAuthed = true;
								break;
							case "2":
								userAuthed = true;
								break;
							case "3":
								userAuthed = false;
								break;
							default:
								userAuthed = false;
								break;
							}
							
						}
						userAuth = new Intent(AuthManagerActivity.this,IdentityAuthActivity.class);
						userAuth.putExtra("flag", true);
						// The identity page receives both the derived flag and the raw review
						// code.
						userAuth.putExtra("auth", userAuthed);
						userAuth.putExtra("review",userInfoModel.getReview());
						userAuth.putExtra("ship_id", shipId);
						userAuth.putExtra("ship_name", shipName);
						// startActivity returns the child's Window, and its decor view becomes the
						// page content.
						View tab1 = manager.startActivity("userAuth",userAuth).getDecorView();
						boartAuth = new Intent(AuthManagerActivity.this,BoatAuthActivity.class);
						boartAuth.putExtra("flag", true);
						// The boat page receives the username from this response and idcard from
						// the earlier one.
						boartAuth.putExtra("user_name",userInfoModel.getUsername());
						boartAuth.putExtra("id_card", idcard);
						boartAuth.putExtra("ship_id", shipId);
						boartAuth.putExtra("ship_name", shipName);
						View tab2 = manager.startActivity("boatAuth",boartAuth).getDecorView();
						mViews.add(tab1);
						mViews.add(tab2);
						viewPager.setAdapter(new MyViewPagerAdapter(mViews));
						if (userInfoModel != null) {
							switch (userInfoModel.getReview()) {
							case "0":
								userAuthed = false;
								break;
							case "1":
								userAuthed = true;
								break;
							case "2":
								userAuthed = true;
								break;
							case "3":
								userAuthed = false;
								break;
							default:
								userAuthed = false;
								break;
							}
							
						}
						// An authenticated user opens on the boat page with setScanScroll(true);
						// anyone else opens on the identity page with setScanScroll(false).
						if(userAuthed){
							viewPager.setScanScroll(true);
							viewPager.setCurrentItem(1);
						}else{
							viewPager.setScanScroll(false);
							viewPager.setCurrentItem(0);
							}
					} else {
						// When status is false, the top-level msg field is shown and no pages are
						// built.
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
			super.handleMessage(msg);
		}
	};

	/**
	 * Serves prebuilt views: each page object is the view itself, so isViewFromObject compares by
	 * identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public int getItemPosition(Object object) { // 返回POSITION_NONE，刷新时重建页卡
			// POSITION_NONE makes every page count as changed, so a data-set change removes and
			// re-adds all pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// The view is added at child index 0 of the container and also returned as the page
			// key.
			container.addView(mListViews.get(position), 0); // 添加页卡
			View view = mListViews.get(position);
			return view; // 返回该view对象，作为key
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is never passed on to the superclass.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userAuthLinearlayout: // Button 用户信息
			userAuthLinearlayout
			        .setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);

						txtUserAuth.setTextColor(Color
						        .parseColor("#4097e6"));

						boartAuthLinearlayout
				        .setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);

			txtBoartAuth.setTextColor(Color
			        .parseColor("#333333"));
			viewPager.setCurrentItem(0);
			break;
		case R.id.boartAuthLinearlayout:// Button 船舶信息
			
			// Same gate as swiping: page 1 only when userAuthed is true.
			if (userAuthed==false) {
				Toast.makeText(getApplicationContext(),"必须先进行用户认证,才能进行船舶认证!", Toast.LENGTH_LONG).show();
			}else {
				boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
				txtBoartAuth.setTextColor(Color.parseColor("#4097e6"));
				userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
				txtUserAuth.setTextColor(Color.parseColor("#333333"));
				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are forwarded. Request code 0 goes to the identity child and any
		// other code goes to the boat child; for example, code 5 reaches
		// BoatAuthActivity.handleActivityResult.
		if (resultCode == RESULT_OK) {
			if (requestCode==0) {
				IdentityAuthActivity currentActivity=(IdentityAuthActivity)manager.getActivity("userAuth");
				currentActivity.handleActivityResult(requestCode, resultCode, data);
			}else {
				BoatAuthActivity boatAuthActivity=(BoatAuthActivity)manager.getActivity("boatAuth");
				boatAuthActivity.handleActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
