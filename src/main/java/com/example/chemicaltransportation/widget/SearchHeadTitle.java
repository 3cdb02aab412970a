/*
 * Provides a title bar with a back area, a search field, a clear icon and a right-hand label. The
 * hint comes from the hintText attribute and defaults to R.string.haoyunwelcome. The back area's
 * clicks are handled here, while the field, clear icon and label are handed out through getters
 * for the caller to wire.
 */
package com.example.chemicaltransportation.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class SearchHeadTitle extends LinearLayout implements View.OnClickListener {

	private Context context;
	private LinearLayout back;
	private EditText editSearch;
	private int hintText;
	private ImageView deleteImage;
	private TextView rightTextView;

	public SearchHeadTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root, with no attach flag, attaches the inflated children directly
		// to this layout.
		LayoutInflater.from(context)
		              .inflate(R.layout.widget_search_head_title, this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.rightText);
		editSearch = (EditText) findViewById(R.id.editSearch);
		deleteImage = (ImageView) findViewById(R.id.deleteImage);
		// attrs is read without a null check, so the view expects to be inflated from XML.
		hintText = attrs.getAttributeResourceValue(null,
		                                           "hintText",
		                                           R.string.haoyunwelcome);
		editSearch.setHint(hintText);
	}

	public EditText getEditText() {
		return editSearch;
	}

	public ImageView getDeleteImage() {
		return deleteImage;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// With no BackEvent, the hosting context is cast to Activity and finished, so the
				// view must sit in an Activity. Otherwise onBack decides what happens.
				if (backEvent == null) {
					((Activity) getContext()).finish();
				} else {
					backEvent.onBack();
				}

				break;
		}
	}

	private BackEvent backEvent;

	public static interface BackEvent {
		public void onBack();
	}
}
