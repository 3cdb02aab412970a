/*
 * Binds the login screen's views into a LoginActivity instance for Butter Knife. bind finds each
 * required view by resource id in the source, casts it and assigns it to the matching target
 * field. It also attaches a debounced click handler to the member-agreement text that calls
 * onViewClicked. The returned unbinder keeps that clicked view so unbind can detach its listener
 * and then clear the bound fields.
 */
package com.example.chemicaltransportation.controller.initui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class LoginActivity$$ViewBinder<T extends com.example.chemicaltransportation.controller.initui.LoginActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, so the layout must contain all
   * five views; the description strings name the field and method in that failure message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chuanzhu, "field 'chuanzhu'");
    target.chuanzhu = finder.castView(view, R.id.chuanzhu, "field 'chuanzhu'");
    view = finder.findRequiredView(source, R.id.huozhu, "field 'huozhu'");
    target.huozhu = finder.castView(view, R.id.huozhu, "field 'huozhu'");
    view = finder.findRequiredView(source, R.id.BusinessTypeGroup, "field 'BusinessTypeGroup'");
    target.BusinessTypeGroup = finder.castView(view, R.id.BusinessTypeGroup, "field 'BusinessTypeGroup'");
    view = finder.findRequiredView(source, R.id.llIdentity, "field 'llIdentity'");
    target.llIdentity = finder.castView(view, R.id.llIdentity, "field 'llIdentity'");
    view = finder.findRequiredView(source, R.id.tv_memberxy, "field 'tvMemberxy' and method 'onViewClicked'");
    target.tvMemberxy = finder.castView(view, R.id.tv_memberxy, "field 'tvMemberxy'");
    // Stored so unbind can remove the click listener from this exact view after the target field
    // is no longer needed.
    unbinder.tvMemberxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.example.chemicaltransportation.controller.initui.LoginActivity> implements Unbinder {
    private T target;

    View tvMemberxyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once: target is nulled afterwards, so a second call throws instead of
      // touching released fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.chuanzhu = null;
      target.huozhu = null;
      target.BusinessTypeGroup = null;
      target.llIdentity = null;
      tvMemberxyView.setOnClickListener(null);
      target.tvMemberxy = null;
    }
  }
}
