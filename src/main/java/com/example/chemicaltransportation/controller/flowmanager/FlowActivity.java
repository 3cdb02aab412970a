/*
 * Shows two flow fragments, Wi-Fi and monitor, in a swipeable pager with two tab labels above it.
 * Swiping or tapping a label colors the chosen label blue with the underline drawable and greys
 * the other. Each page change asks the newly shown fragment to refresh its package list. The
 * header's right text opens PayRecordActivity. Both fragments are created once in init and kept in
 * mFragments, so index 0 means Wi-Fi and index 1 means monitor throughout.
 */
package com.example.chemicaltransportation.controller.flowmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.flowmanager.fragments.MonitorFlowFragment;
import com.example.chemicaltransportation.controller.flowmanager.fragments.WifiFlowFragment;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class FlowActivity extends BaseActivity implements View.OnClickListener {
    ViewPager mViewPager;
    TextView mWifiTextView;
    TextView mMonitorText;
    /**
     * Last page index recorded by the adapter's finishUpdate; it starts on the first page.
     */
    int mCurrentIndex = 0;
    List<Fragment> mFragments;
    WifiFlowFragment wifiFragment;
    MonitorFlowFragment monitorFragment;
    HeadTitle headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        init();
    }

    private void init() {

        mViewPager = (ViewPager) findViewById(R.id.MyViewPager);
        mWifiTextView = (TextView) findViewById(R.id.wifiText);
        mMonitorText = (TextView) findViewById(R.id.monitorText);

        mWifiTextView.setOnClickListener(this);
        mMonitorText.setOnClickListener(this);
        headTitle = (HeadTitle) findViewById(R.id.flowHead);
        // The header's right text view is reused as the entry to the pay record screen, handled in
        // onClick.
        headTitle.getRightTextView().setText("充值记录");
        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        headTitle.getRightTextView().setOnClickListener(this);

        //创建两个fragment
        mFragments = new ArrayList<>();

        wifiFragment = new WifiFlowFragment();
        mFragments.add(wifiFragment);
        monitorFragment = new MonitorFlowFragment();
        mFragments.add(monitorFragment);

        // The adapter hands out the instances already held in mFragments instead of creating new
        // ones. The wifiFragment and monitorFragment fields therefore refer to the same objects
        // the pager receives from getItem.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mWifiTextView.setTextColor(Color.parseColor("#4097e6"));
                    mWifiTextView.setBackgroundResource(R.drawable.text_line_blue);
                    mMonitorText.setTextColor(Color.parseColor("#999999"));
                    mMonitorText.setBackgroundResource(R.drawable.text_line);
                    wifiFragment.freshPackageList();

                } else {
                    mMonitorText.setTextColor(Color.parseColor("#4097e6"));
                    mMonitorText.setBackgroundResource(R.drawable.text_line_blue);
                    mWifiTextView.setTextColor(Color.parseColor("#999999"));
                    mWifiTextView.setBackgroundResource(R.drawable.text_line);
                    monitorFragment.freshPackageList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeView(int desTab) {
        // Jumps without the scroll animation. When the page actually changes, onPageSelected
        // repeats the coloring and triggers the refresh.
        mViewPager.setCurrentItem(desTab,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiText:
                mWifiTextView.setTextColor(Color.parseColor("#4097e6"));
                mWifiTextView.setBackgroundResource(R.drawable.text_line_blue);
                mMonitorText.setTextColor(Color.parseColor("#999999"));
                mMonitorText.setBackgroundResource(R.drawable.text_line);
                changeView(0);
                break;
            case R.id.monitorText:
                mMonitorText.setTextColor(Color.parseColor("#4097e6"));
                mMonitorText.setBackgroundResource(R.drawable.text_line_blue);
                mWifiTextView.setTextColor(Color.parseColor("#999999"));
                mWifiTextView.setBackgroundResource(R.drawable.text_line);
                changeView(1);
                break;
            case R.id.rightText:
                Intent intent = new Intent(this,PayRecordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages from mFragments by position. Its count of 2 fixes the indexes used by
     * onPageSelected and changeView.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // After each pager update, stores the pager's current page in mCurrentIndex when it
            // differs from the last stored one.
            final int cureentItem = mViewPager.getCurrentItem();

            if (cureentItem != mCurrentIndex) {
                mCurrentIndex = mViewPager.getCurrentItem();
            }
        }
    }
}
