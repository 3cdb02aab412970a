/*
 * Loads one notice, chosen by the "id" extra, through a background HTTP post and shows its title,
 * date and content. initView sends the request. getNoticeInfoHandler, bound to the main thread,
 * receives the reply and fills the three text views. Content lines that contain both "据" and "电"
 * are shown partly in bold; any other failure in the reply leads to a toast or is only printed.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView txtTitle, txtDate, txtContent;
    private HeadTitle headTitle;
    private String id;
    private String shareTitle;
    private String firstLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtContent = (TextView) findViewById(R.id.txtContent);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // A missing extra makes this null, and the request is still sent, as "id:null".
        id = getIntent().getStringExtra("id");
        ArrayList<String> params = new ArrayList<String>();
        params.add("id:" + id);
        ThreadPoolUtils.execute(new HttpPostThread(getNoticeInfoHandler, APIAdress.AssistantClass, APIAdress.GetContentInfo, params));
    }

    private Handler getNoticeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject jsonObject = object.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Object object1 = jsonObject.get("info");
                            if (object1 instanceof JSONObject) {
                                JSONObject object2 = (JSONObject) object1;

                                txtTitle.setText(object2.getString("title").trim());
                                txtDate.setText(object2.getString("date").trim());
                                String content = object2.getString("content").trim();
                                // Whole-content check: if there is no "电" anywhere, the text is
                                // set plainly and no line scan happens.
                                int dianshu = content.indexOf("电");
                                if (dianshu < 0) {
                                    txtContent.setText(content);
                                } else {
                                    SpannableString spannableString = new SpannableString(content);

                                    // Splitting on "\n" drops the newline characters, so the
                                    // running offset adds one per line to map line positions back
                                    // into content.
                                    String[] split = content.split("\n");
                                    firstLine = split[0];
                                    int start = 0;
                                    // bold each line containing both markers, from "据" to the end of that line
                                    for (int i = 0; i < split.length; i++) {
                                        int jusu = split[i].indexOf("据", 0);
                                        int dianshu1 = split[i].indexOf("电", 0);
                                        if (jusu >= 0 && dianshu1 >= 0) {
                                            int s = start + jusu;
                                            int e = start + split[i].length();
                                            String substring = content.substring(s, e);
                                            Log.e("R:", substring);
                                            // The span covers [s, e) in the full content, which is
                                            // why the offsets must be computed against content
                                            // rather than the split line.
                                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), s, e, 0);
                                        }

                                        start += split[i].length() + 1;
                                    }
                                    txtContent.setText(spannableString);

                                }

                            } else {
                                // If "info" is not an object, or the status is false, the same
                                // failure toast is shown and the text views keep whatever the
                                // layout gave them.
                                Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
