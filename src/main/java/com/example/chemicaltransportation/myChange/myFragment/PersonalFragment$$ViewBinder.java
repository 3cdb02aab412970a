/*
 * Binds the personal-page fragment's view fields to views found in the inflated layout and
 * attaches click listeners, returning an unbinder that can undo all of it. bind finds each
 * required view by id, casts it into the target's field and, for the ten clickable views, adds a
 * debounced listener that forwards to the target's single onViewClicked handler. Those clickable
 * views are also kept on the unbinder. Each bind must be matched by exactly one unbind, which
 * detaches the listeners and clears the fields.
 */
package com.example.chemicaltransportation.myChange.myFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

/**
 * Binder for PersonalFragment or a subclass; the bound type T lets the same code fill a subclass's
 * inherited fields.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source layout; the quoted text names
    // the field in that failure's message.
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvIdentity, "field 'tvIdentity'");
    target.tvIdentity = finder.castView(view, R.id.tvIdentity, "field 'tvIdentity'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    // The description names both the field and the click method because this view is needed for
    // both purposes.
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    // The view is stored on the unbinder so the listener can still be detached after the target's
    // field has been cleared.
    unbinder.tvScoreView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method; onViewClicked tells the ten views apart by their
        // id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llMyInformation, "field 'llMyInformation' and method 'onViewClicked'");
    target.llMyInformation = finder.castView(view, R.id.llMyInformation, "field 'llMyInformation'");
    unbinder.llMyInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvGo, "field 'tvGo' and method 'onViewClicked'");
    target.tvGo = finder.castView(view, R.id.tvGo, "field 'tvGo'");
    unbinder.tvGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llAuthentication, "field 'llAuthentication' and method 'onViewClicked'");
    target.llAuthentication = finder.castView(view, R.id.llAuthentication, "field 'llAuthentication'");
    unbinder.llAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llMyBoat, "field 'llMyBoat' and method 'onViewClicked'");
    target.llMyBoat = finder.castView(view, R.id.llMyBoat, "field 'llMyBoat'");
    unbinder.llMyBoatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llBankCard, "field 'llBankCard' and method 'onViewClicked'");
    target.llBankCard = finder.castView(view, R.id.llBankCard, "field 'llBankCard'");
    unbinder.llBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSet, "field 'llSet' and method 'onViewClicked'");
    target.llSet = finder.castView(view, R.id.llSet, "field 'llSet'");
    unbinder.llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llManage, "field 'llManage' and method 'onViewClicked'");
    target.llManage = finder.castView(view, R.id.llManage, "field 'llManage'");
    unbinder.llManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llMyADD, "field 'llMyADD' and method 'onViewClicked'");
    target.llMyADD = finder.castView(view, R.id.llMyADD, "field 'llMyADD'");
    unbinder.llMyADDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llMyADD2, "field 'llMyADD2' and method 'onViewClicked'");
    target.llMyADD2 = finder.castView(view, R.id.llMyADD2, "field 'llMyADD2'");
    unbinder.llMyADD2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views until unbind; the five views without listeners need
   * no entry because only their fields are cleared.
   */
  protected static class InnerUnbinder<T extends PersonalFragment> implements Unbinder {
    private T target;

    View tvScoreView;

    View llMyInformationView;

    View tvGoView;

    View llAuthenticationView;

    View llMyBoatView;

    View llBankCardView;

    View llSetView;

    View llManageView;

    View llMyADDView;

    View llMyADD2View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of touching fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target here marks the bindings as released and drops the reference to the
      // fragment.
      target = null;
    }

    /**
     * For each clickable view, the listener is removed before the field is nulled; the plain text
     * fields are simply set to null.
     */
    protected void unbind(T target) {
      target.firstName = null;
      target.tvName = null;
      target.tvIdentity = null;
      target.tvNumber = null;
      target.tvCompany = null;
      tvScoreView.setOnClickListener(null);
      target.tvScore = null;
      llMyInformationView.setOnClickListener(null);
      target.llMyInformation = null;
      tvGoView.setOnClickListener(null);
      target.tvGo = null;
      llAuthenticationView.setOnClickListener(null);
      target.llAuthentication = null;
      llMyBoatView.setOnClickListener(null);
      target.llMyBoat = null;
      llBankCardView.setOnClickListener(null);
      target.llBankCard = null;
      llSetView.setOnClickListener(null);
      target.llSet = null;
      llManageView.setOnClickListener(null);
      target.llManage = null;
      llMyADDView.setOnClickListener(null);
      target.llMyADD = null;
      llMyADD2View.setOnClickListener(null);
      target.llMyADD2 = null;
    }
  }
}
