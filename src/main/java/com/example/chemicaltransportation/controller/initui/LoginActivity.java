/*
 * Drives phone-number login with an SMS code. The phone field keeps only digits with a non-zero
 * first digit, the code button requests a code and runs a 60-second countdown, and the submit
 * button posts phone, code and push client id to the login API. Each request runs on
 * ThreadPoolUtils through HttpPostThread, and its reply comes back to one of the Handler fields,
 * which treat what 200 as a response and read result.status from its JSON. A successful login
 * saves the tokens to LocalData, then either asks the user to pick an identity through regHand or
 * goes straight to userhand. userhand stores the profile, binds the push account and tag, and
 * opens NewFrameActivity. A soft-keyboard listener slides the main content up and back down with a
 * relayout.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.model.UserModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.FileUtils;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.ToastShow;
import com.example.chemicaltransportation.widget.KeyBorad;
import com.example.chemicaltransportation.widget.PictureEditText;
import com.example.chemicaltransportation.widget.SmsEditText;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the views wired by hand in initView; the tv_memberxy click goes through the
 * generated binder to onViewClicked instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These five fields are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.chuanzhu)
    RadioButton chuanzhu;
    @BindView(R.id.huozhu)
    RadioButton huozhu;
    @BindView(R.id.BusinessTypeGroup)
    RadioGroup BusinessTypeGroup;
    @BindView(R.id.llIdentity)
    LinearLayout llIdentity;
    @BindView(R.id.tv_memberxy)
    TextView tvMemberxy;

    private LinearLayout mainContent;
    private PictureEditText mLogin_user;
    private SmsEditText mSmsEditText;
    private TextView mLogin_OK;
    private TimeCount timeCount;
    private Button getCode;
    private LinearLayout logoLinearlayout;
    private String valiCode;//上次获取到的验证码
    private Date getCodeDate;//获取验证码的时间
    private Context mContext;
    /**
     * xx keeps the access token from login for the identity-choice and follow-up profile requests;
     * yy keeps the business type the login reply returned.
     */
    private String xx, yy;
    private String accessToken;
    private boolean submitPasswordStyle = true;
    /**
     * 0 means no identity picked; mChangeRadio sets 1 for chuanzhu and 2 for huozhu, and hand
     * shows the confirm dialog only when this is non-zero.
     */
    private int BussinessTypeValue = 0;

    /**
     * Attached to BusinessTypeGroup only inside the submit click, so radio checks made before the
     * first submit leave BussinessTypeValue at 0.
     */
    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == chuanzhu.getId()) {

                BussinessTypeValue = 1;
            } else if (i == huozhu.getId()) {
                BussinessTypeValue = 2;
                Log.e("改变为", "huozhu");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //添加ButterKnife
        ButterKnife.bind(this);
        // Pairs with the right-slide transition in finish, so entering and leaving animate in
        // opposite directions.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // initView has to run after setContentView and bind, because it looks up views in the
        // inflated layout and builds timeCount, which onDestroy cancels.
        initView();
        accessToken = getAccessToken();
        //拷贝系统图标到文件目录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 文件复制
                FileUtils fu = new FileUtils();
                String destPath;
                try {
                    // Runs off the main thread because it touches storage. Each of the six asset
                    // images is copied to the external storage root only when no file of that name
                    // exists there, so later launches skip finished copies. Any exception stops
                    // the loop and is only printed.
                    destPath = Environment.getExternalStorageDirectory().toString();
                    String[] filename = {"aide_icon_gg1.png", "aide_icon_gz1.png",
                            "aide_icon_ll1.png", "aide_icon_tq1.png", "aide_icon_yj1.png", "cargo_ship_zs_03.png"};
                    for (int i = 0; i < filename.length; i++) {
                        File destF = new File(destPath + "/" + filename[i]);
                        if (!destF.exists()) {
                            destF.createNewFile();
                            FileOutputStream fos = new FileOutputStream(destF);
                            InputStream sourceF = getResources().getAssets().open(filename[i]);
                            fu.copyFile(sourceF, fos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        mContext = this;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the push service and intent service are initialized and
        // registered again whenever the screen returns to the foreground.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update getCode once the screen is gone;
        // timeCount is built by initView during onCreate.
        timeCount.cancel();
        super.onDestroy();
    }

    private void initView() {

        mLogin_user = (PictureEditText) findViewById(R.id.Login_userT);
        mLogin_user.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: typing 0 first clears the field; a letter typed after 138 is removed,
                // leaving 138; a twelfth digit fails the 1-to-11-digit pattern and is dropped.
                if (s.length() > 0) {
                    // 只能输入数字且首位不可为零，不符合时删除最后输入的字符
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,10})");
                    Matcher matcher = pattern.matcher(s.toString());
                    if (!matcher.matches()) {
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }

                    }

                }
            }
        });
        mainContent = (LinearLayout) findViewById(R.id.mainContent);
        mSmsEditText = (SmsEditText) findViewById(R.id.Login_sms);
        mLogin_OK = (TextView) findViewById(R.id.Login_OK);
        mLogin_OK.setOnClickListener(this);
        logoLinearlayout = (LinearLayout) findViewById(R.id.logoLinearlayout);
        logoLinearlayout.setOnClickListener(this);
        // The send-code button comes from the SMS widget rather than from findViewById, and it
        // shares this activity as its click handler.
        getCode = mSmsEditText.GetSmsCode();
        getCode.setOnClickListener(this);

        // Clears focus from the phone field so it does not start out focused.
        mLogin_user.getEditText().clearFocus();

        KeyBorad softKeyboardStateHelper = new KeyBorad(findViewById(R.id.rootView));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new KeyBorad.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                boolean boo = true;
                // boo stays true only when both focus flags are set; otherwise, unless flag is
                // set, the opened keyboard marks keybordOpened and pulls the content up through
                // showHorView.
                if (!(accFocus && pwdFoucs)) {
                    boo = false;
                }

                if (!boo) {

                    if (!flag) {
                        keybordOpened = true;
                        showHorView();
                    }
                }
            }

            @Override
            public void onSoftKeyboardClosed() {

                // Only undoes a pull that showHorView made: the content is first shifted up by
                // 40dp in layout, then showVerView animates it down by the same amount.
                if (isPull) {

                    keybordOpened = false;

                    int l = mainContent.getLeft();
                    int t = mainContent.getTop();

                    int r = mainContent.getWidth() + l;
                    int b = mainContent.getHeight() + t;

                    // The 40dp shift is converted to pixels for the current screen before the
                    // layout is moved.
                    int last = DensityUtil.dip2px(getApplicationContext(), 40f);
                    mainContent.layout(l, t - last, r, b - last);
                    mainContent.invalidate();

                    showVerView();
                }

            }
        });


        // 60000 ms in total with 1000 ms ticks gives about 60 onTick calls, each showing the whole
        // seconds left.
        timeCount = new TimeCount(60000, 1000);

        setSubmitStyle(0);
    }

    /**
     * flag, accFocus and pwdFoucs gate the keyboard pull in onSoftKeyboardOpened, while
     * keybordOpened only records whether that pull path ran.
     */
    boolean flag = false;
    boolean accFocus = false;
    boolean pwdFoucs = false;

    boolean keybordOpened = false;


    /**
     * Pulls the content up 40dp through slideview1 and sets isPull, so the keyboard-close listener
     * and the logo click know there is a pull to reverse.
     */
    private void showHorView() {

        int s = DensityUtil.dip2px(getApplicationContext(), 40f);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -s, 0, DensityUtil.dip2px(getApplicationContext(), 2.0f));
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(0);
        translateAnimation.setFillAfter(true);

        TranslateAnimation ta = new TranslateAnimation(0, DensityUtil.dip2px(getApplicationContext(), 34f), 0, -DensityUtil.dip2px(getApplicationContext(), 59f));
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(1000);
        ta.setStartOffset(0);
        ta.setFillAfter(true);

        slideview1(-DensityUtil.dip2px(getApplicationContext(), 40f));
        isPull = true;
    }

    /**
     * Reverses showHorView: slideview moves the content down 40dp, hides the keyboard and clears
     * focus, and isPull is reset so a later close or logo tap does nothing.
     */
    private void showVerView() {

        int s = DensityUtil.dip2px(getApplicationContext(), 40f);

        TranslateAnimation translateAnimation = new TranslateAnimation(-s, 0, DensityUtil.dip2px(getApplicationContext(), 2.0f), 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(0);
        translateAnimation.setFillAfter(true);

        TranslateAnimation ta = new TranslateAnimation(DensityUtil.dip2px(getApplicationContext(), 34f), 0, -DensityUtil.dip2px(getApplicationContext(), 59f), 0);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(1000);
        ta.setStartOffset(0);
        ta.setFillAfter(true);

        slideview(DensityUtil.dip2px(getApplicationContext(), 40f));
        isPull = false;
    }

    /**
     * True between showHorView and showVerView; both reversal paths check it so the content is not
     * slid down twice.
     */
    private boolean isPull = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Login_OK: {
                // Both checks only test for emptiness; the phone format is validated only when a
                // code is requested.
                String userName = mLogin_user.GetValue();

                if (StringHelper.IsEmpty(userName)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (StringHelper.IsEmpty(mSmsEditText.getEditText().getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The push client id is sent as device_id, tying this device to the login.
                String ClientId = PushManager.getInstance().getClientid(LoginActivity.this);
                List<String> param = new ArrayList<>();
                param.add("telephone:" + userName);
                param.add("code:" + mSmsEditText.getEditText().getText().toString());
                param.add("client_id:YOUR_CLIENT_ID");
                param.add("client_secret:YOUR_CLIENT_SECRET");
                param.add("source:1");
                param.add("device_id:" + ClientId);
                Log.e("Loging======", "telephone:" + userName);
                // The reply arrives on hand. The radio listener is attached only now, so identity
                // picks are tracked from the first submit onward.
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.AuthClass, APIAdress.TelLoginMethod, param));
                BusinessTypeGroup.setOnCheckedChangeListener(mChangeRadio);
            }
            break;
            case R.id.getCode:
                // valiPhone shows its own toast on failure, so an invalid number starts no
                // countdown and sends nothing. On success the countdown starts and the button is
                // disabled before the request, so repeated taps cannot send again while it runs.
                if (valiPhone(mLogin_user.GetValue())) {
                    timeCount.start();
                    getCode.setClickable(false);
                    List<String> parms = new ArrayList<>();
                    parms.add("telephone:" + mLogin_user.GetValue());
                    Log.e("parms===", "" + parms);
                    ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, APIAdress.MobileSmsClass, APIAdress.SendLoginValidCodeMethod, parms));
                }

                break;
            case R.id.logoLinearlayout:
                // A logo tap only undoes a pull, so it does nothing while the content sits in its
                // normal place.
                if (isPull)
                    showVerView();
                break;
            case R.id.regist:
                startActivity(new Intent(this, RegistOneActivity.class));
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this, UpdatePasswordOneActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 limits this to the first back-press event, which finishes through the
        // overridden finish to play the exit animation; held-key repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the right-slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Drives the send-code button. Each tick greys and disables it and shows the seconds left, and
     * onFinish restores the retry text, colour, background and clickability. cancel skips
     * onFinish, so the handlers that cancel it reset the button themselves.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            getCode.setText("重获验证码");
            getCode.setTextColor(Color.parseColor("#4097e6"));
            getCode.setClickable(true);
            getCode.setBackgroundResource(R.drawable.pay_result_button_style);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setTextColor(Color.parseColor("#999999"));
            getCode.setBackgroundResource(R.drawable.del_record_button_style);
            // Integer division drops the remainder: 59999 ms left shows 59.
            getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }


    /**
     * Makes the SMS code field visible and records submitPasswordStyle as true.
     */
    private void setSubmitStyle(int index) {
        mSmsEditText.setVisibility(View.VISIBLE);
        submitPasswordStyle = true;
    }

    /**
     * An empty number and a malformed number each show their own toast and return false;
     * StringHelper.isMobile decides the format.
     */
    private boolean valiPhone(String Phone) {
        boolean succ = false;
        if (Phone.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            if (StringHelper.isMobile(Phone)) {
                succ = true;
            } else {
                Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
            }
        }
        return succ;
    }

    private UserInfoModel userModel;


    /**
     * Handles the user-info reply requested by both hand and regHand. On status true the profile
     * is updated or inserted in UserInfoDatabase, then push binding runs. The finally block opens
     * NewFrameActivity and closes this screen even when binding throws. On status false the
     * message is read from the top-level msg, not from result.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject resultJson = j.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        UserInfoDatabase mUserInfoDB = new UserInfoDatabase(getApplicationContext());
                        // Chooses update when a record with this user id already exists, and
                        // insert otherwise.
                        boolean flag = mUserInfoDB.Exist(userModel.getId());
                        if (flag) {
                            mUserInfoDB.update(userModel);
                        } else {
                            mUserInfoDB.Insert(userModel);
                        }
                        // cloud push account and tag binding
                        CloudPushService pushService = PushServiceFactory.getCloudPushService();
                        try {
                            pushService.bindAccount(userModel.getMobile(), new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailed(String s, String s1) {
                                }
                            });
                            // Business type 1 binds tag S; any other value binds C. A null type
                            // throws here, and the catch below absorbs it before the finally still
                            // navigates.
                            String bussType = userModel.getBussiness_type();
                            String ss[] = new String[1];
                            if (bussType.equalsIgnoreCase("1")) {
                                ss[0] = "S";
                                pushService.bindTag(3, ss, "S", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                            } else {
                                ss[0] = "C";
                                pushService.bindTag(3, ss, "C", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            Intent intent = new Intent(LoginActivity.this, NewFrameActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), j.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * On any 200 reply it opens NewFrameActivity and finishes, after first showing result.msg when
     * status is false; other reply codes only show a network-error toast.
     */
    Handler saveDevideIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject resultJson = j.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (!statusJson) {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    Intent intent = new Intent(LoginActivity.this, NewFrameActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络连接异常!", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the login reply. With status true it stores the access, expiry and refresh tokens,
     * the user id, mobile, a login timestamp and the typed phone in LocalData before choosing the
     * next request.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject resultJson = j.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        UserModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"), UserModel.class);
                        JSONObject tokenresultJson = resultJson.getJSONObject("token");
                        new LocalData().SaveData(getApplicationContext(), "accesstoken", tokenresultJson.getString("access_token"));
                        new LocalData().SaveData(getApplicationContext(), "expires_in", tokenresultJson.getString("expires_in"));
                        new LocalData().SaveData(getApplicationContext(), "refresh_token", tokenresultJson.getString("refresh_token"));
                        new LocalData().SaveData(getApplicationContext(), "id", userModel.getId());
                        new LocalData().SaveData(getApplicationContext(), "mobile", userModel.getMobile());
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        new LocalData().SaveData(getApplicationContext(), "createDate", df.format(new Date()));
                        new LocalData().SaveData(getApplicationContext(), "username", mLogin_user.GetValue());

                        yy = userModel.getBusiness_type();
                        // A business type of -1 means no identity yet: the identity row is shown
                        // and the token is kept in xx for the choice request. The confirm dialog
                        // appears only if a radio was checked after an earlier submit attached
                        // mChangeRadio; otherwise the user has to pick and submit again.
                        if (yy.equals("-1")) {
                            Toast.makeText(LoginActivity.this, "\"身份\"至少选择一个！", Toast.LENGTH_SHORT).show();
                            llIdentity.setVisibility(View.VISIBLE);
                            xx = tokenresultJson.getString("access_token");
                            if (BussinessTypeValue != 0) {
                                BaseDialog dialog = BaseDialogManager.getInstance(LoginActivity.this);
                                dialog.setMessage("请再次确认您的身份，选择后不可修改！");
                                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Sends the picked value, 1 or 2, with the saved token;
                                        // regHand continues to the user-info step.
                                        List<String> params = new ArrayList<String>();
                                        params.add("access_token:" + xx);
                                        params.add("identity:" + BussinessTypeValue);
                                        Log.e("xxxxxxx", "identity:" + BussinessTypeValue);
                                        ThreadPoolUtils.execute(new HttpPostThread(regHand, APIAdress.AuthClass, APIAdress.ChoiceMethod, params));
                                        dialogInterface.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                dialog.show();

                            }
                        } else {
                            // Accounts that already have an identity go straight to fetching the
                            // profile, which userhand handles.
                            List<String> parms = new ArrayList<>();
                            parms.add("access_token:" + tokenresultJson.getString("access_token"));
                            ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, parms));
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any reply code other than 200 is treated as a network failure.
                Toast.makeText(getApplicationContext(), "网络连接异常!", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Handles the identity-choice reply. On success ScreenManager pops its whole activity stack,
     * then the profile is requested with the saved token xx, and userhand opens the main screen.
     * Replies other than 200 produce no feedback here.
     */
    Handler regHand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    String choiceResult = String.valueOf(msg.obj);

                    Log.e("choiceResult===", choiceResult);
                    JSONObject choiceList = new JSONObject(choiceResult);
                    JSONObject jsonobj = choiceList.getJSONObject("result");
                    boolean flag = jsonobj.getBoolean("status");
                    if (flag == true) {
                        Toast.makeText(getApplicationContext(), "身份选择成功！", Toast.LENGTH_LONG).show();
                        ScreenManager.getScreenManager().popAllActivity();

                        List<String> parmsList = new ArrayList<String>();
                        parmsList.add("access_token:" + xx);
                        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, parmsList));
                    } else {
                        new ToastShow().longshow(getApplicationContext(), "身份选择失败！");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * Keeps the returned code and request time on success. On a false status, or on reply code
     * 600, it cancels the countdown and restores the button itself, because cancel does not run
     * onFinish; 600 also calls netError. Other reply codes leave the countdown running until
     * onFinish re-enables the button.
     */
    private Handler getCodeHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject resultJson = j.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "\"验证码\"已发送,请稍等！", Toast.LENGTH_SHORT).show();
                        valiCode = resultJson.getString("code");
                        getCodeDate = new Date();
                    } else {
                        Toast.makeText(getApplicationContext(), "\"验证码\"获取失败", Toast.LENGTH_SHORT).show();

                        timeCount.cancel();
                        getCode.setText(R.string.getcode);
                        getCode.setBackgroundResource(R.drawable.pay_result_button_style);
                        getCode.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                timeCount.cancel();
                getCode.setText(R.string.getcode);
                getCode.setClickable(true);
                netError();
            }
        }
    };

    /**
     * Animates mainContent vertically by top pixels, then keeps the move: a TranslateAnimation
     * shifts only drawing, so on end the animation is cleared and layout applies the same offset,
     * leaving the view where the animation left it. Example: top 80 with a top edge at 100 lays it
     * out from 180. It then hides the keyboard and clears focus from the phone field.
     */
    public void slideview(int top) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, top);
        slide.setInterpolator(new OvershootInterpolator());
        slide.setDuration(1000);
        slide.setStartOffset(0);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                int l = mainContent.getLeft();
                int t = mainContent.getTop();

                int r = mainContent.getWidth() + l;
                int b = mainContent.getHeight() + t;

                mainContent.clearAnimation();
                mainContent.layout(l, t + top, r, b + top);
                mainContent.invalidate();

                // The focused view supplies the window token, and the keyboard is hidden only once
                // the slide has ended.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                mLogin_user.getEditText().clearFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mainContent.startAnimation(slide);
    }

    private int normalTop;

    /**
     * Does the same slide-and-relayout as slideview but leaves the keyboard open. The first time
     * it runs it records the content's current top in normalTop, with 0 standing for not yet
     * recorded.
     */
    public void slideview1(int top) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, top);
        slide.setInterpolator(new OvershootInterpolator());
        slide.setDuration(1000);
        slide.setStartOffset(0);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                int l = mainContent.getLeft();
                int t = mainContent.getTop();

                int r = mainContent.getWidth() + l;
                int b = mainContent.getHeight() + t;

                if (normalTop == 0) {
                    normalTop = t;
                }

                mainContent.clearAnimation();
                mainContent.layout(l, t + top, r, b + top);
                mainContent.invalidate();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mainContent.startAnimation(slide);
    }



    /**
     * Requests the first page of the content_member catalog, at most 10 entries; getCateLogHandler
     * then opens its first entry.
     */
    @OnClick(R.id.tv_memberxy)
    public void onViewClicked() {
        List<String> parmes = new ArrayList<String>();
        parmes.add("identity:" + "content_member");
        parmes.add("max:" + 10);
        parmes.add("page:" + 1);
        ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentClass, APIAdress.GetListByCateLog, parmes));
    }


    /**
     * Only a non-empty list opens anything: the first entry's link and id go to
     * MessageDetailsActivity, and a fixed portal address is used when the link is null or blank.
     * Missing keys or a list that is not an array end silently, with any exceptions printed.
     */
    Handler getCateLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    Object obj = new JSONObject(result).get("result");
                    Object jsonObject = new JSONObject(String.valueOf(obj)).get("list");
                    if (jsonObject instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) jsonObject;
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                List<CateLogDetailModel> cateLogList = JsonHelper.fromJsonToJava(jsonArray, CateLogDetailModel.class);
                                if (cateLogList != null && cateLogList.size() > 0) {
                                    String url = cateLogList.get(0).getLink();
                                    String messageId = cateLogList.get(0).getId();
                                    Intent detailintent = new Intent(LoginActivity.this, MessageDetailsActivity.class);
                                    if (url == null || url.trim().equalsIgnoreCase("")) {
                                        url = "http://www.cargo-portal.example/";
                                    }
                                    detailintent.putExtra("url", url);
                                    detailintent.putExtra("id", messageId);
                                    startActivity(detailintent);
                                }
                            }
                        }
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
}
