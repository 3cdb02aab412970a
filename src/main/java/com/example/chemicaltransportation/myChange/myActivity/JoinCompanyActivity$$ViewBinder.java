/*
 * Wires the views of JoinCompanyActivity's layout into its fields and undoes that wiring later.
 * bind looks up each required view by id, casts it into the matching field, and gives the submit
 * button a debounced click listener that calls onViewClicked. It returns an InnerUnbinder that
 * also keeps the submit view, so a later unbind can null the fields and drop that listener, once
 * only.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class JoinCompanyActivity$$ViewBinder<T extends JoinCompanyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the exception ButterKnife raises when this id is
    // not found under the source.
    view = finder.findRequiredView(source, R.id.textPhone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.textPhone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.textCompanyName, "field 'textCompanyName'");
    target.textCompanyName = finder.castView(view, R.id.textCompanyName, "field 'textCompanyName'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // Kept separately so unbind can still reach the button to remove its listener while it clears
    // target.submit.
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends JoinCompanyActivity> implements Unbinder {
    private T target;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind the target reference is gone, so any repeat call lands here and
      // throws instead of touching the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textPhone = null;
      target.textCompanyName = null;
      submitView.setOnClickListener(null);
      target.submit = null;
      target.tv = null;
    }
  }
}
