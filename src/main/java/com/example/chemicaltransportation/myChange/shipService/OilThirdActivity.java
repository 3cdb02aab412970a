/*
 * Presents a form with a header, four text inputs and a submit button. onCreate inflates the
 * layout and binds the views with ButterKnife, and the fields can be used only after that.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;

public class OilThirdActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etData)
    EditText etData;
    @BindView(R.id.etOil)
    EditText etOil;
    @BindView(R.id.etBT)
    EditText etBT;
    @BindView(R.id.tvCommit)
    TextView tvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_third);
        // Must follow setContentView, because binding looks up each view in the inflated layout
        // and fails if a required view is missing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tvCommit)
    public void onViewClicked() {
    }
}
