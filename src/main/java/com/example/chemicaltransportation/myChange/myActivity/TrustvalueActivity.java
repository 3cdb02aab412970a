/*
 * Shows the user's trust score and routes them to real-name authentication or to a publishing
 * page. onCreate fires two independent POSTs, for user info and for the credit value, and their
 * handlers fill the score views. The user-info reply also sets Identity and the texts of tvAuth
 * and tvSend, which the click handling reads later. Tapping llSend starts a chain of requests
 * whose handlers run on the main thread and each start the next. That chain replaces the shared
 * userInfoModel at each step, and it picks the target page or the authentication kind by comparing
 * tvSend's text.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyAllShipActivity;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 可信值
* */
public class TrustvalueActivity extends BaseActivity {

    @BindView(R.id.tvData)
    TextView tvData;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvScoreName)
    TextView tvScoreName;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.llFirstPush)
    LinearLayout llFirstPush;
    @BindView(R.id.llFirstExperience)
    LinearLayout llFirstExperience;
    @BindView(R.id.llAuth)
    LinearLayout llAuth;
    @BindView(R.id.llSend)
    LinearLayout llSend;
    @BindView(R.id.tvAuth)
    TextView tvAuth;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvGo)
    TextView tvGo;
    @BindView(R.id.tvGoSend)
    TextView tvGoSend;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Reassigned by userhand, authHand and authCompanyHand, so after a send tap it holds the last
     * record parsed rather than the user profile.
     */
    private UserInfoModel userInfoModel;
    /**
     * Taken from the launching intent's "what" extra and shown in tvGo.
     */
    private String what;
    /**
     * Null until the user-info reply arrives with a business type of "船东" or "货主", and
     * onViewClicked reads it for the llAuth row.
     */
    private String Identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trustvalue);
        // Must follow setContentView, because binding looks the ids up in the layout just
        // inflated.
        ButterKnife.bind(this);

        String access_token = new LocalData().GetStringData(getApplicationContext(), "accesstoken");

        // Each parameter is one "name:value" string, and the same list is handed to both requests
        // below.
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + access_token);
        // The two requests run on the thread pool with no fixed order of completion, and each
        // replies to its own handler.
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
        ThreadPoolUtils.execute(new HttpPostThread(authhand, APIAdress.UserClass, APIAdress.Getcreditvalue, params));

        what = getIntent().getStringExtra("what");

        // A missing extra leaves what null, which TextView.setText shows as empty text.
        tvGo.setText(what);
    }

    @Override
    protected void onResume() {
        super.onResume();


        /*
        * 个推sdk
        * */
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);

        // Runs on every resume, not once, so the push service and intent service are registered
        // again each time the screen returns to the front.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
    }

    /**
     * Receives taps from all five rows and branches on the view id.
     */
    @OnClick({R.id.llBirthday, R.id.llFirstPush, R.id.llFirstExperience, R.id.llAuth, R.id.llSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The first three rows have click listeners but no action in any of these cases.
            case R.id.llBirthday:
                break;
            case R.id.llFirstPush:
                break;
            case R.id.llFirstExperience:
                break;
            case R.id.llAuth://实名认证
                // With Identity still null, or any other value, a tap on llAuth does nothing.
                if ("船东".equals(Identity)) {
                    Intent intent_attestation = new Intent(getApplicationContext(), AuthenticationActivity.class);
                    intent_attestation.putExtra("SHIPorGOODS", "船东");
                    startActivity(intent_attestation);
                } else if ("货主".equals(Identity)) {
                    Intent intent_attestation = new Intent(getApplicationContext(), AuthenticationActivity.class);
                    intent_attestation.putExtra("SHIPorGOODS", "货主");
                    startActivity(intent_attestation);
                }
                break;
            case R.id.llSend:

                /*
                * 查询认证状态，通过后进入发布页面
                * */
                progressBar.setVisibility(View.VISIBLE);
                // Start of the send chain: authHand, then authCompanyHand, then joinAuthHand. The
                // branches that open a page or a dialog hide the progress bar again, as do the
                // authHand errors and timeout and the enterprise query's false status or timeout.
                // Other failures or message codes leave it showing.
                List<String> params1 = new ArrayList<String>();
                params1.add("access_token:" + getAccessToken());
                // Unlike onCreate, this request takes its token from getAccessToken().
                ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationAutoMethod, params1));

                break;
        }
    }


    /*
    * 获取用户信息
    * */
    Handler userhand = new Handler() {
        // Fills the score, the identity texts and the llAuth enabled state from the user-info
        // reply.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 200 is parsed and 600 shows a timeout toast, so any other code is ignored
            // and the views keep their layout defaults.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {//true

                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);

                        if (userInfoModel != null) {

                            // Appending "" turns the score into a String, so setText shows the
                            // number instead of reading it as a resource id.
                            tvScore.setText(userInfoModel.getScore()+"");

                            /*
                            * 按身份设置认证和发布的文字
                            * */
                            if (userInfoModel.getBusiness_type_name().equals("船东")) {
                                Identity = "船东";
                                tvAuth.setText("船东认证");
                                tvSend.setText("船盘报空");
                            } else if (userInfoModel.getBusiness_type_name().equals("货主")) {
                                Identity = "货主";
                                tvAuth.setText("货主认证");
                                tvSend.setText("发布货盘");
                            }

                            // Review "1" disables the auth row, "0", "2" and "3" enable it, and
                            // any other value leaves it as it was.
                            switch (userInfoModel.getReview()) {
                                case "0":
                                    llAuth.setEnabled(true);
                                    break;
                                case "1":
                                    llAuth.setEnabled(false);
                                    break;
                                case "2":
                                    llAuth.setEnabled(true);
                                    break;
                                case "3":
                                    llAuth.setEnabled(true);
                                    break;
                            }
                        }

                    } else {//false
                        // On a false status the message is read from the top level of the reply,
                        // not from "result".
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed, so the screen keeps whatever the reply had
                    // already filled in.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /*
    * 可信值查询
    * */
    Handler authhand = new Handler() {
        // Fills the update time and the score label from the credit-value reply.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // A false status here leaves the views unchanged and shows no message.
                    if (statusJson) {//true
                        tvData.setText(resultJson.getString("update_score_time"));//更新时间
                        tvScoreName.setText(resultJson.getString("msg"));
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


    /*
    * 实名认证
    * */
    Handler authHand = new Handler() {
        // First step of the send chain: checks the personal authentication record.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {//true

                        // Replaces userInfoModel with the "users_authentication" object, so the
                        // review read next is that record's own value.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("users_authentication"), UserInfoModel.class);

                        // Only review "2" moves the chain on to the enterprise query, and any
                        // other value falls through to the prompt to authenticate.
                        if (userInfoModel.getReview().equals("2")) {

                            List<String> params1 = new ArrayList<String>();
                            params1.add("access_token:" + getAccessToken());
                            ThreadPoolUtils.execute(new HttpPostThread(authCompanyHand, APIAdress.EnterpriseClass, APIAdress.GetEnterpriseInfoMethod, params1));

                        } else {

                            progressBar.setVisibility(View.GONE);

                            // The dialog offers to open AuthenticationActivity, and cancelling
                            // just dismisses it.
                            final BaseDialog dialog = BaseDialogManager.getInstance(TrustvalueActivity.this);
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent_attestation = new Intent(getApplicationContext(), AuthenticationActivity.class);
                                    // The kind is chosen from tvSend's text, so if the user-info
                                    // reply never set that text the extra is sent as an empty
                                    // string.
                                    String shipORgoods = "";
                                    if (tvSend.getText().toString().equals("发布货盘")) {
                                        shipORgoods = "货主";
                                    } else if (tvSend.getText().equals("船盘报空")) {
                                        shipORgoods = "船东";
                                    }

                                    intent_attestation.putExtra("SHIPorGOODS", shipORgoods);
                                    startActivity(intent_attestation);
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {//false
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both catch blocks hide the bar, so a parse failure on this step does not
                    // leave the spinner running.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }

            } else {
                // HttpPostThread is given no net handler here, so a timeout arrives as code 0.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /*
    * 查询主体认证企业信息
    * */

    Handler authCompanyHand = new Handler() {
        // Second step: checks the enterprise record once personal authentication has passed.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {//true

                        // userInfoModel now holds the "enterprise" object.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"), UserInfoModel.class);

                        // Review "2" ends the chain at the publishing page for the current
                        // identity, with MyAllShipActivity for "船盘报空" and AddGoodActivity for
                        // "发布货盘".
                        if (userInfoModel.getReview().equals("2")) {

                            progressBar.setVisibility(View.GONE);

                            if (tvSend.getText().toString().equals("船盘报空")) {
                                Intent intent1 = new Intent(TrustvalueActivity.this, MyAllShipActivity.class);
                                startActivity(intent1);
                            } else if (tvSend.getText().equals("发布货盘")) {
                                Intent intent1 = new Intent(TrustvalueActivity.this, AddGoodActivity.class);
                                startActivity(intent1);
                            }
                        } else if (!userInfoModel.getReview().equals("2")) {

                            List<String> params1 = new ArrayList<String>();
                            params1.add("access_token:" + getAccessToken());

                            // Third step: the join-auth query decides whether the user may publish
                            // under the enterprise.
                            ThreadPoolUtils.execute(new HttpPostThread(joinAuthHand, APIAdress.EnterpriseClass, APIAdress.JoinAuth, params1));

                        }
                    } else {//false
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // HttpPostThread is given no net handler here, so a timeout arrives as code 0.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Last step of the send chain: decides from the reply's message text whether to open the
     * publishing page or prompt for authentication.
     */
    Handler joinAuthHand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 200 and code 600 are handled, and both leave the progress bar as it is.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {//true

                        String s = resultJson.getString("msg");
                        // The pass is decided by matching the "msg" text exactly, so any other
                        // text, even on a true status, leads to the authentication dialog.
                        if (s.equals("已通过")) {//判断是否认证

                            progressBar.setVisibility(View.GONE);

                            if (tvSend.getText().toString().equals("船盘报空")) {
                                Intent intent1 = new Intent(TrustvalueActivity.this, MyAllShipActivity.class);
                                startActivity(intent1);
                            } else if (tvSend.getText().equals("发布货盘")) {
                                Intent intent1 = new Intent(TrustvalueActivity.this, AddGoodActivity.class);
                                startActivity(intent1);
                            }

                        } else { //未认证

                            progressBar.setVisibility(View.GONE);

                            final BaseDialog dialog = BaseDialogManager.getInstance(TrustvalueActivity.this);
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            // Same prompt as authHand's, with the kind of authentication again
                            // taken from tvSend's text.
                            dialog.setPositiveButton("认证", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent_attestation = new Intent(getApplicationContext(), AuthenticationActivity.class);
                                    String shipORgoods = "";
                                    if (tvSend.getText().toString().equals("发布货盘")) {
                                        shipORgoods = "货主";
                                    } else if (tvSend.getText().equals("船盘报空")) {
                                        shipORgoods = "船东";
                                    }
                                    intent_attestation.putExtra("SHIPorGOODS", shipORgoods);

                                    startActivity(intent_attestation);
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                    } else {//false
                        // A false status only shows the server's message.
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


}
