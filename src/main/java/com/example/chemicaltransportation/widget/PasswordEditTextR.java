/*
 * Builds a password field with a lock icon and an eye icon from widget_password_edittextt, with
 * masking that follows a flag owned by the caller. Apart from the inflated layout, its code
 * matches NumberPasswordEditTextR. Construction binds the three children and applies the HintText
 * string through initView. To switch views, a caller sets the flag with setVisible and calls
 * ChangeShow, which updates the icons, the text masking, focus and the keyboard together.
 * getImageView exposes the eye icon so the caller can trigger this from a click. shakeAnimation is
 * a static helper returning a horizontal shake for the caller to start.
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

public class PasswordEditTextR extends RelativeLayout {

    private String hintText;
    public EditText passwordContent;
    private ImageView showImage, changeImage;
    /**
     * Starts false, matching a masked field. ChangeShow applies whatever value this holds and does
     * not flip it itself.
     */
    private boolean IsVisible = false;

    public PasswordEditTextR(Context context) {
        this(context, null);
    }

    public PasswordEditTextR(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_password_edittextt,
                                             this, true);
        passwordContent = (EditText) findViewById(R.id.passwordContent);
        showImage = (ImageView) findViewById(R.id.showImage);
        changeImage = (ImageView) findViewById(R.id.changeImage);

        if (attrs != null) {
            // HintText is looked up with a null namespace, and its value is a string resource ID
            // resolved to text here. When no attributes are given, hintText stays null and setHint
            // sets no hint.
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
     * The translation runs from 0 to 10 px on x, but CycleInterpolator outputs sin(2π·counts·t),
     * so the view swings between -10 and +10 px. With counts 3 that is three full swings within
     * the 1000 ms duration.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void initView() {
        passwordContent.setHint(hintText);

    }

    public void ChangeShow() {
        // Shown state: blue eye, open lock and plain text via HideReturnsTransformationMethod,
        // plus focus and a keyboard toggle so the user can edit right away.
        if (IsVisible) {
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_blue);
            changeImage.setImageDrawable(eyeBlue);
            Drawable showImagOpen = getResources().getDrawable(R.drawable.lock_open_black);
            showImage.setImageDrawable(showImagOpen);
            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换显示键盘
        } else {
            // Masked state: grey eye, closed lock and dot masking, with focus and the keyboard
            // removed.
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
        // The cursor is placed after the last character in both states, so further input continues
        // at the end.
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
        // No trimming is applied, so leading or trailing spaces stay in the returned password.
        return passwordContent.getText().toString();
    }

    /**
     * 设置输入框内容
     */
    public void SetValue(String value) {
        passwordContent.setText(value);
    }
}
