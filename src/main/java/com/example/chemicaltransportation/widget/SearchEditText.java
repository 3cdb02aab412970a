/*
 * Builds a search box from an inflated field, a leading icon and a clear button, and reports the
 * trimmed query to a single Callback. Non-empty typing and gaining focus both push the current
 * value through mCallback, while the clear button only empties the field. SetValue writes text
 * without triggering any reporting. SetCallback has to be called before the field can gain focus
 * or receive text, because both paths call mCallback without checking it.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

public class SearchEditText extends RelativeLayout {

    private ImageView showImage, deleteImage;
    private EditText searchContent;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_edittext, this, true);
        searchContent = (EditText) findViewById(R.id.searchContent);
        showImage = (ImageView) findViewById(R.id.showImage);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        // The icon and hint come from optional showImage and searchContent resource attributes,
        // falling back to R.drawable.ser_icon and R.string.Inputboatname.
        showImage.setImageResource(attrs == null ? R.drawable.ser_icon
                                                 : attrs.getAttributeResourceValue(null,
                                                                   "showImage",
                                                                   R.drawable.ser_icon));
        searchContent.setHint(attrs == null ? R.string.Inputboatname
                                            : attrs.getAttributeResourceValue(null,
                                                              "searchContent",
                                                              R.string.Inputboatname));
        // watcher is set by a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        searchContent.addTextChangedListener(watcher);
        searchContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the current trimmed text, even when it is empty. Losing
                // focus reports nothing.
                if(hasFocus){
                    String value = searchContent.getText().toString().trim();
                    mCallback.onChange(value);
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which hides this button but
                // does not call the callback.
                searchContent.setText("");
            }
        });
        // The keyboard shows a search action key. Reacting to it needs an editor action listener
        // registered through getEditText().
        searchContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchContent.setInputType(InputType.TYPE_CLASS_TEXT);
    }
    public EditText getEditText() {
        return searchContent;
    }

    /**
     * 获取输入框的内容
     */
    public String GetValue() {
        return searchContent.getText().toString();
    }

    /**
     * 设置输入框内容
     */
    public void SetValue(String value) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0); //强制隐藏键盘
        // The watcher is detached around setText, so a programmatic value neither calls the
        // callback nor changes the clear button's visibility. It is then reattached, and the
        // cursor sits at the end, e.g. index 4 for "abcd".
        searchContent.removeTextChangedListener(watcher);
        searchContent.setText(value);
        searchContent.setSelection(value.length());
        searchContent.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty raw text, even spaces only, shows the clear button and reports the
            // trimmed value, so "  " reports "". Empty text hides the button and reports nothing.
            if (!s.toString().equalsIgnoreCase("")) {
                deleteImage.setVisibility(View.VISIBLE);
                String value = searchContent.getText().toString().trim();
                mCallback.onChange(value);
            } else {
                deleteImage.setVisibility(View.GONE);
            }
        }
    };

    private Callback mCallback;
    public interface Callback{
        public void onChange(String value);
    }
    public void SetCallback(Callback callback){
        mCallback = callback;
    }
}
