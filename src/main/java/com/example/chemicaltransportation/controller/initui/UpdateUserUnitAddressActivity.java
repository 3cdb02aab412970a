/*
 * Lets the user edit their company address and saves it to the server and then to the cached user
 * row. onCreate puts the "userUnitAddress" extra into the input. Save sends the access token, the
 * key unit_address and the typed text through HttpPostThread on a pool thread. The hand Handler
 * reads the reply: success writes sentUnitAddress to UserInfoDatabase for the LocalData id and
 * finishes, an invalid token opens LoginActivity, and other outcomes show a failure toast.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.DeleteEditTextFour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserUnitAddressActivity extends BaseActivity {
    private LinearLayout allPage;
    private Button saveData;
    private UserInfoDatabase userInfoDatabase;
    private DeleteEditTextFour userUnitAddressText;
    /**
     * Identifies the user row that update changes. It is read from LocalData once, in init.
     */
    private String id;
    /**
     * Fetched once in init, so later saves reuse the token held at screen creation.
     */
    private String accessToken;
    /**
     * Holds the text of the latest click. Overlapping requests would all store that latest value.
     */
    private String sentUnitAddress;

    /**
     * The Handler belongs to the main thread that built the activity, so its UI and database work
     * does not run on the request thread. Codes other than 200 and 600 do nothing.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj holds the response body, which must contain a "result" object with a
                // "status".
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        // optBoolean returns false for a missing or non-boolean status, which
                        // routes the reply to the else branch.
                        boolean statusJson = resultJson.optBoolean("status");
                        if (statusJson == true) {
                            // The cached unit_address is written only when the server reports
                            // success, so a refused change leaves the local copy untouched. The
                            // value is the one that was sent, not the field at reply time.
                            userInfoDatabase.update("unit_address",sentUnitAddress, id);
                            Toast.makeText(
                                    getApplicationContext(),
                                    "修改公司地址成功！",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // If status is absent, getString throws and the JSONException handler
                            // shows the failure toast. A status other than the invalid-token text
                            // shows the same message from the else branch.
                            String status = resultJson.getString("status");
                            if (status.equals("无效的token")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "没有登录！",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                // This activity is not finished, so backing out of login returns
                                // here.
                                startActivity(intent);
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "修改公司地址失败！",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing "result" lands here, where it is printed and reported
                        // as a failure, with the screen still open.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改公司地址失败！", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    // netError is inherited, since this class does not declare it.
                    netError();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_address);

        // Views are bound in init, so it has to come before userUnitAddressText is used.
        init();
        Intent intent = getIntent();
        // Without this extra, getStringExtra returns null and the length() call two lines down
        // throws.
        String userUnitAddress = intent.getStringExtra("userUnitAddress");
        userUnitAddressText.SetValue(userUnitAddress);
        // Moves the cursor to the end; for a 12-character address the selection index is 12.
        userUnitAddressText.getEditText().setSelection(userUnitAddress.length());
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);

        saveData = (Button) findViewById(R.id.saveData);
        // The click handler reads userUnitAddressText, which init assigns after this line. That
        // works because a tap can come only after init has finished.
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userUnitAddress = userUnitAddressText.GetValue();

                // The parameters are colon-joined strings; the key names the single field to
                // change on the server.
                List<String> params = new ArrayList<String>();
                params.add("access_token:" + accessToken);
                params.add("key:unit_address");
                params.add("value:" + userUnitAddress);
                // The reply is handled on the main thread, which is still busy with this click, so
                // this value is in place before the handler reads it.
                sentUnitAddress = userUnitAddress;
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params));
            }
        });

        userUnitAddressText = (DeleteEditTextFour) findViewById(R.id.userUnitAddressText);
        // The helper is built on the application context rather than on this activity.
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());

        accessToken = this.getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
}
