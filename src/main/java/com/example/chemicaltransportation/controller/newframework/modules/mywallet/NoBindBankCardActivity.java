/*
 * Unbinds a bank card after the user re-enters the pay password. The card number and phone number
 * arrive as intent extras. When the grid is full, the password is hashed twice and sent for
 * checking. checkPayPasswordHandler posts the unbind request only if the check reports success,
 * and unBindindCardHandler closes screens when the unbind succeeds. A failed check or a failed
 * unbind clears the grid so the user can type again.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除绑定银行卡
 *
 */
public class NoBindBankCardActivity extends BaseActivity {
    private GridPasswordView gridPasswordView;
    private TextView txtInfo;
    private String cardNo;
    private String telNo;
    private String checkPassword;
    private TextView txtfindPassword;
    /**
     * Handles the password check reply; code 200 carries the body in msg.obj. A true status chains
     * straight into the unbind request, so the unbind is posted only after a passed check.
     */
    private Handler checkPayPasswordHandler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    String result= String.valueOf(msg.obj);
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject resultJson= jsonObject.getJSONObject("result");
                        if (resultJson.getBoolean("status")){
                            //if成功,执行以下代码
                            ArrayList<String> params=new ArrayList<String>();
                            params.add("access_token:"+getAccessToken());
                            // cardNo and telNo are read from the intent in onCreate; if an extra
                            // was absent, string concatenation sends the text "null" in its place.
                            params.add("card_no:"+cardNo);
                            params.add("tel_no:"+telNo);
                            ThreadPoolUtils.execute(new HttpPostThread(unBindindCardHandler,
                                    APIAdress.AccountClass,
                                    APIAdress.UnBindingBankCard,
                                    params));
                        }else{
                            //if失败,清空,重新输入
                            Toast.makeText(getApplicationContext(),
                                    "原始支付密码输入错误,请你重新输入!",
                                    Toast.LENGTH_SHORT).show();
                            // Clearing the grid lets the user type the whole password again.
                            gridPasswordView.clearPassword();
                        }
                    }catch (JSONException jsonEx){
                        jsonEx.printStackTrace();
                        Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                        gridPasswordView.clearPassword();
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                        gridPasswordView.clearPassword();
                    }

                    break;
                default:
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                    break;
            }
        };
    };
    /**
     * Handles the unbind reply. A JSON error here is only logged, with no toast, and the grid is
     * left as it is.
     */
    private Handler unBindindCardHandler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    String result= String.valueOf(msg.obj);
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject resultJson= jsonObject.getJSONObject("result");
                        if (resultJson.getBoolean("status")){
                            //返回两页,关闭当前界面和上一界面
                            ScreenManager.getScreenManager().popActivityByCount(2);
                        }else{
                            //if失败,清空,重新输入
                            Toast.makeText(getApplicationContext(),
                                    "解绑银行卡失败,请您核对相关信息后重试!",
                                    Toast.LENGTH_SHORT).show();
                            gridPasswordView.clearPassword();
                        }
                    }catch (JSONException jsonEx){
                        jsonEx.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    break;
                default:
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_bind_bank_card);
        gridPasswordView=(GridPasswordView)findViewById(R.id.pswView);
        txtInfo=(TextView)findViewById(R.id.txtInfo);
        txtfindPassword=(TextView)findViewById(R.id.txtfindPassword);
        // getStringExtra returns null when the opening screen did not supply the extra.
        cardNo=getIntent().getStringExtra("card_no");
        telNo=getIntent().getStringExtra("tel_no");
        gridPasswordView.setOnPasswordChangedListener(
                new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {

                    }
                    @Override
                    public void onInputFinish(String psw) {
                        checkPassword=gridPasswordView.getPassWord();
                        ArrayList<String> params=new ArrayList<String>();
                        params.add("access-token:"+getAccessToken());
                        //需要对密码进行多次加密实现:存储格式为：md5（md5（“hyhl"+原始密码）+"hyhl“）
                        String cryPW= MD5.GetMD5Code("hyhl" + checkPassword);
                        // Second pass of the format described above; only the resulting hash, not
                        // the typed digits, goes into the params.
                        cryPW= MD5.GetMD5Code(cryPW+"hyhl");
                        params.add("password:"+cryPW);
                        ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler,
                                APIAdress.AccountClass,
                                APIAdress.CheckPayPassword,
                                params));
                    }
                });
        txtfindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂无！
            }
        });
    }
}
