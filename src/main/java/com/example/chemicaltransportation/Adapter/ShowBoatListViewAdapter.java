/*
 * Binds BoatModel entries to boatdetail_norunner1 rows showing a name, a review badge, three
 * feature labels, a rounded image and a status text. Review and feature flags arrive as strings
 * and are compared case-insensitively with "2" and "1". One AsynImageLoader, created in the
 * constructor, loads every row's image. showShipState, fixed at construction, decides whether
 * txtState is shown on every row. Rows are recycled through a Holder in the view tag, so each
 * visual attribute is set on every call.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.UnitTool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class ShowBoatListViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<BoatModel> boatModels;
    /**
     * This applies to all rows alike. getView only toggles txtState's visibility and never sets
     * its text.
     */
    private boolean showShipState = false;
    AsynImageLoader asynImageLoader;

    public ShowBoatListViewAdapter(Context context, List<BoatModel> boatModels, boolean showShipState) {
        this.boatModels = boatModels;
        this.context = context;
        this.showShipState = showShipState;
        inflater = LayoutInflater.from(this.context);
        asynImageLoader = new AsynImageLoader();
    }

    @Override
    public int getCount() {
        return boatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return boatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.boatdetail_norunner1, null);
            holder = new Holder();
            holder.txtShipName = (TextView) convertView
                    .findViewById(R.id.boatName);
            holder.txtAuth = (ImageView) convertView.findViewById(R.id.shipAuth);
            holder.shipImage = (RoundedImageView) convertView.findViewById(R.id.boatImage);
            holder.txtCover = (TextView) convertView.findViewById(R.id.hasCover);
            holder.txtCrame = (TextView) convertView.findViewById(R.id.hasCrame);
            holder.txtMonitor = (TextView) convertView.findViewById(R.id.hasMonitor);
            holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BoatModel model = boatModels.get(position);
        holder.txtShipName.setText(model.getName());

        // A review value of "2" selects cargo_ship_j. Any other value, "1" included, selects
        // cargo_ship_wj.
        if (model.getReview().equalsIgnoreCase("2")) {
            holder.txtAuth.setImageResource(R.drawable.cargo_ship_j);
        } else {
            holder.txtAuth.setImageResource(R.drawable.cargo_ship_wj);
        }

        // Each feature label is shown only for the exact value "1", and values such as "0", "2" or
        // "" hide it. Both branches run so a recycled row loses labels left over from its previous
        // boat.
        if (model.getHas_cover().equalsIgnoreCase("1")) {
            holder.txtCover.setVisibility(View.VISIBLE);
        } else {
            holder.txtCover.setVisibility(View.GONE);
        }
        if (model.getHas_crane().equalsIgnoreCase("1")) {
            holder.txtCrame.setVisibility(View.VISIBLE);
        } else {
            holder.txtCrame.setVisibility(View.GONE);
        }
        if (model.getHas_monitor().equalsIgnoreCase("1")) {
            holder.txtMonitor.setVisibility(View.VISIBLE);
        } else {
            holder.txtMonitor.setVisibility(View.GONE);
        }

        if (!showShipState) {
            holder.txtState.setVisibility(View.GONE);
        } else {
            holder.txtState.setVisibility(View.VISIBLE);
        }

        // The corner radius is 4 dp turned into pixels by DensityUtil.dip2px and then passed to
        // UnitTool.setImageViewRandus. This happens on every call, so recycled rows get it as
        // well.
        int radius = DensityUtil.dip2px(context, 4.0F);
        UnitTool.setImageViewRandus(holder.shipImage, radius);
        String image_url = boatModels.get(position).getImage_url();
        // A null URL, or one shorter than 2 characters, sets defaultboat directly without the
        // loader. Otherwise the URL goes to the loader with defaultboat as the third argument.
        // Setting the image in the short branch also replaces whatever picture a recycled row
        // still held.
        if (image_url == null || image_url.length() < 2) {
            holder.shipImage.setImageResource(R.drawable.defaultboat);
        } else {
            asynImageLoader.showImageAsyn(holder.shipImage, String.valueOf(image_url), R.drawable.defaultboat);
        }
        holder.txtStatus.setText(model.getC_time_name());
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class Holder {
        TextView txtShipName, txtCover, txtCrame, txtMonitor, txtState, txtStatus;
        RoundedImageView shipImage;
        ImageView txtAuth;
    }
}
