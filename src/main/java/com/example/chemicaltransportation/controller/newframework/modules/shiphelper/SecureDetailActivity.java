/*
 * Shows the full text of one content item whose id arrives as the "id" intent extra. initView
 * reads that extra and posts an "id:" parameter on the thread pool. getNoticeInfoHandler then
 * fills the title, date and content views from the reply's result.info object and keeps the
 * content's first line in firstLine.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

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
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureDetailActivity extends BaseActivity {
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtContent;
    private HeadTitle headTitle;
    private String id;
    private String shareTitle;
    private String firstLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_detail);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtContent = (TextView) findViewById(R.id.txtContent);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // Read before the request is built, because the request parameter is made from it.
        id = getIntent().getStringExtra("id");

        List<String> params = new ArrayList<String>();
        params.add("id:" + id);
        ThreadPoolUtils.execute(new HttpPostThread(getNoticeInfoHandler, APIAdress.AssistantClass, APIAdress.GetContentInfo, params));
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update the
     * text views.
     */
    private Handler getNoticeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONObject jsonRes = jsonObj.getJSONObject("result");
                    // A false status changes no views and shows no toast, unlike a non-object
                    // info, which shows the failure toast.
                    if (jsonRes.getBoolean("status")) {
                        Object obj = jsonRes.get("info");
                        if (obj instanceof JSONObject) {
                            JSONObject json = (JSONObject) obj;
                            // Each field is trimmed before display; a missing title, date or
                            // content key throws JSONException and shows the failure toast,
                            // possibly after earlier fields were already set.
                            txtTitle.setText(json.getString("title").trim());
                            txtDate.setText(json.getString("date").trim());
                            String content = json.getString("content").trim();
                            txtContent.setText(content);

                            // Splitting on newline gives the text before the first line break, or
                            // the whole content when there is none.
                            firstLine = content.split("\n")[0];
                        } else {
                            Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
