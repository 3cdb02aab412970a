/*
 * Builds a bottom sheet as a Dialog from view_actionsheet. builder() must run first, because
 * dialog and sheetItemLinearLayout stay null until then and setCancelable,
 * setCanceledOnTouchOutside and show all use them; addSheetItem only stores into sheetItems. show
 * turns the stored items into rows and shows the dialog. Tapping a row dismisses the sheet, then
 * calls that row's listener.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one row per addSheetItem and a 取消 row. Tapping a row closes the sheet and
 * calls its listener with the row's 1-based index. Call builder() before the other methods.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout sheetItemLinearLayout;
    /**
     * Items stay here across shows; show rebuilds the rows from this list each time.
     */
    private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // The minimum width is the screen width, so the sheet spans the display.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        sheetItemLinearLayout = (LinearLayout) view.findViewById(R.id.sheetItemLinearLayout);
        view.findViewById(R.id.txtSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet and calls no item listener.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y of 0 pins the window to the bottom-left corner, and
        // with the full-width view it fills the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Requires builder() to have run, since dialog is created there.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * The rows are built here, so items added after show() appear only on the next show().
     */
    public void show() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows.
        sheetItemLinearLayout.removeAllViews();
        // 45 dp in pixels: at density 2.0 each row is 90 px high.
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sheetItems.size(); i++) {
            // The index is 1-based, so the first added item reports 1.
            final int index = i + 1;
            final SheetItem item = sheetItems.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // The text colour comes from the enum's hex string, "#8F8F8F" for Gray.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs.
                    dialog.dismiss();
                    // A null listener is allowed; that row then only closes the sheet.
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(index);
                    }
                }
            });
            sheetItemLinearLayout.addView(textView);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Gray is the only colour.
     */
    public enum SheetItemColor {
        Gray("#8F8F8F");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
