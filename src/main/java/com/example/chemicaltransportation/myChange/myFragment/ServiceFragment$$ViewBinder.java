/*
 * Wires fourteen LinearLayout rows of a ServiceFragment's view into its fields and routes every
 * row's click to the fragment's single onViewClicked method. bind looks each row up by id through
 * the Finder, casts it into the matching target field, records the raw view in an InnerUnbinder
 * and attaches a debouncing click listener to it. The returned unbinder undoes all of this. Its
 * unbind must be called once, after bind has completed. It removes each listener and nulls each
 * field, and a second call throws. createUnbinder is the hook through which a subclass can supply
 * its own InnerUnbinder.
 */
package com.example.chemicaltransportation.myChange.myFragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each view can be recorded in it as soon as
    // that view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for all fourteen lookups, because each view is needed only while its
    // field, unbinder slot and listener are set.
    View view;
    // The description string names both the field and the click method, so ButterKnife's error
    // says what needed the view if the id is absent from the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.llOil, "field 'llOil' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout before it is stored in the
    // typed field.
    target.llOil = (LinearLayout) finder.castView(view, R.id.llOil, "field 'llOil'");
    // The view is kept in the unbinder as well as on the fragment, so unbind can still remove the
    // listener without going through the fragment's fields.
    unbinder.oilView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still being handled, which keeps a quick double tap from opening a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the fourteen listeners forwards to this same method with the clicked view, and
        // the fragment then decides what to open from that view's id.
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llRecruit, "field 'llRecruit' and method 'onViewClicked'");
    target.llRecruit = (LinearLayout) finder.castView(view, R.id.llRecruit, "field 'llRecruit'");
    unbinder.recruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llTrain, "field 'llTrain' and method 'onViewClicked'");
    target.llTrain = (LinearLayout) finder.castView(view, R.id.llTrain, "field 'llTrain'");
    unbinder.trainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llWater, "field 'llWater' and method 'onViewClicked'");
    target.llWater = (LinearLayout) finder.castView(view, R.id.llWater, "field 'llWater'");
    unbinder.waterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llClean, "field 'llClean' and method 'onViewClicked'");
    target.llClean = (LinearLayout) finder.castView(view, R.id.llClean, "field 'llClean'");
    unbinder.cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llRepair, "field 'llRepair' and method 'onViewClicked'");
    target.llRepair = (LinearLayout) finder.castView(view, R.id.llRepair, "field 'llRepair'");
    unbinder.repairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llEntrustmentAgent, "field 'llEntrustmentAgent' and method 'onViewClicked'");
    target.llEntrustmentAgent = (LinearLayout) finder.castView(view, R.id.llEntrustmentAgent, "field 'llEntrustmentAgent'");
    unbinder.entrustmentAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llLocation, "field 'llLocation' and method 'onViewClicked'");
    target.llLocation = (LinearLayout) finder.castView(view, R.id.llLocation, "field 'llLocation'");
    unbinder.locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llWaterLevel, "field 'llWaterLevel' and method 'onViewClicked'");
    target.llWaterLevel = (LinearLayout) finder.castView(view, R.id.llWaterLevel, "field 'llWaterLevel'");
    unbinder.waterLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llFlow, "field 'llFlow' and method 'onViewClicked'");
    target.llFlow = (LinearLayout) finder.castView(view, R.id.llFlow, "field 'llFlow'");
    unbinder.flowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llAnnouncement, "field 'llAnnouncement' and method 'onViewClicked'");
    target.llAnnouncement = (LinearLayout) finder.castView(view, R.id.llAnnouncement, "field 'llAnnouncement'");
    unbinder.announcementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llWarning, "field 'llWarning' and method 'onViewClicked'");
    target.llWarning = (LinearLayout) finder.castView(view, R.id.llWarning, "field 'llWarning'");
    unbinder.warningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llPreview, "field 'llPreview' and method 'onViewClicked'");
    target.llPreview = (LinearLayout) finder.castView(view, R.id.llPreview, "field 'llPreview'");
    unbinder.previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llSluice, "field 'llSluice' and method 'onViewClicked'");
    target.llSluice = (LinearLayout) finder.castView(view, R.id.llSluice, "field 'llSluice'");
    unbinder.sluiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and must call unbind on it once when the view is torn down.
    return unbinder;
  }

  /**
   * Every bind call gets a fresh unbinder, so views from an earlier bind are never mixed into a
   * later one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the fourteen views that bind set up, so they can be cleared in one pass
   * later.
   */
  protected static class InnerUnbinder<T extends ServiceFragment> implements Unbinder {
    /**
     * A null target marks this unbinder as already used.
     */
    private T target;

    View oilView;

    View recruitView;

    View trainView;

    View waterView;

    View cleanView;

    View repairView;

    View entrustmentAgentView;

    View locationView;

    View waterLevelView;

    View flowView;

    View announcementView;

    View warningView;

    View previewView;

    View sluiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here instead of clearing the fields of a fragment that may
      // have been bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is cleared only after the per-field cleanup, so the guard above trips on a
      // second call even if a subclass overrides unbind(T).
      target = null;
    }

    /**
     * Each row is handled in two steps: its listener is removed so the view no longer refers back
     * to the fragment, and then its field is nulled. Every stored view is dereferenced here, so
     * this assumes bind ran through all fourteen rows.
     */
    protected void unbind(T target) {
      oilView.setOnClickListener(null);
      target.llOil = null;

      recruitView.setOnClickListener(null);
      target.llRecruit = null;

      trainView.setOnClickListener(null);
      target.llTrain = null;

      waterView.setOnClickListener(null);
      target.llWater = null;

      cleanView.setOnClickListener(null);
      target.llClean = null;

      repairView.setOnClickListener(null);
      target.llRepair = null;

      entrustmentAgentView.setOnClickListener(null);
      target.llEntrustmentAgent = null;

      locationView.setOnClickListener(null);
      target.llLocation = null;

      waterLevelView.setOnClickListener(null);
      target.llWaterLevel = null;

      flowView.setOnClickListener(null);
      target.llFlow = null;

      announcementView.setOnClickListener(null);
      target.llAnnouncement = null;

      warningView.setOnClickListener(null);
      target.llWarning = null;

      previewView.setOnClickListener(null);
      target.llPreview = null;

      sluiceView.setOnClickListener(null);
      target.llSluice = null;
    }
  }
}
