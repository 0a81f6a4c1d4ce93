/*
 * Defines the calls that drive the main screen: lifecycle hooks, the tab fragments to show, and
 * double-back-to-exit handling.
 */
package com.bm.bmcustom.activity.maintabs;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public interface MainActivityActionInterface {
	void onCreate(Intent intent);
	void onResume();

	ArrayList<Fragment> initialFragments();
    void onDestroy();
    boolean doubleClickToExit();
}
