/*
 * Binds four views of a CityListFragment, found by id under a root view, into the fragment's
 * fields, and sets those fields back to null on unbind. The constructor does all the lookups, so
 * the fields hold real views only between construction and unbind.
 */
package com.bm.bmcustom.activity.city_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bmcustom.R;

public class CityListFragment_ViewBinding<T extends CityListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CityListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at once if a view with this id is missing or has
    // the wrong type, instead of leaving the field null.
    target.listviewAllCity = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'listviewAllCity'", ListView.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tvLetterOverlay'", TextView.class);
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
    target.listviewSearchResult = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'listviewSearchResult'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time finds the target already cleared and throws, so each binding may be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listviewAllCity = null;
    target.tvLetterOverlay = null;
    target.sideLetterBar = null;
    target.listviewSearchResult = null;

    this.target = null;
  }
}
