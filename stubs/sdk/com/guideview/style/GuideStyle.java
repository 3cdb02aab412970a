/*
 * Part of the small working replacement of guideview (com.guideview): where a hint (decor) view
 * goes relative to its lit target. place() gets the target's rectangle and the decor's measured
 * size in overlay coordinates and returns the decor's left/top.
 */
package com.guideview.style;

import android.graphics.Rect;
import android.view.View;

public abstract class GuideStyle {
    private final View decorView;
    protected final int offset;

    protected GuideStyle(View decorView, int offset) {
        this.decorView = decorView;
        this.offset = offset;
    }

    public View getDecorView() {
        return decorView;
    }

    /** Returns {left, top} of the decor view. */
    public abstract int[] place(Rect target, int width, int height);
}
