/*
 * Small working replacement of pickerview's TimePickerView (contrarywind 3.2.x API as the app
 * calls it). show() opens a Dialog with one NumberPicker per field that setType enables (year
 * 1900-2100, month 1-12, day 1-31, hour, minute, second, in that order), set from setDate (default
 * now). "确定" hands the chosen Date (fields not shown keep the set date's values; a day past the
 * month's end becomes its last day) and a null view to OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title = "";
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context, builder.title);
        listener = builder.listener;
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(MIN[i]);
            pickers[i].setMaxValue(MAX[i]);
            content.addView(pickers[i]);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            content.addView(label);
        }
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    @Override
    public void show() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                // Calendar 的月份从 0 开始
                pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        super.show();
    }

    @Override
    protected void onSubmit() {
        Calendar chosen = (Calendar) date.clone();
        int day = chosen.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            if (i == 2) {
                day = pickers[i].getValue();
            } else {
                chosen.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        chosen.set(Calendar.MILLISECOND, 0);
        date = chosen;
        listener.onTimeSelect(chosen.getTime(), null);
    }
}
