/*
 * Wires a MyGoodBoartActivity's views by id. bind looks up each required view in the source and
 * casts it into the matching target field. For iv3 and iv33 it also installs a debouncing click
 * listener that forwards to target.onViewClicked. The returned InnerUnbinder keeps those two
 * clickable views so that unbind can detach their listeners and null every bound field. unbind may
 * run only once.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

/**
 * The bound type T lets a subclass of the activity reuse the same lookups, and createUnbinder is
 * the hook a subclass can override to supply its own unbinder.
 */
public class MyGoodBoartActivity$$ViewBinder<T extends MyGoodBoartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.etZF, "field 'etZF'");
    target.etZF = finder.castView(view, R.id.etZF, "field 'etZF'");
    view = finder.findRequiredView(source, R.id.txtSelectPosition2, "field 'txtSelectPosition2'");
    target.txtSelectPosition2 = finder.castView(view, R.id.txtSelectPosition2, "field 'txtSelectPosition2'");
    view = finder.findRequiredView(source, R.id.txtSelectPosition3, "field 'txtSelectPosition3'");
    target.txtSelectPosition3 = finder.castView(view, R.id.txtSelectPosition3, "field 'txtSelectPosition3'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onViewClicked'");
    target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
    // The View itself is kept because unbind has to clear its listener after the target's field
    // has been dropped.
    unbinder.iv3View = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so one tap on the clear icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_choice, "field 'llChoice'");
    target.llChoice = finder.castView(view, R.id.ll_choice, "field 'llChoice'");
    view = finder.findRequiredView(source, R.id.tvGoods2, "field 'tvGoods2'");
    target.tvGoods2 = finder.castView(view, R.id.tvGoods2, "field 'tvGoods2'");
    view = finder.findRequiredView(source, R.id.tvGoods3, "field 'tvGoods3'");
    target.tvGoods3 = finder.castView(view, R.id.tvGoods3, "field 'tvGoods3'");
    view = finder.findRequiredView(source, R.id.iv33, "field 'iv33' and method 'onViewClicked'");
    target.iv33 = finder.castView(view, R.id.iv33, "field 'iv33'");
    unbinder.iv33View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target only until unbind runs; nulling it afterwards makes a second unbind throw
   * instead of touching fields that are already cleared.
   */
  protected static class InnerUnbinder<T extends MyGoodBoartActivity> implements Unbinder {
    private T target;

    View iv3View;

    View iv33View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before references are dropped so the views no longer call back into
     * the activity; the fields cleared here match the fields set in bind one for one.
     */
    protected void unbind(T target) {
      target.etZF = null;
      target.txtSelectPosition2 = null;
      target.txtSelectPosition3 = null;
      iv3View.setOnClickListener(null);
      target.iv3 = null;
      target.llChoice = null;
      target.tvGoods2 = null;
      target.tvGoods3 = null;
      iv33View.setOnClickListener(null);
      target.iv33 = null;
    }
  }
}
