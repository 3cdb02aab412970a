/*
 * Runs the app's main screen: a bottom bar of five tabs that swap fragments in one content
 * container, a title bar whose labels follow the tab, an update prompt, and a shipping action
 * gated by server-side authentication checks. onCreate binds the views and runs init, then posts
 * two background requests, one for the latest version and one for user info. Their replies arrive
 * on Handlers: one shows the update panel, the other picks the starting tab from the business
 * type. Tapping sendGood starts the chain authHand, authCompanyHand, joinAuthHand, where each step
 * either sends the next request, opens a screen, or shows an authentication dialog.
 * mCurrentFragment and the lazily created fragment fields are shared by the user-info Handler and
 * onViewClicked.
 */
package com.example.chemicaltransportation.controller.newframework;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Service.UpdateService;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.flowmanager.FlowActivity;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.controller.newframework.modules.AddOilFragment;
import com.example.chemicaltransportation.controller.newframework.modules.CargoerFragment;
import com.example.chemicaltransportation.controller.newframework.modules.ShiperFragment;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyAllShipActivity;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.BusinessTypeModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.model.VersionModel;
import com.example.chemicaltransportation.myChange.myActivity.AuthenticationActivity;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;
import com.example.chemicaltransportation.myChange.myFragment.MessageFragment;
import com.example.chemicaltransportation.myChange.myFragment.PersonalFragment;
import com.example.chemicaltransportation.myChange.myFragment.ServiceFragment;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.StringHelper;
import com.guideview.GuideView;
import com.guideview.GuideViewHelper;
import com.guideview.LightType;
import com.guideview.style.LeftBottomStyle;
import com.guideview.style.LeftTopStyle;
import com.guideview.style.RightBottomStyle;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFrameActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 再按一次退出键计时
     */
    private long exitTime = 0;
    /**
     * The activity itself, used as the context for intents, databases and local data reads.
     */
    private Context context = this;
    private RelativeLayout conformRelative;
    /**
     * uid is re-read from local data on each onResume. myxx is the intent extra "xx"; when it
     * equals "xx", the user-info reply opens the "我的" tab instead of the role's home tab.
     */
    private String uid, myxx;
    private UserInfoModel userInfoModel;
    private VersionModel versionModel;
    private SharedPreferences exitIndexPreferences;
    private GuideViewHelper helper;
    private TextView txtSubmit, txtCancle;
    private RelativeLayout showCloseImg, userDetails;
    private TextView sendGood;
    /**
     * Filled only by the user-info reply. The values "1" and "2" choose which home tab is hidden,
     * the sendGood label and the guide image, so code that reads it must run after that reply.
     */
    private String bussiness_type;
    private LinearLayout drawerDrawerLayout, updateLinearlayout;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static NewFrameActivity instance;

    @BindView(R.id.zc)
    ImageView zc;
    @BindView(R.id.tv_zc)
    TextView tvZc;
    @BindView(R.id.rl_zc)
    RelativeLayout rlZc;
    @BindView(R.id.zh)
    ImageView zh;
    @BindView(R.id.tv_zh)
    TextView tvZh;
    @BindView(R.id.rl_zh)
    RelativeLayout rlZh;
    @BindView(R.id.fw)
    ImageView fw;
    @BindView(R.id.tv_fw)
    TextView tvFw;
    @BindView(R.id.rl_fw)
    RelativeLayout rlFw;
    @BindView(R.id.xx)
    ImageView xx;
    @BindView(R.id.tv_xx)
    TextView tvXx;
    @BindView(R.id.rl_xx)
    RelativeLayout rlXx;
    @BindView(R.id.wd)
    ImageView wd;
    @BindView(R.id.tv_wd)
    TextView tvWd;
    @BindView(R.id.rl_wd)
    RelativeLayout rlWd;
    @BindView(R.id.tv_yundan)
    TextView tvYundan;
    @BindView(R.id.textView)
    TextView textView;

    private FragmentManager fragmentManager;
    /**
     * The fragment currently shown in R.id.content; onViewClicked hides it before showing the next
     * one.
     */
    private Fragment mCurrentFragment;
    private CargoerFragment cargoerFragment;
    private ShiperFragment shiperFragment;
    private ServiceFragment serviceFragment;
    private AddOilFragment addOilFragment;
    private PersonalFragment personalFragment;
    private MessageFragment messageFragment;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Screen width in pixels minus 12dp, set in init and used only to size showCloseImg.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_frame);
        // Binding must come before init, because init immediately uses bound fields such as tvZc,
        // zc, tvYundan and textView.
        ButterKnife.bind(this);
        init();
        instance = this;
        myxx = getIntent().getStringExtra("xx");
        // drawerDrawerLayout is looked up inside init, so this call has to follow init.
        setTranslucentForDrawerLayout(this, drawerDrawerLayout);
        //获取版本信息
        ThreadPoolUtils.execute(new HttpPostThread(versionHand, APIAdress.VersionClass, APIAdress.GetLatestVersionMethod, null));
        //获取个人信息
        List<String> params = new ArrayList<>();
        // Each request parameter is a single "name:value" string; the token is rebuilt on every
        // call because it embeds the current time.
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
    }

    /**
     * 高亮
     */
    private void highLight() {
        // Each decoration is inflated against the decor view so its layout params resolve, but it
        // is not attached (attachToRoot is false); the guide helper positions it next to its
        // target.
        View deco_view1 = LayoutInflater.from(this).inflate(R.layout.layout_decor2, (ViewGroup) getWindow().getDecorView(), false);
        View deco_view2 = LayoutInflater.from(this).inflate(R.layout.layout_decor4, (ViewGroup) getWindow().getDecorView(), false);
        View deco_view3 = LayoutInflater.from(this).inflate(R.layout.layout_decor, (ViewGroup) getWindow().getDecorView(), false);
        View deco_view4 = LayoutInflater.from(this).inflate(R.layout.layout_decor3, (ViewGroup) getWindow().getDecorView(), false);
        // Only called from the user-info reply after bussiness_type is set. Type "1" gives the
        // hint image jtrtcd and "2" gives jtrt; any other value leaves the layout's own image.
        if (bussiness_type.equals("1")) {
            ImageView ivImg = (ImageView) deco_view3.findViewById(R.id.iv);
            ivImg.setBackgroundResource(R.drawable.jtrtcd);
        } else if (bussiness_type.equals("2")) {
            ImageView ivImg = (ImageView) deco_view3.findViewById(R.id.iv);
            ivImg.setBackgroundResource(R.drawable.jtrt);
        }

        // deco_view是要附加（除目标view以外）的view
        helper = new GuideViewHelper(this)
                //将第一个view显示在左下角
                .addView(sendGood, new LeftBottomStyle(deco_view3, 10))
                //将第二个view显示在右下角
                .addView(tvYundan, new RightBottomStyle(deco_view1, 10))
                .addView(rlWd, new LeftTopStyle(deco_view2))
                .type(LightType.Rectangle)
                .autoNext()
                .alpha(200)
                .onDismiss(new GuideView.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        //连续引导结束
                    }
                });
        helper.postShow();
    }

    @Override
    public void onResume() {
        // 直接在这个 activity 中初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        // uid is refreshed on each resume, so a login done in another screen takes effect when the
        // user returns here.
        uid = new LocalData().GetStringData(context, "id");
        SetUserInfo();
        //获取消息
        if (uid != null && !uid.trim().equalsIgnoreCase("")) {
            List<String> params = new ArrayList<>();
            params.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getNitifyInfoHandler, APIAdress.UserClass, APIAdress.GetNotifyInfoWithUser, params));
        }

        super.onResume();
    }

    /**
     * 调整侧滑
     *
     * @param activity
     * @param drawerLayout
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("ResourceType")
    public static void setTranslucentForDrawerLayout(Activity activity, LinearLayout drawerLayout) {
        // Expects drawerLayout's child 0 to be the content ViewGroup and child 1 to be the drawer
        // ViewGroup; on versions below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置contentLayout的参数，防止contentLayout侵入statusBar控件
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            // With a translucent status bar, fitsSystemWindows pads the content below the status
            // bar, and clipToPadding keeps its drawing inside that padding.
            contentLayout.setFitsSystemWindows(true);
            contentLayout.setClipToPadding(true);
            // 设置drawer的参数，让他的statusBar能与四周平齐
            ViewGroup vg = (ViewGroup) drawerLayout.getChildAt(1);
            // The drawer and its parent get no system-window padding, so the drawer runs up under
            // the status bar and lines up with the screen edges.
            vg.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }
    }

    private void init() {
        // Starts with the zc tab shown as selected; the user-info reply may change this selection
        // later.
        tvZc.setTextColor(Color.parseColor("#1b458a"));
        zc.setSelected(true);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        // Example: if the display reports 1080 px and 12dp converts to 36 px, width becomes 1044.
        width = width - DensityUtil.dip2px(context, 12);
        updateLinearlayout = (LinearLayout) findViewById(R.id.updateLinearlayout);
        exitIndexPreferences = getSharedPreferences("exitIndex", MODE_PRIVATE);
        sendGood = (TextView) findViewById(R.id.tv_sendGood);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative); // 更新软件按钮
        conformRelative.setOnClickListener(this);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtSubmit.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        tvYundan.setOnClickListener(this);
        sendGood.setOnClickListener(this);
        tvYundan.setText("运单");
        textView.setText("示例平台");
        sendGood.setText("发货");
        //关闭侧滑栏
        showCloseImg = (RelativeLayout) findViewById(R.id.showCloseImg);
        // The close area takes a quarter of width plus 2 px and is pinned to the right edge; with
        // width 1044 that is 261 + 2 = 263 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4 + 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        showCloseImg.setLayoutParams(layoutParams);
        drawerDrawerLayout = (LinearLayout) findViewById(R.id.drawerDrawerLayout);
        String username = new LocalData().GetStringData(context, "username");
        // uid is first assigned in onResume, which runs after onCreate, so on first creation
        // SetUserInfo's uid check stops it here; the onResume call does the lookup.
        if (!StringHelper.IsEmpty(username)) {
            SetUserInfo();
        }
    }

    @SuppressLint("NewApi")
    private void SetUserInfo() {
        // Reads the locally cached user row for uid and then that user's business type row; either
        // lookup can return null, and each is checked before use.
        if (uid != null && !StringHelper.IsEmpty(uid)) {
            UserInfoDatabase userInfoDatabase = new UserInfoDatabase(context);
            userInfoModel = userInfoDatabase.Get(uid);
            if (userInfoModel != null) {
                BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                BusinessTypeModel businessTypeModel = businessTypeDatabase.Get(userInfoModel.getBussiness_type());
                if (businessTypeModel != null) {
                    String bussinessType = businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName();
                }
                if (userInfoModel.getImage_url().length() < 2) {
                    if (userInfoModel.getSex().equals("2")) {
                    }
                } else {
                    AsynImageLoader asynImageLoader = new AsynImageLoader();

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // init registers this listener on conformRelative, txtSubmit, txtCancle, tvYundan and
        // sendGood; the other ids are handled here only if their views point their clicks to this
        // activity.
        switch (v.getId()) {
            case R.id.myFlowPay:
                // With no stored uid the user is sent to login with need_login set, instead of to
                // the flow screen.
                if (!StringHelper.IsEmpty(uid)) {
                    Intent intent = new Intent(context, FlowActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sendGood:
                // The progress bar stays visible until authHand hides it when the reply arrives.
                progressBar.setVisibility(View.VISIBLE);
                List<String> params1 = new ArrayList<>();
                params1.add("access_token:" + getAccessToken());
                // First step of the authentication chain: the personal authentication status is
                // checked before any enterprise check.
                ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationAutoMethod, params1));
                break;
            case R.id.myMessage:
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.tv_yundan:
                Intent intent1 = new Intent(context, WaybillActivity.class);
                startActivity(intent1);
                break;
            case R.id.txtCancle:
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.txtSubmit:
                // The panel is hidden before the download starts, so a second tap on submit is not
                // possible.
                conformRelative.setVisibility(View.GONE);
                downLoadApk();
                break;
            case R.id.userImage:
                ((InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 200 carries the response body in obj; 600 is shown to the user as a request
            // timeout. Other codes are ignored.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expected reply: {"result":{"status":bool,"user":{...}}}. When status is
                    // false, the message toasted at the else branch comes from the top-level
                    // "msg", not from result.
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            // bussiness_type must be set before highLight and the tab branches
                            // below, because both read it.
                            bussiness_type = userInfoModel.getBussiness_type();
                            if (new LocalData().GetStringData(getApplicationContext(), "") == "") {
                                new LocalData().SaveData(getApplicationContext(), "", "noLight");
                                highLight();
                            }
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // With the "xx" extra, both types open PersonalFragment with wd
                            // selected; they differ only in which home tab is hidden and the
                            // sendGood label ("报空" for type 1, "发货" for type 2).
                            if ("xx".equals(myxx)) {
                                if (bussiness_type.equals("1")) {
                                    rlZc.setVisibility(View.GONE);
                                    sendGood.setText("报空");
                                    zc.setSelected(false);
                                    zh.setSelected(false);
                                    wd.setSelected(true);
                                    tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                                    tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                                    tvWd.setTextColor(Color.parseColor("#1b458a"));
                                    if (personalFragment == null) {
                                        personalFragment = new PersonalFragment();
                                        transaction.add(R.id.content, personalFragment);
                                    } else {
                                        transaction.show(personalFragment);
                                    }
                                    // Recorded so the next onViewClicked hides this fragment
                                    // before showing another.
                                    mCurrentFragment = personalFragment;
                                    // Each branch commits its own transaction; for a type other
                                    // than "1" or "2" nothing is committed and the content area
                                    // keeps no fragment.
                                    transaction.commit();
                                } else if (bussiness_type.equals("2")) {
                                    rlZh.setVisibility(View.GONE);
                                    sendGood.setText("发货");
                                    zc.setSelected(false);
                                    zh.setSelected(false);
                                    wd.setSelected(true);
                                    tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                                    tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                                    tvWd.setTextColor(Color.parseColor("#1b458a"));
                                    sendGood.setText("发货");
                                    if (personalFragment == null) {
                                        personalFragment = new PersonalFragment();
                                        transaction.add(R.id.content, personalFragment);
                                    } else {
                                        transaction.show(personalFragment);
                                    }
                                    mCurrentFragment = personalFragment;
                                    transaction.commit();
                                }
                            } else {
                                // Without the extra, type "1" hides rlZc and opens ShiperFragment
                                // under zh, while type "2" hides rlZh and opens CargoerFragment
                                // under zc. The same pairing is used by onViewClicked.
                                if (bussiness_type.equals("1")) {
                                    rlZc.setVisibility(View.GONE);
                                    sendGood.setText("报空");
                                    zc.setSelected(false);
                                    zh.setSelected(true);
                                    tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                                    tvZh.setTextColor(Color.parseColor("#1b458a"));
                                    if (shiperFragment == null) {
                                        shiperFragment = new ShiperFragment();
                                        transaction.add(R.id.content, shiperFragment);
                                    } else {
                                        transaction.show(shiperFragment);
                                    }
                                    mCurrentFragment = shiperFragment;
                                    transaction.commit();
                                } else if (bussiness_type.equals("2")) {
                                    rlZh.setVisibility(View.GONE);
                                    zc.setSelected(true);
                                    zh.setSelected(false);
                                    tvZc.setTextColor(Color.parseColor("#1b458a"));
                                    tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                                    sendGood.setText("发货");
                                    if (cargoerFragment == null) {
                                        cargoerFragment = new CargoerFragment();
                                        transaction.add(R.id.content, cargoerFragment);
                                    } else {
                                        transaction.show(cargoerFragment);
                                    }
                                    mCurrentFragment = cargoerFragment;
                                    transaction.commit();
                                }
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(),
                        "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler authHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner started in onClick is hidden before any branch, so every outcome,
            // including a timeout, clears it.
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("users_authentication"), UserInfoModel.class);
                        // Only a review value of "2" lets the chain continue to the enterprise
                        // check; every other value shows the authentication dialog.
                        if (userInfoModel.getReview().equals("2")) {
                            List<String> params1 = new ArrayList<>();
                            params1.add("access_token:" + getAccessToken());
                            // The spinner is shown again because a second request is now in
                            // flight; authCompanyHand hides it.
                            progressBar.setVisibility(View.VISIBLE);
                            ThreadPoolUtils.execute(new HttpPostThread(authCompanyHand, APIAdress.EnterpriseClass,
                                    APIAdress.GetEnterpriseInfoMethod, params1));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            BaseDialog dialog = BaseDialogManager.getInstance(NewFrameActivity.this);
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int which) {
                                            Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                                            String shipORgoods = "";
                                            // The role passed to AuthenticationActivity follows
                                            // the current sendGood label: "发货" gives "货主", "报空"
                                            // gives "船东", and any other label (for example the
                                            // empty label on other tabs) gives an empty role.
                                            if (sendGood.getText().toString().equals("发货")) {
                                                shipORgoods = "货主";
                                            } else if (sendGood.getText().equals("报空")) {
                                                shipORgoods = "船东";
                                            }
                                            intent.putExtra("SHIPorGOODS", shipORgoods);
                                            startActivity(intent);
                                        }
                                    }
                            );

                            dialog.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    }
                            );
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(),
                        "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler authCompanyHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"), UserInfoModel.class);
                        // Enterprise review "2" opens the role's screen directly: the "报空" label
                        // opens MyAllShipActivity and "发货" opens AddGoodActivity. Otherwise the
                        // JoinAuth request decides.
                        if (userInfoModel.getReview().equals("2")) {
                            progressBar.setVisibility(View.GONE);
                            if (sendGood.getText().toString().equals("报空")){
                                Intent intent = new Intent(context, MyAllShipActivity.class);
                                startActivity(intent);
                            } else if (sendGood.getText().equals("发货")){
                                Intent intent = new Intent(context, AddGoodActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            List<String> params1 = new ArrayList<>();
                            params1.add("access_token:" + getAccessToken());
                            // The spinner is shown again for the JoinAuth request; joinAuthHand
                            // hides it first thing.
                            progressBar.setVisibility(View.VISIBLE);
                            ThreadPoolUtils.execute(new HttpPostThread(joinAuthHand, APIAdress.EnterpriseClass,
                                    APIAdress.JoinAuth, params1));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(),
                        "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Handler joinAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Success is decided by the text of result.msg, not by status alone. A
                        // true status with any message other than "已通过" shows the authentication
                        // dialog, and a false status toasts the top-level "msg".
                        if (resultJson.getString("msg").equals("已通过")) {
                            progressBar.setVisibility(View.GONE);
                            if (sendGood.getText().toString().equals("报空")){
                                Intent intent = new Intent(context, MyAllShipActivity.class);
                                startActivity(intent);
                            } else if (sendGood.getText().equals("发货")){
                                Intent intent = new Intent(context, AddGoodActivity.class);
                                startActivity(intent);
                            }
                        } else { //未通过认证
                            progressBar.setVisibility(View.GONE);
                            BaseDialog dialog = BaseDialogManager.getInstance(NewFrameActivity.this);
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            // Same routing as authHand's dialog, but the positive button reads
                            // "认证" here.
                            dialog.setPositiveButton("认证",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int which) {
                                            Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                                            String shipORgoods = "";
                                            if (sendGood.getText().toString().equals("发货")) {
                                                shipORgoods = "货主";
                                            } else if (sendGood.getText().equals("报空")) {
                                                shipORgoods = "船东";
                                            }
                                            intent.putExtra("SHIPorGOODS", shipORgoods);
                                            startActivity(intent);
                                        }
                                    }
                            );

                            dialog.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    }
                            );
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(),
                        "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 统一添加TextView
     *
     * @param textVIewLable
     */
    private void addTextView(String[] textVIewLable) {
        // One TextView per line of release notes, 15sp with a 12dp top margin, is appended below
        // any existing children; the container is never cleared, so each call adds more lines.
        for (int i = 0; i < textVIewLable.length; i++) {
            TextView textView = new TextView(getApplicationContext());
            textView.setText(textVIewLable[i]);
            textView.setTextSize(15);
            textView.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams lp
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginTop = DensityUtil.dip2px(getApplicationContext(), 12); // 上边距
            lp.setMargins(0, marginTop, 0, 0);
            textView.setLayoutParams(lp);
            updateLinearlayout.addView(textView);
        }
    }

    Handler versionHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The version object is read straight from "result" with no status check; a
                    // missing key throws JSONException and the panel is left as it is.
                    versionModel = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("result"), VersionModel.class);
                    String localVersion = getLocalVersion(); // 获取本地版本号
                    String serverVersion = versionModel.getVersion(); // 获取服务器版本号
                    // The panel is shown only when the server version is strictly greater than the
                    // installed one; equal or older versions hide it. versionModel is set before
                    // this point, which downLoadApk relies on.
                    if (compareVersions(serverVersion, localVersion) > 0) {
                        conformRelative.setVisibility(View.VISIBLE);
                        // Notes are split on CRLF only; text that uses bare "\n" line breaks
                        // becomes a single TextView.
                        String[] textArry = versionModel.getContent().split("\r\n");
                        addTextView(textArry);
                    } else {
                        conformRelative.setVisibility(View.GONE);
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


    protected void downLoadApk() {
        // The worker thread only builds the intent and calls startService; the download itself is
        // left to UpdateService, which receives the app name resource id and the download URL.
        new Thread() {
            @Override
            public void run() {
                Intent updateIntent = new Intent(NewFrameActivity.this, UpdateService.class);
                updateIntent.putExtra("titleId", R.string.app_name);
                updateIntent.putExtra("downloadUrl", versionModel.getDownload_url());
                NewFrameActivity.this.startService(updateIntent);
            }
        }.start();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getLocalVersion() {
        // Returns "" when the package lookup fails. compareVersions treats "" as 0, so any server
        // version with a non-zero part then counts as newer.
        String versionName = "";
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Compares part by part, padding the shorter version with zeros, and returns 1, -1 or 0.
     * Example: "1.10.0" against "1.9" gives 1 at the second part because 10 > 9, and "2.0" against
     * "2" gives 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = versionPart(pa, i);
            long y = versionPart(pb, i);
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits of a part: "3-beta" becomes "3", and "rc1" becomes "",
        // which counts as 0. A run of digits too long for a long throws NumberFormatException,
        // which versionHand's catch absorbs.
        String digits = parts[i].trim().replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    Handler getNitifyInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {

                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    if (resultObject != null) {
                        boolean isReaded = resultObject.getBoolean("has_unread");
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
     * 获取凭证
     *
     * @return
     */
    protected String getAccessToken() {
        String key = "YOUR_CRYPT_KEY"; // 加密用的key
        // The token is derived from the locally stored id and the current time, so it changes on
        // every call.
        String uid = new LocalData().GetStringData(getApplicationContext(), "id");
        String username = uid;
        // 加密用户名
        int useridLength = username.length(); // 用户名长度
        // Ids shorter than 10 characters are padded with '*' up to 10 and then get "456" appended,
        // so "12345" becomes "12345*****456". Ids of 10 or more characters are encrypted
        // unchanged, with no suffix.
        if (useridLength < 10) {
            int othermi = 10 - useridLength; // 补齐到10位需要添加的字符数
            for (int i = 0; i < othermi; i++) {
                username += "*"; // 添加*号补全长度
            }
            // 添加456三个字符
            username += "456";
        }
        Crypt crypt = new Crypt(key);
        String useridencode = null; // 加密后的用户
        try {
            useridencode = crypt.encrypt(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", username);
        // 加密时间戳
        String timeinput = System.currentTimeMillis() + ""; // 时间戳一定要是字符串
        String timeencode = null; // 时间戳加密后的字符串
        try {
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeinput);
        // MD5加密
        MD5 md5 = new MD5();
        // The MD5 input uses the raw uid, not the padded form, followed by the plain timestamp and
        // a fixed suffix.
        String md5input = uid + timeinput + "YOUR_MD5_SALT";
        String md5result = md5.GetMD5Code(md5input);
        // 加密数据
        String resultLast = useridencode + timeencode + md5result;
        return resultLast;
    }

    @OnClick({R.id.rl_zc, R.id.rl_zh, R.id.rl_fw, R.id.rl_xx, R.id.rl_wd})
    public void onViewClicked(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // mCurrentFragment is null only when no tab has been committed yet. Tapping the current
        // tab again hides and shows the same fragment in one transaction, so it stays visible.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        switch (view.getId()) {
            case R.id.rl_zc:
                // The home tabs restore the "运单" and "示例平台" labels. The sendGood label set here
                // ("发货" for zc, "报空" for zh) later decides which screen and role the
                // authentication chain uses.
                tvYundan.setText("运单");
                textView.setText("示例平台");
                sendGood.setText("发货");
                zc.setSelected(true);
                zh.setSelected(false);
                xx.setSelected(false);
                fw.setSelected(false);
                wd.setSelected(false);
                tvZc.setTextColor(Color.parseColor("#1b458a"));
                tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                tvXx.setTextColor(Color.parseColor("#5E5E5E"));
                tvFw.setTextColor(Color.parseColor("#5E5E5E"));
                tvWd.setTextColor(Color.parseColor("#5E5E5E"));
                if (cargoerFragment == null) {
                    cargoerFragment = new CargoerFragment();
                    transaction.add(R.id.content, cargoerFragment);
                } else {
                    transaction.show(cargoerFragment);
                }
                mCurrentFragment = cargoerFragment;
                break;
            case R.id.rl_zh:
                tvYundan.setText("运单");
                textView.setText("示例平台");
                sendGood.setText("报空");
                zc.setSelected(false);
                zh.setSelected(true);
                xx.setSelected(false);
                fw.setSelected(false);
                wd.setSelected(false);
                tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                tvZh.setTextColor(Color.parseColor("#1b458a"));
                tvXx.setTextColor(Color.parseColor("#5E5E5E"));
                tvFw.setTextColor(Color.parseColor("#5E5E5E"));
                tvWd.setTextColor(Color.parseColor("#5E5E5E"));
                if (shiperFragment == null) {
                    shiperFragment = new ShiperFragment();
                    transaction.add(R.id.content, shiperFragment);
                } else {
                    transaction.show(shiperFragment);
                }
                mCurrentFragment = shiperFragment;
                break;

            case R.id.rl_fw:
                // The three non-home tabs blank tvYundan and sendGood and retitle the bar; a tap
                // on the blank sendGood still starts the authentication chain.
                tvYundan.setText("");
                textView.setText("服务");
                sendGood.setText("");
                zc.setSelected(false);
                zh.setSelected(false);
                xx.setSelected(false);
                fw.setSelected(true);
                wd.setSelected(false);
                tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                tvXx.setTextColor(Color.parseColor("#5E5E5E"));
                tvFw.setTextColor(Color.parseColor("#1b458a"));
                tvWd.setTextColor(Color.parseColor("#5E5E5E"));
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    transaction.add(R.id.content, serviceFragment);
                } else {
                    transaction.show(serviceFragment);
                }
                mCurrentFragment = serviceFragment;
                break;
            case R.id.rl_xx:
                tvYundan.setText("");
                textView.setText("消息");
                sendGood.setText("");
                zc.setSelected(false);
                zh.setSelected(false);
                xx.setSelected(true);
                fw.setSelected(false);
                wd.setSelected(false);
                tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                tvXx.setTextColor(Color.parseColor("#1b458a"));
                tvFw.setTextColor(Color.parseColor("#5E5E5E"));
                tvWd.setTextColor(Color.parseColor("#5E5E5E"));
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.content, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                mCurrentFragment = messageFragment;
                break;
            case R.id.rl_wd:
                tvYundan.setText("");
                textView.setText("我的");
                sendGood.setText("");
                zc.setSelected(false);
                zh.setSelected(false);
                xx.setSelected(false);
                fw.setSelected(false);
                wd.setSelected(true);
                tvZc.setTextColor(Color.parseColor("#5E5E5E"));
                tvZh.setTextColor(Color.parseColor("#5E5E5E"));
                tvXx.setTextColor(Color.parseColor("#5E5E5E"));
                tvFw.setTextColor(Color.parseColor("#5E5E5E"));
                tvWd.setTextColor(Color.parseColor("#1b458a"));
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.content, personalFragment);
                } else {
                    transaction.show(personalFragment);
                }
                mCurrentFragment = personalFragment;
                break;
            default:
                break;

        }
        // One commit covers both the hide of the old fragment and the add or show of the new one.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key goes to exit instead of being passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // The first press (exitTime starts at 0) and any press more than 2000 ms after the last
        // one only shows a toast and restarts the window. Example: presses at t and t+1500 finish
        // the activity and end the process with System.exit, while a second press at t+2500 only
        // shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
