/*
 * Registers itself as a global layout listener on the root view in the constructor. On each layout
 * it measures how far the bottom of the visible window frame sits above the root view's height and
 * compares that with 100 dp. The isSoftKeyboardOpened flag makes each open or close transition
 * notify the listeners once. The layout listener is never removed.
 */
package com.example.chemicaltransportation.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Soft keyboard state helper: watches the layouts of the given root view and tells the listeners
 * when the visible window area shrinks by more than 100dp (keyboard opened) or grows back
 * (keyboard closed).
 */
public class KeyBorad implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard that is already open at construction is reported on the first
     * layout.
     */
    private boolean isSoftKeyboardOpened;

    public KeyBorad(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        // r 为窗口中未被键盘遮住的区域
        activityRootView.getWindowVisibleDisplayFrame(r);
        // For example, a root height of 1920 and r.bottom of 1100 give 820.
        int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
        // 100 dp in pixels: 300 at density 3.0.
        int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * Listeners added later only hear about transitions that happen after they are added.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
