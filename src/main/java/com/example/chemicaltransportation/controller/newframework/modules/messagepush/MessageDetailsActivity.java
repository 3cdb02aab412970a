/*
 * Shows a message's content page in a WebView and turns taps on certain in-page links into native
 * navigation. shouldOverrideUrlLoading looks at the last path segments: a tab name opens
 * NewFrameActivity on that tab, and a shipping or cargo detail path opens the matching detail
 * screen, each after ScreenManager pops all activities. Opening the page also passes the intent's
 * id extra and ARTICLE's ordinal to UnitTool.writeToLog.
 */
package com.example.chemicaltransportation.controller.newframework.modules.messagepush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;

/**
 * 消息内容显示页面
 * 
 */
public class MessageDetailsActivity extends BaseActivity {
	private String url;
	private WebView webView;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		mContext = this;
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置WebView默认显示的比例尺
		webView.setInitialScale(25);
		// 设置WebView是否支持页面默认控制放大功能，如果设置为false则页面不支持放大，反之页面支持放大
		webView.getSettings().setSupportZoom(true);
		// 设置WebView是否支持页面通过手指应用双指张合进行页面放大和缩小功能，设置为false则不能使用双指张合放大缩小（手动）
		webView.getSettings().setBuiltInZoomControls(true);
		// 设置WebView是否开启设备的宽屏适应模式，如果设置为true则默认开启了手动张合功能
		webView.getSettings().setUseWideViewPort(true);
		// 使用单列布局容器
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 将图片调整到适合webView的大小
		webView.getSettings().setLoadWithOverviewMode(true);
		Intent intent = getIntent();

		url = intent.getStringExtra("url");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The url parameter shadows the field of the same name and holds the link being
				// followed.
				if (url != null) {
					// String.split drops trailing empty strings, so a link ending in "/Cargo/"
					// still yields "Cargo" as its last segment.
					String[] values = url.split("/");
					String target = values[values.length - 1];
					switch (target) {
					// Tab names map to NewFrameActivity indexes 0 through 4 in the order Shipping,
					// Cargo, Tracking, Refuel, Insurance.
					case "Shipping":
						showIndex(0);
						break;
					case "Cargo":
						showIndex(1);
						break;
					case "Tracking":
						showIndex(2);
						break;
					case "Refuel":
						showIndex(3);
						break;
					case "Insurance":
						showIndex(4);
						break;
					default:
						// Matches paths ending in shipping_detail/shipping_id/<id>; for
						// ".../shipping_detail/shipping_id/42" the last three segments are
						// "shipping_detail", "shipping_id" and "42", so 42 is passed on. The
						// length check keeps the lookbacks in bounds.
						if (values.length >= 3 && values[values.length - 2]
								.equalsIgnoreCase("shipping_id")
								&& values[values.length - 3]
										.equalsIgnoreCase("shipping_detail")) {
							String shipping_id = values[values.length - 1];
							if (shipping_id != null
									&& !shipping_id.trim().equalsIgnoreCase("")) {
								ScreenManager.getScreenManager()
										.popAllActivity();
								Intent intent = new Intent(mContext,
										SendPalletsActivity.class);
								intent.putExtra("shipping_id", shipping_id);
								startActivity(intent);
							}
						} else if (values.length >= 3 && values[values.length - 2]
								.equalsIgnoreCase("cargo_id")
								&& values[values.length - 3]
										.equalsIgnoreCase("cargo_detail")) {
							String cargo_id = values[values.length - 1];
							if (cargo_id != null
									&& !cargo_id.trim().equalsIgnoreCase("")) {
								
								ScreenManager.getScreenManager().popAllActivity();
								Intent intent = new Intent(mContext,
										NeedStowageActivity.class);
								intent.putExtra("cargo_id", cargo_id);
								startActivity(intent);
							}
						}
						break;
					}
				}
				// Returning false lets the WebView load the link itself, even when a native screen
				// was also started.
				return false;
			}
		});

		if (url != null) {
			webView.loadUrl(url);
		}
		// When the stored user id is not empty the log entry carries the access token; otherwise
		// an empty token is used.
		if (!StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(), "id"))){
			UnitTool.writeToLog(getApplicationContext(), getAccessToken(),
					getIntent().getStringExtra("id"), AppLogEvent.ARTICLE.ordinal());
		}else {
			UnitTool.writeToLog(getApplicationContext(), "",
					getIntent().getStringExtra("id"), AppLogEvent.ARTICLE.ordinal());
		}
		
	}

	private void showIndex(int index) {
		ScreenManager.getScreenManager().popAllActivity();
		Intent intent = new Intent(getApplicationContext(),
				NewFrameActivity.class);
		intent.putExtra("showIndex", index);
		startActivity(intent);
	}

	

}
