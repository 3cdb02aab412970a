/*
 * Binds an AddGoodActivity's views to its fields by resource id and wires three of them to the
 * activity's onViewClicked. bind looks up each view with findRequiredView and casts it to the
 * field's type. It returns an InnerUnbinder that holds the three clickable views, so their
 * listeners can be removed later. Calling unbind clears every bound field and those listeners; a
 * second call throws IllegalStateException because the target has by then been set to null.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddGoodActivity$$ViewBinder<T extends AddGoodActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and for clickable views the method too, in the error
    // ButterKnife raises when a required id is absent from the layout.
    view = finder.findRequiredView(source, R.id.sendGoods, "field 'sendGoods'");
    target.sendGoods = finder.castView(view, R.id.sendGoods, "field 'sendGoods'");
    view = finder.findRequiredView(source, R.id.myGoods, "field 'myGoods'");
    target.myGoods = finder.castView(view, R.id.myGoods, "field 'myGoods'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.lvMyGoods, "field 'lvMyGoods'");
    target.lvMyGoods = finder.castView(view, R.id.lvMyGoods, "field 'lvMyGoods'");
    view = finder.findRequiredView(source, R.id.svSend, "field 'svSend'");
    target.svSend = finder.castView(view, R.id.svSend, "field 'svSend'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tvJJQY, "field 'tvJJQY' and method 'onViewClicked'");
    target.tvJJQY = finder.castView(view, R.id.tvJJQY, "field 'tvJJQY'");
    // The view is kept here because unbind clears target.tvJJQY before it could be used again to
    // detach the listener.
    unbinder.tvJJQYView = view;
    // DebouncingOnClickListener drops a repeat click that lands right after the previous one, so
    // one fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvJJMD, "field 'tvJJMD' and method 'onViewClicked'");
    target.tvJJMD = finder.castView(view, R.id.tvJJMD, "field 'tvJJMD'");
    unbinder.tvJJMDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDW, "field 'tvDW'");
    target.tvDW = finder.castView(view, R.id.tvDW, "field 'tvDW'");
    view = finder.findRequiredView(source, R.id.llDW, "field 'llDW' and method 'onViewClicked'");
    target.llDW = finder.castView(view, R.id.llDW, "field 'llDW'");
    unbinder.llDWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llKB, "field 'llKB'");
    target.llKB = finder.castView(view, R.id.llKB, "field 'llKB'");
    view = finder.findRequiredView(source, R.id.llGQ, "field 'llGQ'");
    target.llGQ = finder.castView(view, R.id.llGQ, "field 'llGQ'");
    view = finder.findRequiredView(source, R.id.llTop, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.llTop, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'tvCover'");
    target.tvCover = finder.castView(view, R.id.tv_cover, "field 'tvCover'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return an unbinder that also clears that
   * subclass's fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddGoodActivity> implements Unbinder {
    /**
     * Set to null once bindings are cleared, so it also marks whether unbind has already run.
     */
    private T target;

    /**
     * Views with click listeners, kept so unbind can reach them after the activity's fields are
     * nulled.
     */
    View tvJJQYView;

    View tvJJMDView;

    View llDWView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the saved views, then the matching fields are nulled, so the
     * unbound activity no longer refers to its views.
     */
    protected void unbind(T target) {
      target.sendGoods = null;
      target.myGoods = null;
      target.back = null;
      target.lvMyGoods = null;
      target.svSend = null;
      target.progressBar = null;
      tvJJQYView.setOnClickListener(null);
      target.tvJJQY = null;
      tvJJMDView.setOnClickListener(null);
      target.tvJJMD = null;
      target.tvDW = null;
      llDWView.setOnClickListener(null);
      target.llDW = null;
      target.llKB = null;
      target.llGQ = null;
      target.llTop = null;
      target.tvCover = null;
    }
  }
}
