/*
 * Binds the views of ShipOrderGoodActivity's layout to its fields and wires five action buttons to
 * its onViewClicked. bind looks up each view by resource id in source, casts it to the field's
 * type and stores it on the target. For the five buttons it also keeps the view in the unbinder
 * and installs a listener that forwards clicks. The returned unbinder clears the click listeners
 * and nulls every bound field. bind must run after the layout is set and before any field is read;
 * unbind may run only once.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.myview.GridViewForScrollView;

/**
 * The type bound is T extends ShipOrderGoodActivity, so a subclass of the activity can reuse this
 * binder for the fields it inherits.
 */
public class ShipOrderGoodActivity$$ViewBinder<T extends ShipOrderGoodActivity> implements ViewBinder<T> {
  /**
   * Each view goes through the same two steps: findRequiredView fails with the description string
   * if the id is missing from source, then castView fails with it if the view is not the field's
   * type. A layout that lacks any one of these ids makes the whole bind fail.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txtOrderStatu, "field 'txtOrderStatu'");
    target.txtOrderStatu = (TextView) finder.castView(view, R.id.txtOrderStatu, "field 'txtOrderStatu'");
    view = finder.findRequiredView(source, R.id.txtOrderId, "field 'txtOrderId'");
    target.txtOrderId = (TextView) finder.castView(view, R.id.txtOrderId, "field 'txtOrderId'");
    view = finder.findRequiredView(source, R.id.txtTransPrice, "field 'txtTransPrice'");
    target.txtTransPrice = (TextView) finder.castView(view, R.id.txtTransPrice, "field 'txtTransPrice'");
    view = finder.findRequiredView(source, R.id.txtUnit, "field 'txtUnit'");
    target.txtUnit = (TextView) finder.castView(view, R.id.txtUnit, "field 'txtUnit'");
    view = finder.findRequiredView(source, R.id.orderInfoLinearlayout, "field 'orderInfoLinearlayout'");
    target.orderInfoLinearlayout = (LinearLayout) finder.castView(view, R.id.orderInfoLinearlayout, "field 'orderInfoLinearlayout'");
    view = finder.findRequiredView(source, R.id.txtGoodName, "field 'txtGoodName'");
    target.txtGoodName = (TextView) finder.castView(view, R.id.txtGoodName, "field 'txtGoodName'");
    view = finder.findRequiredView(source, R.id.txtGoodDeadWeight, "field 'txtGoodDeadWeight'");
    target.txtGoodDeadWeight = (TextView) finder.castView(view, R.id.txtGoodDeadWeight, "field 'txtGoodDeadWeight'");
    view = finder.findRequiredView(source, R.id.txtStartPlace, "field 'txtStartPlace'");
    target.txtStartPlace = (TextView) finder.castView(view, R.id.txtStartPlace, "field 'txtStartPlace'");
    view = finder.findRequiredView(source, R.id.txtEndPlace, "field 'txtEndPlace'");
    target.txtEndPlace = (TextView) finder.castView(view, R.id.txtEndPlace, "field 'txtEndPlace'");
    view = finder.findRequiredView(source, R.id.txtBeginDate, "field 'txtBeginDate'");
    target.txtBeginDate = (TextView) finder.castView(view, R.id.txtBeginDate, "field 'txtBeginDate'");
    view = finder.findRequiredView(source, R.id.tvLoss, "field 'tvLoss'");
    target.tvLoss = (TextView) finder.castView(view, R.id.tvLoss, "field 'tvLoss'");
    view = finder.findRequiredView(source, R.id.zxData, "field 'zxData'");
    target.zxData = (TextView) finder.castView(view, R.id.zxData, "field 'zxData'");
    view = finder.findRequiredView(source, R.id.tvZqMoney, "field 'tvZqMoney'");
    target.tvZqMoney = (TextView) finder.castView(view, R.id.tvZqMoney, "field 'tvZqMoney'");
    view = finder.findRequiredView(source, R.id.tvBond, "field 'tvBond'");
    target.tvBond = (TextView) finder.castView(view, R.id.tvBond, "field 'tvBond'");
    view = finder.findRequiredView(source, R.id.tvJSType, "field 'tvJSType'");
    target.tvJSType = (TextView) finder.castView(view, R.id.tvJSType, "field 'tvJSType'");
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = (TextView) finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tvIncloud, "field 'tvIncloud'");
    target.tvIncloud = (TextView) finder.castView(view, R.id.tvIncloud, "field 'tvIncloud'");
    view = finder.findRequiredView(source, R.id.txtShipName, "field 'txtShipName'");
    target.txtShipName = (TextView) finder.castView(view, R.id.txtShipName, "field 'txtShipName'");
    view = finder.findRequiredView(source, R.id.txtShipType, "field 'txtShipType'");
    target.txtShipType = (TextView) finder.castView(view, R.id.txtShipType, "field 'txtShipType'");
    view = finder.findRequiredView(source, R.id.txtShipBefore, "field 'txtShipBefore'");
    target.txtShipBefore = (TextView) finder.castView(view, R.id.txtShipBefore, "field 'txtShipBefore'");
    view = finder.findRequiredView(source, R.id.txtShipDeadWeight, "field 'txtShipDeadWeight'");
    target.txtShipDeadWeight = (TextView) finder.castView(view, R.id.txtShipDeadWeight, "field 'txtShipDeadWeight'");
    view = finder.findRequiredView(source, R.id.tvCKG, "field 'tvCKG'");
    target.tvCKG = (TextView) finder.castView(view, R.id.tvCKG, "field 'tvCKG'");
    view = finder.findRequiredView(source, R.id.txtShipBuild, "field 'txtShipBuild'");
    target.txtShipBuild = (TextView) finder.castView(view, R.id.txtShipBuild, "field 'txtShipBuild'");
    view = finder.findRequiredView(source, R.id.dealsscrollView, "field 'dealsscrollView'");
    target.dealsscrollView = (ScrollView) finder.castView(view, R.id.dealsscrollView, "field 'dealsscrollView'");
    // lines is declared as a plain View, so it is stored without a cast and its layout element may
    // be any View subclass.
    view = finder.findRequiredView(source, R.id.lines, "field 'lines'");
    target.lines = view;
    // The description names both the field and the click method, so an error for this id mentions
    // both.
    view = finder.findRequiredView(source, R.id.storegeGoodButton, "field 'storegeGoodButton' and method 'onViewClicked'");
    target.storegeGoodButton = (Button) finder.castView(view, R.id.storegeGoodButton, "field 'storegeGoodButton'");
    // The unbinder keeps its own reference so it can still reach this view to remove the listener,
    // even though unbind also nulls the target's field.
    unbinder.storegeGoodButtonView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double tap
    // normally reaches onViewClicked once. The anonymous listener captures target, which is why
    // unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // All five buttons share one handler method, which tells them apart by view id.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.haveLoadedButton, "field 'haveLoadedButton' and method 'onViewClicked'");
    target.haveLoadedButton = (Button) finder.castView(view, R.id.haveLoadedButton, "field 'haveLoadedButton'");
    unbinder.haveLoadedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.haveUnLoadedButton, "field 'haveUnLoadedButton' and method 'onViewClicked'");
    target.haveUnLoadedButton = (Button) finder.castView(view, R.id.haveUnLoadedButton, "field 'haveUnLoadedButton'");
    unbinder.haveUnLoadedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rateGooderButton, "field 'rateGooderButton' and method 'onViewClicked'");
    target.rateGooderButton = (Button) finder.castView(view, R.id.rateGooderButton, "field 'rateGooderButton'");
    unbinder.rateGooderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The target field starts with a capital letter while the unbinder field does not; both names
    // must stay in step with the activity and with unbind.
    view = finder.findRequiredView(source, R.id.ContactGoodUserButton, "field 'ContactGoodUserButton' and method 'onViewClicked'");
    target.ContactGoodUserButton = (Button) finder.castView(view, R.id.ContactGoodUserButton, "field 'ContactGoodUserButton'");
    unbinder.contactGoodUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.showActionLinearlayout, "field 'showActionLinearlayout'");
    target.showActionLinearlayout = (LinearLayout) finder.castView(view, R.id.showActionLinearlayout, "field 'showActionLinearlayout'");
    view = finder.findRequiredView(source, R.id.showProcess, "field 'showProcess'");
    target.showProcess = (ProgressBar) finder.castView(view, R.id.showProcess, "field 'showProcess'");
    view = finder.findRequiredView(source, R.id.txtStorage, "field 'txtStorage'");
    target.txtStorage = (TextView) finder.castView(view, R.id.txtStorage, "field 'txtStorage'");
    view = finder.findRequiredView(source, R.id.tvQYJJ, "field 'tvQYJJ'");
    target.tvQYJJ = (TextView) finder.castView(view, R.id.tvQYJJ, "field 'tvQYJJ'");
    view = finder.findRequiredView(source, R.id.tvMDJJ, "field 'tvMDJJ'");
    target.tvMDJJ = (TextView) finder.castView(view, R.id.tvMDJJ, "field 'tvMDJJ'");
    view = finder.findRequiredView(source, R.id.tvDW, "field 'tvDW'");
    target.tvDW = (TextView) finder.castView(view, R.id.tvDW, "field 'tvDW'");
    view = finder.findRequiredView(source, R.id.ivCDHT, "field 'ivCDHT'");
    // Both contract grids must be GridViewForScrollView in the layout, or castView fails here.
    target.ivCDHT = (GridViewForScrollView) finder.castView(view, R.id.ivCDHT, "field 'ivCDHT'");
    view = finder.findRequiredView(source, R.id.ivHZHT, "field 'ivHZHT'");
    target.ivHZHT = (GridViewForScrollView) finder.castView(view, R.id.ivHZHT, "field 'ivHZHT'");
    view = finder.findRequiredView(source, R.id.ivFHD, "field 'ivFHD'");
    target.ivFHD = (ImageView) finder.castView(view, R.id.ivFHD, "field 'ivFHD'");
    view = finder.findRequiredView(source, R.id.ivSHD, "field 'ivSHD'");
    target.ivSHD = (ImageView) finder.castView(view, R.id.ivSHD, "field 'ivSHD'");
    view = finder.findRequiredView(source, R.id.tvCDPJ, "field 'tvCDPJ'");
    target.tvCDPJ = (TextView) finder.castView(view, R.id.tvCDPJ, "field 'tvCDPJ'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tvHZPJ, "field 'tvHZPJ'");
    target.tvHZPJ = (TextView) finder.castView(view, R.id.tvHZPJ, "field 'tvHZPJ'");
    view = finder.findRequiredView(source, R.id.ratingBar2, "field 'ratingBar2'");
    target.ratingBar2 = (RatingBar) finder.castView(view, R.id.ratingBar2, "field 'ratingBar2'");
    // The caller needs this unbinder to release the bindings later; without it the fields and
    // listeners stay in place.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears extra
   * fields. It is called once per bind, before any lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the five clickable views, so that bindings can be released later.
   */
  protected static class InnerUnbinder<T extends ShipOrderGoodActivity> implements Unbinder {
    /**
     * Non-null while bindings are live and set to null after unbinding, which makes it the flag
     * that blocks a second unbind.
     */
    private T target;

    /**
     * The five view fields below are set only by bind. unbind dereferences all of them, so bind
     * must have completed before unbind is called.
     */
    View storegeGoodButtonView;

    View haveLoadedButtonView;

    View haveUnLoadedButtonView;

    View rateGooderButtonView;

    View contactGoodUserButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so subclasses cannot skip the guard. The target-specific clearing runs first, then
     * target is nulled, so a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses may override this to clear more fields, calling super to keep these. Fields are
     * nulled in the same order bind set them.
     */
    protected void unbind(T target) {
      target.txtOrderStatu = null;
      target.txtOrderId = null;
      target.txtTransPrice = null;
      target.txtUnit = null;
      target.orderInfoLinearlayout = null;
      target.txtGoodName = null;
      target.txtGoodDeadWeight = null;
      target.txtStartPlace = null;
      target.txtEndPlace = null;
      target.txtBeginDate = null;
      target.tvLoss = null;
      target.zxData = null;
      target.tvZqMoney = null;
      target.tvBond = null;
      target.tvJSType = null;
      target.tvPayType = null;
      target.tvIncloud = null;
      target.txtShipName = null;
      target.txtShipType = null;
      target.txtShipBefore = null;
      target.txtShipDeadWeight = null;
      target.tvCKG = null;
      target.txtShipBuild = null;
      target.dealsscrollView = null;
      target.lines = null;
      // The listener is removed before the field is nulled because the listener holds target. A
      // view that outlives the activity would otherwise keep the activity reachable.
      storegeGoodButtonView.setOnClickListener(null);
      target.storegeGoodButton = null;
      haveLoadedButtonView.setOnClickListener(null);
      target.haveLoadedButton = null;
      haveUnLoadedButtonView.setOnClickListener(null);
      target.haveUnLoadedButton = null;
      rateGooderButtonView.setOnClickListener(null);
      target.rateGooderButton = null;
      contactGoodUserButtonView.setOnClickListener(null);
      target.ContactGoodUserButton = null;
      target.showActionLinearlayout = null;
      target.showProcess = null;
      target.txtStorage = null;
      target.tvQYJJ = null;
      target.tvMDJJ = null;
      target.tvDW = null;
      target.ivCDHT = null;
      target.ivHZHT = null;
      target.ivFHD = null;
      target.ivSHD = null;
      target.tvCDPJ = null;
      target.ratingBar = null;
      target.tvHZPJ = null;
      target.ratingBar2 = null;
    }
  }
}
