/*
 * Binds the two @BindView fields of BankCardDetailActivity to views found by id in a source, and
 * returns an unbinder that later sets those same fields back to null. bind must run first, and the
 * returned InnerUnbinder holds the target until unbind clears it.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class BankCardDetailActivity$$ViewBinder<T extends BankCardDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description is used only in the error text when the required view is
    // missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.tvYHK, "field 'tvYHK'");
    target.tvYHK = finder.castView(view, R.id.tvYHK, "field 'tvYHK'");
    view = finder.findRequiredView(source, R.id.eachDayPayCount, "field 'eachDayPayCount'");
    target.eachDayPayCount = finder.castView(view, R.id.eachDayPayCount, "field 'eachDayPayCount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BankCardDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder clears its
      // bindings once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvYHK = null;
      target.eachDayPayCount = null;
    }
  }
}
