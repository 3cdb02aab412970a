/*
 * Small working replacement of pickerview's OptionsPickerView (contrarywind 3.2.x API as the app
 * calls it). show() opens a Dialog with one ListView per level; clicking a row selects it (a
 * linked picker from setPicker(o1, o2, o3) then refills the lower levels from the chosen row, at
 * index 0). "确定" hands the three selected indices (0 for a missing level) and a null view to
 * OnOptionsSelectListener. The lists are read at show(), so rows added after setPicker appear,
 * and the selection is kept from one show() to the next.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Colour of the selected row's text. */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** Row text size in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    // 三级数据：联动时 level2/level3 是按上级下标分组的列表，不联动时是独立的一列
    private List<?> level1;
    private List<?> level2;
    private List<?> level3;
    private boolean linked;
    private final int[] selected = new int[3];
    private final ColumnAdapter[] adapters = new ColumnAdapter[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title);
        this.builder = builder;
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** Linked levels: options2Items.get(i) belongs to row i of level 1, options3Items.get(i).get(j) to row j of level 2. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        level1 = options1Items;
        level2 = options2Items;
        level3 = options3Items;
        linked = true;
    }

    /** Independent levels; a null level is left out and reports index 0. */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        level1 = options1Items;
        level2 = options2Items;
        level3 = options3Items;
        linked = false;
    }

    @Override
    public void show() {
        content.removeAllViews();
        List<?>[] sources = {level1, level2, level3};
        for (int level = 0; level < 3; level++) {
            adapters[level] = null;
            if (sources[level] == null) {
                selected[level] = 0;
                continue;
            }
            final int thisLevel = level;
            ListView listView = new ListView(context);
            listView.setDivider(new ColorDrawable(builder.dividerColor));
            listView.setDividerHeight(1);
            adapters[level] = new ColumnAdapter(level);
            listView.setAdapter(adapters[level]);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(thisLevel, position);
                }
            });
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                    context.getResources().getDisplayMetrics());
            content.addView(listView, new LinearLayout.LayoutParams(0, height, 1));
        }
        // 上次的选择在数据变化后可能越界，逐级收回到范围内
        for (int level = 0; level < 3; level++) {
            if (adapters[level] != null) {
                adapters[level].refresh();
            }
        }
        super.show();
    }

    private void select(int level, int position) {
        selected[level] = position;
        for (int l = level; l < 3; l++) {
            if (l > level && linked) {
                selected[l] = 0;
            }
            if (adapters[l] != null) {
                adapters[l].refresh();
            }
        }
    }

    /** The rows a level shows now; a linked lower level shows the group of the row chosen above. */
    private List<?> rows(int level) {
        if (level == 0) {
            return level1;
        }
        if (!linked) {
            return level == 1 ? level2 : level3;
        }
        if (level == 1) {
            return pick(level2, selected[0]);
        }
        return pick(pick(level3, selected[0]), selected[1]);
    }

    private static List<?> pick(List<?> groups, int index) {
        if (groups == null || index >= groups.size() || !(groups.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) groups.get(index);
    }

    @Override
    protected void onSubmit() {
        builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
    }

    private class ColumnAdapter extends BaseAdapter {
        private final int level;
        private List<?> items = Collections.emptyList();

        ColumnAdapter(int level) {
            this.level = level;
        }

        void refresh() {
            items = rows(level);
            if (selected[level] >= items.size()) {
                selected[level] = Math.max(0, items.size() - 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
            Object item = items.get(position);
            textView.setText(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 12, 0, 12);
            textView.setTextColor(position == selected[level] ? builder.textColorCenter : 0xFFA8A8A8);
            return textView;
        }
    }
}
