/*
 * Composite SMS-code field: an EditText, an icon and a get-code button from one layout. Helpers
 * read the trimmed text, shake the field and icon together, and watch edits.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

/**
 * 
 * @ClassName: SmsEditText
 * @Description: 自定义EditText的控件 
 *
 */
public class SmsEditText extends RelativeLayout {
	private EditText editText;
	private ImageView imageView;

	public SmsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_sms_edittext, this, true);
		editText = (EditText) findViewById(R.id.editCode);
		imageView = (ImageView)findViewById(R.id.showImage);
	}

	
	/**
	 * This constructor inflates nothing, so the views the other methods use exist only when the
	 * view is created from XML.
	 */
	public SmsEditText(Context context) {
		super(context);

	}
	
	
	public EditText getEditText() {
		return editText;
	}
	// 得到文本值
	public String GetValue(){
		String msg = editText.getText().toString().trim();
		return msg;
	}
	
	//返回对象
	public Button GetSmsCode(){
		return (Button)findViewById(R.id.getCode);
	}
	
	public void SetShake(){
		Animation shake = AnimationUtils.loadAnimation(getContext(),R.anim.shake);
		editText.startAnimation(shake);
		imageView.startAnimation(shake);
	}

	/**
	 * Adds rather than replaces, so every call stacks another watcher on the field.
	 */
	public void setTextChangedListener(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
	}
}
