/*
 * Connects ChangeGoodsActivity's view fields to its inflated layout and returns an object that
 * undoes the connection. bind looks up each required view in source by resource id through the
 * Finder, casts it to the field's type and stores it on the target. For the sixteen clickable ids
 * it also installs a debouncing click listener that forwards to target.onViewClicked. Those
 * clickable views are kept on an InnerUnbinder, whose unbind clears their listeners and nulls
 * every bound field; unbind works once after bind, and a second call throws.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

/**
 * The bound T lets one binder serve ChangeGoodsActivity or any subclass of it, because it only
 * touches fields declared on ChangeGoodsActivity.
 */
public class ChangeGoodsActivity$$ViewBinder<T extends ChangeGoodsActivity> implements ViewBinder<T> {
  /**
   * Lookups run top to bottom, and findRequiredView throws on the first id the layout lacks, so
   * binding stops part-way with the earlier fields already set. The description strings only label
   * that failure. A single local view carries each lookup into its cast.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found;
    // createUnbinder is the hook a subclass binder can override to return its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Clickable entries follow one pattern: find, cast into the field, keep the raw view on the
    // unbinder, then attach the listener. The raw view is kept so unbind can reach the listener
    // through its own reference rather than through the target's field.
    view = finder.findRequiredView(source, R.id.tvPriceType, "field 'tvPriceType' and method 'onViewClicked'");
    target.tvPriceType = finder.castView(view, R.id.tvPriceType, "field 'tvPriceType'");
    unbinder.tvPriceTypeView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a rapid double tap gives one onViewClicked call. Every listener here goes to
    // that same method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvGoodType, "field 'tvGoodType' and method 'onViewClicked'");
    target.tvGoodType = finder.castView(view, R.id.tvGoodType, "field 'tvGoodType'");
    unbinder.tvGoodTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only found and cast; nothing is stored on the unbinder,
    // because unbind only has to null their fields.
    view = finder.findRequiredView(source, R.id.editGoodNumber, "field 'editGoodNumber'");
    target.editGoodNumber = finder.castView(view, R.id.editGoodNumber, "field 'editGoodNumber'");
    view = finder.findRequiredView(source, R.id.etWeightNum, "field 'etWeightNum'");
    target.etWeightNum = finder.castView(view, R.id.etWeightNum, "field 'etWeightNum'");
    view = finder.findRequiredView(source, R.id.bai, "field 'bai'");
    target.bai = finder.castView(view, R.id.bai, "field 'bai'");
    view = finder.findRequiredView(source, R.id.txtBeginPlace, "field 'txtBeginPlace' and method 'onViewClicked'");
    target.txtBeginPlace = finder.castView(view, R.id.txtBeginPlace, "field 'txtBeginPlace'");
    unbinder.txtBeginPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtEndPlace, "field 'txtEndPlace' and method 'onViewClicked'");
    target.txtEndPlace = finder.castView(view, R.id.txtEndPlace, "field 'txtEndPlace'");
    unbinder.txtEndPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTransDate, "field 'txtTransDate' and method 'onViewClicked'");
    target.txtTransDate = finder.castView(view, R.id.txtTransDate, "field 'txtTransDate'");
    unbinder.txtTransDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvZhEndTime, "field 'tvZhEndTime' and method 'onViewClicked'");
    target.tvZhEndTime = finder.castView(view, R.id.tvZhEndTime, "field 'tvZhEndTime'");
    unbinder.tvZhEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etLoss, "field 'etLoss'");
    target.etLoss = finder.castView(view, R.id.etLoss, "field 'etLoss'");
    view = finder.findRequiredView(source, R.id.etZXtime, "field 'etZXtime'");
    target.etZXtime = finder.castView(view, R.id.etZXtime, "field 'etZXtime'");
    view = finder.findRequiredView(source, R.id.etDemurrage, "field 'etDemurrage'");
    target.etDemurrage = finder.castView(view, R.id.etDemurrage, "field 'etDemurrage'");
    view = finder.findRequiredView(source, R.id.tvBond, "field 'tvBond' and method 'onViewClicked'");
    target.tvBond = finder.castView(view, R.id.tvBond, "field 'tvBond'");
    unbinder.tvBondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType' and method 'onViewClicked'");
    target.tvPayType = finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    unbinder.tvPayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight' and method 'onViewClicked'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    unbinder.tvFreightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id (tv_incloud) and the field name (tvIncloud) differ here; the id drives the
    // lookup and the field name appears only in the failure text.
    view = finder.findRequiredView(source, R.id.tv_incloud, "field 'tvIncloud' and method 'onViewClicked'");
    target.tvIncloud = finder.castView(view, R.id.tv_incloud, "field 'tvIncloud'");
    unbinder.tvIncloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etCkPrice, "field 'etCkPrice'");
    target.etCkPrice = finder.castView(view, R.id.etCkPrice, "field 'etCkPrice'");
    view = finder.findRequiredView(source, R.id.tvKbTime, "field 'tvKbTime' and method 'onViewClicked'");
    target.tvKbTime = finder.castView(view, R.id.tvKbTime, "field 'tvKbTime'");
    unbinder.tvKbTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvKbEndTime, "field 'tvKbEndTime' and method 'onViewClicked'");
    target.tvKbEndTime = finder.castView(view, R.id.tvKbEndTime, "field 'tvKbEndTime'");
    unbinder.tvKbEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editRemark, "field 'editRemark'");
    target.editRemark = finder.castView(view, R.id.editRemark, "field 'editRemark'");
    view = finder.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = finder.castView(view, R.id.nextButton, "field 'nextButton'");
    unbinder.nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.svSend, "field 'svSend'");
    target.svSend = finder.castView(view, R.id.svSend, "field 'svSend'");
    view = finder.findRequiredView(source, R.id.tvQYJJ, "field 'tvQYJJ' and method 'onViewClicked'");
    target.tvQYJJ = finder.castView(view, R.id.tvQYJJ, "field 'tvQYJJ'");
    unbinder.tvQYJJView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMDJJ, "field 'tvMDJJ' and method 'onViewClicked'");
    target.tvMDJJ = finder.castView(view, R.id.tvMDJJ, "field 'tvMDJJ'");
    unbinder.tvMDJJView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDW, "field 'tvDW'");
    target.tvDW = finder.castView(view, R.id.tvDW, "field 'tvDW'");
    // llDW is a layout container rather than a text view but is wired the same way, so a tap
    // anywhere in that row reaches onViewClicked with the container's id.
    view = finder.findRequiredView(source, R.id.llDW, "field 'llDW' and method 'onViewClicked'");
    target.llDW = finder.castView(view, R.id.llDW, "field 'llDW'");
    unbinder.llDWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llKB, "field 'llKB'");
    target.llKB = finder.castView(view, R.id.llKB, "field 'llKB'");
    view = finder.findRequiredView(source, R.id.llGQ, "field 'llGQ'");
    target.llGQ = finder.castView(view, R.id.llGQ, "field 'llGQ'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'tvCover'");
    target.tvCover = finder.castView(view, R.id.tv_cover, "field 'tvCover'");
    // The returned unbinder is the caller's only handle for releasing these views; it holds the
    // target until unbind runs.
    return unbinder;
  }

  /**
   * Kept separate from bind so a subclass binder can supply an unbinder that also clears its own
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. Its package-private view
   * fields are written directly by bind as each clickable view is found.
   */
  protected static class InnerUnbinder<T extends ChangeGoodsActivity> implements Unbinder {
    /**
     * Also serves as the already-unbound flag: non-null until the first unbind, null afterwards.
     */
    private T target;

    View tvPriceTypeView;
    View tvGoodTypeView;
    View txtBeginPlaceView;
    View txtEndPlaceView;
    View txtTransDateView;
    View tvZhEndTimeView;
    View tvBondView;
    View tvPayTypeView;
    View tvFreightView;
    View tvIncloudView;
    View tvKbTimeView;
    View tvKbEndTimeView;
    View nextButtonView;
    View tvQYJJView;
    View tvMDJJView;
    View llDWView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Rejects a second call, delegates to the overridable unbind(T), then drops the target so a
     * repeat call throws and the activity is no longer referenced from here.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Goes through the views in the same order as bind, removing each stored view's listener
     * before nulling its field. Afterwards every bound field on the target is null, so activity
     * code that runs after this must expect null views.
     */
    protected void unbind(T target) {
      tvPriceTypeView.setOnClickListener(null);
      target.tvPriceType = null;
      tvGoodTypeView.setOnClickListener(null);
      target.tvGoodType = null;
      target.editGoodNumber = null;
      target.etWeightNum = null;
      target.bai = null;
      txtBeginPlaceView.setOnClickListener(null);
      target.txtBeginPlace = null;
      txtEndPlaceView.setOnClickListener(null);
      target.txtEndPlace = null;
      txtTransDateView.setOnClickListener(null);
      target.txtTransDate = null;
      tvZhEndTimeView.setOnClickListener(null);
      target.tvZhEndTime = null;
      target.etLoss = null;
      target.etZXtime = null;
      target.etDemurrage = null;
      tvBondView.setOnClickListener(null);
      target.tvBond = null;
      tvPayTypeView.setOnClickListener(null);
      target.tvPayType = null;
      tvFreightView.setOnClickListener(null);
      target.tvFreight = null;
      tvIncloudView.setOnClickListener(null);
      target.tvIncloud = null;
      target.etCkPrice = null;
      tvKbTimeView.setOnClickListener(null);
      target.tvKbTime = null;
      tvKbEndTimeView.setOnClickListener(null);
      target.tvKbEndTime = null;
      target.editRemark = null;
      nextButtonView.setOnClickListener(null);
      target.nextButton = null;
      target.svSend = null;
      tvQYJJView.setOnClickListener(null);
      target.tvQYJJ = null;
      tvMDJJView.setOnClickListener(null);
      target.tvMDJJ = null;
      target.tvDW = null;
      llDWView.setOnClickListener(null);
      target.llDW = null;
      target.llKB = null;
      target.llGQ = null;
      target.tvCover = null;
    }
  }
}
