package com.example.chemicaltransportation.myChange.mythirdUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter group of selectable text tags laid out in rows of setColumn() tags. One tag is selected
 * at a time; getCurrentValue() gives its text. Use: setColumn, setValues, setView, setInitChecked.
 */
public class ChoiceGroup extends LinearLayout {
    private int column = 3;
    private List<String> values = new ArrayList<String>();
    private List<TextView> tags = new ArrayList<TextView>();
    private int currentIndex = -1;

    public ChoiceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Builds the tags from the values, replacing any tags built before; nothing is selected.
     */
    public void setView(Context context) {
        removeAllViews();
        tags.clear();
        currentIndex = -1;
        int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < values.size(); i++) {
            if (i % column == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            TextView tag = new TextView(context);
            tag.setText(values.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setPadding(0, margin, 0, margin);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setInitChecked(index);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(tag, params);
            tags.add(tag);
            showState(tag, false);
        }
        // 最后一行补空位，使各行的标签等宽
        if (row != null) {
            for (int i = values.size() % column; i > 0 && i < column; i++) {
                row.addView(new View(context), new LayoutParams(0, 0, 1));
            }
        }
    }

    /**
     * Selects the tag at index and unselects the one selected before.
     */
    public void setInitChecked(int index) {
        if (index < 0 || index >= tags.size()) {
            return;
        }
        if (currentIndex >= 0 && currentIndex < tags.size()) {
            showState(tags.get(currentIndex), false);
        }
        currentIndex = index;
        showState(tags.get(index), true);
    }

    /**
     * Unselects the first count tags (all tags when count is larger).
     */
    public void clearSelected(int count) {
        for (int i = 0; i < count && i < tags.size(); i++) {
            showState(tags.get(i), false);
            if (i == currentIndex) {
                currentIndex = -1;
            }
        }
    }

    /**
     * The selected tag's text, or "" when none is selected.
     */
    public String getCurrentValue() {
        if (currentIndex < 0 || currentIndex >= values.size()) {
            return "";
        }
        return values.get(currentIndex);
    }

    private void showState(TextView tag, boolean selected) {
        tag.setSelected(selected);
        tag.setBackgroundColor(Color.parseColor(selected ? "#4097e6" : "#eeeeee"));
        tag.setTextColor(Color.parseColor(selected ? "#ffffff" : "#333333"));
    }
}
