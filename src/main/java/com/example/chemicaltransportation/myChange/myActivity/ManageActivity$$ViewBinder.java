/*
 * Binds ManageActivity's header, member list and progress bar fields to their views by id, and
 * returns an unbinder that clears them. Each lookup uses findRequiredView, so a layout lacking any
 * of the three ids makes bind throw with that field's name in the message. No listeners are
 * attached here, so unbind only nulls the three fields, and a second unbind throws
 * IllegalStateException because the target reference is dropped after the first.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class ManageActivity$$ViewBinder<T extends ManageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.lvMember, "field 'lvMember'");
    target.lvMember = finder.castView(view, R.id.lvMember, "field 'lvMember'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ManageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      target.lvMember = null;
      target.progressBar = null;
    }
  }
}
