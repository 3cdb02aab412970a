/*
 * Shows a full-width, single-choice list dialog anchored at the bottom of the screen. builder()
 * inflates the layout, wires the cancel button and row taps, attaches an adapter over the given
 * list and sizes the window. setTitle(), show() and the getters use views made there, so builder()
 * must run first. A row tap marks only that item as selected and records its id and text, which
 * callers read back through getSelectedId() and getSelectedValue(). Cancel clears every item's
 * selected state and both strings before dismissing. The OK view gets no listener here; it is
 * exposed through getOkTextView().
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.Adapter.DialgListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.utils.DensityUtil;

import java.util.List;

public class ActionListViewDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private TextView txt_ok;
    private LinearLayout titleLinearLayout;
    private ListView listView;
    private DialgListViewAdapter adapter;

    public DialgListViewAdapter getAdapter() {
        return adapter;
    }

    private Display display;

    private List<DialgItemModel> data;

    /**
     * Presets the value that getSelectedValue() returns. A later row tap or cancel overwrites it.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * Starts as "" and stays "" until a row tap or a setter call. Cancel resets it to "".
     */
    private String selectedValue = "";

    public void setSelectId(String selecedId) {
        this.selecedId = selecedId;
    }

    private String selecedId = "";

    /**
     * Caches the default display so builder() can set the inflated view's minimum width to the
     * screen width.
     */
    public ActionListViewDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionListViewDialog builder(List<DialgItemModel> data) {
        this.data = data;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionlistview, null);

        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());

        txt_ok = (TextView) view.findViewById(R.id.txtOK);

        txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag, not just the chosen one, so no item stays marked as selected
                // in a list that is kept and shown again.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectedState(false);
                }
                adapter.notifyDataSetChanged();
                // After a cancel, getSelectedId() and getSelectedValue() both return "", so a
                // caller can tell that nothing was chosen.
                selecedId = "";
                selectedValue = "";
                dialog.dismiss();
            }
        });
        txt_title = (TextView) view.findViewById(R.id.txtTitle);
        titleLinearLayout = (LinearLayout) view.findViewById(R.id.titleLinearLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every item first so that at most one item is marked. For example, tapping
                // row 2 after row 0 leaves only row 2 marked.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectedState(false);
                }
                DialgItemModel model = data.get(position);
                model.setSelectedState(true);
                // Refreshes the list after the flags change, so the rows reflect the new
                // selection.
                adapter.notifyDataSetChanged();
                selecedId = model.getItemId();
                selectedValue = model.getItemText();
            }
        });
        bindListView();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y of 0 pins the window to the bottom-left corner.
        // Together with the full-width view, the dialog spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Raises the count to at least 4, so the len < 5 branch runs only for lists of 0 to 4
        // items and always sizes the list to 4 rows. For example, 2 items give 4 × 44dp, a height
        // of 176dp converted to pixels. Lists of 5 or more keep the height set in the layout.
        int len = data.size();
        if (len < 4)
            len = 4;
        if (len < 5) {
            int itemPx = DensityUtil.dip2px(context, 44f);
            int totalPx = itemPx * len;
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalPx;
            listView.setLayoutParams(layoutParams);
        }
        // Writes back lp, which applies the x and y offsets set above.
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void bindListView() {
        // Each builder() call shows its own list, the one that row taps read.
        adapter = new DialgListViewAdapter(context, data);
        // getAdapter() returns the adapter created here, so it changes with each builder() call.
        listView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * Returns "" until a row is tapped or setSelectedValue() is called, and again after a cancel.
     */
    public String getSelectedValue() {
        return selectedValue;
    }

    public String getSelectedId() {
        return selecedId;
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getOkTextView() {
        return txt_ok;
    }

    public LinearLayout getTitleLinearLayout() {
        return titleLinearLayout;
    }
}
