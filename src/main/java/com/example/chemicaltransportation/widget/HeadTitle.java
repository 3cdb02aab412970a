/*
 * Title bar view. It inflates a header layout, sets the title from a "titleName" attribute, and
 * handles taps on the back area. A tap calls BackEvent.onBack when one is set, and otherwise
 * finishes the host Activity. The remaining children are exposed through getters and small setters
 * so each screen can restyle the bar or add right-side controls.
 */
package com.example.chemicaltransportation.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class HeadTitle extends LinearLayout  implements View.OnClickListener {
    private LinearLayout back,rightLinearlayout;
    private TextView title,rightTextView,backTextView,linearRightText;
    private ImageView rightImage,centerImage,backImage;
    private RelativeLayout headTitleTotal;
    /**
     * When null, a back tap finishes the Activity.
     */
    private BackEvent backEvent;
    private int titleName;

    /**
     * The only constructor, so it is meant for layout inflation. attrs must not be null, because
     * it is read directly below.
     */
    public HeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_head_title, this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        // The id comes from the design support library's R class, so the layout's title view must
        // use that same id or the lookup returns null.
        title = (TextView) findViewById(android.support.design.R.id.title);
        headTitleTotal = (RelativeLayout)findViewById(R.id.headTitleTotal);
        rightTextView=(TextView)findViewById(R.id.rightText);
        backTextView= (TextView) findViewById(R.id.backTextView);
        centerImage=(ImageView)findViewById(R.id.centerImage);
        backImage=(ImageView)findViewById(R.id.backImage);
        rightLinearlayout=(LinearLayout)findViewById(R.id.rightLinearlayout);
        rightImage=(ImageView)findViewById(R.id.rightImage);
        linearRightText=(TextView)findViewById(R.id.linearRightText) ;

        // Unprefixed attribute holding a string resource id. The default resource applies when it
        // is absent.
        titleName = attrs.getAttributeResourceValue(null, "titleName", R.string.haoyunwelcome);

        title.setText(getResources().getText(titleName));
    }


    public  ImageView getCenterImage(){

        return  centerImage;
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is routed here; other ids fall through without doing anything.
        switch (v.getId()) {
            case R.id.back:
                // The context must be an Activity, or the cast throws.
                if (backEvent == null) {
                    ((Activity) getContext()).finish();
                } else {
                    backEvent.onBack();
                }
                break;
        }
    }

    public  TextView getRightTextView() {
        return rightTextView;
    }

    public  LinearLayout getBackLinearLayout(){
        return  back;
    }

    /**
     * After this, back taps do nothing: neither BackEvent nor finish runs, until a caller sets its
     * own listener.
     */
    public void clearBackEvent() {
        back.setOnClickListener(null);
    }


    public  TextView  getTitleTextView(){
        return  title;
    }

    public  TextView  getBackTextView(){
        return  backTextView;
    }

    /**
     * Swaps the plain right text for the right container, which holds rightImage and
     * linearRightText.
     */
    public  void  showRightControl(){
       rightTextView.setVisibility(GONE);
       rightLinearlayout.setVisibility(VISIBLE);
    }
    public   ImageView getRightImage() {
        return rightImage;
    }

    public  TextView getLinearRightText() {
        return linearRightText;
    }

    public  LinearLayout  getRightLinearlayout() {
        return rightLinearlayout;
    }

    /**
     * Takes a color int, not a color resource id.
     */
    public  void setHeadTitleBGColor(int Color){
        headTitleTotal.setBackgroundColor(Color);
    }

    public  void setBackImageResource(int rid){
        backImage.setImageResource(rid);
    }

    public   void setBackTextViewTextColor(int Color){
        backTextView.setTextColor(Color);
    }


    public interface BackEvent {
        void onBack();
    }
}
