/*
 * Shows river water-level or flow data as a single ViewPager page, with the fragment chosen by the
 * "mtype" extra. initView reads the extras and gives date and type to the chosen fragment as
 * arguments. It then hides both tab layouts, sets the header text, and installs an adapter over
 * the fragments list. MyFragmentPagerAdapter serves pages straight from that list.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.customerfragments.RevierFlowFragment;
import com.example.chemicaltransportation.controller.newframework.modules.shiphelper.customerfragments.StogeFragment;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.MyViewPager;

import java.util.ArrayList;

/**
 * 长江水位相关信息
 */
public class ChangJiangRevierActivity extends BaseActivity{
    private HeadTitle headTitle;
    private LinearLayout headLinearlayout,waterLinearlayout,flowLinearlayout;
    private TextView txtWater,txtFlow;
    private MyViewPager viewPager;
    private Fragment riverFragment,stogeFragment;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String date,title,type,mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jiang_revier);
        initView();
    }

    private void initView() {
        headTitle = (HeadTitle) findViewById(R.id.changjiang);
        headLinearlayout = (LinearLayout) findViewById(R.id.headLinearlayout);
        waterLinearlayout = (LinearLayout) findViewById(R.id.waterLinearlayout);
        flowLinearlayout = (LinearLayout) findViewById(R.id.flowLinearlayout);
        txtWater = (TextView) findViewById(R.id.txtWater);
        txtFlow = (TextView) findViewById(R.id.txtFlow);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        Intent intent = getIntent();
        mType = intent.getStringExtra("mtype");
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
          // Only date and type go to the fragment. The title extra is read but not passed on.
          Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("type", type);
        // A missing "mtype" extra throws here. Any value other than "water" or "flow" leaves the
        // list empty, so the pager shows no pages.
        if(mType.equals("water")){
            stogeFragment = new StogeFragment();
            stogeFragment.setArguments(bundle);
            fragments.add(stogeFragment);
            viewPager.setCurrentItem(0);
            waterLinearlayout.setVisibility(View.GONE);
            flowLinearlayout.setVisibility(View.GONE);
            headTitle.setText("长江水位情况");
        }else if(mType.equals("flow")){
            riverFragment = new RevierFlowFragment();
            riverFragment.setArguments(bundle);
            fragments.add(riverFragment);
            viewPager.setCurrentItem(1);
            waterLinearlayout.setVisibility(View.GONE);
            flowLinearlayout.setVisibility(View.GONE);
            headTitle.setText("长江流量情况");
        }
        // The adapter gets the same list instance, so its page count is the 0 or 1 fragments added
        // above.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments));
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;
        public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }
        @Override
        public int getCount() {
            // The count comes straight from the list, so the pager shows exactly as many pages as
            // fragments were added.
            return list.size();
        }
        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }
    }
}
