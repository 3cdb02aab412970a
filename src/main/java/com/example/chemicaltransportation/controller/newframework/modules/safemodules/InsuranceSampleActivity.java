/*
 * Shows the static sample policy layout opened from the editing screen's title bar, with no logic
 * beyond inflating it.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.os.Bundle;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

public class InsuranceSampleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_sample);
    }
}
