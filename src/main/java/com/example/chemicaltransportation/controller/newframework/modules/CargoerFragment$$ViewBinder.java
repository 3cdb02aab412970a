/*
 * Copies the fragment's ButterKnife-bound views out of the inflated layout and connects the two
 * buttons to onViewClicked. bind looks up each id as a required view and casts it into the
 * matching field. For tvCancel and tvSure it also keeps the view in the unbinder and sets a
 * debouncing click listener, so a quick repeat tap is dropped. The returned InnerUnbinder later
 * nulls those fields and detaches both listeners.
 */
package com.example.chemicaltransportation.controller.newframework.modules;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.myChange.mythirdUtil.ChoiceGroup;
import com.example.chemicaltransportation.myChange.mythirdUtil.ChoiceGroupTwo;

public class CargoerFragment$$ViewBinder<T extends CargoerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so an override can return a subclass of InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.choiceGroup, "field 'choiceGroup'");
    target.choiceGroup = finder.castView(view, R.id.choiceGroup, "field 'choiceGroup'");
    view = finder.findRequiredView(source, R.id.choiceGroup2, "field 'choiceGroup2'");
    target.choiceGroup2 = finder.castView(view, R.id.choiceGroup2, "field 'choiceGroup2'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    // The unbinder keeps the clickable view itself, so unbind can remove the listener from it
    // directly.
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = finder.castView(view, R.id.tvSure, "field 'tvSure'");
    unbinder.tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_choice, "field 'llChoice'");
    target.llChoice = finder.castView(view, R.id.ll_choice, "field 'llChoice'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CargoerFragment> implements Unbinder {
    private T target;

    View tvCancelView;

    View tvSureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once. target is cleared afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners on tvCancelView and tvSureView as well as the fields, so neither button
     * calls back into a released fragment.
     */
    protected void unbind(T target) {
      target.choiceGroup = null;
      target.choiceGroup2 = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      tvSureView.setOnClickListener(null);
      target.tvSure = null;
      target.llChoice = null;
    }
  }
}
