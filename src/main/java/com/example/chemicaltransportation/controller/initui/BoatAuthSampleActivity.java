/*
 * Shows a fixed layout of sample ship authentication documents, opened from the sample entry on
 * the authentication screen.
 */
package com.example.chemicaltransportation.controller.initui;

import android.os.Bundle;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * 船舶认证资料示例Activity
 */
public class BoatAuthSampleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_auth_sample);
	}

}
