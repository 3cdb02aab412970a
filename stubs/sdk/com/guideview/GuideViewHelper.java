/*
 * Small working replacement of guideview's GuideViewHelper (com.guideview): postShow() lays a
 * GuideView over the activity's decor view that lights the added target views and shows their hint
 * views. With autoNext() one target is shown at a time and a click on the overlay moves to the
 * next; otherwise all are shown together. The click after the last removes the overlay and calls
 * the OnDismissListener.
 */
package com.guideview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.guideview.style.GuideStyle;

import java.util.ArrayList;
import java.util.List;

public class GuideViewHelper {
    private final Activity activity;
    private final List<View> targets = new ArrayList<View>();
    private final List<GuideStyle> styles = new ArrayList<GuideStyle>();
    private boolean autoNext;
    private int alpha = 160;
    private GuideView.OnDismissListener dismissListener;
    private GuideView guideView;
    private int step;

    public GuideViewHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideViewHelper addView(View target, GuideStyle style) {
        targets.add(target);
        styles.add(style);
        return this;
    }

    /** 只有矩形高亮 */
    public GuideViewHelper type(LightType type) {
        return this;
    }

    public GuideViewHelper autoNext() {
        autoNext = true;
        return this;
    }

    /** Darkness of the dimmed area, 0-255. */
    public GuideViewHelper alpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideViewHelper onDismiss(GuideView.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Shows the guide once the decor view has been laid out. */
    public void postShow() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        if (targets.isEmpty() || activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        guideView = new GuideView(activity, alpha);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step++;
                if (autoNext && step < targets.size()) {
                    showStep(decor);
                } else {
                    decor.removeView(guideView);
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
            }
        });
        decor.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        step = 0;
        showStep(decor);
    }

    /** Lights the target(s) of this step and places their hint views. */
    private void showStep(ViewGroup decor) {
        guideView.removeAllViews();
        int[] decorPos = new int[2];
        decor.getLocationInWindow(decorPos);
        List<Rect> lights = new ArrayList<Rect>();
        int from = autoNext ? step : 0;
        int to = autoNext ? step + 1 : targets.size();
        for (int i = from; i < to; i++) {
            View target = targets.get(i);
            int[] pos = new int[2];
            target.getLocationInWindow(pos);
            Rect rect = new Rect(pos[0] - decorPos[0], pos[1] - decorPos[1],
                    pos[0] - decorPos[0] + target.getWidth(), pos[1] - decorPos[1] + target.getHeight());
            lights.add(rect);

            View hint = styles.get(i).getDecorView();
            hint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = hint.getMeasuredWidth();
            int height = hint.getMeasuredHeight();
            int[] place = styles.get(i).place(rect, width, height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = Math.max(0, Math.min(place[0], decor.getWidth() - width));
            params.topMargin = Math.max(0, Math.min(place[1], decor.getHeight() - height));
            if (hint.getParent() != null) {
                ((ViewGroup) hint.getParent()).removeView(hint);
            }
            guideView.addView(hint, params);
        }
        guideView.setLights(lights);
    }
}
