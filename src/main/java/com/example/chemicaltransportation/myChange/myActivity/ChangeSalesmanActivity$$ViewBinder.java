/*
 * Connects ChangeSalesmanActivity's annotated fields to the views in its inflated layout and
 * routes taps on etNewNumber to onViewClicked. bind looks up each view by id, casts it into the
 * matching field and returns an InnerUnbinder that keeps the clickable view. Calling unbind on
 * that object removes the listener and nulls every bound field, and a second unbind call throws.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class ChangeSalesmanActivity$$ViewBinder<T extends ChangeSalesmanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the quoted description if the id is absent, so every field is
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.tvOld, "field 'tvOld'");
    target.tvOld = finder.castView(view, R.id.tvOld, "field 'tvOld'");
    view = finder.findRequiredView(source, R.id.etNewNumber, "field 'etNewNumber' and method 'onViewClicked'");
    target.etNewNumber = finder.castView(view, R.id.etNewNumber, "field 'etNewNumber'");
    // Kept on the unbinder so the listener can be detached later without going through the
    // target's field.
    unbinder.etNewNumberView = view;
    // The debouncing listener drops repeat taps until its re-enable message posted to the view has
    // run, so a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangeSalesmanActivity> implements Unbinder {
    private T target;

    View etNewNumberView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the still-bound flag and is nulled only after the fields are cleared, so
      // a repeated unbind fails fast instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvOld = null;
      etNewNumberView.setOnClickListener(null);
      target.etNewNumber = null;
      target.head = null;
      target.ll = null;
      target.progressBar = null;
    }
  }
}
