package com.example.chemicaltransportation.myChange.shipService;

import android.os.Bundle;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * 船员培训：服务页，该服务暂未开通
 */
public class TrainActivity extends BaseActivity {

    /**
     * Shows a static page only: onCreate runs BaseActivity's setup first, then inflates
     * activity_train, and no data is loaded and no views are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
    }
}
