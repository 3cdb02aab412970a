/*
 * Changes the payment password through three entries on one grid: the current password, which the
 * server verifies, then a new password and its confirmation, which are posted to the server. The
 * fields checkPassword and updatePassword mark the step. When both are null, the current password
 * is expected; when only updatePassword is null, the new one is expected; when both are set, the
 * confirmation is expected. checkPayPasswordHandler and setPayPasswordHandler receive the two
 * server replies and move the flow forward or back to its start. A link opens
 * FindPayPasswordActivity for a user who does not know the current password.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class UpdatePasswordActivity extends BaseActivity {

    private GridPasswordView gridPasswordView;

    /**
     * Set as soon as the current password is entered, before the server has verified it; reset to
     * null whenever verification fails.
     */
    private String checkPassword;
    /**
     * Holds the first entry of the new password, which the confirmation entry is compared against.
     */
    private String updatePassword;

    private TextView txtInfo;
    private TextView txtfindPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        txtInfo = (TextView) findViewById(R.id.txtInfo);
        txtfindPassword = (TextView) findViewById(R.id.txtfindPassword);

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Each full entry goes to the first step whose field is still null, so the order
                // of the three branches is the order of the flow.
                if (checkPassword == null) {
                    checkPassword = gridPasswordView.getPassWord();
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("access-token" + ":" + getAccessToken());
                    // Hashed the same way as the new password below: MD5 of the fixed string plus
                    // the entry, then MD5 of that digest plus the same string.
                    String cryPW = MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + checkPassword) + "hyhl");
                    params.add("password" + ":" + cryPW);
                    ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.AccountClass, APIAdress.CheckPayPassword, params));
                } else if (updatePassword == null) {
                    updatePassword = gridPasswordView.getPassWord();
                    txtInfo.setText("请再次输入新的支付密码");
                    gridPasswordView.clearPassword();
                } else {
                    String againPassword = gridPasswordView.getPassWord();
                    // A mismatch clears the grid but keeps updatePassword, so only the
                    // confirmation is asked for again.
                    if (!againPassword.equalsIgnoreCase(updatePassword)) {
                        Toast.makeText(getApplicationContext(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    } else {
                        ArrayList<String> params = new ArrayList<String>();
                        params.add("access-token" + ":" + getAccessToken());
                        String cryPW = MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + updatePassword) + "hyhl");
                        params.add("password" + ":" + cryPW);
                        // The new password goes to the same SetPayPassword endpoint and parameter
                        // names that the first-time setup screen uses.
                        ThreadPoolUtils.execute(new HttpPostThread(setPayPasswordHandler, APIAdress.AccountClass, APIAdress.SetPayPassword, params));
                    }
                }
            }
        });

        txtfindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatePasswordActivity.this, FindPayPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Empties the grid on each return to the screen, for example from FindPayPasswordActivity,
        // while checkPassword and updatePassword keep their step.
        if (gridPasswordView != null) {
            gridPasswordView.clearPassword();
        }
        super.onResume();
    }

    private Handler checkPayPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every failure path resets checkPassword, so the current password must be entered
            // again. This includes a reply other than 200 and a reply that fails to parse.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean isResult = object.getJSONObject("result").getBoolean("status");
                    if (isResult) {
                        txtInfo.setText("请输入新的支付密码");
                        gridPasswordView.clearPassword();
                        // Hidden after verification; setPayPasswordHandler shows the link again
                        // when the flow restarts.
                        txtfindPassword.setVisibility(View.GONE);
                    } else {
                        checkPassword = null;
                        Toast.makeText(getApplicationContext(), "原始支付密码输入错误,请你重新输入!", Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    checkPassword = null;
                    e.printStackTrace();
                } catch (Exception e) {
                    checkPassword = null;
                    e.printStackTrace();
                }
            } else {
                checkPassword = null;
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    private Handler setPayPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
                        // Both fields are reset, so a rejected update restarts at the
                        // current-password step rather than at the new-password step.
                        checkPassword = null;
                        updatePassword = null;
                        txtInfo.setText("请输入原始支付密码,已验证身份");
                        txtfindPassword.setVisibility(View.VISIBLE);
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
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
