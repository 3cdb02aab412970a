/*
 * Binds DialgItemModel entries to select_position_item_style rows, but marks a selected entry with
 * the images view instead of imageSelected, and only when flag is true. Both flag and isOneLevel
 * are fixed in the constructor. isOneLevel only changes the background of unselected rows. Labels
 * are shortened the same way in every row, and rows are recycled through a Holder in the view tag.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;

import java.util.List;

public final class SelectPosItemListViewAdapter1 extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<DialgItemModel> data;
    private boolean isOneLevel = false;
    private boolean flag;
	public SelectPosItemListViewAdapter1(Context context,
			List<DialgItemModel> data,boolean isOneLevel,boolean flag) {
		this.isOneLevel = isOneLevel;
		this.data = data;
        this.flag = flag;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.select_position_item_style, null);
			holder.txtAddOil = (TextView) convertView
					.findViewById(R.id.txtAddOil);
			holder.imageSelected = (ImageView) convertView
					.findViewById(R.id.imageSelected);
            // The images view is looked up once and kept in the Holder, so recycled rows reach it
            // through the tag.
            holder.images=(ImageView)convertView.findViewById(R.id.images);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DialgItemModel model = data.get(position);
		String itemText = model.getItemText();
		// Labels over 20 characters keep their first 19 plus "...". A 21-character label becomes
		// 22 characters long, and 20 or fewer are left as they are.
		if(itemText.length()>20){
			itemText = itemText.substring(0, 19);
			itemText+="...";
		}
		holder.txtAddOil.setText(itemText);
        // Hidden before the branch runs, so no row ever shows imageSelected, whatever its state.
        holder.imageSelected.setVisibility(View.GONE);
		if (model.isSelectedState()) {
			holder.txtAddOil.setTextColor(Color.parseColor("#4097e6"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            // With flag false, a selected row differs from the others only in text color, and in
            // background when isOneLevel is true.
            if(flag){
                holder.images.setVisibility(View.VISIBLE);
            }else{

                holder.images.setVisibility(View.GONE);
            }
		} else {
			holder.txtAddOil.setTextColor(Color.parseColor("#333333"));
            if(!isOneLevel){
			    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            // Hidden here so a row recycled from a selected item with flag true does not keep the
            // images view shown.
            holder.images.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Holder {
		TextView txtAddOil;
        ImageView images;
		ImageView imageSelected;
	}

}
