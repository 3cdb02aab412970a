/*
 * Binds the views of a TrustvalueActivity instance to its fields and wires five layout rows to its
 * click handler. bind() looks up each view by id in the source through the Finder, casts it to the
 * field's type and stores it on the target. It returns an InnerUnbinder that holds the five
 * clickable views. Calling unbind() on it detaches their listeners and nulls every field bound
 * here, and a second unbind() fails.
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

public class TrustvalueActivity$$ViewBinder<T extends TrustvalueActivity> implements ViewBinder<T> {
  /**
   * The views are found in a fixed order, and for each of the five rows the same View reference
   * feeds the field, the unbinder and the listener before the next lookup reuses the variable.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what the Finder reports if the id is absent from the source or, in
    // castView, if the view has the wrong type, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tvData, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tvData, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tvScoreName, "field 'tvScoreName'");
    target.tvScoreName = finder.castView(view, R.id.tvScoreName, "field 'tvScoreName'");
    view = finder.findRequiredView(source, R.id.llBirthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = finder.castView(view, R.id.llBirthday, "field 'llBirthday'");
    // Kept on the unbinder because unbind must remove this listener even after the target's field
    // has been nulled.
    unbinder.llBirthdayView = view;
    // The debouncing listener drops rapid repeat taps, and every row forwards the tapped view to
    // the same onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llFirstPush, "field 'llFirstPush' and method 'onViewClicked'");
    target.llFirstPush = finder.castView(view, R.id.llFirstPush, "field 'llFirstPush'");
    unbinder.llFirstPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llFirstExperience, "field 'llFirstExperience' and method 'onViewClicked'");
    target.llFirstExperience = finder.castView(view, R.id.llFirstExperience, "field 'llFirstExperience'");
    unbinder.llFirstExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llAuth, "field 'llAuth' and method 'onViewClicked'");
    target.llAuth = finder.castView(view, R.id.llAuth, "field 'llAuth'");
    unbinder.llAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSend, "field 'llSend' and method 'onViewClicked'");
    target.llSend = finder.castView(view, R.id.llSend, "field 'llSend'");
    unbinder.llSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAuth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tvAuth, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.tvGo, "field 'tvGo'");
    target.tvGo = finder.castView(view, R.id.tvGo, "field 'tvGo'");
    view = finder.findRequiredView(source, R.id.tvGoSend, "field 'tvGoSend'");
    target.tvGoSend = finder.castView(view, R.id.tvGoSend, "field 'tvGoSend'");
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Owns the link back to the target until unbind; the five View fields are set by bind() and read
   * only by unbind(T).
   */
  protected static class InnerUnbinder<T extends TrustvalueActivity> implements Unbinder {
    private T target;

    /**
     * Package-visible so bind() can set it directly; the four fields below follow the same rule.
     */
    View llBirthdayView;

    View llFirstPushView;

    View llFirstExperienceView;

    View llAuthView;

    View llSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind() throws instead of
      // touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference releases the target and arms the guard above.
      target = null;
    }

    /**
     * Removes the click listeners from the stored row views before nulling the matching target
     * fields, and clears the remaining fields in binding order.
     */
    protected void unbind(T target) {
      target.tvData = null;
      target.tvScore = null;
      target.tvScoreName = null;
      llBirthdayView.setOnClickListener(null);
      target.llBirthday = null;
      llFirstPushView.setOnClickListener(null);
      target.llFirstPush = null;
      llFirstExperienceView.setOnClickListener(null);
      target.llFirstExperience = null;
      llAuthView.setOnClickListener(null);
      target.llAuth = null;
      llSendView.setOnClickListener(null);
      target.llSend = null;
      target.tvAuth = null;
      target.tvSend = null;
      target.tvGo = null;
      target.tvGoSend = null;
      target.headTitle = null;
      target.progressBar = null;
    }
  }
}
