/*
 * Binds SignContractActivity's view fields by looking up each required view in the source by
 * resource id and casting it to the field's type. Clicks on the contract image and the submit
 * button go through debouncing listeners into the activity's onViewClicked. bind returns an
 * InnerUnbinder that keeps those two clickable views so that unbind can detach their listeners and
 * null every bound field.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class SignContractActivity$$ViewBinder<T extends SignContractActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // both the field and the click method so that failure points at what needed the view.
    view = finder.findRequiredView(source, R.id.ivContract, "field 'ivContract' and method 'onViewClicked'");
    target.ivContract = finder.castView(view, R.id.ivContract, "field 'ivContract'");
    // The raw view is kept here because unbind must still reach it to remove the listener after
    // target.ivContract has been nulled.
    unbinder.ivContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.loadProcess, "field 'loadProcess'");
    target.loadProcess = finder.castView(view, R.id.loadProcess, "field 'loadProcess'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SignContractActivity> implements Unbinder {
    private T target;

    View ivContractView;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target marks the bindings as released, so a second unbind() hits the check above
      // and throws instead of clearing twice.
      target = null;
    }

    protected void unbind(T target) {
      ivContractView.setOnClickListener(null);
      target.ivContract = null;
      target.tv = null;
      submitView.setOnClickListener(null);
      target.submit = null;
      target.headTitle = null;
      target.loadProcess = null;
    }
  }
}
