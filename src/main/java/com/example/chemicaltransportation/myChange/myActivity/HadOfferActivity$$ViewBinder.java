/*
 * Binds the activity's pull-to-refresh list and progress bar, by view id, into the matching fields
 * of a HadOfferActivity. It returns an unbinder that later nulls both fields.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HadOfferActivity$$ViewBinder<T extends HadOfferActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only holds the target, so creating it before the lookups costs nothing.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout, so both views must exist before
    // bind returns.
    view = (View) finder.findRequiredView(source, R.id.lvHadOffer, "field 'lvHadOffer'");
    target.lvHadOffer = (PullToRefreshListView) finder.castView(view, R.id.lvHadOffer, "field 'lvHadOffer'");
    view = (View) finder.findRequiredView(source, R.id.loadProcess, "field 'loadProcess'");
    target.loadProcess = (ProgressBar) finder.castView(view, R.id.loadProcess, "field 'loadProcess'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HadOfferActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this to clear more fields; unbind() has already checked that the
     * target is not null.
     */
    protected void unbind(T target) {
      target.lvHadOffer = null;
      target.loadProcess = null;
    }
  }
}
