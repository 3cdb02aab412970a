/*
 * Binds DialgItemModel entries to select_position_item_style rows, with a check icon on selected
 * entries and labels cut to a fixed length. isOneLevel, set once in the constructor, decides
 * whether unselected rows get a background different from selected ones. Rows are recycled via a
 * Holder in the view tag, and every style attribute is set again for each row. The list is held by
 * reference and read live.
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

public final class SelectPosItemListViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<DialgItemModel> data;
    private boolean isOneLevel = false;
	public SelectPosItemListViewAdapter(Context context,
			List<DialgItemModel> data,boolean isOneLevel) {
		this.isOneLevel = isOneLevel;
		this.data = data;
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
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DialgItemModel model = data.get(position);
		String itemText = model.getItemText();
		// Labels longer than 20 characters become their first 19 plus "...". A 26-character label
		// shows as 22 characters.
		if(itemText.length()>20){
			itemText = itemText.substring(0, 19);
			itemText+="...";
		}
		holder.txtAddOil.setText(itemText);
		if (model.isSelectedState()) {
			holder.imageSelected.setVisibility(View.VISIBLE);
			holder.txtAddOil.setTextColor(Color.parseColor("#4097e6"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			holder.imageSelected.setVisibility(View.GONE);
			holder.txtAddOil.setTextColor(Color.parseColor("#333333"));
            // With isOneLevel false, every row shares one background, and only the icon and text
            // color mark the selection. With isOneLevel true, unselected rows take a distinct
            // background so the selected row stands out.
            if(!isOneLevel){
			    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
		}
		return convertView;
	}

	private class Holder {
		TextView txtAddOil;
		ImageView imageSelected;
	}

}
