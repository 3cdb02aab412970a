/*
 * Small working replacement of the wheel widget's WheelView (com.control.wheel.widget): a text view
 * showing the visible items around the current one (current item on the middle line). A tap on
 * the upper half moves to the previous item, on the lower half to the next. setCurrentItem keeps
 * the index inside the adapter and tells the changing listeners when it changes.
 */
package com.control.wheel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.control.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends TextView {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** A new adapter keeps the current index, pulled back inside the new item count. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        updateText();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateText();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            updateText();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(event.getY() < getHeight() / 2f ? currentItem - 1 : currentItem + 1);
        }
        return true;
    }

    private void updateText() {
        List<CharSequence> lines = new ArrayList<CharSequence>();
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            lines.add(adapter != null && i >= 0 && i < adapter.getItemsCount() ? adapter.getItemText(i) : "");
        }
        setLines(lines.size());
        setText(TextUtils.join("\n", lines));
    }
}
