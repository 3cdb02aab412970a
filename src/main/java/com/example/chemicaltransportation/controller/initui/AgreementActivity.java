/*
 * Requests the content list for category identity content_member in onCreate. getCateLogHandler
 * then fills the title, description and WebView from the first entry only. Nothing is filled in
 * until the response arrives. A response other than 200, or a list that is empty or not an array,
 * leaves the views as laid out.
 */
package com.example.chemicaltransportation.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员服务协议（注册第一步的"协议"）：按栏目 content_member 取协议，显示标题、摘要，并在网页中打开正文
 */
public class AgreementActivity extends BaseActivity {
    private TextView agreementTitle;
    private TextView agreementContent;
    private WebView agreementWeb;

    Handler getCateLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    JSONObject resultJson = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // list is read as a plain Object because it may not be a JSONArray. Only a
                    // non-empty array is converted, and anything else is ignored.
                    Object list = resultJson.get("list");
                    if (list instanceof JSONArray && ((JSONArray) list).length() > 0) {
                        List<CateLogDetailModel> cateLogList = JsonHelper.fromJsonToJava((JSONArray) list, CateLogDetailModel.class);
                        // Only the first entry is used, even though up to ten are requested.
                        CateLogDetailModel agreement = cateLogList.get(0);
                        agreementTitle.setText(agreement.getTitle());
                        agreementContent.setText(agreement.getDescription());
                        // The WebView loads the link only when it is non-empty. The title and
                        // description are set either way.
                        if (!StringHelper.IsEmpty(agreement.getLink())) {
                            agreementWeb.loadUrl(agreement.getLink());
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON or model-conversion failure, is logged and
                    // stops the update at that point.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        agreementTitle = (TextView) findViewById(R.id.agreementTitle);
        agreementContent = (TextView) findViewById(R.id.agreementContent);
        agreementWeb = (WebView) findViewById(R.id.agreementWeb);
        List<String> params = new ArrayList<String>();
        params.add("identity:content_member");
        // max and page ask for the first page of at most 10 items.
        params.add("max:10");
        params.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, nethand, APIAdress.ContentClass,
                APIAdress.GetListByCateLog, params));
    }
}
