/*
 * Custom view for a map marker: a boat icon plus an info panel that shows a last-upload time. Both
 * constructors inflate the layout into this LinearLayout and cache the child views. SetIcon()
 * draws the icon, optionally rotated and resized, and SetValue() fills in the time text.
 * hiddenInfo() and showInfo() toggle the panel.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class BaiduMapMakerBoatShow extends LinearLayout {

    private TextView boateTxt;
    private TextView boateSpeedTxt;
    private TextView boateDirectionTxt;
    private TextView longitudeTxt;
    private TextView lastuploadTimeTxt;
    private ImageView iconImage;

    private LinearLayout showInfo;

    public BaiduMapMakerBoatShow(Context context) {
        // Delegates so that both constructors inflate the layout and run init().
        this(context, null);
    }

    public BaiduMapMakerBoatShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_boat_show, this, true);
        init();
    }

    private void init() {
        boateTxt = (TextView) findViewById(R.id.boateTxt);
        boateSpeedTxt = (TextView) findViewById(R.id.boateSpeedTxt);
        boateDirectionTxt = (TextView) findViewById(R.id.boateDirectionTxt);
        longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);
        lastuploadTimeTxt = (TextView) findViewById(R.id.lastuploadTimeTxt);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        showInfo = (LinearLayout) findViewById(R.id.showInfo);
    }

    /**
     * 船图标
     * @param icon
     */
    public void SetIcon(int icon , int degree ,int size) {
        // A degree of 0 uses the resource bitmap directly, and any other value draws a rotated
        // copy. The drawable must be a BitmapDrawable for the cast to succeed.
        if(degree==0)
        {
            BitmapDrawable  bd = (BitmapDrawable) getResources().getDrawable(icon);
            Bitmap  bitmap = bd.getBitmap();
            iconImage.setImageBitmap(bitmap);
        }
        else {
            BitmapDrawable  bd = (BitmapDrawable) getResources().getDrawable(icon);
            Bitmap  bitmap = bd.getBitmap();
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // The rotated copy grows to the rotated bounding box, so a 40×40 icon turned 45°
            // becomes about 57×57. The true flag turns on filtering, which smooths the rotated
            // edges.
            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            iconImage.setImageBitmap(bitmap);
        }
        // A size of 0 or less keeps the layout's own dimensions, while a positive size, in pixels,
        // makes the icon square. The cast needs the icon's parent to be a LinearLayout.
        if(size>0){
            LinearLayout.LayoutParams params=(LayoutParams) iconImage.getLayoutParams();
            params.width=size;
            params.height=size;
            iconImage.setLayoutParams(params);
        }
    }

    /**
     * 设置船数据
     */
    public void SetValue(String boatlastuploadTime) {
        // Sets only the last-upload text view.
        lastuploadTimeTxt.setText(boatlastuploadTime);
    }

    /**
     * 隐藏点标提示信息
     */
    public void hiddenInfo() {
        // GONE takes the panel out of the layout, so it uses no space while hidden.
        showInfo.setVisibility(View.GONE);
    }
    /**
     * 显示点标提示信息
     */
    public void showInfo() {
        // Restores the panel that hiddenInfo() removed from the layout.
        showInfo.setVisibility(View.VISIBLE);
    }

}
