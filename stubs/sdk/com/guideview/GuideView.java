/*
 * Part of the small working replacement of guideview (com.guideview): the overlay laid over the
 * activity. It dims the window except the rectangles of the lit targets and holds the hint views.
 */
package com.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends FrameLayout {

    public interface OnDismissListener {
        void dismiss();
    }

    private final Paint paint = new Paint();
    private final List<Rect> lights = new ArrayList<Rect>();

    GuideView(Context context, int alpha) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.argb(alpha, 0, 0, 0));
    }

    void setLights(List<Rect> rects) {
        lights.clear();
        lights.addAll(rects);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (Rect rect : lights) {
            path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
