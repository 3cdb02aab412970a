/*
 * Lets the user rename their company and keeps the local user table in step with the server. The
 * input is filled from the "userUnitName" extra when the screen opens. Save sends the access
 * token, the key unit_name and the typed text through HttpPostThread on a pool thread, and the
 * reply is delivered to the hand Handler. There, a true status writes sentUnitName to
 * UserInfoDatabase under the LocalData id and finishes; an invalid token starts LoginActivity, and
 * other results show a failure toast.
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

public class UpdateUserUnitNameActivity extends BaseActivity {

    private LinearLayout allPage;
    private Button saveData;
    private UserInfoDatabase userInfoDatabase;
    private DeleteEditTextFour userUnitNameText;
    /**
     * Key of the local user row to update, read from LocalData in init.
     */
    private String id;
    /**
     * Read a single time in init, so the token from screen creation is reused for every save.
     */
    private String accessToken;
    /**
     * Set by each click to the text sent. On success the handler saves this copy, so overlapping
     * clicks all store the newest one.
     */
    private String sentUnitName;

    /**
     * Created on the main thread with the activity, so the reply logic, toasts and finish run
     * there instead of on the pool thread. A what code without a case is ignored.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For code 200, msg.obj contains the response body, which needs a "result" object
                // with a "status".
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        // optBoolean makes a missing or non-boolean status false, so the reply
                        // goes to the else branch.
                        boolean statusJson = resultJson.optBoolean("status");
                        if (statusJson == true) {
                            // The cached unit_name for the stored user id changes only after the
                            // server agrees, so a failed update leaves it as before. The text is
                            // the one that was sent, not the field at reply time.
                            userInfoDatabase.update("unit_name",sentUnitName, id);
                            Toast.makeText(
                                    getApplicationContext(),
                                    "修改公司名称成功！",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // An absent status makes getString throw into the JSONException
                            // handler. Any value other than the invalid-token message gets the
                            // failure toast.
                            String status = resultJson.getString("status");
                            if (status.equals("无效的token")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "没有登录！",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                // Without finish(), this screen remains under the login screen.
                                startActivity(intent);
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "修改公司名称失败！",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A body missing "result" or "status" ends here. It is logged and
                        // reported as a failure, and the screen stays open.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改公司名称失败！", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    // netError is not declared in this class and comes from a superclass.
                    netError();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_name);

        // init binds userUnitNameText, so it must run before the field is filled.
        init();
        Intent intent = getIntent();
        // A missing "userUnitName" extra gives null here, and length() below would throw, so the
        // opener must always pass it.
        String userUnitName = intent.getStringExtra("userUnitName");
        userUnitNameText.SetValue(userUnitName);
        // Moves the cursor to the end of the name; a 6-character name puts it at index 6.
        userUnitNameText.getEditText().setSelection(userUnitName.length());
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);

        saveData = (Button) findViewById(R.id.saveData);
        // The listener refers to userUnitNameText before init assigns it, which is fine because a
        // tap can come only after init has returned.
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userUnitName = userUnitNameText.GetValue();

                // Each parameter is a name and a value joined by a colon. The key entry tells the
                // server which one field to change.
                List<String> params = new ArrayList<String>();
                params.add("access_token:" + accessToken);
                params.add("key:unit_name");
                params.add("value:" + userUnitName);
                // Saved for the reply handler, which runs on the main thread only after this click
                // returns.
                sentUnitName = userUnitName;
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params));
            }
        });

        userUnitNameText = (DeleteEditTextFour) findViewById(R.id.userUnitNameText);
        // The database helper is built on the application context rather than this activity.
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());

        accessToken = this.getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
}
