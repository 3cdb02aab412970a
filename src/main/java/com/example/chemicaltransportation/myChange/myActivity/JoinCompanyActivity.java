/*
 * Lets the signed-in user ask to join a company by phone number and shows where that request
 * stands. onCreate binds the views, watches the phone field so that each valid number looks up its
 * company name through companyHand, and posts the access token so authHand can set the form to the
 * current join state. Each request runs through ThreadPoolUtils as an HttpPostThread and reports
 * back to one of three Handlers, which parse a JSON body whose "result" object carries "status",
 * "msg" and "data". The submit click checks the fields, disables the button and posts the join
 * request, and submithand handles the reply.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinCompanyActivity extends BaseActivity {


    @BindView(R.id.textPhone)
    EditText textPhone;
    @BindView(R.id.textCompanyName)
    TextView textCompanyName;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * Set only by authHand when the status request succeeds; it supplies the mobile and enterprise
     * shown in the form.
     */
    private UserInfoModel userInfoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_company);
        // Must follow setContentView so the annotated fields hold real views before the listener
        // below is attached to textPhone.
        ButterKnife.bind(this);
        //注册"手机号"输入框 监听函数
        textPhone.addTextChangedListener(new TextWatcher() {//输入框内容变更事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//变更结束事件
                // The company name is cleared on every edit, so it only ever holds the name for
                // the number last looked up; submit refuses an empty name.
                textCompanyName.setText("");
                // Checked on each keystroke; a lookup is sent only when the whole text passes
                // isMobile, so partial input sends nothing.
                if (StringHelper.isMobile(textPhone.getText().toString())) {//判断手机号格式的正确性
                    List<String> params = new ArrayList<String>();
                    // Parameters are "key:value" strings, here the "mobile" key followed by the
                    // typed text.
                    params.add("mobile:" + textPhone.getText().toString());
                    Log.e("JoinCompanyActivity获取公司", String.valueOf(params));
                    ThreadPoolUtils.execute(new HttpPostThread(companyHand, APIAdress.AuthClass, APIAdress.CompanyName, params));
                }else {
                    // The format warning waits for at least 11 characters, so e.g. "12345" (5
                    // characters) stays silent, while an 11-character text failing isMobile shows
                    // the toast on each edit.
                    if (textPhone.getText().toString().length()>=11) {
                        Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        // Sent once per creation with the token from BaseActivity; the reply decides which
        // controls authHand shows.
        ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.EnterpriseClass, APIAdress.JoinAuth, params));

    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views; what 200 carries the response text in obj, and what 600 goes to netError.
     */
    Handler companyHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "result" or non-boolean "status" throws JSONException, which is
                    // only printed, leaving the name field empty.
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        String data=resultJson.getString("data");
                        // On success "data" becomes the company name; on failure the server's
                        // "msg" is shown and the field stays blank.
                        textCompanyName.setText(data);

                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }
    };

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
                        //获取返回数据
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"), UserInfoModel.class);
                        String company = userInfoModel.getEnterprise();
                        String mobile = userInfoModel.getMobile();
                        // Branches match the "msg" text exactly: "已通过" and "待审核" hide submit and
                        // lock the prefilled phone, "已驳回" prefills but keeps phone and submit
                        // usable, and "未认证" only changes the notice and shows submit; any other
                        // text changes nothing.
                        if (resultJson.getString("msg").equals("已通过")) {
                            submit.setVisibility(View.GONE);//隐藏提交按钮
                            // Setting the phone fires the TextWatcher, which clears the company
                            // name and, for a valid number, starts a lookup; the next line refills
                            // the name, and that lookup's reply may set it again later.
                            textPhone.setText(mobile);//设置手机号码
                            textCompanyName.setText(company);//设置公司名称
                            tv.setText("您已是该企业成员!");//显示认证结果
                            textPhone.setEnabled(false);//"手机号"不可编辑；

                        } else if (resultJson.getString("msg").equals("待审核")) {
                            submit.setVisibility(View.GONE);
                            textPhone.setText(mobile);
                            textCompanyName.setText(company);
                            tv.setText("您已提交申请,请等待管理员审核!");
                            textPhone.setEnabled(false);

                        } else if (resultJson.getString("msg").equals("已驳回")) {
                            submit.setVisibility(View.VISIBLE);
                            textPhone.setText(mobile);
                            textCompanyName.setText(company);
                            tv.setText("您的申请已被管理员驳回,请联系管理员!");
                            textPhone.setEnabled(true);//"手机号"可编辑，需输入；

                        } else if (resultJson.getString("msg").equals("未认证")) {
                            submit.setVisibility(View.VISIBLE);
                            tv.setText("化运网是实名制平台,请加入企业后进行操作!");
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
                // Here what 600 shows its own toast instead of calling netError.
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Handles the join reply: a true status finishes the activity, and the server's "msg" is shown
     * either way.
     */
    Handler submithand = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        JoinCompanyActivity.this.finish();
                    }
                    Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            }

            // Reached after every reply, including parse failures and what 600, so the button
            // disabled before sending always comes back on.
            submit.setEnabled(true);
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The push SDK is initialised and its intent service registered on every resume, not just
        // the first.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }


    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Checks stop at the first failure in this order: empty phone, phone failing isMobile,
        // then an empty company name, which is blank unless a lookup or authHand filled it.
        if (StringHelper.IsEmpty(textPhone.getText().toString())) {
            Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT).show();

        } else if (!StringHelper.isMobile(textPhone.getText().toString())) {
            Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
        } else if (StringHelper.IsEmpty(textCompanyName.getText().toString())) {
            Toast.makeText(getApplicationContext(), "\"公司名称\"不能为空!", Toast.LENGTH_SHORT).show();

        } else {
            List<String> params = new ArrayList<String>();
            params.add("access_token:" + getAccessToken());
            params.add("mobilephone:" + textPhone.getText().toString());
            params.add("enterprisename:" + textCompanyName.getText().toString());

            // Disabled before the request is queued so repeated taps cannot send duplicates while
            // one is pending; submithand enables it again.
            submit.setEnabled(false);
            ThreadPoolUtils.execute(new HttpPostThread(submithand, APIAdress.EnterpriseClass, APIAdress.JoinCompany, params));

        }
    }
}
