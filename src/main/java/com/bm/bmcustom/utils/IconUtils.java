/*
 * Downloads an image on a new thread and saves it as a quality-100 JPEG in the app's save
 * directory. Errors are caught and logged, and nothing is reported back to the caller.
 */
package com.bm.bmcustom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bm.bmcustom.base.BaseApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class IconUtils {

	public static void loadIcon(Context cxt, final String url) {
		new Thread() {
			public void run() {
				try {
					URL picUrl = new URL(url);
					InputStream in = picUrl.openStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					// Data that is no image gives no bitmap, and so no file.
					if (bm == null)
						return;

					// The file name has no extension: it is SD_SAVEDIR joined directly with the
					// millisecond clock, e.g. SD_SAVEDIR followed by 1700000000000.
					try (FileOutputStream out = new FileOutputStream(
							BaseApplication.SD_SAVEDIR
									+ System.currentTimeMillis())) {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
					} catch (Exception e) {
						BCL.e(e);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
