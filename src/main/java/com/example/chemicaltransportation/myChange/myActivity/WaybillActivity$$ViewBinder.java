/*
 * Connects WaybillActivity's annotated fields to the views of a source by id, and routes clicks on
 * its five tab rows to onViewClicked. bind stores each found view on the target, casting it to the
 * field's type except for the five plain View fields. It passes the clicked view to onViewClicked
 * so one method can tell the tabs apart. The clickable views are also kept on an InnerUnbinder,
 * whose single allowed unbind clears their listeners and nulls every bound field.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class WaybillActivity$$ViewBinder<T extends com.example.chemicaltransportation.myChange.myActivity.WaybillActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // If any of these ids is absent from the source, findRequiredView fails with the quoted
    // description; castView fails when a view's class does not fit its field.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    // viewLoading is a plain View field, so no cast is needed; the same holds for viewDischarge,
    // viewSettlement, viewEvaluate and viewAll.
    target.viewLoading = view;
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading' and method 'onViewClicked'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    // Keeping the row view here lets unbind remove its listener through the unbinder rather than
    // through the target's field.
    unbinder.llLoadingView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked row, passed so that a single onViewClicked serves all five tabs.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewDischarge, "field 'viewDischarge'");
    target.viewDischarge = view;
    view = finder.findRequiredView(source, R.id.llDischarge, "field 'llDischarge' and method 'onViewClicked'");
    target.llDischarge = finder.castView(view, R.id.llDischarge, "field 'llDischarge'");
    unbinder.llDischargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewSettlement, "field 'viewSettlement'");
    target.viewSettlement = view;
    view = finder.findRequiredView(source, R.id.llSettlement, "field 'llSettlement' and method 'onViewClicked'");
    target.llSettlement = finder.castView(view, R.id.llSettlement, "field 'llSettlement'");
    unbinder.llSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewEvaluate, "field 'viewEvaluate'");
    target.viewEvaluate = view;
    view = finder.findRequiredView(source, R.id.llEvaluate, "field 'llEvaluate' and method 'onViewClicked'");
    target.llEvaluate = finder.castView(view, R.id.llEvaluate, "field 'llEvaluate'");
    unbinder.llEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five list views and loadProcess carry no listeners, so unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.lvAll, "field 'lvAll'");
    target.lvAll = finder.castView(view, R.id.lvAll, "field 'lvAll'");
    view = finder.findRequiredView(source, R.id.lvLoading, "field 'lvLoading'");
    target.lvLoading = finder.castView(view, R.id.lvLoading, "field 'lvLoading'");
    view = finder.findRequiredView(source, R.id.lvDischarge, "field 'lvDischarge'");
    target.lvDischarge = finder.castView(view, R.id.lvDischarge, "field 'lvDischarge'");
    view = finder.findRequiredView(source, R.id.lvSettlement, "field 'lvSettlement'");
    target.lvSettlement = finder.castView(view, R.id.lvSettlement, "field 'lvSettlement'");
    view = finder.findRequiredView(source, R.id.lvEvaluate, "field 'lvEvaluate'");
    target.lvEvaluate = finder.castView(view, R.id.lvEvaluate, "field 'lvEvaluate'");
    view = finder.findRequiredView(source, R.id.loadProcess, "field 'loadProcess'");
    target.loadProcess = finder.castView(view, R.id.loadProcess, "field 'loadProcess'");
    view = finder.findRequiredView(source, R.id.viewAll, "field 'viewAll'");
    target.viewAll = view;
    // llAll is bound last, yet it uses the same listener setup as the other four tab rows.
    view = finder.findRequiredView(source, R.id.llAll, "field 'llAll' and method 'onViewClicked'");
    target.llAll = finder.castView(view, R.id.llAll, "field 'llAll'");
    unbinder.llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.example.chemicaltransportation.myChange.myActivity.WaybillActivity> implements Unbinder {
    private T target;

    /**
     * These five fields hold the clickable rows; bind sets them before unbind can run.
     */
    View llLoadingView;

    View llDischargeView;

    View llSettlementView;

    View llEvaluateView;

    View llAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Bindings can be cleared only once; the second call finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      target.viewLoading = null;
      // For each of the five rows, the listener is removed before the matching field is nulled.
      llLoadingView.setOnClickListener(null);
      target.llLoading = null;
      target.viewDischarge = null;
      llDischargeView.setOnClickListener(null);
      target.llDischarge = null;
      target.viewSettlement = null;
      llSettlementView.setOnClickListener(null);
      target.llSettlement = null;
      target.viewEvaluate = null;
      llEvaluateView.setOnClickListener(null);
      target.llEvaluate = null;
      target.lvAll = null;
      target.lvLoading = null;
      target.lvDischarge = null;
      target.lvSettlement = null;
      target.lvEvaluate = null;
      target.loadProcess = null;
      target.viewAll = null;
      llAllView.setOnClickListener(null);
      target.llAll = null;
    }
  }
}
