/*
 * Part of the small working replacement of guideview (com.guideview): the hint view sits below the
 * target (offset px lower), extending to the left from the target's centre.
 */
package com.guideview.style;

import android.graphics.Rect;
import android.view.View;

public class LeftBottomStyle extends GuideStyle {

    public LeftBottomStyle(View decorView, int offset) {
        super(decorView, offset);
    }

    @Override
    public int[] place(Rect target, int width, int height) {
        return new int[]{target.centerX() - width, target.bottom + offset};
    }
}
