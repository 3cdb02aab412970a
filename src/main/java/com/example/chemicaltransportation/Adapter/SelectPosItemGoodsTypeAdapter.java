/*
 * Binds GoodsTypeBean entries to select_position_item_style rows for a selectable list, shortening
 * long names and styling each row by its bean's selected state. The isOneLevel flag, fixed at
 * construction, only affects the background of unselected rows. That lets the same adapter style
 * two kinds of list differently. A null list gives a count of zero, so the adapter view asks for
 * no rows.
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
import com.example.chemicaltransportation.controller.bean.GoodsTypeBean;

import java.util.List;

public final class SelectPosItemGoodsTypeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<GoodsTypeBean> data;
    private boolean isOneLevel = false;
	public SelectPosItemGoodsTypeAdapter(Context context,
			List<GoodsTypeBean> data,boolean isOneLevel) {
		this.isOneLevel = isOneLevel;
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
        return data != null ? data.size() : 0;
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
		GoodsTypeBean model = data.get(position);
		String itemText = model.getName();
		// Names over 20 characters keep their first 19 plus "...". A 24-character name shows as 22
		// characters, and a 20-character name is left whole.
		if(itemText.length()>20){
			itemText = itemText.substring(0, 19);
			itemText+="...";
		}
		holder.txtAddOil.setText(itemText);
		// Selected rows get the highlight text color, the check icon and the same background that
		// unselected rows get when isOneLevel is false. Only with isOneLevel true do selected and
		// unselected backgrounds differ. Every attribute is set on both paths, so recycled rows
		// carry nothing over.
		if (model.isSelectedState()) {
			holder.imageSelected.setVisibility(View.VISIBLE);
			holder.txtAddOil.setTextColor(Color.parseColor("#4097e6"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			holder.imageSelected.setVisibility(View.GONE);
			holder.txtAddOil.setTextColor(Color.parseColor("#333333"));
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
