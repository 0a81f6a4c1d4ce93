/*
 * Sets images on a Fresco SimpleDraweeView from an address or an app resource.
 */
package com.bm.bmcustom.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoad {

	/**
	 * 加载网络图片，地址为空时清空图片
	 */
	public static void loadURL(SimpleDraweeView view, String url) {
		if (TextUtils.isEmpty(url)) {
			// The cast picks the Uri overload, since a bare null would also match the String one.
			view.setImageURI((Uri) null);
		} else {
			view.setImageURI(Uri.parse(url));
		}
	}

	public static void loadRes(SimpleDraweeView view, int resId) {
		view.setImageURI(Uri.parse("res:///" + resId));
	}
}
