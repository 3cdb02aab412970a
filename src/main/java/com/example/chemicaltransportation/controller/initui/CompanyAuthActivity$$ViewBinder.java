/*
 * Binds the four annotated views of CompanyAuthActivity by resource id and returns an unbinder
 * that clears them again. bind looks up each required view through the Finder and casts it to its
 * field's type. The returned InnerUnbinder holds the target until unbind nulls those same four
 * fields.
 */
package com.example.chemicaltransportation.controller.initui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class CompanyAuthActivity$$ViewBinder<T extends CompanyAuthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and createUnbinder is protected, so a subclass
    // can supply its own clearing step.
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textPhone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.textPhone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_companyNname, "field 'text_companyNname'");
    target.text_companyNname = finder.castView(view, R.id.text_companyNname, "field 'text_companyNname'");
    view = finder.findRequiredView(source, R.id.llWater, "field 'llWater'");
    target.llWater = finder.castView(view, R.id.llWater, "field 'llWater'");
    view = finder.findRequiredView(source, R.id.tvStatue, "field 'tvStatue'");
    target.tvStatue = finder.castView(view, R.id.tvStatue, "field 'tvStatue'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CompanyAuthActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder can be used
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned; when a binding is added or removed, keep both
     * lists in step.
     */
    protected void unbind(T target) {
      target.textPhone = null;
      target.text_companyNname = null;
      target.llWater = null;
      target.tvStatue = null;
    }
  }
}
