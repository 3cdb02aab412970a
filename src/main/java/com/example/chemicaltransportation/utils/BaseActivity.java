/*
 * Provides a common base for the app's screens. On creation it locks portrait orientation, plays a
 * slide-in animation, registers itself with ScreenManager, and starts a TCAgent page record under
 * a readable name looked up from the running activity's short class name; finish ends that record
 * and plays the reverse animation. onResume either makes the status bar translucent for the two
 * monitor playback screens or tints it with the action-bar color. Subclasses also get a timeout
 * toast (through netError or the nethand handler), an access-token builder, and setupUI, which
 * makes touches outside text fields hide the soft keyboard.
 */
package com.example.chemicaltransportation.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.chemicaltransportation.controller.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends FragmentActivity {
	private String activityKey = "";
	private String activityName;
	private String fullActivityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		ScreenManager.getScreenManager().pushActivity(this);

		 // onResume compares against this value, so it must be set here before the first resume.
		 fullActivityName = getRunningActivityName();
		// The key is the text after the last dot: ".newmonitor.MonitorPlayActivity" splits into
		// "", "newmonitor" and "MonitorPlayActivity", so the key becomes "MonitorPlayActivity". A
		// name with no dot gives one part and leaves the key empty.
		String[] splitsName = fullActivityName.split("\\.");
		if (splitsName.length > 1)
			activityKey = splitsName[splitsName.length - 1];
		// activityKey starts as "" and is only ever set to an element of a split result, so it is
		// never null and the lookup always runs. Page tracking starts only when the map returns a
		// name.
		if (activityKey != null) {
			activityName = ActivityNameHashMap.findActivityNameByKey(activityKey);
			if (activityName != null){
				TCAgent.onPageStart(getApplicationContext(), activityName);
			}
		}

	}

	private String getRunningActivityName(){
		// Reads the top activity of the single most recent task. Its short class name is
		// package-relative and begins with a dot when the class lies under the app package, which
		// is the form the comparisons in onResume expect.
		String runningActivity = ((ActivityManager) getSystemService("activity")).getRunningTasks(1).get(0).topActivity
				.getShortClassName();
		return runningActivity;
	}

	@Override
	protected void onResume() {
		// The two monitor playback screens get a translucent status bar with no tint; every other
		// screen gets the action-bar color.
		if (fullActivityName.equalsIgnoreCase(".newmonitor.MonitorPlayActivity") ||
		fullActivityName.equalsIgnoreCase(".newmonitor.MonitorReplayActivity")){
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}else {
			setCategorybarStatus(R.color.new_actionbar_color);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the timeout toast for a message whose what is 600 and ignores every other code. A
	 * Handler built this way binds to the looper of the thread that creates the activity, so
	 * messages are handled on that thread.
	 */
	public Handler nethand= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 600:
					Toast.makeText(getApplicationContext(),
							   "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	public void netError(){
		Toast.makeText(getApplicationContext(),
				   "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
	}


	/**
	 * On API 19 and up the status bar is first made translucent so the tint view from
	 * SystemBarTintManager shows behind it. The color argument is a color resource id, not a
	 * packed color value.
	 */
	public void setCategorybarStatus(int color) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(color);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	@Override
	public void finish() {
		super.finish();
		// Ends the page record only when onCreate found a name. The reverse animation follows
		// super.finish so that it replaces the default exit transition.
		if (activityName != null)
			TCAgent.onPageEnd(getApplicationContext(), activityName);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * The token is three parts joined with no separator: the encrypted padded user id, the
	 * encrypted current time in milliseconds, and an MD5 of the raw id, that same time and a fixed
	 * suffix. If either encryption throws, that part appears as the text "null".
	 */
	protected String getAccessToken() {
		String key = "CRYPT_KEY_PLACEHOLDER";
		String uid = (new LocalData()).GetStringData(getApplicationContext(),
				LocalData.ID);
		String username = uid;
		// An id shorter than 10 characters is padded with '*' up to 10 and then gets "456", so
		// "1234567" becomes "1234567***456" and an empty id becomes ten stars plus "456". Ids of
		// 10 or more characters are used unchanged.
		int useridLength = username.length();
		if (useridLength < 10) {
			int othermi = 10 - useridLength;
			for (int i = 0; i < othermi; i++) {
				username += "*";
			}
			username += "456";
		}

		Crypt crypt = new Crypt(key);
		String useridencode = null;
		try {
			useridencode = crypt.encrypt(username);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("用户名加密前", username);

		String timeinput = System.currentTimeMillis() + "";
		String timeencode = null;
		try {
			timeencode = crypt.encrypt(timeinput);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("时间加密前", timeinput);

		String md5 = "";
		MD5 md5t = new MD5();
		// The digest uses the unpadded uid, unlike the encrypted part above.
		md5 = uid + timeinput + "SALT_PLACEHOLDER";
		String md5result = md5t.GetMD5Code(md5);

		return (useridencode + timeencode + md5result);

	}

	/**
	 * Returns without doing anything when no view has focus, because there is then no window token
	 * to hide input from.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		if (focusedView == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focusedView
				.getWindowToken(), 0);
	}

	/**
	 * Walks the view tree depth first. Every view except an EditText, including each ViewGroup,
	 * has its touch listener replaced by one that hides the keyboard and returns false, so the
	 * touch still reaches the view's own handling.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard((Activity) BaseActivity.this);
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

}
