/*
 * Inflates the ship head layout into this LinearLayout and, in the constructor, looks up the
 * avatar and seven text views once into public fields. The owning screen fills them directly, and
 * the control keeps no other state.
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
 * Head part of the ship owner's own posting (MyShippingDetailsActivity): avatar, ship name and
 * tonnage, empty port and empty date. The screen fills the public views directly.
 */
public class NVShipHeadControl extends LinearLayout {
    public CircleImageView userImage;
    public TextView txtShipName, txtShipWeight;
    public TextView txtLocation, txtLocationDetail;
    public TextView txtDate, txtDateRange, txtDateFlag;

    /**
     * This is the only constructor, matching inflation from layout XML. Because attachToRoot is
     * true, the layout's views become children of this control, so findViewById below can find
     * them.
     */
    public NVShipHeadControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_nv_ship_head, this, true);
        userImage = (CircleImageView) findViewById(R.id.userImage);
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtShipWeight = (TextView) findViewById(R.id.txtShipWeight);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtLocationDetail = (TextView) findViewById(R.id.txtLocationDetail);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDateRange = (TextView) findViewById(R.id.txtDateRange);
        txtDateFlag = (TextView) findViewById(R.id.txtDateFlag);
    }
}
