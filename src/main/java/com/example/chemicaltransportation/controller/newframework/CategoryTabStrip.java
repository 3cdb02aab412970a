/*
 * Builds a horizontally scrolling row of text tabs from a list of category titles, and swaps a
 * fragment into the R.id.content container when a tab is picked. The constructor creates the inner
 * LinearLayout and one instance of each module fragment. init must then be called before any tab
 * is shown, because it supplies the titles, FragmentManager, screen width and preferences, builds
 * the tab views and restores the last chosen tab. A tap goes through showSelectCategory, which
 * replaces the content fragment, records the index in currentPosition and scrolls the strip to
 * center the tab; the tap handler also saves the index under "exitIndex". The overridden draw then
 * colors the tab at currentPosition differently from the others.
 */
package com.example.chemicaltransportation.controller.newframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.AddOilFragment;
import com.example.chemicaltransportation.controller.newframework.modules.CargoerFragment;
import com.example.chemicaltransportation.controller.newframework.modules.DynamicFragment;
import com.example.chemicaltransportation.controller.newframework.modules.SafeFragment;
import com.example.chemicaltransportation.controller.newframework.modules.ShiperFragment;
import com.example.chemicaltransportation.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class CategoryTabStrip extends HorizontalScrollView {

	/**
	 * Index of the highlighted tab. draw compares each child index with it, and showSelectCategory
	 * uses it as set before the modulo.
	 */
	private int currentPosition = 0;

	private LayoutInflater mLayoutInflater;

	private LinearLayout tabsContainer;

	private List<String> categories;

	private LinearLayout.LayoutParams defaultTabLayoutParams;


	private Fragment shiperFragment;

	private Fragment cargoerFragment;

	private Fragment dynamicFragment;

	private Fragment addOilFragment;

	private Fragment safeFragment;

	/**
	 * Maps a category title, as passed in init, to the fragment shown for it. A title with no
	 * entry leaves the content area with every fragment hidden.
	 */
	private HashMap<String, Fragment> hashMap;

    private Context context;

	// 屏幕的分辨率
	private int screenWidth;

	// 屏幕中点位置
	private int middlePosition;

	// 记录退出状态
	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	private FragmentManager fragmentManager;

	/**
	 * Copied from categories.size() in init. notifyDataSetChanged, addTab and showSelectCategory
	 * all read it, so they depend on init having run first; before that it is 0.
	 */
	private int tabCount;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLayoutInflater = LayoutInflater.from(context);

		hashMap = new HashMap<>();
		shiperFragment = new ShiperFragment();
		cargoerFragment = new CargoerFragment();
		dynamicFragment = new DynamicFragment();
		addOilFragment = new AddOilFragment();
	    safeFragment = new SafeFragment();

		// Fill viewport stretches the container to the scroll view's width when the tabs are
		// narrower. setWillNotDraw(false) makes the framework call the overridden draw, which
		// applies the tab colors.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Layout params passed when each tab view is added to the container: wrap width, full
		// height.
		defaultTabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

	}

	/**
	 * The order matters. tabCount and screenWidth are set before notifyDataSetChanged builds the
	 * tabs, because addTab sizes them from both. The map is filled before initTabIndex looks up a
	 * fragment by title.
	 */
	public void init(List<String> categories, FragmentManager fragmentManager, int screenWidth, SharedPreferences preferences) {
		this.categories = categories;
		this.fragmentManager = fragmentManager;
		this.screenWidth = screenWidth;
		this.preferences = preferences;
		tabCount = categories.size();
		notifyDataSetChanged();

		hashMap.put("找货", shiperFragment);
		hashMap.put("找船", cargoerFragment);
		hashMap.put("定位", dynamicFragment);
		hashMap.put("保险", safeFragment);

		// The saved value is a category position, not a title. Values other than "0" to "4" select
		// no tab, and currentPosition stays 0.
		String exitIndex = this.preferences.getString("exitIndex", "0");
		switch (exitIndex){
			case "0":
				initTabIndex(0);
				break;
			case "1":
				initTabIndex(1);
				break;
			case "2":
				initTabIndex(2);
				break;
			case "3":
				initTabIndex(3);
				break;
			case "4":
				initTabIndex(4);
				break;
			default:
				break;
		}

	}

	public int getCurrentPosition() {
		return this.currentPosition;
	}

	/**
	 * Hides every module fragment, then replaces whatever is in R.id.content with the fragment
	 * mapped to the title at position. commitAllowingStateLoss lets the commit go through even
	 * after the host's state has been saved. An exception, such as a position outside categories,
	 * is printed and nothing is committed.
	 */
	public void setTabSelection(int position) {
		try {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
			hideFragments(transaction);
			String moduleName = categories.get(position);
			Fragment fragment =  hashMap.get(moduleName);
			if(fragment!=null){
				transaction.replace(R.id.content, fragment);
				transaction.show(fragment);
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only queues hide operations on the caller's transaction; the caller commits them.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (shiperFragment != null) {
			transaction.hide(shiperFragment);
		}
		if (cargoerFragment != null) {
			transaction.hide(cargoerFragment);
		}
		if(dynamicFragment != null){
			transaction.hide(dynamicFragment);
		}
		if(addOilFragment != null){
			transaction.hide(addOilFragment);
		}
		if(safeFragment != null){
			transaction.hide(safeFragment);
		}
	}

	/**
	 * Rebuilds all tab views from categories. middlePosition is half the screen width, which is
	 * the x coordinate that showSelectCategory centers the chosen tab on.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, categories.get(i));
		}
		middlePosition = screenWidth / 2;
	}

	private void addTab(final int position, String title) {
        ViewGroup tab = (ViewGroup) mLayoutInflater.inflate(R.layout.category_tab, this, false);
        TextView category_text = (TextView) tab.findViewById(R.id.category_text);
        // Manual spacing applies only for up to five tabs. With more tabs, they keep the inflated
        // layout's size and the strip scrolls.
        if ((tabCount <= 5)) {
            if (screenWidth <= 480) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.select_btn_zc);
                drawable.setBounds(0, 0, 40, 40);
                category_text.setWidth(40);
                // Gap between tabs: the width left after the fixed 40 px text widths, split into
                // tabCount + 1 slots. Example: width 480 with 4 tabs gives (480 − 160) / 5 = 64 px
                // as the left margin of every tab after the first.
                int leftRightPadding = (screenWidth - tabCount
                        * 40)
                        / (tabCount + 1);
                int mPadding = DensityUtil.dip2px(getContext(), 50);
                LinearLayout.LayoutParams params_tab = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        mPadding);
                if (position != 0) {
                    params_tab
                            .setMargins(leftRightPadding, 0, 0, 0);
                } else {
                    params_tab.setMargins(0, 0, 0, 0);
                }
                category_text.setLayoutParams(params_tab);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.select_btn_zc);
                drawable.setBounds(0, 0, 40, 40);
                category_text.setWidth(100);
                // The same split with 100 px texts. Example: width 1080 with 4 tabs gives (1080 −
                // 400) / 5 = 136 px.
                int leftRightPadding = (screenWidth - tabCount
                        * 100)
                        / (tabCount + 1);
                int mPadding = DensityUtil.dip2px(getContext(), 50);
                LinearLayout.LayoutParams params_tab = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        mPadding);
                if (position != 0) {
                    params_tab
                            .setMargins(leftRightPadding, 0, 0, 0);
                } else {
                    params_tab.setMargins(0, 0, 0, 0);
                }
                category_text.setLayoutParams(params_tab);
                // On wider screens the first tab also gets the gap as its left margin, so space
                // appears before the first tab as well as between tabs.
                if (position == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) category_text
                            .getLayoutParams();
                    layoutParams.setMargins(leftRightPadding, 0, 0, 0);
                    category_text.setLayoutParams(layoutParams);
                }
            }
		}
		category_text.setText(title);
		category_text.setGravity(Gravity.CENTER);
		category_text.setSingleLine();
		category_text.setFocusable(true);
		// A tap switches the content and stores the index under "exitIndex", which init reads to
		// reopen this tab next time. commit writes to storage synchronously.
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectCategory(position);
                editor = preferences.edit();
                editor.putString("exitIndex", String.valueOf(position));
                editor.commit();
            }
		});
		// The child index equals the category position, which showSelectCategory and draw rely on.
		tabsContainer.addView(tab, position, defaultTabLayoutParams);
	}

	public void showSelectCategory(int position) {
		// The modulo keeps the fragment lookup inside categories. currentPosition and getChildAt
		// use position unchanged.
		int categroytposition = position % tabCount;
		setTabSelection(categroytposition);
		currentPosition = position;
		invalidate();
		View selectedTab = tabsContainer.getChildAt(position);
		int leftx = selectedTab.getLeft();
		// Scroll offset that puts the tab's center at middlePosition. Example: a tab at left 600
		// with width 200 on a 1080 screen gives 600 − 540 + 100 = 160. HorizontalScrollView clamps
		// the offset to its scrollable range.
		int moveMent = leftx - middlePosition + (selectedTab.getWidth() / 2);
		scrollTo(moveMent, 0);
	}

	/**
	 * Recolors the tab texts on every draw, so each invalidate after a selection change refreshes
	 * the highlight. Only unselected tabs have their background cleared.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			ViewGroup ll_tab = (ViewGroup) tabsContainer.getChildAt(i);
			TextView category_text = (TextView) ll_tab.findViewById(R.id.category_text);
			if (i == currentPosition) {
				if (screenWidth <= 480) {
					category_text.setTextColor(Color.parseColor("#4097e6"));
				} else {
					category_text.setTextColor(Color.parseColor("#4097e6"));
				}
			} else {
				category_text.setBackgroundResource(0);
				category_text.setTextColor(Color.parseColor("#666666"));
			}
		}
	}

    /**
     * Selects a tab without scrolling and without writing preferences; init uses it to restore the
     * saved index.
     */
    public void initTabIndex(int position){
        setTabSelection(position);
		currentPosition = position;
		invalidate();
    }

}
