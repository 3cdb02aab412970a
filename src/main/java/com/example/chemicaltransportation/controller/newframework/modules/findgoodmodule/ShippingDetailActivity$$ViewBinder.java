/*
 * Fills the detail screen's view fields and attaches the llShow row's click handler, and returns
 * an unbinder that undoes both. bind looks up each view by id in the source through the Finder,
 * casts it to the field's type and stores it on the activity. It gets its InnerUnbinder from
 * createUnbinder and records the llShow view in it. That unbinder keeps the target until unbind()
 * nulls every bound field and removes the click listener. unbind() may succeed only once; a second
 * call throws.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;

public class ShippingDetailActivity$$ViewBinder<T extends ShippingDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the llShow view can be recorded in it as
        // soon as that view is found.
        InnerUnbinder<T> innerUnbinder = createUnbinder(target);
        // Each view is fetched as required; the description string names the field so that a
        // missing id can be reported against it. The cast that follows checks that the view
        // matches the field's declared type.
        View view = (View) finder.findRequiredView(source, R.id.txtShipName, "field 'txtShipName'");
        target.txtShipName = (TextView) finder.castView(view, R.id.txtShipName, "field 'txtShipName'");
        View view2 = (View) finder.findRequiredView(source, R.id.txtShipWeight, "field 'txtShipWeight'");
        target.txtShipWeight = (TextView) finder.castView(view2, R.id.txtShipWeight, "field 'txtShipWeight'");
        View view3 = (View) finder.findRequiredView(source, R.id.txtShipType, "field 'txtShipType'");
        target.txtShipType = (TextView) finder.castView(view3, R.id.txtShipType, "field 'txtShipType'");
        View view4 = (View) finder.findRequiredView(source, R.id.txtPosition, "field 'txtPosition'");
        target.txtPosition = (TextView) finder.castView(view4, R.id.txtPosition, "field 'txtPosition'");
        View view5 = (View) finder.findRequiredView(source, R.id.txtShipDate, "field 'txtShipDate'");
        target.txtShipDate = (TextView) finder.castView(view5, R.id.txtShipDate, "field 'txtShipDate'");
        View view6 = (View) finder.findRequiredView(source, R.id.txtShipDateRange, "field 'txtShipDateRange'");
        target.txtShipDateRange = (TextView) finder.castView(view6, R.id.txtShipDateRange, "field 'txtShipDateRange'");
        View view7 = (View) finder.findRequiredView(source, R.id.tvWeightWant, "field 'tvWeightWant'");
        target.tvWeightWant = (TextView) finder.castView(view7, R.id.tvWeightWant, "field 'tvWeightWant'");
        View view8 = (View) finder.findRequiredView(source, R.id.tvPC, "field 'tvPC'");
        target.tvPC = (TextView) finder.castView(view8, R.id.tvPC, "field 'tvPC'");
        View view9 = (View) finder.findRequiredView(source, R.id.tvGoogs, "field 'tvGoogs'");
        target.tvGoogs = (TextView) finder.castView(view9, R.id.tvGoogs, "field 'tvGoogs'");
        View view10 = (View) finder.findRequiredView(source, R.id.tvBZ, "field 'tvBZ'");
        target.tvBZ = (TextView) finder.castView(view10, R.id.tvBZ, "field 'tvBZ'");
        View view11 = (View) finder.findRequiredView(source, R.id.llMore, "field 'llMore'");
        target.llMore = (LinearLayout) finder.castView(view11, R.id.llMore, "field 'llMore'");
        View view12 = (View) finder.findRequiredView(source, R.id.ivJT, "field 'ivJT'");
        target.ivJT = (ImageView) finder.castView(view12, R.id.ivJT, "field 'ivJT'");
        // This description names both the field and the onViewClicked method because the one view
        // feeds both bindings.
        View view13 = (View) finder.findRequiredView(source, R.id.llShow, "field 'llShow' and method 'onViewClicked'");
        target.llShow = (LinearLayout) finder.castView(view13, R.id.llShow, "field 'llShow'");
        // The view is kept in the unbinder because unbind nulls target.llShow and still needs the
        // view to detach its listener.
        innerUnbinder.llShowView = view13;
        // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick, which
        // forwards to the activity's onViewClicked.
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        View view14 = (View) finder.findRequiredView(source, R.id.txtChange, "field 'txtChange'");
        target.txtChange = (TextView) finder.castView(view14, R.id.txtChange, "field 'txtChange'");
        return innerUnbinder;
    }

    /**
     * This protected hook lets a subclass supply its own InnerUnbinder, for example one that
     * overrides unbind(T) to clear more state.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ShippingDetailActivity> implements Unbinder {
        View llShowView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran once, so a second call fails here instead of
            // touching the activity again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Clearing the reference drops the unbinder's hold on the activity and marks the
            // bindings as cleared for the check above.
            this.target = null;
        }

        protected void unbind(T target) {
            target.txtShipName = null;
            target.txtShipWeight = null;
            target.txtShipType = null;
            target.txtPosition = null;
            target.txtShipDate = null;
            target.txtShipDateRange = null;
            target.tvWeightWant = null;
            target.tvPC = null;
            target.tvGoogs = null;
            target.tvBZ = null;
            target.llMore = null;
            target.ivJT = null;
            // The listener is removed through the saved view, because the activity field is nulled
            // on the next line.
            this.llShowView.setOnClickListener(null);
            target.llShow = null;
            target.txtChange = null;
        }
    }
}
