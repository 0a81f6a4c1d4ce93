/*
 * Checks runtime permissions through ContextCompat.
 */
package com.bm.bmcustom.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

	/**
	 * 是否已获得全部权限
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		// Returns false at the first permission not granted; an empty perms array skips the loop
		// and yields true.
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
