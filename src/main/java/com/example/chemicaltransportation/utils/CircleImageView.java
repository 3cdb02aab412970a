/*
 * RoundedImageView that always draws as an oval; each constructor calls setOval(true) after the
 * parent constructor, so layout attributes cannot turn the oval off.
 */
package com.example.chemicaltransportation.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形图片（头像等），可在布局文件中使用
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
