/*
 * Shows a three-page swipeable guide of full-screen images, with a login button on the last page.
 * initView finds the pager, dot container and button, and creates the adapter over an empty view
 * list. initData then fills that list with one cropped ImageView per drawable and attaches the
 * adapter, with this activity as page listener. Selecting page 2 reveals the button, and tapping
 * it opens LoginActivity.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.myChange.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView et_into_login;
    /**
     * Array order is page order; onPageSelected and onClick treat index 2 as the last page, so
     * adding or removing an image means changing that number.
     */
    private int[] guideImages = {R.drawable.ab1, R.drawable.ab2, R.drawable.ab3};
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;//适配器
    private List<View> views;//页面列表
    private LinearLayout layout;//点容器
    private int index;//当前页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        initView();
        initData();

        et_into_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPagerActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back from login
                // does not return here.
                finish();
            }
        });
    }

    public void initView() {

        layout = (LinearLayout) findViewById(R.id.ll_pots);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        et_into_login = (ImageView) findViewById(R.id.et_into_login);
        views = new ArrayList<View>();//实例化页面集合
        adapter = new ViewPagerAdapter(views);//实例化适配器
        Log.e("ll_viewpager", layout + "");

    }

    //初始化数据
    public void initData() {

        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        // views is the list handed to the adapter in initView; filling it before setAdapter below
        // means the pager sees all pages when first attached.
        for (int image : guideImages) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(image);
            imageView.setLayoutParams(mParams);//设置参数
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);//将图片加入到适配器中

        }
        viewPager.setAdapter(adapter);//设置适配器
        viewPager.setOnPageChangeListener(this);//设置页面更新监听

    }

    //初始化小标点
    public void initPot() {
        for (int i = 0; i < layout.getChildCount(); i++) {
        }
        index = 0;
    }

    //当页面滑动的时候调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //当页面被选择的时候调用
    @Override
    public void onPageSelected(int position) {

        // Any page other than the last hides the button again, as INVISIBLE so the layout keeps
        // its space.
        if (position == 2) {
            et_into_login.setVisibility(View.VISIBLE);
        } else {
            et_into_login.setVisibility(View.INVISIBLE);
        }

    }


    //设置当前状态

    public void SetIndex(int index) {
        for (int i = 0; i < layout.getChildCount(); i++) {
        }
    }

    //当页面的滑动状态改变的时候调用
    @Override
    public void onPageScrollStateChanged(int state) {
        //零代表停滞
        //1代表滑动中
        //2代表自动滑向目标页面中
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer page index; a view without one throws on this cast.
        int position = (Integer) view.getTag();
        viewPager.setCurrentItem(position);
        // Unlike onPageSelected, this only shows the button and never hides it.
        if (position == 2) {
            et_into_login.setVisibility(View.VISIBLE);
        }
    }

    public void goLogin(View view) {
    }
}
