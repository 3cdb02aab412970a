/*
 * Runs the last registration step, where the user picks an identity type and submits the account.
 * On creation it requests the business type list through identityHand, which parses the returned
 * list and adds the types whose ids are not yet stored in BusinessTypeDatabase. It also reads the
 * number and password from the starting intent. Choosing a radio button sets BussinessTypeValue
 * and colors the submit button; submitting asks for confirmation in a dialog, then posts the
 * registration, whose reply regHand handles.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.ActivityApplication;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.model.BusinessTypeModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpGetThread;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.ToastShow;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistThreeActivity extends BaseActivity {
    private String telphone;                        // 手机号
    private String password;                        // 密码
    private RadioGroup businessTypeGroup;           // 身份组
    private RadioButton chuanzhu;                   // 船主
    private RadioButton huozhu;                     // 货主
    private LinearLayout allPage;                   // 全部布局组件
    private Button confirmAndLogin;                 // 确定提交注册

    // 获取到身份列表
    Handler identityHand = new Handler(){
        // Handles the type-list reply on the main thread: 200 carries the body text in obj, and
        // 600 means a network failure, which netError handles.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // The list is read as a plain string rather than as a JSON object and is
                        // split by hand in resolveString.
                        String businessTypeString = resultJson.getString("list");
                        List<BusinessTypeModel> businessTypeModels = resolveString(businessTypeString);

                        // 解析成功
                        if (businessTypeModels.size() > 0) {
                            // 将身份类别存入数据库
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                            // Types whose id Exist already reports are skipped, so fetching the
                            // list again on a later visit does not insert them twice.
                            for (int j = 0; j < businessTypeModels.size(); j++) {
                                BusinessTypeModel businessTypeModel = businessTypeModels.get(j);
                                if (!businessTypeDatabase.Exist(businessTypeModel.getId())) {
                                    businessTypeDatabase.Insert(businessTypeModels.get(j).getId(), businessTypeModels.get(j).getName());
                                }
                            }
                        }
                    } else {
                        // 获取身份列表失败
                        new ToastShow().longshow(getApplicationContext(), "获取身份失败！");
                    }
                } catch (JSONException e) {
                    // A malformed body shows the failure toast; any other exception is only
                    // printed.
                    e.printStackTrace();
                    new ToastShow().longshow(getApplicationContext(), "获取身份失败！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what == 600) {
                netError();
            }
        }

        // 解析业务类别数据
        private List<BusinessTypeModel> resolveString(String businessTypeString) {
            List<BusinessTypeModel> result = new ArrayList<BusinessTypeModel>();
            // Text without a brace gives an empty list, so nothing is stored. Otherwise the first
            // and last characters are cut off, the rest is split on commas into pairs and each
            // pair on its colon, and both halves lose their first and last character. For example,
            // {"1":"A","2":"B"} gives id 1 with name A and id 2 with name B.
            if (businessTypeString.contains("{")) {
                String s = businessTypeString.substring(1, businessTypeString.length() - 1);
                if (s.length() > 0) {
                    String[] items = s.split(",");
                    for (int i = 0; i < items.length; i++) {
                        BusinessTypeModel businessTypeModel = new BusinessTypeModel();
                        // 获取到dic集合值，以：分隔开
                        String[] subItems = items[i].split(":");
                        businessTypeModel.setId(subItems[0].substring(1, subItems[0].length() - 1));
                        businessTypeModel.setName(subItems[1].substring(1, subItems[1].length() - 1));
                        result.add(businessTypeModel);
                    }
                }
            }

            return result;
        }
    };

    // 注册网路访问
    Handler regHand = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a 200 reply is acted on. When status is true it shows the success toast and
            // hands LoginActivity.class to ScreenManager.popAllActivityExceptOne; when status is
            // false or the body is malformed it shows the failure toast.
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                Log.e("result",result);
                JSONObject resultJson = null;
                try {
                    resultJson =  new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if(statusJson){
                        Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_LONG).show();
                        ScreenManager.getScreenManager().popAllActivityExceptOne(LoginActivity.class);
                    }
                    else{
                        new ToastShow().longshow(getApplicationContext(), "注册失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ToastShow().longshow(getApplicationContext(), "注册失败！");
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    };

    // 身份类型
    // 0: 不知
    // 1：船主
    // 2：货主
    private int BussinessTypeValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_three);
        // 身份选择组
        businessTypeGroup = (RadioGroup) findViewById(R.id.BusinessTypeGroup);
        confirmAndLogin = (Button) findViewById(R.id.confirmAndLogin);
        chuanzhu = (RadioButton) findViewById(R.id.chuanzhu);
        huozhu = (RadioButton) findViewById(R.id.huozhu);
        // The submit button starts gray and is colored only by mChangeRadio once an identity is
        // picked.
        confirmAndLogin.setBackgroundResource(R.drawable.etgray);

        ActivityApplication.getInstance().addActivity(this);
        // The type list is fetched on every creation, separately from the selection, and its
        // result only fills the database.
        getIdentity();

        Intent intent = getIntent();
        // Both values come from the previous step's intent and are sent unchanged in the
        // registration request.
        telphone = intent.getStringExtra("telphone");
        password = intent.getStringExtra("password");
        //提交
        confirmAndLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BussinessTypeValue stays 0 until mChangeRadio sees one of the two buttons
                // checked, so submitting without a choice only shows a toast.
                if(BussinessTypeValue == 0){
                    Toast.makeText(RegistThreeActivity.this, "\"身份\"至少选择一个！", Toast.LENGTH_SHORT).show();
                }else{
                    BaseDialog dialog = BaseDialogManager.getInstance(RegistThreeActivity.this);
                    dialog.setMessage("请再次确认您的身份，选择后不可修改！");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Parameters are key:value strings, as in the other requests;
                            // business_type carries 1 or 2 from the selected button.
                            List<String> list = new ArrayList<String>();
                            list.add("mobile:" + telphone);
                            list.add("password:" + password);
                            list.add("business_type:" + BussinessTypeValue);
                            list.add("client_id:appclient");
                            list.add("client_secret:appsecret");
                            list.add("source:1");
                            // Runs on a pool thread, and the dialog closes right away; the outcome
                            // appears later through regHand.
                            ThreadPoolUtils.execute(new HttpPostThread(regHand, APIAdress.AuthClass, APIAdress.RegisterMethod, list));
                            dialog.dismiss();

                        }
                    });
                    dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // 身份选择事件
        businessTypeGroup.setOnCheckedChangeListener(mChangeRadio);

        allPage = (LinearLayout) findViewById(R.id.allPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplication.getInstance().removeActivity(this);
    }

    // 获取身份信息
    private void getIdentity(){
        List<String> list = new ArrayList<String>();
        list.add("client_id:appclient");
        list.add("client_secret:appsecret");
        // The query sends the same client id and secret pair that the registration request sends.
        ThreadPoolUtils.execute(new HttpGetThread(identityHand, nethand, APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod, list));
    }

    // 身份选择改变
    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

        // Maps the checked id to 1 or 2 by comparing it with the two buttons. Any other id, such
        // as -1 when the group is cleared, leaves the value as it was but still colors the submit
        // button.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 获取变更后的选中项的ID
            if (checkedId == chuanzhu.getId()) {
                BussinessTypeValue = 1;
            } else if (checkedId == huozhu.getId()) {
                BussinessTypeValue = 2;
                Log.e("改变为", "huozhu");
            }
            //按钮变色
            confirmAndLogin.setBackgroundResource(R.drawable.etbluesmall);
        }
    };
}
