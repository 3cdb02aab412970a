package com.example.chemicaltransportation.widget.partcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

/**
 * Lower part of the ship owner's own posting: the remark to cargo owners, the quote count and the
 * 刷新 / 暂停 / 开启 / 删除 actions, whose clicks the screen handles by their ids.
 */
public class NVShipPartInfo extends LinearLayout {
    public LinearLayout showRemarkLinearlayout, hasOrderLinearlayout;
    public TextView txtSayCargo, txtCount, txtNoOrder;
    public View bottomLine;
    public TextView txtRefresh, txtPause, txtStart, txtDelete;

    public NVShipPartInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_nv_part_info, this, true);
        showRemarkLinearlayout = (LinearLayout) findViewById(R.id.showRemarkLinearlayout);
        hasOrderLinearlayout = (LinearLayout) findViewById(R.id.hasOrderLinearlayout);
        txtSayCargo = (TextView) findViewById(R.id.txtSay);
        txtCount = (TextView) findViewById(R.id.txtCount);
        txtNoOrder = (TextView) findViewById(R.id.txtNoOrder);
        bottomLine = findViewById(R.id.bottomLine);
        txtRefresh = (TextView) findViewById(R.id.txtRefresh);
        txtPause = (TextView) findViewById(R.id.txtPause);
        txtStart = (TextView) findViewById(R.id.txtStart);
        txtDelete = (TextView) findViewById(R.id.txtDelete);
    }
}
