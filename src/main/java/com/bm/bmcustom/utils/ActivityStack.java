/*
 * Lazily created singleton that keeps each Activity passed to addActivity in a Stack, in the order
 * added.
 */
package com.bm.bmcustom.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;
	private Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
