/*
 * Shows the ship-services screen: a set of rows that each open their own activity. onCreateView
 * inflates the layout, lets ButterKnife bind the fourteen annotated rows and their clicks, and
 * wires the helper row by hand. onDestroyView releases the ButterKnife bindings. onViewClicked
 * maps the clicked row's id to the activity it starts. loadApps asks the package manager for
 * launcher activities and logs the label, package and class of each one.
 */
package com.example.chemicaltransportation.myChange.myFragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.FlowWaterActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.FlowWaterFlowActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.GatePlanActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.NoticeListActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.ShipHelperActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.ShipSecureActivity;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.WeatherActivity;
import com.example.chemicaltransportation.myChange.shipService.AddWaterActivity;
import com.example.chemicaltransportation.myChange.shipService.CleanActivity;
import com.example.chemicaltransportation.myChange.shipService.DynamicActivity;
import com.example.chemicaltransportation.myChange.shipService.EntrustmentAgentActivity;
import com.example.chemicaltransportation.myChange.shipService.OilActivity;
import com.example.chemicaltransportation.myChange.shipService.RecruitActivity;
import com.example.chemicaltransportation.myChange.shipService.RepairActivity;
import com.example.chemicaltransportation.myChange.shipService.TrainActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {
    View view;
    /**
     * Set in onCreateView and used in onDestroyView, so each created view is unbound exactly once.
     */
    Unbinder unbinder;
    /**
     * ButterKnife fills these row fields during onCreateView and nulls them on unbind, so they
     * hold views only between those two calls.
     */
    @BindView(R.id.llAnnouncement)
    LinearLayout llAnnouncement;
    @BindView(R.id.llClean)
    LinearLayout llClean;
    @BindView(R.id.llEntrustmentAgent)
    LinearLayout llEntrustmentAgent;
    @BindView(R.id.llFlow)
    LinearLayout llFlow;
    @BindView(R.id.llLocation)
    LinearLayout llLocation;
    @BindView(R.id.llOil)
    LinearLayout llOil;
    @BindView(R.id.llPreview)
    LinearLayout llPreview;
    @BindView(R.id.llRecruit)
    LinearLayout llRecruit;
    @BindView(R.id.llRepair)
    LinearLayout llRepair;
    @BindView(R.id.llSluice)
    LinearLayout llSluice;
    @BindView(R.id.llTrain)
    LinearLayout llTrain;
    @BindView(R.id.llWarning)
    LinearLayout llWarning;
    @BindView(R.id.llWater)
    LinearLayout llWater;
    @BindView(R.id.llWaterLevel)
    LinearLayout llWaterLevel;// 水位信息

    /**
     * Starts as an empty list and is replaced by the query result when loadApps runs.
     */
    private List<ResolveInfo> apps = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // attaches it to the container.
        view = inflater.inflate(R.layout.fragment_service, container, false);
        // Binding has to follow inflation, since every annotated id is looked up inside the view
        // just inflated.
        unbinder = ButterKnife.bind(this, view);
        // 智能助手（旧版助手首页）
        view.findViewById(R.id.llHelper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShipHelperActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the row fields and their listeners. Calling it twice
        // throws, so each onCreateView must be paired with one onDestroyView.
        unbinder.unbind();
    }

    /**
     * Each id listed here should also have a case below. A bound id without a case would be
     * accepted and then do nothing.
     */
    @OnClick({R.id.llAnnouncement, R.id.llClean, R.id.llEntrustmentAgent, R.id.llFlow, R.id.llLocation, R.id.llOil, R.id.llPreview, R.id.llRecruit, R.id.llRepair, R.id.llSluice, R.id.llTrain, R.id.llWarning, R.id.llWater, R.id.llWaterLevel})
    public void onViewClicked(View view) {
        // The id picks the screen. For example, tapping the sluice row yields R.id.llSluice, which
        // starts GatePlanActivity.
        switch (view.getId()) {
            case R.id.llAnnouncement:
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);
                break;
            case R.id.llClean:
                Intent llClean = new Intent(getActivity(), CleanActivity.class);
                startActivity(llClean);
                break;
            case R.id.llEntrustmentAgent:
                Intent llEntrustmentAgent = new Intent(getActivity(), EntrustmentAgentActivity.class);
                startActivity(llEntrustmentAgent);
                break;
            // The flow row opens FlowWaterFlowActivity, while the water-level row below opens
            // FlowWaterActivity. The two look alike, so keep the pairing as it is.
            case R.id.llFlow:
                Intent intent3 = new Intent(getActivity(), FlowWaterFlowActivity.class);
                startActivity(intent3);
                break;
            case R.id.llLocation:
                Intent llLocation = new Intent(getActivity(), DynamicActivity.class);
                startActivity(llLocation);
                break;
            case R.id.llOil:
                Intent oil = new Intent(getActivity(), OilActivity.class);
                startActivity(oil);
                break;
            // The preview row opens WeatherActivity, and the warning row further down opens
            // ShipSecureActivity.
            case R.id.llPreview:
                Intent intent2 = new Intent(getActivity(), WeatherActivity.class);
                startActivity(intent2);
                break;
            case R.id.llRecruit:
                Intent llRecruit = new Intent(getActivity(), RecruitActivity.class);
                startActivity(llRecruit);
                break;
            case R.id.llRepair:
                Intent llRepair = new Intent(getActivity(), RepairActivity.class);
                startActivity(llRepair);
                break;
            case R.id.llSluice:
                Intent intent5 = new Intent(getActivity(), GatePlanActivity.class);
                startActivity(intent5);
                break;
            case R.id.llTrain:
                Intent llTrain = new Intent(getActivity(), TrainActivity.class);
                startActivity(llTrain);
                break;
            case R.id.llWarning:
                Intent intent1 = new Intent(getActivity(), ShipSecureActivity.class);
                startActivity(intent1);
                break;
            case R.id.llWater:
                Intent llWater = new Intent(getActivity(), AddWaterActivity.class);
                startActivity(llWater);
                break;
            case R.id.llWaterLevel:
                Intent intent4 = new Intent(getActivity(), FlowWaterActivity.class);
                startActivity(intent4);
                break;
        }
    }


    /**
     * Lists the activities that any installed app exposes to the launcher and logs them, replacing
     * the apps field with the result.
     */
    private void loadApps() {
        // ACTION_MAIN combined with CATEGORY_LAUNCHER matches the entry points that a home screen
        // shows.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags of 0 ask for no extra filtering. The returned list replaces whatever apps held
        // before.
        apps = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo resolveInfo = apps.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            // loadLabel resolves the user-visible name of the activity, falling back through the
            // application label when the activity has none of its own.
            CharSequence desc = resolveInfo.activityInfo.loadLabel(getActivity().getPackageManager());
            // Each entry is logged at error level as label, package and class, joined by dashes.
            Log.e("ddddddd", desc + "----" + packageName + "----" + className);
        }
    }
}
