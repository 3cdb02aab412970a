/*
 * Displays one fuel station's details passed in through the launching Intent and offers two
 * actions: calling the station contact and moving on to the next screen. onCreate inflates the
 * layout and binds the views with ButterKnife, then copies the Intent extras into fields and text
 * views. That order matters because the view fields stay null until binding runs. The phone row
 * checks for a stored user id and either starts the call flow with the station's mobile number and
 * id or uses ShowCallInfo's one-argument showInfo. The submit button opens OilThirdActivity.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

public class OilSecondActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.stationImage)
    ImageView stationImage;
    @BindView(R.id.mainLinearLayout)
    RelativeLayout mainLinearLayout;
    @BindView(R.id.addOilStationName)
    TextView addOilStationName;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPerson)
    TextView tvPerson;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    /**
     * These fields are filled from the Intent extras in getMyIntent; an extra that was not
     * supplied leaves its field null.
     */
    private String name;
    private String address;
    private String image_url;
    private String operator;
    private String mobile;
    private String id;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_second);
        // Must run before getMyIntent, which writes into the bound text views.
        ButterKnife.bind(this);

        getMyIntent();
    }

    private void getMyIntent() {

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and TextView.setText(null) shows empty
        // text, so a missing extra gives a blank row rather than a crash.
        name = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        image_url = intent.getStringExtra("image_url");
        operator = intent.getStringExtra("operator");
        mobile = intent.getStringExtra("mobile");
        id = intent.getStringExtra("id");

        addOilStationName.setText(name);
        tvAddress.setText(address);
        tvPerson.setText(operator);
        tvPhone.setText(mobile);


    }

    @OnClick({R.id.phoneLayout, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phoneLayout:
                // The user id is read from local storage on each tap; this local variable hides
                // the uid field. An empty or missing id takes the one-argument showInfo branch.
                String uid = new LocalData().GetStringData(getApplicationContext(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    ShowCallInfo showCallInfo=new ShowCallInfo();
                    // Passes the station's mobile number, the access token from BaseActivity, the
                    // SHIPPINGPHONE log event and the station id taken from the Intent.
                    showCallInfo.showInfo(this,mobile,getAccessToken(),AppLogEvent.SHIPPINGPHONE,id);
                } else {
                    ShowCallInfo.showInfo(this);
                }
                break;
            case R.id.tvCommit:
                // The Intent carries no extras, so OilThirdActivity receives none of this
                // station's data.
                Intent intent=new Intent(this,OilThirdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
