/*
 * Wires an AuthenticationActivity to its layout: bind looks up three required views in source,
 * casts them into the target's fields and gives the two rows a debouncing click listener that
 * calls target.onViewClicked. The returned unbinder remembers those two rows so unbind can later
 * drop the listeners and null the fields, and it allows only one unbind.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is not found, findRequiredView fails and the quoted text names the field in the
    // error.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.llEnterpriseAuth, "field 'llEnterpriseAuth' and method 'onViewClicked'");
    target.llEnterpriseAuth = finder.castView(view, R.id.llEnterpriseAuth, "field 'llEnterpriseAuth'");
    // Stored on the unbinder so unbind can clear this view's listener without going through the
    // target's field.
    unbinder.view2131165718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llJoinEnterpris, "field 'llJoinEnterpris' and method 'onViewClicked'");
    target.llJoinEnterpris = finder.castView(view, R.id.llJoinEnterpris, "field 'llJoinEnterpris'");
    unbinder.view2131165727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuthenticationActivity> implements Unbinder {
    private T target;

    View view2131165718;

    View view2131165727;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: the first unbind sets it to null, so a second call
      // throws rather than touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      view2131165718.setOnClickListener(null);
      target.llEnterpriseAuth = null;
      view2131165727.setOnClickListener(null);
      target.llJoinEnterpris = null;
    }
  }
}
