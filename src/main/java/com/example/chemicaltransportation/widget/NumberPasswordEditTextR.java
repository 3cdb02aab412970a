/*
 * Provides a numeric password field with a lock icon and an eye icon, inflated from its own
 * layout, whose masking follows a flag held by the caller. The attribute constructor binds the
 * three child views, resolves the HintText string and applies it in initView. To switch modes a
 * caller sets the flag with setVisible and then calls ChangeShow, which swaps both icons, switches
 * between masked and plain text, and moves focus and the keyboard to match. The static
 * shakeAnimation builds a horizontal shake that callers start on any view.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

public class NumberPasswordEditTextR extends RelativeLayout {

	private String hintText;
	public EditText passwordContent;
	private ImageView showImage, changeImage;
	/**
	 * True means the password is shown as plain text. ChangeShow only reads this flag, so it must
	 * be set before each call.
	 */
	private boolean IsVisible = false;

	public NumberPasswordEditTextR(Context context) {
		this(context, null);
	}

	public NumberPasswordEditTextR(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_numberpassword_edittextt,
		                                     this, true);
		passwordContent = (EditText) findViewById(R.id.passwordContent);
		showImage = (ImageView) findViewById(R.id.showImage);
		changeImage = (ImageView) findViewById(R.id.changeImage);

		if (attrs != null) {
			// The attribute value is a string resource ID whose text is copied here. With no
			// attributes hintText stays null, and initView then sets no hint.
			int hintTextId = attrs.getAttributeResourceValue(null,
			                                                 "HintText",
			                                                 0);
			hintText = context.getResources().getText(hintTextId).toString();
		}

		initView();

	}

	public ImageView getImageView() {
		return changeImage;
	}

	public EditText getEditText() {
		return passwordContent;
	}

	public boolean getVisible() {
		return IsVisible;
	}

	public void setVisible(boolean isVisible) {
		IsVisible = isVisible;
	}

	/**
	 * 振动动画
	 *
	 * @param counts 循环次数
	 */
	public static Animation shakeAnimation(int counts) {
		// Translates from 0 to 10 px on x, but CycleInterpolator yields sin(2π·counts·t), so the
		// view swings between -10 and +10 px. A counts of 5 gives five full swings in 1000 ms, 200
		// ms each.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	public void initView() {
		passwordContent.setHint(hintText);

	}

	public void ChangeShow() {
		// Visible mode pairs the blue eye and the open lock with plain text, and requests focus so
		// the user can edit at once.
		if (IsVisible) {
			Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_blue);
			changeImage.setImageDrawable(eyeBlue);
			Drawable showImagOpen = getResources().getDrawable(R.drawable.lock_open_black);
			showImage.setImageDrawable(showImagOpen);
			passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordContent.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the current keyboard state rather than forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换显示键盘
		} else {
			// Masked mode restores the grey eye, the closed lock and dot masking, and drops focus.
			Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_gray);
			changeImage.setImageDrawable(eyeBlue);
			Drawable showImaglock = getResources().getDrawable(R.drawable.lock_black);
			showImage.setImageDrawable(showImaglock);
			passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordContent.clearFocus();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordContent.getWindowToken(), 0); //强制隐藏键盘
		}
		// In both modes the cursor is then put after the last character, so typing continues at
		// the end.
		CharSequence text = passwordContent.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 获取输入框的内容
	 */
	public String GetValue() {
		// Returned as typed, without trimming, so spaces stay part of the password.
		return passwordContent.getText().toString();
	}

	/**
	 * 设置输入框内容
	 */
	public void SetValue(String value) {
		passwordContent.setText(value);
	}
}
