/*
 * Edits the user's company fax number, first on the server and then in the local user table. The
 * input starts with the "userUnitFax" extra passed by the opening screen. Tapping save posts the
 * token, the key unit_fax and the new text through HttpPostThread on a pool thread, and the hand
 * Handler gets the outcome. On a true status the sent value is written to UserInfoDatabase for the
 * id from LocalData and the screen closes; an invalid token leads to LoginActivity, and anything
 * else shows a failure toast.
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

public class UpdateUserUnitFaxActivity extends BaseActivity {

    private LinearLayout allPage;
    private Button saveData;
    private UserInfoDatabase userInfoDatabase;
    private DeleteEditTextFour userUnitFaxText;
    /**
     * User row key for the local update, loaded from LocalData's "id" entry in init.
     */
    private String id;
    /**
     * Loaded once during init, so every save sends the same token.
     */
    private String accessToken;
    /**
     * Updated on each click with the text sent. The success branch stores it, so later typing or a
     * second click changes what is saved.
     */
    private String sentUnitFax;

    /**
     * The Handler is bound to the main thread's looper, so the reply is processed there and not on
     * the request thread. A what code without a case has no effect.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For code 200, msg.obj is the response body, which must carry "result" with a
                // "status".
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        // optBoolean makes a missing or unreadable status false, which sends the
                        // reply to the else branch.
                        boolean statusJson = resultJson.optBoolean("status");
                        if (statusJson == true) {
                            // The local unit_fax is updated only on confirmed success, which keeps
                            // the cache unchanged when the server rejects the edit. The value is
                            // the one that was sent, not the field at reply time.
                            userInfoDatabase.update("unit_fax",sentUnitFax, id);
                            Toast.makeText(
                                    getApplicationContext(),
                                    "修改公司传真成功！",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // getString throws when status is absent, which leads to the
                            // JSONException handler; values other than the invalid-token text get
                            // the failure toast.
                            String status = resultJson.getString("status");
                            if (status.equals("无效的token")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "没有登录！",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                // LoginActivity is started without finishing this screen, which
                                // stays underneath.
                                startActivity(intent);
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "修改公司传真失败！",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // If the body lacks "result" or "status", processing stops here with a
                        // failure message, and the screen stays open.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改公司传真失败！", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    // netError is supplied by a superclass.
                    netError();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_fax);

        // Must run before the next lines, because it binds userUnitFaxText.
        init();
        Intent intent = getIntent();
        // The caller has to pass "userUnitFax": a missing extra returns null, and setSelection's
        // length() call would then throw.
        String userUnitFax = intent.getStringExtra("userUnitFax");
        userUnitFaxText.SetValue(userUnitFax);
        // Places the cursor after the last digit; an 11-character fax number gives index 11.
        userUnitFaxText.getEditText().setSelection(userUnitFax.length());
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);

        saveData = (Button) findViewById(R.id.saveData);
        // userUnitFaxText is still unassigned here, but onClick runs only on a later tap, when
        // init has set it.
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userUnitFax = userUnitFaxText.GetValue();

                // Each entry is "name:value"; for fax text 123 the value entry is value:123.
                List<String> params = new ArrayList<String>();
                params.add("access_token:" + accessToken);
                params.add("key:unit_fax");
                params.add("value:" + userUnitFax);
                // Captured before the request starts; the handler writes this copy to the local
                // table on success.
                sentUnitFax = userUnitFax;
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params));
            }
        });

        userUnitFaxText = (DeleteEditTextFour) findViewById(R.id.userUnitFaxText);
        // Opened with the application context, not the activity.
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());

        accessToken = this.getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
}
