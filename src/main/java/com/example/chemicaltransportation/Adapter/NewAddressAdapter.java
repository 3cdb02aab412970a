/*
 * Adapts NewAddressModel entries to grid cells that show each entry's address name. Each cell is a
 * padded, centered, single-line TextView that is created once and reused when the grid recycles
 * it.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chemicaltransportation.model.NewAddressModel;

import java.util.List;

/**
 * Grid cells with the hot search addresses (address_name) of the cargo search screen.
 */
public final class NewAddressAdapter extends BaseAdapter {
	Context context;
	List<NewAddressModel> data;

	public NewAddressAdapter(Context context, List<NewAddressModel> data) {
		this.context = context;
		this.data = data;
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
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// Scales 8 dp by the density, so a density of 3.0 gives 24 px. It is applied only when
			// no recycled view is passed in.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundColor(Color.parseColor("#eeeeee"));
			textView.setTextSize(13);
		}
		// Only the address name is displayed, while getItem returns the whole model rather than
		// the shown text.
		textView.setText(data.get(position).getAddress_name());
		return textView;
	}
}
