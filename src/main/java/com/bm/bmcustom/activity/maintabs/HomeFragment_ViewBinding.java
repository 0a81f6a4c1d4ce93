/*
 * Copies the eight views of the inflated home layout into HomeFragment's fields by id.
 * ButterKnife's findRequiredViewAsType throws an exception naming the field when a view is missing
 * or has another type. unbind clears those fields and the stored target, so the fragment must not
 * touch them afterwards.
 */
package com.bm.bmcustom.activity.maintabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDW = Utils.findRequiredViewAsType(source, R.id.ivDW, "field 'ivDW'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.ivRed, "field 'ivRed'", ImageView.class);
    target.xrShopList = Utils.findRequiredViewAsType(source, R.id.xrShopList, "field 'xrShopList'", XRecyclerView.class);
    target.llNoShop = Utils.findRequiredViewAsType(source, R.id.llNoShop, "field 'llNoShop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDW = null;
    target.tvLocation = null;
    target.llSearch = null;
    target.rlMessage = null;
    target.ivMessage = null;
    target.ivRed = null;
    target.xrShopList = null;
    target.llNoShop = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
