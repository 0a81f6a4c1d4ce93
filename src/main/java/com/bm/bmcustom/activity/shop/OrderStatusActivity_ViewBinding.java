/*
 * Connects each view field of OrderStatusActivity to its view in the layout, and releases those
 * fields again. The constructor looks up every view by resource id inside the given source view
 * and assigns it to the matching field of the target. unbind sets the same 33 fields back to null
 * and then drops the target, so the pair works as a one-time acquire and release. A view field
 * added to the activity needs a matching line in both methods here.
 */
package com.bm.bmcustom.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;
import com.bm.bmcustom.widget.MyListView;

/**
 * T lets a subclass of OrderStatusActivity reuse these bindings. target is held only so that
 * unbind can clear it.
 */
public class OrderStatusActivity_ViewBinding<T extends OrderStatusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // vTitle is declared as a plain View, so it is found without a type check.
    target.vTitle = Utils.findRequiredView(source, R.id.vTitle, "field 'vTitle'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
    target.ivJieDan = Utils.findRequiredViewAsType(source, R.id.ivJieDan, "field 'ivJieDan'", ImageView.class);
    target.tvJieDan = Utils.findRequiredViewAsType(source, R.id.tvJieDan, "field 'tvJieDan'", TextView.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.ivSend, "field 'ivSend'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    target.ivimage = Utils.findRequiredViewAsType(source, R.id.ivimage, "field 'ivimage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tva = Utils.findRequiredViewAsType(source, R.id.tva, "field 'tva'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    // The list is checked against the app's own MyListView type, not a platform ListView.
    target.mlvOrder = Utils.findRequiredViewAsType(source, R.id.mlvOrder, "field 'mlvOrder'", MyListView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llShangja = Utils.findRequiredViewAsType(source, R.id.llShangja, "field 'llShangja'", LinearLayout.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.llDeleteOrder = Utils.findRequiredViewAsType(source, R.id.llDeleteOrder, "field 'llDeleteOrder'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tvStore, "field 'tvStore'", TextView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.llStore, "field 'llStore'", LinearLayout.class);
    target.llKefu = Utils.findRequiredViewAsType(source, R.id.llKefu, "field 'llKefu'", LinearLayout.class);
    target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tvGetTime, "field 'tvGetTime'", TextView.class);
    target.tvisPay = Utils.findRequiredViewAsType(source, R.id.tvisPay, "field 'tvisPay'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.tvCui = Utils.findRequiredViewAsType(source, R.id.tvCui, "field 'tvCui'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.mainToolbar = null;
    target.ivJieDan = null;
    target.tvJieDan = null;
    target.ivSend = null;
    target.tvSend = null;
    target.ivimage = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tva = null;
    target.tvAddress = null;
    target.rl1 = null;
    target.mlvOrder = null;
    target.tvTime = null;
    target.llShangja = null;
    target.tvOrderNum = null;
    target.tvCreateTime = null;
    target.llDeleteOrder = null;
    target.tvPay = null;
    target.tvStore = null;
    target.llStore = null;
    target.llKefu = null;
    target.tvGetTime = null;
    target.tvisPay = null;
    target.tvDelete = null;
    target.tvComplete = null;
    target.tvCui = null;
    target.tvTotalMoney = null;

    // Clearing target last is what makes the check above fire on a repeated call.
    this.target = null;
  }
}
