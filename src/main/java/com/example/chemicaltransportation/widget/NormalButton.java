/*
 * Wraps a Button inflated from a layout. The button text and a repeat-click flag come from styled
 * attributes. Clicks are gated: the first click after creation or initClick runs the callback
 * once. Later clicks run it only while canContinueClick is true. setClickable swaps the background
 * and enables or disables the inner button.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

public class NormalButton extends RelativeLayout implements View.OnClickListener{

    public interface OnclickEvent{
        void onclick();
    }

    private Button normalButton;
    private OnclickEvent onclickEvent;
    /**
     * Set from styleable index 0 and changeable later through setCanContinueClick.
     */
    private boolean canContinueClick;
    private boolean isChoosen=false;
    /**
     * True until the first click. It is cleared even when no callback is set, so a click before
     * setOnclickEvent uses up the first-click pass.
     */
    private boolean isFirst=true;

    public NormalButton(Context context) {
        this(context,null);
    }

    public NormalButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_normal_button,this,true);

        normalButton= (Button) findViewById(R.id.normalButton);
        // The styleable indices used below depend on the order of attributes declared for
        // NormalButton.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.NormalButton);

        // index 1: button text
        String textValue=typedArray.getString(1);
        normalButton.setText(textValue);

        // index 0: whether repeated clicks are allowed
        boolean mulClickable=typedArray.getBoolean(0,false);

        canContinueClick=mulClickable;
        typedArray.recycle();

        // Trace with canContinueClick false: click 1 runs onclick and returns; click 2 sees
        // isFirst false and does nothing. With it true: click 1 runs onclick once, because of the
        // return, and each later click runs it again.
        normalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("isfirst", String.valueOf(isFirst));
                if(isFirst)
                {
                    if(onclickEvent!=null)
                    {
                        onclickEvent.onclick();
                        isFirst=false;
                        return;
                    }
                    else{
                        // With no callback set, the click falls through, and the repeat check also
                        // finds no callback.
                        isFirst=false;
                    }
                }


                if(canContinueClick)
                {
                    if(onclickEvent!=null)
                    {
                        onclickEvent.onclick();
                    }
                }

            }
        });
    }

    public Button getButton(){

        return  normalButton;

    }

    @Override
    public void onClick(View v) {


            if(isFirst)
            {
                if(onclickEvent!=null)
                {
                    onclickEvent.onclick();
                    isFirst=false;

                }
                else
                {
                    isFirst=false;
                }
            }

            if(canContinueClick)
            {
                if(onclickEvent!=null)
                {
                    onclickEvent.onclick();
                }
            }


    }


    public void setOnclickEvent(OnclickEvent onclickEvent) {
        this.onclickEvent = onclickEvent;
    }
    public void setCanContinueClick(boolean canContinueClick) {
        this.canContinueClick = canContinueClick;
    }

    /**
     * Arms the gate again so the next click runs the callback even when repeat clicks are off.
     */
    public  void  initClick()
    {

        this.isFirst=true;
    }

    /**
     * Does not call super, so this layout's own clickable flag is untouched. Only the inner button
     * changes: blue background and enabled, or gray and disabled. The text stays white in both
     * states.
     */
    @Override
    public  void setClickable(boolean isClickable)
    {
        if(isClickable)
        {
            normalButton.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
            normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
            normalButton.setEnabled(true);

        }
        else
        {
            normalButton.setBackground(getResources().getDrawable(R.drawable.etgray));
            normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
            normalButton.setEnabled(false);
        }
    }
}
