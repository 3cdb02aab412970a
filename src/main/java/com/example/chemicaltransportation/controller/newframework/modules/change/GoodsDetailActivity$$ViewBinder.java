/*
 * Binds a goods-detail activity's views by looking each one up by its layout id and storing it in
 * the matching field of the activity. It also attaches a click listener to the two buttons that
 * call the activity's shared click handler. The bind pass returns an InnerUnbinder that remembers
 * the target and both clickable views. A later unbind call clears every field and removes both
 * listeners. Binding has to happen before the activity touches any of these fields, and unbinding
 * can be done only once.
 */
package com.example.chemicaltransportation.controller.newframework.modules.change;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

/**
 * The bound type is limited to the activity or a subclass, because the fields are assigned
 * directly. That direct assignment only compiles while those fields stay non-private and this
 * class stays in the same package.
 */
public class GoodsDetailActivity$$ViewBinder<T extends com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity> implements ViewBinder<T> {
    /**
     * The finder searches source for each id in the order the fields are declared in the activity.
     * It stops at the first lookup or cast that fails, so a layout missing any one of these ids
     * makes the whole bind fail.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, so each view that gets a click listener can
        // be recorded on it while binding proceeds.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // A single local is reused for every lookup; each view only needs to live long enough to
        // be cast and, for buttons, to get a listener.
        View view;
        // findRequiredView does not return null for a missing id; it fails with an error built
        // from the quoted description, which names the field.
        view = finder.findRequiredView(source, R.id.first_name, "field 'first_name'");
        // castView converts the found view to the field's declared type, here TextView. A layout
        // element of an incompatible type makes binding fail instead of leaving a wrong object in
        // the field.
        target.first_name = finder.castView(view, R.id.first_name, "field 'first_name'");
        view = finder.findRequiredView(source, R.id.txtGoodUserName, "field 'txtGoodUserName'");
        target.txtGoodUserName = finder.castView(view, R.id.txtGoodUserName, "field 'txtGoodUserName'");
        view = finder.findRequiredView(source, R.id.identityDetail, "field 'identityDetail'");
        target.identityDetail = finder.castView(view, R.id.identityDetail, "field 'identityDetail'");
        // The description names both the field and the click method, because this view is used for
        // both purposes.
        view = finder.findRequiredView(source, R.id.phoneButton, "field 'phoneButton' and method 'onViewClicked'");
        target.phoneButton = finder.castView(view, R.id.phoneButton, "field 'phoneButton'");
        // The view itself is kept on the unbinder, so its listener can still be removed after the
        // activity field has been set to null.
        unbinder.phoneButtonView = view;
        // The debouncing listener filters rapid repeated taps, then passes the tapped view to
        // onViewClicked, which decides what to do from the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvPriceType, "field 'tvPriceType'");
        target.tvPriceType = finder.castView(view, R.id.tvPriceType, "field 'tvPriceType'");
        view = finder.findRequiredView(source, R.id.txtGoodName, "field 'txtGoodName'");
        target.txtGoodName = finder.castView(view, R.id.txtGoodName, "field 'txtGoodName'");
        view = finder.findRequiredView(source, R.id.txtWeight, "field 'txtWeight'");
        target.txtWeight = finder.castView(view, R.id.txtWeight, "field 'txtWeight'");
        view = finder.findRequiredView(source, R.id.txtBeginPlace, "field 'txtBeginPlace'");
        target.txtBeginPlace = finder.castView(view, R.id.txtBeginPlace, "field 'txtBeginPlace'");
        view = finder.findRequiredView(source, R.id.txtBeginDetailsPlace, "field 'txtBeginDetailsPlace'");
        target.txtBeginDetailsPlace = finder.castView(view, R.id.txtBeginDetailsPlace, "field 'txtBeginDetailsPlace'");
        view = finder.findRequiredView(source, R.id.txtEndPlace, "field 'txtEndPlace'");
        target.txtEndPlace = finder.castView(view, R.id.txtEndPlace, "field 'txtEndPlace'");
        view = finder.findRequiredView(source, R.id.txtEndDetailsPlace, "field 'txtEndDetailsPlace'");
        target.txtEndDetailsPlace = finder.castView(view, R.id.txtEndDetailsPlace, "field 'txtEndDetailsPlace'");
        view = finder.findRequiredView(source, R.id.tvZHDataStart, "field 'tvZHDataStart'");
        target.tvZHDataStart = finder.castView(view, R.id.tvZHDataStart, "field 'tvZHDataStart'");
        view = finder.findRequiredView(source, R.id.tvZHDataEnd, "field 'tvZHDataEnd'");
        target.tvZHDataEnd = finder.castView(view, R.id.tvZHDataEnd, "field 'tvZHDataEnd'");
        view = finder.findRequiredView(source, R.id.tvLoss, "field 'tvLoss'");
        target.tvLoss = finder.castView(view, R.id.tvLoss, "field 'tvLoss'");
        view = finder.findRequiredView(source, R.id.tvZhDays, "field 'tvZhDays'");
        target.tvZhDays = finder.castView(view, R.id.tvZhDays, "field 'tvZhDays'");
        view = finder.findRequiredView(source, R.id.tvLateMoney, "field 'tvLateMoney'");
        target.tvLateMoney = finder.castView(view, R.id.tvLateMoney, "field 'tvLateMoney'");
        view = finder.findRequiredView(source, R.id.tvBond, "field 'tvBond'");
        target.tvBond = finder.castView(view, R.id.tvBond, "field 'tvBond'");
        view = finder.findRequiredView(source, R.id.tvJSType, "field 'tvJSType'");
        target.tvJSType = finder.castView(view, R.id.tvJSType, "field 'tvJSType'");
        view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
        target.tvPayType = finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
        view = finder.findRequiredView(source, R.id.tvIncloud, "field 'tvIncloud'");
        target.tvIncloud = finder.castView(view, R.id.tvIncloud, "field 'tvIncloud'");
        view = finder.findRequiredView(source, R.id.tvCKPrice, "field 'tvCKPrice'");
        target.tvCKPrice = finder.castView(view, R.id.tvCKPrice, "field 'tvCKPrice'");
        view = finder.findRequiredView(source, R.id.txtRemark, "field 'txtRemark'");
        target.txtRemark = finder.castView(view, R.id.txtRemark, "field 'txtRemark'");
        view = finder.findRequiredView(source, R.id.showRemark, "field 'showRemark'");
        target.showRemark = finder.castView(view, R.id.showRemark, "field 'showRemark'");
        // The offer button follows the same pattern as the phone button; both go to one handler
        // method, which tells them apart by id.
        view = finder.findRequiredView(source, R.id.btnOffer, "field 'btnOffer' and method 'onViewClicked'");
        target.btnOffer = finder.castView(view, R.id.btnOffer, "field 'btnOffer'");
        unbinder.btnOfferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.operationLinearlayout, "field 'operationLinearlayout'");
        target.operationLinearlayout = finder.castView(view, R.id.operationLinearlayout, "field 'operationLinearlayout'");
        view = finder.findRequiredView(source, R.id.tvXRZ, "field 'tvXRZ'");
        target.tvXRZ = finder.castView(view, R.id.tvXRZ, "field 'tvXRZ'");
        view = finder.findRequiredView(source, R.id.tvKBTime, "field 'tvKBTime'");
        target.tvKBTime = finder.castView(view, R.id.tvKBTime, "field 'tvKBTime'");
        view = finder.findRequiredView(source, R.id.tvGQTime, "field 'tvGQTime'");
        target.tvGQTime = finder.castView(view, R.id.tvGQTime, "field 'tvGQTime'");
        view = finder.findRequiredView(source, R.id.tvQYJJ, "field 'tvQYJJ'");
        target.tvQYJJ = finder.castView(view, R.id.tvQYJJ, "field 'tvQYJJ'");
        view = finder.findRequiredView(source, R.id.tvMDJJ, "field 'tvMDJJ'");
        target.tvMDJJ = finder.castView(view, R.id.tvMDJJ, "field 'tvMDJJ'");
        view = finder.findRequiredView(source, R.id.tvDW, "field 'tvDW'");
        target.tvDW = finder.castView(view, R.id.tvDW, "field 'tvDW'");
        view = finder.findRequiredView(source, R.id.llGQ, "field 'llGQ'");
        target.llGQ = finder.castView(view, R.id.llGQ, "field 'llGQ'");
        return unbinder;
    }

    /**
     * Overridable hook so a subclass binder can supply its own unbinder type while reusing bind.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<T>(target);
    }

    /**
     * Holds what bind produced: the activity and the two views carrying click listeners. These are
     * needed to undo the binding later.
     */
    protected static class InnerUnbinder<T extends com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity> implements Unbinder {
        /**
         * Doubles as the unbound flag: non-null means the bindings are live, null means unbind has
         * already run.
         */
        private T target;

        View phoneButtonView;

        View btnOfferView;

        /**
         * Receives only the target; the two view fields are filled in by bind as it goes.
         */
        protected InnerUnbinder(T target) {
          this.target = target;
        }

        /**
         * Final, so the once-only check cannot be bypassed; subclasses extend the per-target
         * clearing below instead.
         */
        @Override public final void unbind() {
            // A second unbind call lands here and throws instead of clearing the fields again.
            if (target == null) {
              throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Cleared only after the fields are reset, so a failure during clearing leaves the
            // unbinder still marked as live.
            target = null;
          }

        /**
         * Undoes bind in the same order. It sets every bound activity field to null and detaches
         * listeners from the two saved views, so no listener can call back into the activity
         * afterwards.
         */
        protected void unbind(T target) {
            target.first_name = null;
            target.txtGoodUserName = null;
            target.identityDetail = null;
            // Uses the view saved during bind rather than the activity field, which is cleared on
            // the next line.
            phoneButtonView.setOnClickListener(null);
            target.phoneButton = null;
            target.tvPriceType = null;
            target.txtGoodName = null;
            target.txtWeight = null;
            target.txtBeginPlace = null;
            target.txtBeginDetailsPlace = null;
            target.txtEndPlace = null;
            target.txtEndDetailsPlace = null;
            target.tvZHDataStart = null;
            target.tvZHDataEnd = null;
            target.tvLoss = null;
            target.tvZhDays = null;
            target.tvLateMoney = null;
            target.tvBond = null;
            target.tvJSType = null;
            target.tvPayType = null;
            target.tvIncloud = null;
            target.tvCKPrice = null;
            target.txtRemark = null;
            target.showRemark = null;
            // Same detach step for the offer button before its field is cleared.
            btnOfferView.setOnClickListener(null);
            target.btnOffer = null;
            target.operationLinearlayout = null;
            target.tvXRZ = null;
            target.tvKBTime = null;
            target.tvGQTime = null;
            target.tvQYJJ = null;
            target.tvMDJJ = null;
            target.tvDW = null;
            target.llGQ = null;
        }
    }
}
