/*
 * Collects a new payment password twice through a grid input and, when both entries match, posts
 * its hashed form to the server together with the access token. The field inputPassword drives a
 * two-step flow: null means the next finished entry is the first one, and non-null means it is the
 * confirmation. The server reply arrives on setPayPasswordHandler, which closes the screen on
 * success or resets the flow to its first step on rejection.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.MD5;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//第一次设置支付密码页面
public class SetingPayPasswordActivity extends BaseActivity {

    private GridPasswordView gridPasswordView;
    /**
     * Holds the first entry until the server accepts or rejects the password; null restarts the
     * flow at the first step.
     */
    private String inputPassword;
    private TextView txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_pay_password);

        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        txtInfo = (TextView) findViewById(R.id.txtInfo);

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // onInputFinish fires once the grid is full; the first time, the entry is kept and
                // the grid is cleared for the confirmation.
                if (inputPassword == null) {
                    inputPassword = gridPasswordView.getPassWord();
                    txtInfo.setText("请再次输入支付密码");
                    gridPasswordView.clearPassword();
                } else {
                    String againPassword = gridPasswordView.getPassWord();
                    // On a mismatch the first entry is kept, so the next full entry is compared
                    // against it again.
                    if (!againPassword.equalsIgnoreCase(inputPassword)) {
                        Toast.makeText(getApplicationContext(), "您两次填写的密码不一致!", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> params = new ArrayList<String>();
                        params.add("access-token" + ":" + getAccessToken());
                        // The entry is hashed with MD5 twice: first with the fixed string
                        // prepended, then the resulting digest with the same string appended; for
                        // input 123456 the inner call hashes "hyhl123456".
                        String cryPW = MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + inputPassword) + "hyhl");
                        params.add("password" + ":" + cryPW);
                        ThreadPoolUtils.execute(new HttpPostThread(setPayPasswordHandler, APIAdress.AccountClass, APIAdress.SetPayPassword, params));
                    }
                }
            }
        });
    }

    private Handler setPayPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what other than 200 is reported as a busy network, without changing the entry
            // state.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean isResult = object.getJSONObject("result").getBoolean("status");
                    if (isResult) {
                        Toast.makeText(getApplicationContext(), "支付密码设置成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付密码设置失败,请您重新设置!", Toast.LENGTH_SHORT).show();
                        // Clearing inputPassword sends the next full entry back to the first step.
                        inputPassword = null;
                        txtInfo.setText("请输入支付密码");
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, leaving the entry state as it was.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
