/*
 * Compound view for a station marker on the map. It shows the station name, a position converted
 * to degrees and minutes, and an icon that can be rotated. The constructor inflates the layout
 * into this view and then binds the three children that SetValue and SetIcon write to.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class BaiduMapMakershow extends LinearLayout {
    private TextView  stationText;
    private TextView longitudeTxt;

    private ImageView iconImage;

    public BaiduMapMakershow(Context context) {
        this(context, null);
    }

    public BaiduMapMakershow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_show, this, true);
        init();
    }

    private void init() {

        stationText = (TextView) findViewById(R.id.stationText);
        longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);

        iconImage = (ImageView) findViewById(R.id.iconImage);
    }



    /**
     * Uses the same conversion as the boat marker: the int part gives degrees and the truncated
     * fraction × 60 gives minutes. For example "31.25" gives "31度15分". Strings without "." pass
     * through as is. An exception is swallowed with no log, so a bad coordinate leaves the
     * position text as it was. The station name has already been set by then.
     */
    public void SetValue(String stationName,String longitude,String latitude) {
        try {
            stationText.setText(stationName); if (longitude.contains(".")) {
                double longitudetemp =Double.parseDouble(longitude);
                longitude = ((int) longitudetemp) + "度" + ((int) ((longitudetemp - ((int) longitudetemp)) * 60)) + "分";
            }

            if (latitude.contains(".")) {
                double latitudetemp =Double.parseDouble(latitude);
                latitude = ((int) latitudetemp) + "度" + ((int) ((latitudetemp - ((int) latitudetemp)) * 60)) + "分";
            }
            longitudeTxt.setText(longitude+" , "+latitude);
        }catch (Exception e){

        }
    }

    /**
     * Degree 0 shows the resource bitmap itself. Any other angle creates a rotated, filtered copy
     * whose bounds grow to fit the rotation.
     */
    public void SetIcon(int icon, int degree) {
        if(degree==0){
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(icon);
            Bitmap bm=bd.getBitmap();
            Bitmap bitmap = bm;
            iconImage.setImageBitmap(bitmap);
        }else {
            BitmapDrawable  bd= (BitmapDrawable)getResources().getDrawable(icon );
            Bitmap bm= bd.getBitmap();
            Bitmap bitmap = bm;
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),  bitmap.getHeight(), matrix, true);
            iconImage.setImageBitmap(bitmap);
        }
    }




}
