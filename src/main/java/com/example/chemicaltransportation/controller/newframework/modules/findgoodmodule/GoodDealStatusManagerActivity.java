/*
 * Hosts two child activities as swipeable pages: deal detail (GoodOrderShipActivity) and deal
 * status (GoodDealStatusListActivity), both given the same deal_id. A LocalActivityManager starts
 * each child, and the child's decor view becomes a page in the ViewPager. Tapping a tab header and
 * swiping both end in selectTab, which recolors the two tab labels and sets the current page, so
 * headers and pages stay in step.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主的交易管理：两页，交易详情（GoodOrderShipActivity）和交易状态（GoodDealStatusListActivity），
 * 与船东的 ShippingDealStatusManagerActivity 同样用 LocalActivityManager 把子页面放进 ViewPager。
 * 需要 intent extra "deal_id"。
 */
public class GoodDealStatusManagerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout dealDetailLinearlayout;
    private LinearLayout dealStatusLinearlayout;
    private TextView txtDealDetail;
    private TextView txtDealStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_deal_status_manager);
        String deal_id = getIntent().getStringExtra("deal_id");
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Single-activity mode is on; dispatchCreate must run before startActivity so the manager
        // can restore child state from savedInstanceState.
        LocalActivityManager manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        // 交易详情：隐藏子页面的标题栏，flag=true 表示操作成功后由本页面重新打开
        Intent dealDetail = new Intent(this, GoodOrderShipActivity.class);
        dealDetail.putExtra("hiddenHead", true);
        dealDetail.putExtra("deal_id", deal_id);
        dealDetail.putExtra("flag", true);
        Intent dealStatus = new Intent(this, GoodDealStatusListActivity.class);
        dealStatus.putExtra("deal_id", deal_id);
        final List<View> views = new ArrayList<View>();
        // The page order is fixed here: index 0 is detail and 1 is status, and selectTab and
        // onClick rely on these indices.
        views.add(manager.startActivity("detail", dealDetail).getDecorView());
        views.add(manager.startActivity("status", dealStatus).getDecorView());
        // The two views are created once and kept in the list; the adapter only attaches and
        // detaches them, so child state survives paging.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returning the view itself as the key matches the identity check in
                // isViewFromObject.
                container.addView(views.get(position), 0);
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });

        dealDetailLinearlayout = (LinearLayout) findViewById(R.id.dealDetailLinearlayout);
        dealStatusLinearlayout = (LinearLayout) findViewById(R.id.dealStatusLinearlayout);
        txtDealDetail = (TextView) findViewById(R.id.txtDealDetail);
        txtDealStatus = (TextView) findViewById(R.id.txtDealStatus);
        dealDetailLinearlayout.setOnClickListener(this);
        dealStatusLinearlayout.setOnClickListener(this);
        // onCreate never calls selectTab, so the label colors start as the layout sets them until
        // the first tap or page change.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // selectTab then sets the page that is already current, so ViewPager fires no
                // second selection and this does not loop.
                selectTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two tab layouts register this listener; any id other than the detail tab maps
        // to page 1.
        selectTab(v.getId() == R.id.dealDetailLinearlayout ? 0 : 1);
    }

    // 选中页签：选中的文字 #4097e6，未选中的 #333333
    private void selectTab(int position) {
        txtDealDetail.setTextColor(Color.parseColor(position == 0 ? "#4097e6" : "#333333"));
        txtDealStatus.setTextColor(Color.parseColor(position == 0 ? "#333333" : "#4097e6"));
        viewPager.setCurrentItem(position);
    }
}
