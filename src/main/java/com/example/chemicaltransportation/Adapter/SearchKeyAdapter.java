/*
 * Builds each suggestion row as a SpannableString: the port name, then two spaces and the port
 * address when that address is not empty. Every non-overlapping occurrence of the key is then
 * colored. The key is fixed when the adapter is constructed, so the same key is highlighted in
 * every row.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chemicaltransportation.model.SearchKeyModel;

import java.util.List;

/**
 * Port suggestions for the typed keyword: each row shows the port name and, when present, its
 * address, with every occurrence of the keyword in blue.
 */
public final class SearchKeyAdapter extends BaseAdapter {
	Context context;
	List<SearchKeyModel> data;
	String key;

	public SearchKeyAdapter(Context context, List<SearchKeyModel> data, String key) {
		this.context = context;
		this.data = data;
		this.key = key;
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
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(14);
		}
		SearchKeyModel model = data.get(position);
		// String.valueOf turns a null port name into the text "null" instead of throwing.
		String text = String.valueOf(model.getPort_name());
		// Rows with a null or empty address show the port name alone, without the trailing spaces.
		if (model.getPort_address() != null && !model.getPort_address().equalsIgnoreCase("")) {
			text += "  " + model.getPort_address();
		}
		SpannableString span = new SpannableString(text);
		// 关键字高亮
		if (key != null && key.length() > 0) {
			// Matching is case-sensitive and also covers the address part. Each search resumes at
			// the end of the previous match, so matches never overlap: the key "aa" in "aaaa"
			// colors 0–2 and 2–4.
			int start = text.indexOf(key);
			while (start >= 0) {
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#4097e6")), start,
						start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(key, start + key.length());
			}
		}
		textView.setText(span);
		return textView;
	}
}
