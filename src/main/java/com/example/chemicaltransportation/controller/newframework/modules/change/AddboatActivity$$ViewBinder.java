/*
 * Wires the add-boat screen's views into the activity's fields by resource id and sends clicks on
 * ten of them to the activity's onViewClicked handler. bind looks up each view as required and
 * casts it to the field's type. For each clickable view it also records the view in an
 * InnerUnbinder and attaches a debounced listener. unbind later detaches those listeners and nulls
 * every field, so it must follow bind and can run only once per binding. createUnbinder lets a
 * subclass supply its own InnerUnbinder before any view is recorded.
 */
package com.example.chemicaltransportation.controller.newframework.modules.change;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

/**
 * The type parameter lets a subclass of the activity reuse this binder; it writes straight into
 * the activity's non-private fields.
 */
public class AddboatActivity$$ViewBinder<T extends com.example.chemicaltransportation.controller.newframework.modules.change.AddboatActivity> implements ViewBinder<T> {

  /**
   * Holds the activity and each view that received a click listener, so listeners can still be
   * removed after the activity's own fields are nulled.
   */
  protected static class InnerUnbinder<T extends com.example.chemicaltransportation.controller.newframework.modules.change.AddboatActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private T target;

    /**
     * Holds the same object as target.typeLinearLayout, kept apart so unbind can remove its
     * listener; each of the other View fields below follows the same pattern.
     */
    View typeLinearLayoutView;

    View areaLinearLayoutView;

    View checkLinearLayoutView;

    View txtUpPicView;

    View txtUpPic2View;

    View submitView;

    View iv1View;

    View iv2View;

    View tvCreatTimeView;

    View txtUpPic3View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here rather than running the field clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The reference is dropped only after the clearing step, which is what makes the check above
      // fire on the next call.
      target = null;
    }

    /**
     * Overridable per-field teardown; clears fields in the order bind assigned them, removing each
     * recorded listener just before its field is nulled.
     */
    protected void unbind(T target) {
      target.headTitle = null;
      target.nameText = null;
      target.mmsi = null;
      target.txtType = null;
      // The listener is detached through the recorded view, so the anonymous listener's hold on
      // target is released along with the field.
      typeLinearLayoutView.setOnClickListener(null);
      target.typeLinearLayout = null;
      target.txtArea = null;
      areaLinearLayoutView.setOnClickListener(null);
      target.areaLinearLayout = null;
      target.deadweightText = null;
      target.rateLinearLayout = null;
      target.longText = null;
      target.longLinearLayout = null;
      target.meterText = null;
      target.meterLinearLayout = null;
      target.waterText = null;
      target.waterLinearLayout = null;
      target.txtCheck = null;
      checkLinearLayoutView.setOnClickListener(null);
      target.checkLinearLayout = null;
      txtUpPicView.setOnClickListener(null);
      target.txtUpPic = null;
      txtUpPic2View.setOnClickListener(null);
      target.txtUpPic2 = null;
      target.scrollView = null;
      submitView.setOnClickListener(null);
      target.submit = null;
      iv1View.setOnClickListener(null);
      target.iv1 = null;
      iv2View.setOnClickListener(null);
      target.iv2 = null;
      tvCreatTimeView.setOnClickListener(null);
      target.tvCreatTime = null;
      target.reason = null;
      target.progressBar = null;
      target.capacityText = null;
      target.capacityLinearLayout = null;
      txtUpPic3View.setOnClickListener(null);
      target.txtUpPic3 = null;
      target.iv3 = null;
      target.tvZsName = null;
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source; the quoted description is what
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    // castView converts to the declared type of target.headTitle and reuses the description if the
    // view has a different type.
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.nameText, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.nameText, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.mmsi, "field 'mmsi'");
    target.mmsi = finder.castView(view, R.id.mmsi, "field 'mmsi'");
    view = finder.findRequiredView(source, R.id.txtType, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txtType, "field 'txtType'");
    // The description also names the click method, since this view is both a field and a click
    // source.
    view = finder.findRequiredView(source, R.id.typeLinearLayout, "field 'typeLinearLayout' and method 'onViewClicked'");
    target.typeLinearLayout = finder.castView(view, R.id.typeLinearLayout, "field 'typeLinearLayout'");
    unbinder.typeLinearLayoutView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until the main
    // thread has run again, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every clickable view calls the same onViewClicked(View); the activity tells them apart
        // by view.getId().
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txtArea, "field 'txtArea'");
    target.txtArea = finder.castView(view, R.id.txtArea, "field 'txtArea'");
    view = finder.findRequiredView(source, R.id.areaLinearLayout, "field 'areaLinearLayout' and method 'onViewClicked'");
    target.areaLinearLayout = finder.castView(view, R.id.areaLinearLayout, "field 'areaLinearLayout'");
    unbinder.areaLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.deadweightText, "field 'deadweightText'");
    target.deadweightText = finder.castView(view, R.id.deadweightText, "field 'deadweightText'");
    // rateLinearLayout, like every view whose description lacks "and method", gets no listener and
    // no View slot in the unbinder.
    view = finder.findRequiredView(source, R.id.rateLinearLayout, "field 'rateLinearLayout'");
    target.rateLinearLayout = finder.castView(view, R.id.rateLinearLayout, "field 'rateLinearLayout'");
    view = finder.findRequiredView(source, R.id.longText, "field 'longText'");
    target.longText = finder.castView(view, R.id.longText, "field 'longText'");
    view = finder.findRequiredView(source, R.id.longLinearLayout, "field 'longLinearLayout'");
    target.longLinearLayout = finder.castView(view, R.id.longLinearLayout, "field 'longLinearLayout'");
    view = finder.findRequiredView(source, R.id.meterText, "field 'meterText'");
    target.meterText = finder.castView(view, R.id.meterText, "field 'meterText'");
    view = finder.findRequiredView(source, R.id.meterLinearLayout, "field 'meterLinearLayout'");
    target.meterLinearLayout = finder.castView(view, R.id.meterLinearLayout, "field 'meterLinearLayout'");
    view = finder.findRequiredView(source, R.id.waterText, "field 'waterText'");
    target.waterText = finder.castView(view, R.id.waterText, "field 'waterText'");
    view = finder.findRequiredView(source, R.id.waterLinearLayout, "field 'waterLinearLayout'");
    target.waterLinearLayout = finder.castView(view, R.id.waterLinearLayout, "field 'waterLinearLayout'");
    view = finder.findRequiredView(source, R.id.txtCheck, "field 'txtCheck'");
    target.txtCheck = finder.castView(view, R.id.txtCheck, "field 'txtCheck'");
    view = finder.findRequiredView(source, R.id.checkLinearLayout, "field 'checkLinearLayout' and method 'onViewClicked'");
    target.checkLinearLayout = finder.castView(view, R.id.checkLinearLayout, "field 'checkLinearLayout'");
    unbinder.checkLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txtUpPic, "field 'txtUpPic' and method 'onViewClicked'");
    target.txtUpPic = finder.castView(view, R.id.txtUpPic, "field 'txtUpPic'");
    unbinder.txtUpPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txtUpPic2, "field 'txtUpPic2' and method 'onViewClicked'");
    target.txtUpPic2 = finder.castView(view, R.id.txtUpPic2, "field 'txtUpPic2'");
    unbinder.txtUpPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The resource id iv_1 differs from the field name iv1; the description uses the field name.
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onViewClicked'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    unbinder.iv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'onViewClicked'");
    target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
    unbinder.iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCreatTime, "field 'tvCreatTime' and method 'onViewClicked'");
    target.tvCreatTime = finder.castView(view, R.id.tvCreatTime, "field 'tvCreatTime'");
    unbinder.tvCreatTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.capacityText, "field 'capacityText'");
    target.capacityText = finder.castView(view, R.id.capacityText, "field 'capacityText'");
    view = finder.findRequiredView(source, R.id.capacityLinearLayout, "field 'capacityLinearLayout'");
    target.capacityLinearLayout = finder.castView(view, R.id.capacityLinearLayout, "field 'capacityLinearLayout'");
    // Two handlers are bound to this id, so the description names the method twice.
    view = finder.findRequiredView(source, R.id.txtUpPic3, "field 'txtUpPic3', method 'onViewClicked', and method 'onViewClicked'");
    target.txtUpPic3 = finder.castView(view, R.id.txtUpPic3, "field 'txtUpPic3'");
    unbinder.txtUpPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Both overloads run on each click, the one taking the view first; the no-argument one has
        // an empty body.
        target.onViewClicked(view);
        target.onViewClicked();
      }
    });
    // iv_3 is bound as a field only; clicks on it are not routed to the activity.
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv_3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.tvZsName, "field 'tvZsName'");
    target.tvZsName = finder.castView(view, R.id.tvZsName, "field 'tvZsName'");
    // The caller must keep this to undo the binding later.
    return unbinder;
  }

  /**
   * Subclass hook; the raw InnerUnbinder construction becomes an InnerUnbinder<T> through an
   * unchecked conversion.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }
}
