/*
 * Builds a full-width dialog anchored at the bottom of the screen for a two-step choice. It holds
 * a main-type list and a sub-type list, each with a tab text, and shows one at a time. builder()
 * inflates the layout, routes cancel and both tab clicks to onClick(), and attaches the main-type
 * adapter. The sub-type list is filled later by bindSubTypeList(). Item taps and the OK view are
 * not handled here; the getters expose the lists, adapters and OK view. The sub-type tab opens
 * only after setMainTypeSelectState(true), while skipToSub() switches without that check.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.Adapter.DialgListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.utils.DensityUtil;

import java.util.List;

public class ActionViewPagerDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private TextView txt_ok;
    private TextView bigKindText;
    private TextView sonKindText;
    private LinearLayout titleLinearLayout;
    private ListView bigKindListView;
    private ListView sonKindListView;
    private ProgressBar loadProcessBar;
    private DialgListViewAdapter mainTypeAdapter;
    private DialgListViewAdapter subTypeAdapter;
    private Display display;
    private List<DialgItemModel> data;
    /**
     * Gates the sub-type tab, and only setMainTypeSelectState() changes it.
     */
    private boolean selectMainTypeState = false;

    /**
     * Caches the default display so builder() can match the view's minimum width to the screen
     * width.
     */
    public ActionViewPagerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionViewPagerDialog builder(List<DialgItemModel> data) {
        this.data = data;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionviewpager, null);

        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());

        txt_ok = (TextView) view.findViewById(R.id.txtOK);

        txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(this);
        txt_title = (TextView) view.findViewById(R.id.txtTitle);
        titleLinearLayout = (LinearLayout) view.findViewById(R.id.titleLinearLayout);
        bigKindText = (TextView) view.findViewById(R.id.bigKindText);
        sonKindText = (TextView) view.findViewById(R.id.sonKindText);
        bigKindText.setOnClickListener(this);
        sonKindText.setOnClickListener(this);
        bigKindListView = (ListView) view.findViewById(R.id.bigKindListView);
        sonKindListView = (ListView) view.findViewById(R.id.sonKindListView);
        loadProcessBar = (ProgressBar) view.findViewById(R.id.loadProcessBar);
        // Attaches the main-type adapter over the list passed to builder(). The sub-type list has
        // no adapter until bindSubTypeList() runs.
        bindMainTypeList();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y of 0 pins the window to the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // For 0 to 4 items the height is items × 44dp: 2 items give 88dp in pixels, and an empty
        // list gives 0. With 5 or more items, the layout height is kept.
        int len = data.size();
        if (len < 5) {
            int itemPx = DensityUtil.dip2px(context, 44f);
            int totalPx = itemPx * len;
            // The sub-type list receives the same LayoutParams object, so it takes the main-type
            // height whatever length its own data turns out to have.
            ViewGroup.LayoutParams layoutParams = bigKindListView.getLayoutParams();
            layoutParams.height = totalPx;
            bigKindListView.setLayoutParams(layoutParams);
            sonKindListView.setLayoutParams(layoutParams);
        }
        // Writes back lp, which applies the x and y offsets.
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Creates the adapter only when none exists, so repeated builder() calls reattach the first
     * adapter and its list.
     */
    private void bindMainTypeList() {
        if (mainTypeAdapter == null) {
            mainTypeAdapter = new DialgListViewAdapter(context, data);
        }
        bigKindListView.setAdapter(mainTypeAdapter);
    }

    /**
     * Replaces the adapter on every call. getSubTypeAdapter() returns null until this has run
     * once.
     */
    public void bindSubTypeList(List<DialgItemModel> data) {
        subTypeAdapter = new DialgListViewAdapter(context, data);
        sonKindListView.setAdapter(subTypeAdapter);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setMainTypeSelectState(boolean state) {
        this.selectMainTypeState = state;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes no space.
     */
    public void setLoadProcessVisibility(boolean show) {
        loadProcessBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ListView getMainTypeListView() {
        return bigKindListView;
    }

    public ListView getSubTypeListView() {
        return sonKindListView;
    }

    public TextView getOkTextView() {
        return txt_ok;
    }

    @Override
    public void onClick(View v) {
        // Switching a tab gives it the active color and the blue underline drawable, gives the
        // other tab the inactive look, and shows only the matching list.
        switch (v.getId()) {
            case R.id.bigKindText:
                bigKindText.setTextColor(Color.parseColor("#4097e6"));
                bigKindText.setBackgroundResource(R.drawable.text_line_blue);
                sonKindText.setTextColor(Color.parseColor("#999999"));
                sonKindText.setBackgroundResource(R.drawable.text_line);
                bigKindListView.setVisibility(View.VISIBLE);
                sonKindListView.setVisibility(View.GONE);
                break;
            // Cancel only dismisses the dialog. The select-state flag and the adapters are left
            // unchanged.
            case R.id.txtCancle:
                dialog.dismiss();
                break;
            case R.id.sonKindText:
                // Returns before any view change, so the main-type tab stays active. The toast
                // asks the user to choose a main category first.
                if (!selectMainTypeState) {
                    Toast.makeText(context, "请先选择大分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                sonKindText.setTextColor(Color.parseColor("#4097e6"));
                sonKindText.setBackgroundResource(R.drawable.text_line_blue);
                bigKindText.setTextColor(Color.parseColor("#999999"));
                bigKindText.setBackgroundResource(R.drawable.text_line);
                bigKindListView.setVisibility(View.GONE);
                sonKindListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does the same view switch as tapping the sub-type tab, but ignores selectMainTypeState.
     */
    public void skipToSub() {
        sonKindText.setTextColor(Color.parseColor("#4097e6"));
        sonKindText.setBackgroundResource(R.drawable.text_line_blue);
        bigKindText.setTextColor(Color.parseColor("#999999"));
        bigKindText.setBackgroundResource(R.drawable.text_line);
        bigKindListView.setVisibility(View.GONE);
        sonKindListView.setVisibility(View.VISIBLE);
    }

    public DialgListViewAdapter getMainTypeAdapter() {
        return mainTypeAdapter;
    }

    public DialgListViewAdapter getSubTypeAdapter() {
        return subTypeAdapter;
    }
}
