/*
 * Lets the user change their name on the server and, once the server accepts it, in the local user
 * table. onCreate fills the input from the "username" extra. The save button posts the typed text
 * and the access token on a pool thread through HttpPostThread, whose reply comes back to the hand
 * Handler. A true status stores the text sent under the id from LocalData and closes the screen;
 * an invalid-token status opens LoginActivity, and any other status shows a failure toast.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.DeleteEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends BaseActivity {
    private Button saveData;
    private UserInfoDatabase userInfoDatabase;
    private DeleteEditText userNameText;
    /**
     * Row key for UserInfoDatabase.update, read once from LocalData under "id" when init runs.
     */
    private String id;
    /**
     * Read once in init, so every save from this screen sends the token held when the screen was
     * created.
     */
    private String accessToken;
    /**
     * Set on each click, so the handler stores the text that was sent even if the field is edited
     * while the request runs. If two requests overlap, both replies see the later text.
     */
    private String pendingUserName;

    /**
     * The Handler is created with the activity on the main thread, so handleMessage, with its
     * toasts, database write and finish, runs there rather than on the pool thread. A what other
     * than 200 or 600 matches no case and is ignored.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For code 200, msg.obj carries the response body, which must contain an object
                // "result" holding a "status".
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        // optBoolean gives false when status is missing or cannot be read as a
                        // boolean, so such replies take the else branch.
                        boolean statusJson = resultJson.optBoolean("status");
                        if (statusJson == true) {
                            // The local row for the stored user id changes only after the server
                            // accepts the edit, so a rejected edit leaves the cached name as it
                            // was. The saved text is the name that was sent with the request.
                            userInfoDatabase.update("username", pendingUserName, id);
                            Toast.makeText(
                                    getApplicationContext(),
                                    "修改姓名成功！",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // A missing status throws here into the JSONException handler. Any
                            // value other than the invalid-token text gets the generic failure
                            // toast.
                            String status = resultJson.getString("status");
                            if (status.equals("无效的token")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "没有登录！",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                // The login screen opens on top without finish(), so this screen
                                // stays in the back stack.
                                startActivity(intent);
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "修改姓名失败！",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A body without "result" or "status" ends up here, reported as a failure
                        // with the screen left open.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改姓名失败！", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    // netError is not defined in this class, so it comes from a superclass.
                    netError();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);

        // init must run first, because it binds userNameText, which the next lines use.
        init();
        Intent intent = getIntent();
        // The launching intent must carry a "username" extra: getStringExtra returns null when it
        // is absent, and length() below would then throw.
        String username = intent.getStringExtra("username");
        userNameText.SetValue(username);
        // Puts the cursor after the last character, at index 5 for a five-character name, so
        // typing appends to the current name.
        userNameText.getEditText().setSelection(username.length());
    }

    private void init() {
        saveData = (Button) findViewById(R.id.saveData);
        // The listener is attached before userNameText is assigned below. This works because
        // onClick reads the field only when tapped, after init has returned.
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = userNameText.GetValue();
                pendingUserName = username;

                // Each entry is a name and a value joined by a colon; for the text abc the last
                // entry is value:abc.
                List<String> params = new ArrayList<String>();
                params.add("access_token:" + accessToken);
                params.add("key:username");
                params.add("value:" + username);
                // The database is not touched here; the local copy changes only in hand, after the
                // reply arrives.
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params));
            }
        });

        userNameText = (DeleteEditText) findViewById(R.id.userNameText);
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());

        accessToken = this.getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
}
