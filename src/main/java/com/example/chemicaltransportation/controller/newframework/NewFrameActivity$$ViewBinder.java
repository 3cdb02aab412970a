/*
 * Wires the views of NewFrameActivity to its fields and click handler, and later undoes that
 * wiring. bind looks up each required view by id in source and casts it into the matching target
 * field. For the five tab containers it also keeps the view on the unbinder and attaches a
 * debouncing listener that forwards the click to target.onViewClicked. The returned InnerUnbinder
 * holds the target and those five views; its unbind clears every bound field, detaches the
 * listeners, and may run only once.
 */
package com.example.chemicaltransportation.controller.newframework;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class NewFrameActivity$$ViewBinder<T extends NewFrameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // binding proceeds; unbind detaches listeners through these stored views, not through the
    // target's fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when no view with this id exists,
    // so a missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.zc, "field 'zc'");
    target.zc = finder.castView(view, R.id.zc, "field 'zc'");
    view = finder.findRequiredView(source, R.id.tv_zc, "field 'tvZc'");
    target.tvZc = finder.castView(view, R.id.tv_zc, "field 'tvZc'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.rl_zc, "field 'rlZc' and method 'onViewClicked'");
    target.rlZc = finder.castView(view, R.id.rl_zc, "field 'rlZc'");
    // The raw view is kept here because unbind removes its listener later.
    unbinder.rlZcView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zh, "field 'zh'");
    target.zh = finder.castView(view, R.id.zh, "field 'zh'");
    view = finder.findRequiredView(source, R.id.tv_zh, "field 'tvZh'");
    target.tvZh = finder.castView(view, R.id.tv_zh, "field 'tvZh'");
    view = finder.findRequiredView(source, R.id.rl_zh, "field 'rlZh' and method 'onViewClicked'");
    target.rlZh = finder.castView(view, R.id.rl_zh, "field 'rlZh'");
    unbinder.rlZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fw, "field 'fw'");
    target.fw = finder.castView(view, R.id.fw, "field 'fw'");
    view = finder.findRequiredView(source, R.id.tv_fw, "field 'tvFw'");
    target.tvFw = finder.castView(view, R.id.tv_fw, "field 'tvFw'");
    view = finder.findRequiredView(source, R.id.rl_fw, "field 'rlFw' and method 'onViewClicked'");
    target.rlFw = finder.castView(view, R.id.rl_fw, "field 'rlFw'");
    unbinder.rlFwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xx, "field 'xx'");
    target.xx = finder.castView(view, R.id.xx, "field 'xx'");
    view = finder.findRequiredView(source, R.id.tv_xx, "field 'tvXx'");
    target.tvXx = finder.castView(view, R.id.tv_xx, "field 'tvXx'");
    view = finder.findRequiredView(source, R.id.rl_xx, "field 'rlXx' and method 'onViewClicked'");
    target.rlXx = finder.castView(view, R.id.rl_xx, "field 'rlXx'");
    unbinder.rlXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wd, "field 'wd'");
    target.wd = finder.castView(view, R.id.wd, "field 'wd'");
    view = finder.findRequiredView(source, R.id.tv_wd, "field 'tvWd'");
    target.tvWd = finder.castView(view, R.id.tv_wd, "field 'tvWd'");
    view = finder.findRequiredView(source, R.id.rl_wd, "field 'rlWd' and method 'onViewClicked'");
    target.rlWd = finder.castView(view, R.id.rl_wd, "field 'rlWd'");
    unbinder.rlWdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views have only field bindings and no click listener, so the unbinder keeps
    // no reference to them.
    view = finder.findRequiredView(source, R.id.tv_yundan, "field 'tvYundan'");
    target.tvYundan = finder.castView(view, R.id.tv_yundan, "field 'tvYundan'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * This overridable hook builds the unbinder that bind fills in and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind runs, plus the five tab containers whose click listeners
   * must be removed.
   */
  protected static class InnerUnbinder<T extends NewFrameActivity> implements Unbinder {
    private T target;

    View rlZcView;

    View rlZhView;

    View rlFwView;

    View rlXxView;

    View rlWdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target marks the bindings as cleared and drops this object's reference to the
      // activity.
      target = null;
    }

    /**
     * Each tab container's listener is removed through the stored view before the matching field
     * is cleared, so no click can reach an activity whose fields are already null.
     */
    protected void unbind(T target) {
      target.zc = null;
      target.tvZc = null;
      rlZcView.setOnClickListener(null);
      target.rlZc = null;
      target.zh = null;
      target.tvZh = null;
      rlZhView.setOnClickListener(null);
      target.rlZh = null;
      target.fw = null;
      target.tvFw = null;
      rlFwView.setOnClickListener(null);
      target.rlFw = null;
      target.xx = null;
      target.tvXx = null;
      rlXxView.setOnClickListener(null);
      target.rlXx = null;
      target.wd = null;
      target.tvWd = null;
      rlWdView.setOnClickListener(null);
      target.rlWd = null;
      target.tvYundan = null;
      target.textView = null;
      target.progressBar = null;
    }
  }
}
