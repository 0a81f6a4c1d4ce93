/*
 * Parses JSON with one shared Gson instance.
 */
package com.bm.bmcustom.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T getObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> List<T> getList(String json, Class<T> cls) {
		// Builds the List<cls> type at runtime, since a Class cannot express it; without it the
		// elements would parse as maps, not cls.
		return gson.fromJson(json,
				TypeToken.getParameterized(List.class, cls).getType());
	}
}
