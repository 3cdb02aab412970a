/*
 * Binds each view field of an OfferActivity to its layout view by resource id, and routes taps on
 * the ship and commit views to onViewClicked through debounced click listeners. bind looks up each
 * view as required, casts it to the field's type, and stores the two clickable views in the
 * unbinder it returns. Calling unbind later removes those listeners and nulls every field. It may
 * run only once per bind.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class OfferActivity$$ViewBinder<T extends OfferActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops the whole bind, and the quoted string
   * describes the field in that failure. One local view variable is reused for every lookup, so
   * each listener is set right after its own view is found.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll1 = (LinearLayout) finder.castView(view, R.id.ll_1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.tvGoodsName, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tvGoodsName, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tvShip, "field 'tvShip' and method 'onViewClicked'");
    target.tvShip = (TextView) finder.castView(view, R.id.tvShip, "field 'tvShip'");
    // The view is kept here so that unbind can detach its listener even after target.tvShip has
    // been set to null.
    unbinder.shipView = view;
    // A debouncing listener collapses rapid repeated taps, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llShip, "field 'llShip'");
    target.llShip = (LinearLayout) finder.castView(view, R.id.llShip, "field 'llShip'");
    view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
    target.etMoney = (EditText) finder.castView(view, R.id.etMoney, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.ll_2, "field 'll2'");
    target.ll2 = (LinearLayout) finder.castView(view, R.id.ll_2, "field 'll2'");
    // No cast is needed here because the field is a plain View.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'");
    target.tvExplain = (TextView) finder.castView(view, R.id.tvExplain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.ll_3, "field 'll3'");
    target.ll3 = (LinearLayout) finder.castView(view, R.id.ll_3, "field 'll3'");
    view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = (TextView) finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
    // The same reason as for shipView: the listener must be removed through a reference that
    // survives the nulling of target.tvCommit.
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvStart, "field 'mtvStart'");
    target.mtvStart = (TextView) finder.castView(view, R.id.tvStart, "field 'mtvStart'");
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'mtvEnd'");
    target.mtvEnd = (TextView) finder.castView(view, R.id.tvEnd, "field 'mtvEnd'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * The target is held until unbind runs. A null target means the bindings are already cleared.
   */
  protected static class InnerUnbinder<T extends OfferActivity> implements Unbinder {
    private T target;

    View shipView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the first call set target to null once the fields were
     * cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listeners are removed through the stored views rather than through the fields, and each
     * one is removed before its field is nulled.
     */
    protected void unbind(T target) {
      target.ll1 = null;
      target.tvGoodsName = null;
      shipView.setOnClickListener(null);
      target.tvShip = null;
      target.llShip = null;
      target.etMoney = null;
      target.ll2 = null;
      target.view = null;
      target.tvExplain = null;
      target.ll3 = null;
      commitView.setOnClickListener(null);
      target.tvCommit = null;
      target.mtvStart = null;
      target.mtvEnd = null;
    }
  }
}
