/*
 * Compound input field that inflates a layout holding an EditText and an ImageView. It returns the
 * trimmed text and can play a shake animation on both children. Only the two-argument constructor,
 * the one Android uses when inflating from XML, inflates the layout and looks up the children, and
 * the other methods depend on those children.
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

public class AuthEditText extends RelativeLayout {
    private EditText editText;


    public EditText getEditText() {
        return editText;
    }

    public String GetValue()
    {
        // Trims leading and trailing whitespace, so input of only spaces yields "".
        String value=editText.getText().toString().trim();
        return value;
    }



    private ImageView imageView;

    /**
     * Leaves editText and imageView null, so the other methods need an instance made by the
     * two-argument constructor.
     */
    public AuthEditText(Context context) {
        super(context);
    }
    public void  SetShake()
    {
        // Loads the animation on each call and starts it on both views, so they shake together.
        Animation shake= AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        editText.startAnimation(shake);
        imageView.startAnimation(shake);
    }
    public AuthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_picture_edittext, this, true);
        editText=(EditText) findViewById(R.id.Login_user);
        imageView=(ImageView) findViewById(R.id.showImage);
    }

    public void setTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

}
