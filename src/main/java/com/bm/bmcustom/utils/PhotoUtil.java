/*
 * Names and writes photo files.
 */
package com.bm.bmcustom.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	private static int count = 0;

	/**
	 * 生成图片文件名，每次调用都不同
	 */
	public static String setFileName() {
		// The counter keeps names distinct within one millisecond: IMG_<ms>_1.jpg, then
		// IMG_<ms>_2.jpg.
		count++;
		return "IMG_" + System.currentTimeMillis() + "_" + count + ".jpg";
	}

	/**
	 * 把图片数据写入文件
	 */
	public static File getImageFile(File file, ByteArrayOutputStream bos)
			throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bos.writeTo(fos);
			fos.flush();
		} finally {
			// Closes even when writeTo fails, and the exception still propagates to the caller.
			fos.close();
		}
		return file;
	}
}
