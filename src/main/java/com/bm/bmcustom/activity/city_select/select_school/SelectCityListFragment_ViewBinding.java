/*
 * Binds the four view fields of a SelectCityListFragment to child views of a source view, and
 * clears them again on unbind. The constructor must run on the UI thread. After one unbind, target
 * is null, so a second call throws IllegalStateException rather than silently doing nothing.
 */
package com.bm.bmcustom.activity.city_select.select_school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.SideLetterBar;

public class SelectCityListFragment_ViewBinding<T extends SelectCityListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCityListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.listviewAllCity = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'listviewAllCity'", ListView.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tvLetterOverlay'", TextView.class);
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
    target.listviewSearchResult = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'listviewSearchResult'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listviewAllCity = null;
    target.tvLetterOverlay = null;
    target.sideLetterBar = null;
    target.listviewSearchResult = null;

    // Clearing target marks the binding as released, which is the check the guard above relies on.
    this.target = null;
  }
}
