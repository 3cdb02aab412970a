/*
 * Shows each stored search string as a plain 14 sp text row. It reuses the recycled TextView when
 * one is passed in and takes the count and items straight from the caller's list.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The user's recent cargo searches, one text row each (HighQualityGoodActivity).
 */
public final class SearchRecordAdapter extends BaseAdapter {
	Context context;
	List<String> records;

	public SearchRecordAdapter(Context context, List<String> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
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
			// Converts 12 dp to pixels, and the (int) cast truncates, so at density 1.33 the value
			// 15.96 becomes 15 px.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(14);
		}
		textView.setText(records.get(position));
		return textView;
	}
}
