/*
 * Binds DialgItemModel entries to rows of the add_oil_item_style1 layout, shortening long labels
 * and showing a check icon and highlight text color for selected entries. Unlike a styled
 * background, the row background is never set here, so whatever the layout defines stays in place.
 * Rows are recycled through a Holder stored in the view tag, and the backing list is read live by
 * reference.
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

public class DialgListViewAdapterWhite extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<DialgItemModel> data;

	public DialgListViewAdapterWhite(Context context, List<DialgItemModel> data) {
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
			convertView = inflater.inflate(R.layout.add_oil_item_style1, null);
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

		// Text over 20 characters keeps its first 19 plus "...". A 30-character label becomes 22
		// characters, and one of 20 or fewer is shown unchanged.
		if (itemText.length() > 20) {
			itemText = itemText.substring(0, 19);
			itemText += "...";
		}

		holder.txtAddOil.setText(itemText);
		// Only the icon and the text color depend on selection. Both branches set them, so a
		// recycled row never keeps the previous item's look.
		if (model.isSelectedState()) {
			holder.imageSelected.setVisibility(View.VISIBLE);
			holder.txtAddOil.setTextColor(Color.parseColor("#4097e6"));
		} else {
			holder.imageSelected.setVisibility(View.GONE);
			holder.txtAddOil.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private class Holder {
		TextView txtAddOil;
		ImageView imageSelected;
	}
}
