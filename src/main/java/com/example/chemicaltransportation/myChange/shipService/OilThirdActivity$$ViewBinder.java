/*
 * Connects OilThirdActivity's header, four text inputs and submit button to views found by
 * resource id, and sends submit-button clicks to the activity's handler. bind looks up each
 * required view through the Finder, casts it and assigns it to the target. It records only the
 * submit button on the unbinder, because that is the only view given a listener. unbind removes
 * that listener and sets every field back to null, and a second unbind call throws.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class OilThirdActivity$$ViewBinder<T extends com.example.chemicaltransportation.myChange.shipService.OilThirdActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so the submit button can be recorded on it during the lookups below.
        OilThirdActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.headTitle, "field \'headTitle\'");
        target.headTitle = (HeadTitle) finder.castView(view, R.id.headTitle, "field \'headTitle\'");
        view = finder.findRequiredView(source, R.id.etName, "field \'etName\'");
        target.etName = (EditText) finder.castView(view, R.id.etName, "field \'etName\'");
        view = finder.findRequiredView(source, R.id.etData, "field \'etData\'");
        target.etData = (EditText) finder.castView(view, R.id.etData, "field \'etData\'");
        view = finder.findRequiredView(source, R.id.etOil, "field \'etOil\'");
        target.etOil = (EditText) finder.castView(view, R.id.etOil, "field \'etOil\'");
        view = finder.findRequiredView(source, R.id.etBT, "field \'etBT\'");
        target.etBT = (EditText) finder.castView(view, R.id.etBT, "field \'etBT\'");
        // The description mentions the handler too, so a missing tvCommit view reports both the
        // field and the click method in ButterKnife's error.
        view = finder.findRequiredView(source, R.id.tvCommit, "field \'tvCommit\' and method \'onViewClicked\'");
        target.tvCommit = (TextView) finder.castView(view, R.id.tvCommit, "field \'tvCommit\'");
        // Stored so unbind can detach the listener from this view after the target's field is set
        // to null.
        unbinder.tvCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no arguments, so the clicked view is not passed on; this
                // listener serves only the submit button.
                target.onViewClicked();
            }
        });
        return unbinder;
    }

    protected OilThirdActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new OilThirdActivity$$ViewBinder.InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends com.example.chemicaltransportation.myChange.shipService.OilThirdActivity>
            implements Unbinder {
        private T target;

        View tvCommitView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran once, so a repeat call throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            this.target = null;
        }

        protected void unbind(T target) {
            target.headTitle = null;
            target.etName = null;
            target.etData = null;
            target.etOil = null;
            target.etBT = null;
            // Detaching the listener first drops its reference to the activity held through the
            // captured target.
            tvCommitView.setOnClickListener(null);
            target.tvCommit = null;
        }
    }
}
