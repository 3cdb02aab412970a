/*
 * Compound view that inflates a marker layout into itself and fills it with a boat's name, speed,
 * heading, last upload time, a kmShow text and a position, plus an icon that can be rotated. The
 * two-argument constructor inflates the layout and then calls init, so every later call works on
 * children found there. Both SetValue overloads write the same text fields and differ only in what
 * goes into longitudeTxt. The showInfo panel is hidden or shown apart from the icon.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class BaiduMapMakerNewshow extends LinearLayout {
    private TextView boateTxt, boateSpeedTxt, boateDirectionTxt, lastuploadTimeTxt,txtSpeedKmShow;

    /**
     * Public so callers can reach it directly; it holds either the degrees-minutes pair or a
     * location name, depending on which SetValue ran last.
     */
    public TextView longitudeTxt;

    private ImageView iconImage;
    private LinearLayout showInfo;

    public BaiduMapMakerNewshow(Context context) {
        this(context, null);
    }

    public BaiduMapMakerNewshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // findViewById in init can find them.
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_newshow, this, true);
        init();
    }

    private void init() {
        boateTxt = (TextView) findViewById(R.id.boateTxt);
        boateSpeedTxt = (TextView) findViewById(R.id.boateSpeedTxt);
        boateDirectionTxt = (TextView) findViewById(R.id.boateDirectionTxt);
        longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);
        lastuploadTimeTxt = (TextView) findViewById(R.id.lastuploadTimeTxt);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        showInfo = (LinearLayout) findViewById(R.id.showInfo);
        txtSpeedKmShow=(TextView)findViewById(R.id.txtSpeedKmShow);
    }

    /**
     * Any "." in a coordinate string means decimal degrees, which are turned into a "度…分" string.
     * Strings without "." are shown unchanged. A null or unparsable coordinate throws and is
     * logged. Fields set before the failure keep their new text, and longitudeTxt keeps its old
     * text.
     */
    public void SetValue(String boatName, String boatSpeed, String boatDirection, String longitude, String latitude, String boatlastuploadTime,String kmShow) {


        try {
            boateTxt.setText(boatName);
            boateSpeedTxt.setText(boatSpeed);
            boateDirectionTxt.setText(boatDirection);
            lastuploadTimeTxt.setText(boatlastuploadTime);
            txtSpeedKmShow.setText(kmShow);

            if (longitude.contains(".")) {
                double longitudetemp =Double.parseDouble(longitude);
                // Whole degrees come from the int cast; minutes are the fractional part times 60,
                // truncated and not rounded. For "121.5": 121, then 0.5 * 60 = 30, giving
                // "121度30分". For "121.999": 0.999 * 60 = 59.94, giving 59 minutes.
                longitude = ((int) longitudetemp) + "度" + ((int) ((longitudetemp - ((int) longitudetemp)) * 60)) + "分";
            }

            if (latitude.contains(".")) {
                double latitudetemp =Double.parseDouble(latitude);
                latitude = ((int) latitudetemp) + "度" + ((int) ((latitudetemp - ((int) latitudetemp)) * 60)) + "分";
            }


            // Shown as "longitude , latitude" in one field.
            longitudeTxt.setText(longitude + " , " + latitude);
        } catch (Exception e) {
            Log.e("zidyishitu",String.valueOf(e.getMessage()));
        }




    }





    /**
     * Same as the coordinate overload, but longitudeTxt gets a place name as given, with no
     * parsing.
     */
    public void SetValue(String boatName, String boatSpeed, String boatDirection, String locationName, String boatlastuploadTime,String kmShow) {
        try {
            boateTxt.setText(boatName);
            boateSpeedTxt.setText(boatSpeed);
            boateDirectionTxt.setText(boatDirection);
            lastuploadTimeTxt.setText(boatlastuploadTime);
            txtSpeedKmShow.setText(kmShow);

            longitudeTxt.setText(locationName);
        } catch (Exception e) {
            Log.e("zidyishitu",String.valueOf(e.getMessage()));
        }

    }

    /**
     * At degree 0 the resource's own bitmap is shown. Any other angle builds a new bitmap through
     * a rotation Matrix with filtering. The new bitmap's size is the rotated bounding box, so
     * width and height swap at 90. The cast fails if the resource is not a BitmapDrawable.
     */
    public void SetIcon(int icon, int degree) {
        if (degree == 0) {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(icon);
            Bitmap bm = bd.getBitmap();
            Bitmap bitmap = bm;
            iconImage.setImageBitmap(bitmap);
        } else {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(icon);
            Bitmap bm = bd.getBitmap();
            Bitmap bitmap = bm;
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            iconImage.setImageBitmap(bitmap);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the panel also gives up its space in the layout.
     */
    public void hiddenInfo() {
        showInfo.setVisibility(GONE);
    }

    public void showInfo() {
        showInfo.setVisibility(VISIBLE);
    }


}
