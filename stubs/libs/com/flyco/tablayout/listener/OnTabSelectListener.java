// Stand-in for the FlycoTabLayout library: told when a tab of a CommonTabLayout is tapped.
// Written from this app's calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
