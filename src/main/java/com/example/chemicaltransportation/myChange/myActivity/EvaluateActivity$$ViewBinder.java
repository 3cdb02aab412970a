/*
 * Connects EvaluateActivity's annotated fields to the views in its layout and routes taps on
 * txtSubmit to onViewClicked. bind resolves each id in turn and assigns the cast view, while line
 * is stored as a plain View without a cast. It returns an InnerUnbinder that holds the submit
 * view. Calling unbind detaches the click listener and nulls all eight fields, and calling it
 * again throws because the target has already been released.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw with the quoted description, so bind either sets
    // every field or fails.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txtScore, "field 'txtScore'");
    target.txtScore = finder.castView(view, R.id.txtScore, "field 'txtScore'");
    view = finder.findRequiredView(source, R.id.txtInfo, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txtInfo, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.txtShowInfo, "field 'txtShowInfo'");
    target.txtShowInfo = finder.castView(view, R.id.txtShowInfo, "field 'txtShowInfo'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onViewClicked'");
    target.txtSubmit = finder.castView(view, R.id.txtSubmit, "field 'txtSubmit'");
    // Stored so unbind can clear the listener through the binder's own reference, independent of
    // the target's field.
    unbinder.txtSubmitView = view;
    // The debouncing listener drops further taps until the re-enable message it posts to the view
    // has run, which limits duplicate submissions from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.etWord, "field 'etWord'");
    target.etWord = finder.castView(view, R.id.etWord, "field 'etWord'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EvaluateActivity> implements Unbinder {
    private T target;

    View txtSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks the bindings as already cleared; it is nulled only after all fields
      // have been reset.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      target.ratingBar = null;
      target.txtScore = null;
      target.txtInfo = null;
      target.txtShowInfo = null;
      target.line = null;
      txtSubmitView.setOnClickListener(null);
      target.txtSubmit = null;
      target.etWord = null;
    }
  }
}
