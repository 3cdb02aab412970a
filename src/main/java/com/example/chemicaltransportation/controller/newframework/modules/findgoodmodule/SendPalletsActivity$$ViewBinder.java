/*
 * Wires ten fields of a SendPalletsActivity to views found by id in a source, and returns an
 * Unbinder that later nulls those same fields. bind looks up each view as required, casts it to
 * the field's type and assigns it. createUnbinder builds the unbinder before any lookup, so a
 * subclass can supply its own. The unbinder keeps a reference to the target only until its first
 * unbind call.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.widget.HeadTitle;

public class SendPalletsActivity$$ViewBinder<T extends com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SendPalletsActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, naming the quoted field in the message. A layout
   * missing any of these ids therefore stops the binding at that view, and the fields assigned
   * before it stay set.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headTitle, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.headTitle, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.txtMyScore, "field 'txtMyScore'");
    target.txtMyScore = finder.castView(view, R.id.txtMyScore, "field 'txtMyScore'");
    view = finder.findRequiredView(source, R.id.identityDetail, "field 'identityDetail'");
    target.identityDetail = finder.castView(view, R.id.identityDetail, "field 'identityDetail'");
    view = finder.findRequiredView(source, R.id.txtGoods, "field 'txtGoods'");
    target.txtGoods = finder.castView(view, R.id.txtGoods, "field 'txtGoods'");
    view = finder.findRequiredView(source, R.id.txtBuild, "field 'txtBuild'");
    target.txtBuild = finder.castView(view, R.id.txtBuild, "field 'txtBuild'");
    view = finder.findRequiredView(source, R.id.operationLinearlayout, "field 'operationLinearlayout'");
    target.operationLinearlayout = finder.castView(view, R.id.operationLinearlayout, "field 'operationLinearlayout'");
    view = finder.findRequiredView(source, R.id.txtShipLen, "field 'txtShipLen'");
    target.txtShipLen = finder.castView(view, R.id.txtShipLen, "field 'txtShipLen'");
    view = finder.findRequiredView(source, R.id.txtGoodsWeight, "field 'txtGoodsWeight'");
    target.txtGoodsWeight = finder.castView(view, R.id.txtGoodsWeight, "field 'txtGoodsWeight'");
    view = finder.findRequiredView(source, R.id.txtStorage, "field 'txtStorage'");
    target.txtStorage = finder.castView(view, R.id.txtStorage, "field 'txtStorage'");
    return unbinder;
  }

  /**
   * Protected hook so that a subclass binder can return an InnerUnbinder subclass that also clears
   * its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target between bind and unbind. The field list in unbind(T) must match the fields
   * assigned in bind, or a view stays referenced after unbinding.
   */
  protected static class InnerUnbinder<T extends com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SendPalletsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot check can't be bypassed. A second call throws because target is
     * already null, and nulling target after clearing drops this unbinder's reference to the
     * activity.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.headTitle = null;
      target.firstName = null;
      target.txtMyScore = null;
      target.identityDetail = null;
      target.txtGoods = null;
      target.txtBuild = null;
      target.operationLinearlayout = null;
      target.txtShipLen = null;
      target.txtGoodsWeight = null;
      target.txtStorage = null;
    }
  }
}
