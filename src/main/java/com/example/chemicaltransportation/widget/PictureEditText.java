/*
 * Combines an inflated text field with an icon and exposes the trimmed text, a text-change hook
 * and a shake that plays on both views together. Only the constructor taking attributes inflates
 * the layout and looks up the children. An instance built with the context alone has no children
 * and null fields.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

public class PictureEditText extends RelativeLayout {

    private EditText editText;
    private ImageView imageView;

    public PictureEditText(Context context) {
        super(context);
    }

    public PictureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_picture_edittext,
                                             this, true);
        editText = (EditText) findViewById(R.id.Login_user);
        imageView = (ImageView) findViewById(R.id.showImage);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 获取输入框的内容
     */
    public String GetValue() {
        // Trims surrounding spaces, e.g. " ab " gives "ab", and a field of only spaces gives "".
        String value = editText.getText().toString().trim();
        return value;
    }

    /**
     * 抖动失败
     */
    public void SetShake() {
        // One Animation instance loaded from R.anim.shake is started on both the field and the
        // icon, so they move in step.
        Animation shake = AnimationUtils.loadAnimation(getContext(),
                                                       R.anim.shake);
        editText.startAnimation(shake);
        imageView.startAnimation(shake);
    }

    /**
     * 监听 输入框内容改变
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        // Listeners are added, not replaced, so each call registers one more watcher.
        editText.addTextChangedListener(textWatcher);
    }

}
