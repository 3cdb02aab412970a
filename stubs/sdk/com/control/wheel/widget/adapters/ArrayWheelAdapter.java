/*
 * Part of the small working replacement of the wheel widget (com.control.wheel.widget): the items
 * of a wheel, taken from an array and shown as String.valueOf(item).
 */
package com.control.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
