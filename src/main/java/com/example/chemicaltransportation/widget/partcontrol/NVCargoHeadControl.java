/*
 * Inflates the cargo head layout into this LinearLayout and, in the constructor, looks up the
 * avatar and eleven text views once, keeping them in public fields. The owning screen then writes
 * to those fields directly, so this control holds no other state and no binding logic.
 */
package com.example.chemicaltransportation.widget.partcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.CircleImageView;

/**
 * Head part of the cargo owner's own posting (MyCargoDetailActivity): avatar, goods and amount,
 * loading and unloading ports, loading date and freight price. The screen fills the public views
 * directly.
 */
public class NVCargoHeadControl extends LinearLayout {
    /**
     * A field stays null if the inflated layout has no view with the matching id. A view of
     * another type makes its cast throw ClassCastException while the control is being built.
     */
    public CircleImageView userImage;
    public TextView txtGoodName, txtGoodCount;
    public TextView txtBeginPlace, txtBeginPlaceDetail, txtEndPlace, txtEndPlaceDetail;
    public TextView txtGoodDate, txtGoodDateRange;
    public TextView txtGoodPrice, txtGoodUnit, txtShowTime;

    /**
     * This is the only constructor, the form Android calls when the control is inflated from
     * layout XML. The lookups below must follow the inflate call, because findViewById only
     * searches children already attached under this view.
     */
    public NVCargoHeadControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_nv_cargo_head, this, true);
        userImage = (CircleImageView) findViewById(R.id.userImage);
        txtGoodName = (TextView) findViewById(R.id.txtGoodName);
        txtGoodCount = (TextView) findViewById(R.id.txtGoodCount);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtBeginPlaceDetail = (TextView) findViewById(R.id.txtBeginPlaceDetail);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtEndPlaceDetail = (TextView) findViewById(R.id.txtEndPlaceDetail);
        txtGoodDate = (TextView) findViewById(R.id.txtGoodDate);
        txtGoodDateRange = (TextView) findViewById(R.id.txtGoodDateRange);
        txtGoodPrice = (TextView) findViewById(R.id.txtGoodPrice);
        txtGoodUnit = (TextView) findViewById(R.id.txtGoodUnit);
        txtShowTime = (TextView) findViewById(R.id.txtShowTime);
    }
}
