/*
 * Wraps an inflated text field and a warning label as one compound input whose hint and optional
 * warning come from layout attributes. The attribute constructor stores both resource IDs before
 * calling init(), which binds the child views and applies them, so the IDs must be set first.
 * Callers read and write the text through GetValue and SetValue, each of which first dismisses the
 * soft keyboard. Focus and text listeners are attached directly to the inner EditText.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class NormalEditText extends RelativeLayout {
    private  EditText normaledit;
    private  TextView warntext;
    /**
     * String resource ID for the hint, R.string.inputUsername when the attribute is absent or
     * there are no attributes.
     */
    private int thisHintText;
    /**
     * String resource ID for the warning text, or -1 meaning no warning label.
     */
    private int thisWarntext;

    public NormalEditText(Context context) {
        this(context, null);
    }

    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_normal_edittext, this, true);
        thisHintText = attrs != null
                ? attrs.getAttributeResourceValue(null, "hintText", R.string.inputUsername)
                : R.string.inputUsername;
        thisWarntext= attrs != null ? attrs.getAttributeResourceValue(null, "warnText", -1) : -1;
        init();
    }

    private void init() {
        normaledit = (EditText) findViewById(R.id.normaledit);
        warntext = (TextView) findViewById(R.id.warntext);
        normaledit.setHint(thisHintText);
        // Without a warning the label is set to GONE, and the field gets a 5-pixel left padding
        // instead.
        if(thisWarntext != -1)
        {
            warntext.setText(getResources().getText(thisWarntext));
            warntext.setVisibility(View.VISIBLE);
        }
        else
        {
            warntext.setVisibility(View.GONE);
            normaledit.setPadding(5, 0, 0, 0);
        }
    }

    /**
     * 获取输入框的内容
     */
    public String GetValue() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(normaledit.getWindowToken(), 0); //强制隐藏键盘
        // Trims surrounding whitespace, so "  abc " returns "abc" and a blank field returns an
        // empty string.
        return normaledit.getText().toString().trim();
    }

    /**
     * 设置输入框内容
     */
    public void SetValue(String value) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(normaledit.getWindowToken(), 0); //强制隐藏键盘
        normaledit.setText(value);
        // The cursor moves to the end only for values longer than one character, e.g. index 2 for
        // "ab".
        if (value.length() > 1)
            normaledit.setSelection(value.length());
    }

    /**
     * 设置输入框焦点变化事件监听器
     */
    public void setFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        normaledit.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * 设置内容监听器
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        normaledit.addTextChangedListener(textWatcher);
    }

    /**
     * 设置输入框是否可用
     */
    public void SetNEnabled(boolean Enabled) {
        normaledit.setEnabled(Enabled);
    }

}
