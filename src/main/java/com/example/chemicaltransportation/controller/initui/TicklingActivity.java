/*
 * Feedback screen. It sends the trimmed text, the stored "username" as mobile, type 3 and an
 * access token through HttpPostThread on the thread pool. The reply is handled on
 * addRequestHandler, which closes the screen on success and otherwise shows a failure toast.
 */
package com.example.chemicaltransportation.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 反馈页面
* */
public class TicklingActivity extends BaseActivity {

    EditText editRemark;
    Button nextButton;

    /**
     * Only what 200 is handled; any other code and any parse error leave the screen open with no
     * message.
     */
    private Handler addRequestHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // Success is read from result.status, not from the HTTP code alone.
                    if (statusJson) {
                        //插入成功
                        Toast.makeText(getApplicationContext(), "提交用户反馈成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        //插入失败
                        Toast.makeText(getApplicationContext(), "提交用户反馈失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.handleMessage(msg);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickling);

        editRemark = (EditText) findViewById(R.id.editRemark);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editRemark.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and rejected here, so no request is
                // sent.
                if (str.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"反馈内容\"不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    // The mobile comes from the locally stored "username" key, not from anything
                    // typed on this screen.
                    String mobile = new LocalData().GetStringData(getApplicationContext(), "username");
                    ArrayList<String> parames = new ArrayList<String>();
                    parames.add("content:" + str);
                    parames.add("mobile:" + mobile);
                    // Parameters use the "key:value" form. The token comes from getAccessToken in
                    // the activity hierarchy at the time of the click.
                    parames.add("type:3");
                    parames.add("access_token:" + getAccessToken());
                    //启动线程完成请求内容的添加
                    ThreadPoolUtils.execute(new HttpPostThread(addRequestHandler, APIAdress.TicklingClass, APIAdress.AddRequest, parames));
                }
            }
        });

    }


}
