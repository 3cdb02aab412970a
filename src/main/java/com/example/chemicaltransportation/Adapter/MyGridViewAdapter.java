/*
 * Adapts a list of strings to a grid with one centered, single-line TextView per entry. The list
 * is kept by reference, so the caller's list decides both the count and the contents, and each
 * item id is just its position.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells with the lock (闸) names of the lock plan screen (GatePlanActivity).
 */
public final class MyGridViewAdapter extends BaseAdapter {
	Context context;
	List<String> names;

	public MyGridViewAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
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
			// Converts 10 dp to pixels by the display density, so a density of 2.0 gives 20 px on
			// each side. This styling runs only for a newly created view, because a recycled view
			// already carries it.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundColor(Color.parseColor("#eeeeee"));
			textView.setTextSize(14);
		}
		// Text is set on every call, for new and recycled views alike, so a reused cell never
		// keeps an earlier name.
		textView.setText(names.get(position));
		return textView;
	}
}
