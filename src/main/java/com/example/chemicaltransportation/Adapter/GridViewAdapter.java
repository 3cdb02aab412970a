/*
 * Fills grid cells from a list of PackageModel, showing each package's name and a price label, and
 * draws at most one cell with a selected background. The selected cell is the position stored by
 * setSeclection. getView compares each cell's position against it to choose between the
 * package_bg_seleed and package_bg drawables.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.PackageModel;

import java.util.List;

public final class GridViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<PackageModel> packageModels;
	/**
	 * -1 matches no position, so no cell is highlighted until setSeclection is called.
	 */
	int clickIndex = -1;

	public GridViewAdapter(Context context, List<PackageModel> boatModels) {
		this.packageModels = boatModels;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return packageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return packageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This only stores the index. Cells already on screen keep their current background until
	 * getView runs for them again.
	 */
	public void setSeclection(int position) {
		this.clickIndex = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.package_item, null);
			holder = new Holder();
			holder.txtPackageName = (TextView) convertView
					.findViewById(R.id.txtFlowName);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txtPackageName.setText(packageModels.get(position).getName());
		// The price is wrapped in a fixed prefix and unit suffix, so a money value of 120 reads
		// "售价:120元".
		holder.txtPrice.setText("售价:" + packageModels.get(position).getMoney()
				+ "元");
		if (position == clickIndex) {
			convertView.setBackgroundResource(R.drawable.package_bg_seleed);
		} else {
			convertView.setBackgroundResource(R.drawable.package_bg);
		}
		return convertView;
	}

	private class Holder {
		TextView txtPackageName, txtPrice;
	}

}
