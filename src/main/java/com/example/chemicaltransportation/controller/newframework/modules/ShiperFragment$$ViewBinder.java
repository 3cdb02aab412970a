/*
 * Binds the fragment's views by resource id: bind finds each required view in the source, casts it
 * into the matching field of the target, and gives the cancel and confirm text views debouncing
 * click listeners that both call onViewClicked. The two clickable views are kept in an
 * InnerUnbinder, so unbind can detach their listeners and null every bound field. unbind can run
 * once only, because a second call finds the target cleared and throws.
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

public class ShiperFragment$$ViewBinder<T extends ShiperFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing, so every id listed here must exist in the layout
   * passed as source.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.choiceGroup, "field 'choiceGroup'");
    target.choiceGroup = finder.castView(view, R.id.choiceGroup, "field 'choiceGroup'");
    view = finder.findRequiredView(source, R.id.choiceGroup2, "field 'choiceGroup2'");
    target.choiceGroup2 = finder.castView(view, R.id.choiceGroup2, "field 'choiceGroup2'");
    view = finder.findRequiredView(source, R.id.choiceGroup3, "field 'choiceGroup3'");
    target.choiceGroup3 = finder.castView(view, R.id.choiceGroup3, "field 'choiceGroup3'");
    view = finder.findRequiredView(source, R.id.llChoice, "field 'llChoice'");
    target.llChoice = finder.castView(view, R.id.llChoice, "field 'llChoice'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    // The view is kept on the unbinder because unbind nulls the target's field but still has to
    // remove the listener from the view itself.
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = finder.castView(view, R.id.tvSure, "field 'tvSure'");
    unbinder.tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can return an unbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShiperFragment> implements Unbinder {
    private T target;

    View tvCancelView;

    View tvSureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Setting target to null after clearing marks the bindings as gone, which makes a second
      // call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.choiceGroup = null;
      target.choiceGroup2 = null;
      target.choiceGroup3 = null;
      target.llChoice = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      tvSureView.setOnClickListener(null);
      target.tvSure = null;
    }
  }
}
