/*
 * Part of the small working replacement of the wheel widget (com.control.wheel.widget): told when
 * a wheel's current item changes.
 */
package com.control.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
