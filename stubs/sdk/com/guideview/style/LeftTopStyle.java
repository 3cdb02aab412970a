/*
 * Part of the small working replacement of guideview (com.guideview): the hint view sits above the
 * target, extending to the left from the target's centre.
 */
package com.guideview.style;

import android.graphics.Rect;
import android.view.View;

public class LeftTopStyle extends GuideStyle {

    public LeftTopStyle(View decorView) {
        super(decorView, 0);
    }

    @Override
    public int[] place(Rect target, int width, int height) {
        return new int[]{target.centerX() - width, target.top - height - offset};
    }
}
