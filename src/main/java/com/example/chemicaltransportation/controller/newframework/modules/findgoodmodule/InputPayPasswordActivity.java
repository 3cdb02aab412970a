/*
 * Collects a pay password in a grid entry view, checks it with the server, and then pays a deal
 * fee from the wallet. onCreate stores the order details from the intent extras in fields. When
 * input finishes, a hashed password check runs on a pooled thread, and its reply reaches
 * checkPayPasswordHandler. Only a passing check starts the wallet payment request, and its reply
 * goes to PayResultHandler. On success that handler closes this screen and opens PayResultActivity
 * with the same extras.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class InputPayPasswordActivity extends BaseActivity {
    private GridPasswordView gridPasswordView;
    private String deal_id;
    private String price;
    private String orderType;
    /**
     * Never read here except to forward it to the result screen.
     */
    private boolean flag;
    private String from_page;
    private String shipping_id;
    /**
     * Holds the raw password only long enough to build the hash sent to the server.
     */
    private String checkPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pay_password);
        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and string concatenation later sends
        // such a value as the text "null".
        deal_id = intent.getStringExtra("deal_id");
        price = intent.getStringExtra("price");
        orderType = intent.getStringExtra("order_type");
        // Defaults to false when the caller sets no flag.
        flag = intent.getBooleanExtra("flag", false);
        from_page = intent.getStringExtra("from_page");
        shipping_id = intent.getStringExtra("shipping_id");
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Reads the completed password from the view rather than from the callback
                // argument.
                checkPassword = gridPasswordView.getPassWord();
                ArrayList<String> paramlist = new ArrayList<String>();
                // Each request parameter is a single "name:value" string.
                paramlist.add("access-token:" + getAccessToken());
                // The server expects a salted, double MD5 hash of the pay password
                String cryPW = MD5.GetMD5Code("hyhl" + checkPassword);
                // The second pass hashes the first hex digest with the salt appended, so the plain
                // password never leaves the device.
                cryPW = MD5.GetMD5Code(cryPW + "hyhl");
                paramlist.add("password:" + cryPW);
                // The request runs off the UI thread, and its outcome arrives as a Message on
                // checkPayPasswordHandler.
                ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.AccountClass,
                        APIAdress.CheckPayPassword, paramlist));
            }
        });
    }

    /**
     * Created on the main thread with no explicit Looper, so it binds to the main looper and may
     * update views directly.
     */
    private Handler checkPayPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 parses the body; any other code shows a busy toast and keeps the typed
            // password.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Expects a body of the form {"result":{"status":true|false}}; a missing key
                    // throws JSONException and takes the busy-toast path.
                    JSONObject resultJ = jObject.getJSONObject("result");
                    boolean status = resultJ.getBoolean("status");
                    if (status) {
                        ArrayList<String> paramlist = new ArrayList<String>();
                        paramlist.add("access_token:" + getAccessToken());
                        paramlist.add("deal_id:" + deal_id);
                        paramlist.add("tip:" + price);
                        // The same value "3" is later passed to the result screen as "type".
                        paramlist.add("pay_type:" + "3");
                        ThreadPoolUtils.execute(new HttpPostThread(PayResultHandler, APIAdress.DealClass,
                                APIAdress.PayDealFeeByWallet, paramlist));
                    } else {
                        Toast.makeText(getApplicationContext(), "支付密码输入错误,请你重新输入!", Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Parses the payment reply in the same shape and with the same error handling as the password
     * check.
     */
    private Handler PayResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject resultJ = jObject.getJSONObject("result");
                    boolean status = resultJ.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();
                        // finish() only schedules this activity to close, so the startActivity
                        // call below still runs.
                        finish();
                        Intent intent = new Intent(getApplicationContext(), PayResultActivity.class);
                        intent.putExtra("payResult", true);
                        intent.putExtra("type", "3");
                        intent.putExtra("money", price);
                        intent.putExtra("deal_id", deal_id);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("flag", flag);
                        intent.putExtra("from_page", from_page);
                        intent.putExtra("shipping_id", shipping_id);
                        startActivity(intent);
                    } else {
                        // Clearing the input means a retry needs a fresh password entry, and so a
                        // new password check, before payment is sent again.
                        Toast.makeText(getApplicationContext(), "支付失败,请您稍后再试!", Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
