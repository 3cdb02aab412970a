/*
 * Connects OilSecondActivity's view fields to views found by resource id and sends clicks on the
 * phone row and the submit button to the activity's click handler. bind looks up each required
 * view through the Finder, casts it to the field's type and assigns it to the target. It records
 * the two clickable views on an InnerUnbinder and returns that unbinder. A later unbind call
 * removes both click listeners and sets every field back to null, and a second unbind call throws
 * because the first one clears the unbinder's target.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class OilSecondActivity$$ViewBinder<T extends com.example.chemicaltransportation.myChange.shipService.OilSecondActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded on it
        // as soon as it is found; createUnbinder is protected so a subclass can return its own
        // unbinder.
        OilSecondActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field (and handler, where there is one) in the error
        // ButterKnife raises when the view is missing from the source or has the wrong type.
        view = finder.findRequiredView(source, R.id.headTitle, "field \'headTitle\'");
        target.headTitle = (HeadTitle) finder.castView(view, R.id.headTitle, "field \'headTitle\'");
        view = finder.findRequiredView(source, R.id.stationImage, "field \'stationImage\'");
        target.stationImage = (ImageView) finder.castView(view, R.id.stationImage, "field \'stationImage\'");
        view = finder.findRequiredView(source, R.id.mainLinearLayout, "field \'mainLinearLayout\'");
        target.mainLinearLayout = (RelativeLayout) finder.castView(view, R.id.mainLinearLayout, "field \'mainLinearLayout\'");
        view = finder.findRequiredView(source, R.id.addOilStationName, "field \'addOilStationName\'");
        target.addOilStationName = (TextView) finder.castView(view, R.id.addOilStationName, "field \'addOilStationName\'");
        view = finder.findRequiredView(source, R.id.phoneLayout, "field \'phoneLayout\' and method \'onViewClicked\'");
        target.phoneLayout = (LinearLayout) finder.castView(view, R.id.phoneLayout, "field \'phoneLayout\'");
        // Kept on the unbinder so unbind can remove the listener from this exact view without
        // reading the target field, which unbind sets to null.
        unbinder.phoneLayoutView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners forward the clicked view, so onViewClicked tells the phone row
                // and the submit button apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rlAll, "field \'rlAll\'");
        target.rlAll = (RelativeLayout) finder.castView(view, R.id.rlAll, "field \'rlAll\'");
        view = finder.findRequiredView(source, R.id.tvAddress, "field \'tvAddress\'");
        target.tvAddress = (TextView) finder.castView(view, R.id.tvAddress, "field \'tvAddress\'");
        view = finder.findRequiredView(source, R.id.tvPerson, "field \'tvPerson\'");
        target.tvPerson = (TextView) finder.castView(view, R.id.tvPerson, "field \'tvPerson\'");
        view = finder.findRequiredView(source, R.id.tvPhone, "field \'tvPhone\'");
        target.tvPhone = (TextView) finder.castView(view, R.id.tvPhone, "field \'tvPhone\'");
        view = finder.findRequiredView(source, R.id.webview, "field \'webview\'");
        target.webview = (WebView) finder.castView(view, R.id.webview, "field \'webview\'");
        view = finder.findRequiredView(source, R.id.tvCommit, "field \'tvCommit\' and method \'onViewClicked\'");
        target.tvCommit = (TextView) finder.castView(view, R.id.tvCommit, "field \'tvCommit\'");
        unbinder.tvCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    protected OilSecondActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new OilSecondActivity$$ViewBinder.InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends com.example.chemicaltransportation.myChange.shipService.OilSecondActivity>
            implements Unbinder {
        /**
         * Set to null after the first unbind; a null target means the bindings are already
         * cleared.
         */
        private T target;

        View phoneLayoutView;

        View tvCommitView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind call reaches this check with a null target and throws instead of
            // touching stale views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            // Cleared only after unbind(target) completes, so the guard above catches any repeat
            // call.
            this.target = null;
        }

        protected void unbind(T target) {
            target.headTitle = null;
            target.stationImage = null;
            target.mainLinearLayout = null;
            target.addOilStationName = null;
            // Removing the listener drops the anonymous listener's reference to the activity, so
            // the view no longer keeps the activity reachable.
            phoneLayoutView.setOnClickListener(null);
            target.phoneLayout = null;
            target.rlAll = null;
            target.tvAddress = null;
            target.tvPerson = null;
            target.tvPhone = null;
            target.webview = null;
            tvCommitView.setOnClickListener(null);
            target.tvCommit = null;
        }
    }
}
