/*
 * Opens a static insurance introduction page that only sets its layout and reads no extras or
 * data.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.os.Bundle;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

/**
 * 保险介绍页，从保险首页的介绍条打开，静态展示货运险的说明。
 */
public class AdvertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
    }
}
