/*
 * Hosts two child screens for one deal as swipeable pages: deal detail (ShipOrderGoodActivity) and
 * deal status (DealStatusListActivity). A LocalActivityManager starts both with the ids from the
 * launching intent, and their decor views become the pages of MyViewPagerAdapter. Tapping a tab
 * header or swiping to a page restyles both headers and moves the pager to the same index. When a
 * result comes back with RESULT_OK, this screen closes and reopens with the same ids.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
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
import com.example.chemicaltransportation.widget.CustomDialog;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class ShippingDealStatusManagerActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * This page list is shared with the adapter. Index 0 is detail and 1 is status, matching the
     * header indexes used in onClick and onPageSelected.
     */
    private List<View> mViews = new ArrayList<View>();
    private LocalActivityManager manager;
    private String shipping_id;
    private String deal_id;
    private String cargo_id;
    private String weight_num;
    private LinearLayout dealDetailLinearlayout;
    private LinearLayout dealStatusLinearlayout;
    private Intent dealDetail;
    private Intent dealStatus;
    private HeadTitle headTitle;
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialog;
    private TextView txtDealDetail;
    private TextView txtDealStatus;
    private Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_deal_status_manager);
        shipping_id = getIntent().getStringExtra("shipping_id");
        deal_id = getIntent().getStringExtra("deal_id");
        cargo_id = getIntent().getStringExtra("cargo_id");
        weight_num = getIntent().getStringExtra("weight_num");
        headTitle = (HeadTitle)findViewById(R.id.headTitle);
        viewPager = (ViewPager)findViewById(R.id.viewPager) ;

        // Single mode keeps only one embedded child resumed at a time. dispatchCreate hands the
        // saved state to the manager before either child is started.
        manager=new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        dealDetail = new Intent(this, ShipOrderGoodActivity.class);
        // Only the detail child gets hiddenHead, cargo_id, weight_num and flag. The status child
        // gets just shipping_id and deal_id.
        dealDetail.putExtra("hiddenHead",true);
        dealDetail.putExtra("shipping_id", shipping_id);
        dealDetail.putExtra("deal_id", deal_id);
        dealDetail.putExtra("cargo_id", cargo_id);
        dealDetail.putExtra("weight_num", weight_num);
        dealDetail.putExtra("flag", true);
        // The child's decor view becomes the page, so the child's layout is shown inside this
        // activity's pager.
        View tab1 = manager.startActivity("shipping", dealDetail).getDecorView();
        dealStatus = new Intent(this, DealStatusListActivity.class);
        dealStatus.putExtra("shipping_id", shipping_id);
        dealStatus.putExtra("deal_id", deal_id);
        View tab2 = manager.startActivity("status", dealStatus).getDecorView();

        mViews.add(tab1);
        mViews.add(tab2);
        viewPager.setAdapter(new MyViewPagerAdapter(mViews));

        dealDetailLinearlayout = (LinearLayout)findViewById(R.id.dealDetailLinearlayout);
        dealStatusLinearlayout = (LinearLayout)findViewById(R.id.dealStatusLinearlayout);
        txtDealDetail = (TextView)findViewById(R.id.txtDealDetail);
        txtDealStatus = (TextView)findViewById(R.id.txtDealStatus);
        dealDetailLinearlayout.setOnClickListener(this);
        dealStatusLinearlayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtDealDetail.setTextColor(Color.parseColor("#4097e6"));
                    dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtDealStatus.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(0);
                }else {
                    dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtDealStatus.setTextColor(Color.parseColor("#4097e6"));
                    dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtDealDetail.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dealDetailLinearlayout:
                dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtDealDetail.setTextColor(Color.parseColor("#4097e6"));
                dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtDealStatus.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.dealStatusLinearlayout:
                dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtDealStatus.setTextColor(Color.parseColor("#4097e6"));
                dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtDealDetail.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the caller's list by reference, so the page count follows mViews.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;
        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是要显示的页面
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view found by position in the list, not the object passed in.
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
            // all pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {   //这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);//添加页卡
            View view = mListViews.get(position);
            // The view itself is returned as the page key, which isViewFromObject then matches by
            // identity.
            return view;
        }

        @Override
        public int getCount() {
            return  mListViews.size();//返回页卡的数量
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped and any other observer is passed to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen restarts with the same ids it was opened with.
        if (resultCode == RESULT_OK){
            // finish runs before the new instance starts, so only one copy of this screen remains.
            // requestCode isn't checked, so any result with RESULT_OK triggers the restart.
            finish();
            Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
            intent.putExtra("deal_id",deal_id);
            intent.putExtra("shipping_id", shipping_id);
            intent.putExtra("cargo_id", cargo_id);
            intent.putExtra("weight_num", weight_num);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
