/*
 * Shows a three-step header and colours the current step blue, with the step number taken from a
 * layout attribute.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class RegistHead extends LinearLayout {

    /** 表示第几步 */
    private TextView stepOne, stepTwo, stepThree;
    /**
     * Step number 1 to 3. Any other value leaves all three labels at their layout colours.
     */
    private int postion;

    public RegistHead(Context context) {
        super(context);
    }

    public RegistHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_regist_head,
                                             this, true);
        stepOne = (TextView) findViewById(R.id.stepone);
        stepTwo = (TextView) findViewById(R.id.steptwo);
        stepThree = (TextView) findViewById(R.id.stepthree);
        // The postion attribute names a string resource whose text must be digits, e.g. a string
        // "2" becomes 2 and colours stepTwo. attrs is read without a null check, so this view is
        // meant to be inflated from XML.
        int postionId = attrs.getAttributeResourceValue(null, "postion", 0);
        postion = Integer.valueOf(context.getResources().getText(postionId)
                .toString());
        chooseText();

    }

    /**
     * 选定第几步改变颜色
     */
    private void chooseText() {
        switch (postion) {
            case 1:
                stepOne.setTextColor(getResources().getColor(R.color.colorblue));
                break;
            case 2:
                stepTwo.setTextColor(getResources().getColor(R.color.colorblue));
                break;
            case 3:
                stepThree.setTextColor(getResources().getColor(R.color.colorblue));
                break;
        }
    }

}
