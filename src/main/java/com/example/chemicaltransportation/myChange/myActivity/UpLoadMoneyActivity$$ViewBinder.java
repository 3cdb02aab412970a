/*
 * Connects UpLoadMoneyActivity's annotated fields to the views of a given source by id, and wires
 * the submit button to onViewClicked. bind looks up each view, casts it to the field's type and
 * stores it on the target. It also keeps the submit view on an InnerUnbinder, whose unbind later
 * clears that listener and nulls every field; unbind may be called only once.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class UpLoadMoneyActivity$$ViewBinder<T extends com.example.chemicaltransportation.myChange.myActivity.UpLoadMoneyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these six views stops binding at that point.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.etMoney, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The submit view is kept on the unbinder so unbind can remove its click listener without
    // going through the target's field.
    unbinder.submitView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tvTS, "field 'tvTS'");
    target.tvTS = finder.castView(view, R.id.tvTS, "field 'tvTS'");
    view = finder.findRequiredView(source, R.id.llShow, "field 'llShow'");
    target.llShow = finder.castView(view, R.id.llShow, "field 'llShow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.example.chemicaltransportation.myChange.myActivity.UpLoadMoneyActivity> implements Unbinder {
    private T target;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      target.etMoney = null;
      submitView.setOnClickListener(null);
      target.submit = null;
      target.tv = null;
      target.tvTS = null;
      target.llShow = null;
    }
  }
}
