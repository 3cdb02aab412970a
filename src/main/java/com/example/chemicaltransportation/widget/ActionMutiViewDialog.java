/*
 * Builds a full-width dialog anchored at the bottom of the screen that steps through three levels
 * of lists. Each level has a tab text above it, and only one list is visible at a time. builder()
 * inflates the layout, routes cancel and the three tab clicks to onClick(), and attaches the
 * first-level adapter. The second and third lists get their data later, through bindTwoLevelList()
 * and bindThreeLevelList(). Item taps and the OK view are not handled here; the getters expose the
 * lists, adapters and tab texts. The two select-state flags gate tab taps, so a later level opens
 * from its tab only after the flag for the earlier level is set.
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

public class ActionMutiViewDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private TextView txt_ok;
    private TextView oneLevelText;//省
    private TextView twoLevelText;//市
    private TextView threeLevelText;//区
    private LinearLayout titleLinearLayout;
    private ListView oneLevelListView;
    private ListView twoLevelListView;
    private ListView threeLevelListView;
    private ProgressBar loadProcessBar;
    private DialgListViewAdapter oneLevelAdapter;
    private DialgListViewAdapter twoLevelAdapter;
    private DialgListViewAdapter threeLevelAdapter;
    private Display display;
    private List<DialgItemModel> data;
    /**
     * Changed only through setOneLevelSelectState(). While it is false, tapping the second-level
     * tab shows a toast and leaves the view unchanged.
     */
    private boolean selectOneLevel = false;
    /**
     * Changed only through setTwoLevelSelectState(). While it is false, tapping the third-level
     * tab shows a toast and changes nothing.
     */
    private boolean selectTwoLevel = false;

    /**
     * Caches the default display so builder() can match the view's minimum width to the screen
     * width.
     */
    public ActionMutiViewDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionMutiViewDialog builder(List<DialgItemModel> data) {
        this.data = data;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionmutiview, null);

        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());

        txt_ok = (TextView) view.findViewById(R.id.txtOK);

        txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(this);
        txt_title = (TextView) view.findViewById(R.id.txtTitle);
        titleLinearLayout = (LinearLayout) view.findViewById(R.id.titleLinearLayout);
        oneLevelText = (TextView) view.findViewById(R.id.oneLevelText);
        twoLevelText = (TextView) view.findViewById(R.id.twoLevelText);
        threeLevelText = (TextView) view.findViewById(R.id.threeLevelText);
        oneLevelText.setOnClickListener(this);
        twoLevelText.setOnClickListener(this);
        threeLevelText.setOnClickListener(this);
        oneLevelListView = (ListView) view.findViewById(R.id.oneLevelListView);
        twoLevelListView = (ListView) view.findViewById(R.id.twoLevelListView);
        threeLevelListView = (ListView) view.findViewById(R.id.threeLevelListView);
        loadProcessBar = (ProgressBar) view.findViewById(R.id.loadProcessBar);
        // Attaches the first-level adapter over the list passed to builder(). The other two lists
        // stay without an adapter until their bind methods run.
        bindOneLevelList();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y of 0 pins the window to the bottom-left corner of the
        // screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Unlike the single-list dialog, there is no minimum of 4 rows here. For 0 to 4 items the
        // height is items × 44dp: 3 items give 132dp in pixels, and an empty list gives 0. With 5
        // or more items, the layout height is kept.
        int len = data.size();
        if (len < 5) {
            int itemPx = DensityUtil.dip2px(context, 44f);
            int totalPx = itemPx * len;
            // The same LayoutParams object is handed to all three lists. The second and third
            // lists therefore take the first-level height, even though their data arrives later
            // and its length may differ.
            ViewGroup.LayoutParams layoutParams = oneLevelListView.getLayoutParams();
            layoutParams.height = totalPx;
            oneLevelListView.setLayoutParams(layoutParams);
            twoLevelListView.setLayoutParams(layoutParams);
            threeLevelListView.setLayoutParams(layoutParams);
        }
        // Writes back lp, which applies the x and y offsets.
        dialogWindow.setAttributes(lp);
        return this;
    }

    public TextView getOkText() {
        return this.txt_ok;
    }

    public TextView getProvinceTextView() {
        return oneLevelText;
    }

    public TextView getCityTextView() {
        return twoLevelText;
    }

    public TextView getAreaTextView() {
        return threeLevelText;
    }

    /**
     * Until this is set to true, the second-level tab ignores taps. skipToTwoLevel() does not
     * check it.
     */
    public void setOneLevelSelectState(boolean state) {
        this.selectOneLevel = state;
    }

    public void setTwoLevelSelectState(boolean state) {
        this.selectTwoLevel = state;
    }

    /**
     * Creates the adapter only when none exists. Repeated builder() calls therefore reattach the
     * first adapter together with the list it was created over.
     */
    private void bindOneLevelList() {
        if (oneLevelAdapter == null) {
            oneLevelAdapter = new DialgListViewAdapter(context, data);
        }
        oneLevelListView.setAdapter(oneLevelAdapter);
    }

    /**
     * Replaces the second-level adapter on each call. getTwoLevelAdapter() returns null until this
     * has run once, and after that it returns the latest adapter.
     */
    public void bindTwoLevelList(List<DialgItemModel> data) {
        twoLevelAdapter = new DialgListViewAdapter(context, data);
        twoLevelListView.setAdapter(twoLevelAdapter);
    }

    /**
     * Replaces the third-level adapter on each call. getThreeLevelAdapter() returns null until
     * this has run once.
     */
    public void bindThreeLevelList(List<DialgItemModel> data) {
        threeLevelAdapter = new DialgListViewAdapter(context, data);
        threeLevelListView.setAdapter(threeLevelAdapter);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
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

    public ListView getOneLevelListView() {
        return oneLevelListView;
    }

    public ListView getTwoLevelListView() {
        return twoLevelListView;
    }

    public ListView getThreeLevelListView() {
        return threeLevelListView;
    }

    @Override
    public void onClick(View v) {
        // Switching a tab gives it the active color and the blue underline drawable. The other two
        // tabs get the inactive look, and only the matching list is shown.
        switch (v.getId()) {
            case R.id.oneLevelText:
                oneLevelText.setTextColor(Color.parseColor("#4097e6"));
                oneLevelText.setBackgroundResource(R.drawable.text_line_blue);
                twoLevelText.setTextColor(Color.parseColor("#999999"));
                twoLevelText.setBackgroundResource(R.drawable.text_line);
                threeLevelText.setTextColor(Color.parseColor("#999999"));
                threeLevelText.setBackgroundResource(R.drawable.text_line);
                oneLevelListView.setVisibility(View.VISIBLE);
                twoLevelListView.setVisibility(View.GONE);
                threeLevelListView.setVisibility(View.GONE);
                break;
            // Cancel only dismisses the dialog. The select-state flags and adapters are left
            // unchanged.
            case R.id.txtCancle:
                dialog.dismiss();
                break;
            case R.id.twoLevelText:
                // Returns before any view change, so the current tab stays active. The toast asks
                // the user to choose a first-level item first.
                if (!selectOneLevel) {
                    Toast.makeText(context, "请先选择省", Toast.LENGTH_SHORT).show();
                    return;
                }
                twoLevelText.setTextColor(Color.parseColor("#4097e6"));
                twoLevelText.setBackgroundResource(R.drawable.text_line_blue);
                oneLevelText.setTextColor(Color.parseColor("#999999"));
                oneLevelText.setBackgroundResource(R.drawable.text_line);
                threeLevelText.setTextColor(Color.parseColor("#999999"));
                threeLevelText.setBackgroundResource(R.drawable.text_line);
                twoLevelListView.setVisibility(View.VISIBLE);
                oneLevelListView.setVisibility(View.GONE);
                threeLevelListView.setVisibility(View.GONE);
                break;
            case R.id.threeLevelText:
                // Returns before any view change. The toast asks the user to choose a second-level
                // item first.
                if (!selectTwoLevel) {
                    Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                threeLevelText.setTextColor(Color.parseColor("#4097e6"));
                threeLevelText.setBackgroundResource(R.drawable.text_line_blue);
                oneLevelText.setTextColor(Color.parseColor("#999999"));
                oneLevelText.setBackgroundResource(R.drawable.text_line);
                twoLevelText.setTextColor(Color.parseColor("#999999"));
                twoLevelText.setBackgroundResource(R.drawable.text_line);
                threeLevelListView.setVisibility(View.VISIBLE);
                oneLevelListView.setVisibility(View.GONE);
                twoLevelListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does the same view switch as tapping the second-level tab, but skips the selectOneLevel
     * check, so it works whatever the flag holds.
     */
    public void skipToTwoLevel() {
        twoLevelText.setTextColor(Color.parseColor("#4097e6"));
        twoLevelText.setBackgroundResource(R.drawable.text_line_blue);
        oneLevelText.setTextColor(Color.parseColor("#999999"));
        oneLevelText.setBackgroundResource(R.drawable.text_line);
        threeLevelText.setTextColor(Color.parseColor("#999999"));
        threeLevelText.setBackgroundResource(R.drawable.text_line);
        twoLevelListView.setVisibility(View.VISIBLE);
        oneLevelListView.setVisibility(View.GONE);
        threeLevelListView.setVisibility(View.GONE);
    }

    /**
     * Does the same view switch as tapping the third-level tab, without checking selectTwoLevel.
     */
    public void skipToThreeLevel() {
        threeLevelText.setTextColor(Color.parseColor("#4097e6"));
        threeLevelText.setBackgroundResource(R.drawable.text_line_blue);
        oneLevelText.setTextColor(Color.parseColor("#999999"));
        oneLevelText.setBackgroundResource(R.drawable.text_line);
        twoLevelText.setTextColor(Color.parseColor("#999999"));
        twoLevelText.setBackgroundResource(R.drawable.text_line);
        threeLevelListView.setVisibility(View.VISIBLE);
        oneLevelListView.setVisibility(View.GONE);
        twoLevelListView.setVisibility(View.GONE);
    }

    /**
     * Set once the builder() call reaches bindOneLevelList(). The second- and third-level getters
     * return null until their bind methods run.
     */
    public DialgListViewAdapter getOneLevelAdapter() {
        return oneLevelAdapter;
    }

    public DialgListViewAdapter getTwoLevelAdapter() {
        return twoLevelAdapter;
    }

    public DialgListViewAdapter getThreeLevelAdapter() {
        return threeLevelAdapter;
    }
}
