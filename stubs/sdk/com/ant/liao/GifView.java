/*
 * Small replacement of GifView (com.ant.liao): an ImageView that shows the image resource it is
 * given (a still picture, no frame animation), at the size set by setShowDimension.
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    /** Shows the image scaled into width x height pixels. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        setScaleType(ScaleType.FIT_XY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
