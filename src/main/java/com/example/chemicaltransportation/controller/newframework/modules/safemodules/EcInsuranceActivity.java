/*
 * Shows an insurance policy preview. It loads a local HTML template into a WebView, posts the
 * policy id and access token on a pool thread, and gets the JSON reply through a Handler. The
 * Handler builds a javascript: URL that calls the page's WriteContent function with 18 quoted
 * arguments taken from the parsed InsuredModel. Any parse or conversion failure shows a toast
 * instead.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.util.NumberToChinese;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 保单预览界面
 *
 */
public class EcInsuranceActivity extends BaseActivity {

	/**
	 * Policy id read from the launching Intent's "id" extra; it is sent as insurance_id.
	 */
	private String id;
	private WebView webView;
	/**
	 * Holds the last successfully parsed policy detail; it is set only when the reply's status is
	 * true.
	 */
	private InsuredModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ec_insurance);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setInitialScale(25);//初始缩放为25%
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
		webView.getSettings().setUseWideViewPort(true);//使用宽视口
		//设置单列布局，自动调整布局大小
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true); 
		//加载网页
		webView.loadUrl("file:///android_asset/templet.html");
		init();
	}

	private void init() {

		// If the extra is absent, id is null and the parameter below becomes "insurance_id:null"
		// through string concatenation.
		id = getIntent().getStringExtra("id");

		// Each parameter is passed as a single "name:value" string.
		List<String> param = new ArrayList<String>();
		param.add("insurance_id" + ":" + id);
		param.add("access_token" + ":" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
				APIAdress.GetInsurance, param));
	}

	/**
	 * 转义反斜杠、单引号和换行，使字段内容不会破坏生成的脚本
	 */
	private static String escapeJs(Object value) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled, e.g. O'Neil becomes O\'Neil. String.valueOf turns null into "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 获取明细
	 */
	private Handler getDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 200 is handled; any other message is ignored silently, and so is a
			// reply whose status is false.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						JSONObject object = resultJson.getJSONObject("data");
						model = JsonHelper.fromJsonToJava(object,
								InsuredModel.class);
						// The argument order below is positional and must match WriteContent's
						// parameter list in the template.
						String msgString = "javascript:WriteContent(";
						StringBuilder sBuilder = new StringBuilder();
						sBuilder.append("'" + escapeJs(model.getPolicy_no_long()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getHolder_name()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getRecognizee_name()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getGoods_name()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getGoods_pack_qty()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getGoods_pack_unit_show())
								+ "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getShip_name()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getFrom_loc()) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getTo_loc()) + "'");
						sBuilder.append(",");
						String tmpString = "";
						// Departure and creation times arrive as epoch seconds and are multiplied
						// by 1000 for milliseconds, e.g. "86400" gives 1970-01-02 in UTC. The
						// device's default time zone is used. A non-numeric value throws and ends
						// in the generic catch.
						SimpleDateFormat formatter2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						String ctime = model.getDeparture_date();
						if (ctime != null && !ctime.isEmpty()) {
							tmpString = formatter2.format(Long
									.parseLong(ctime) * 1000);
						}
						sBuilder.append("'" + tmpString + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getDeductible_statement())
								+ "'");
						sBuilder.append(",");
						// Each amount is sent twice, first as Chinese numerals and then as the raw
						// string. The Chinese form is not passed through escapeJs.
						String amountFee = model.getInsured_amount_fee();
						String chineseAmountFee = NumberToChinese
								.toChineseCharI(amountFee);
						sBuilder.append("'" + chineseAmountFee + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(amountFee) + "'");
						sBuilder.append(",");
						String fee = model.getInsured_fee();
						sBuilder.append("'"
								+ NumberToChinese.toChineseCharI(fee) + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(fee) + "'");
						sBuilder.append(",");
						String billno = model.getWay_bill_no();
						// A null bill number becomes an empty argument rather than the text
						// "null".
						if (billno == null)
							billno = "";
						sBuilder.append("'" + escapeJs(billno) + "'");
						sBuilder.append(",");
						ctime = model.getC_time();
						tmpString = "";
						if (ctime != null && !ctime.isEmpty()) {
							tmpString = formatter2.format(Long.parseLong(ctime) * 1000);
						}
						sBuilder.append("'" + tmpString + "'");
						sBuilder.append(",");
						sBuilder.append("'" + escapeJs(model.getSpecial_announce())
								+ "'");
						// The result has the form javascript:WriteContent('a','b',...); with every
						// value single-quoted.
						msgString += sBuilder.toString() + ");";
						webView.loadUrl(msgString);
					}
				} catch (JSONException e) {
					// Both JSON errors and any other exception, such as a bad timestamp, show the
					// same failure toast.
					Toast.makeText(getApplicationContext(),
							"生成电子保单失败,请您联系客服!", Toast.LENGTH_SHORT).show();
				} catch (Exception e2) {
					Toast.makeText(getApplicationContext(),
							"生成电子保单失败,请您联系客服!", Toast.LENGTH_SHORT).show();
				}

			}
		};
	};
}
