/*
 * Connects InvitationActivity's view fields to the views of its layout by id, and routes debounced
 * clicks on the commit view to onViewClicked. The returned InnerUnbinder later clears those fields
 * and the click listener. bind must run before unbind. The unbinder keeps its own reference to the
 * commit view so the listener can still be removed after the field is nulled.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class InvitationActivity$$ViewBinder<T extends InvitationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a renamed or removed view surfaces at bind time instead of as a later null field.
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
    // Stored separately because unbind nulls target.tvCommit, yet it still needs this view to
    // detach the listener.
    unbinder.tvCommitView = view;
    // The debouncing listener collapses rapid repeated taps into one doClick, so one burst of taps
    // sends one invite request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llList, "field 'llList'");
    target.llList = finder.castView(view, R.id.llList, "field 'llList'");
    view = finder.findRequiredView(source, R.id.lvInvitation, "field 'lvInvitation'");
    target.lvInvitation = finder.castView(view, R.id.lvInvitation, "field 'lvInvitation'");
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InvitationActivity> implements Unbinder {
    private T target;

    View tvCommitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etPhone = null;
      // Detaches the listener through the saved view, since the lambda-like inner class holds the
      // target and would otherwise keep it reachable.
      tvCommitView.setOnClickListener(null);
      target.tvCommit = null;
      target.llList = null;
      target.lvInvitation = null;
      target.headTitle = null;
    }
  }
}
