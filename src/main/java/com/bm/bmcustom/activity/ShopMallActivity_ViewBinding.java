/*
 * Connects ShopMallActivity's view fields to views under a given root. The constructor looks up
 * each id with Utils.findRequiredViewAsType and assigns the view to the matching field. unbind
 * clears those same fields and the stored target, and calling it again throws
 * IllegalStateException. Each field set in the constructor has a matching null assignment in
 * unbind, and the two lists must stay in step.
 */
package com.bm.bmcustom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ShopMallActivity_ViewBinding<T extends ShopMallActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  @UiThread
  public ShopMallActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is the label used in the error when the id is missing or holds another
    // view type.
    target.llXl = Utils.findRequiredViewAsType(source, R.id.llXl, "field 'llXl'", LinearLayout.class);
    target.llXse = Utils.findRequiredViewAsType(source, R.id.llXse, "field 'llXse'", LinearLayout.class);
    target.xrShopList = Utils.findRequiredViewAsType(source, R.id.xrShopList, "field 'xrShopList'", XRecyclerView.class);
    target.tvXll = Utils.findRequiredViewAsType(source, R.id.tvXll, "field 'tvXll'", TextView.class);
    target.tvXle = Utils.findRequiredViewAsType(source, R.id.tvXle, "field 'tvXle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
    target.llNoShop = Utils.findRequiredViewAsType(source, R.id.llNoShop, "field 'llNoShop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These are the same fields the constructor set, so after unbind the activity no longer
    // references its views.
    target.llXl = null;
    target.llXse = null;
    target.xrShopList = null;
    target.tvXll = null;
    target.tvXle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.mainToolbar = null;
    target.llNoShop = null;

    // Cleared last, so a second unbind reaches the null check above and throws.
    this.target = null;
  }
}
