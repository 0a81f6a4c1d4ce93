/*
 * Connects MeFragment's annotated fields to views in the inflated layout, and later disconnects
 * them. The constructor looks up each id in the source view and expects a view of the field's type
 * to be there. unbind nulls those same five fields and then the stored target. The rows that
 * initView finds by id are not touched here.
 */
package com.bm.bmcustom.activity.maintabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llAbout = Utils.findRequiredViewAsType(source, R.id.llAbout, "field 'llAbout'", LinearLayout.class);
    target.ciPortrait = Utils.findRequiredViewAsType(source, R.id.ciPortrait, "field 'ciPortrait'", SimpleDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.llAddInvite = Utils.findRequiredViewAsType(source, R.id.llAddInvite, "field 'llAddInvite'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llAbout = null;
    target.ciPortrait = null;
    target.tvNickName = null;
    target.llAddInvite = null;
    target.llShare = null;

    this.target = null;
  }
}
