/*
 * Shows an authentication choice screen for a role passed in by the caller: the title follows the
 * SHIPorGOODS extra, each resume re-runs the push setup, and the two rows open UserAuthActivity
 * with type "creat" plus the role, or with type "join" alone.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.UserAuthActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

public class AuthenticationActivity extends BaseActivity {


    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.llEnterpriseAuth) LinearLayout llEnterpriseAuth;
    @BindView(R.id.llJoinEnterpris) LinearLayout llJoinEnterpris;

    String  SHIPorGOODS;
    String  identity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication2);
        // bind must run after setContentView, since it looks the views up in the layout just set,
        // and calling it earlier leaves nothing to find.
        ButterKnife.bind(this);

        // SHIPorGOODS must be present because equals is called on it directly, so a missing extra
        // throws; a value other than the two roles leaves the title unchanged.
        SHIPorGOODS= getIntent().getStringExtra("SHIPorGOODS");
        identity= getIntent().getStringExtra("identity");

        if (SHIPorGOODS.equals("货主")){
            headTitle.setText("货主认证");
        }else if (SHIPorGOODS.equals("船东")){
            headTitle.setText("船东认证");
        }


    }

    // 每次回到前台时重新初始化个推推送服务并注册 intentService
    @Override
    protected void onResume() {

        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        super.onResume();
    }


    /**
     * Both rows share this handler, which tells them apart by view id, and the ViewBinder calls it
     * through its debouncing listener.
     */
    @OnClick({R.id.llEnterpriseAuth, R.id.llJoinEnterpris})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llEnterpriseAuth:
                Intent intent=new Intent(AuthenticationActivity.this, UserAuthActivity.class);
                intent.putExtra("type","creat");
                intent.putExtra("SHIPorGOODS",SHIPorGOODS);
                startActivity(intent);
                break;
            case R.id.llJoinEnterpris:
                Intent intent2=new Intent(AuthenticationActivity.this, UserAuthActivity.class);
                // Unlike the create path, join sends no SHIPorGOODS, so UserAuthActivity gets only
                // the type.
                intent2.putExtra("type","join");
                startActivity(intent2);
                break;
        }
    }
}
