/*
 * Reads fields from server JSON replies built around status, result, message, fieldErrors and data
 * keys. Parse errors are caught and turned into defaults such as false, an empty string, null or 0
 * instead of being thrown. The data parsers pass the data part as text to GsonUtil to build typed
 * objects or lists.
 */
package com.bm.bmcustom.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static final int TYPE_STRING=1;
	public static final int TYPE_INT=2;
	public static final int TYPE_DOUBLE=3;

	/**
	 * Returns true only when status is the string "1". Empty input, a missing status key or
	 * malformed JSON all give false.
	 */
	public static boolean parseStateCode(String json) {
		boolean isSuccess = false;
		if (StringUtil.isEmpty(json)) {
			return isSuccess;
		}
		try {
			String status = new JSONObject(json).getString("status");
			isSuccess = status.equals("1")?true:false;
			return isSuccess;
		} catch (JSONException e) {
		}
		return isSuccess;
	}

	/**
	 * Unlike parseStateCode, this has no empty check, and a JSON failure returns "" rather than
	 * false.
	 */
	public static String parseState(String json) {
		String state = "";

		try {
			state = new JSONObject(json).getString("status");
			return state;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	public static String ShowMessage(String json) {

		if (StringUtil.isEmpty(json)) {
			return null;
		}
		String message = null;
		try {
			message = new JSONObject(json).getString("result");
			if (!StringUtil.isEmpty(message)) {
				return message;
			}
		} catch (JSONException e) {
		}
		return message;
	}

	public static void ShowFieldMessage(String json) {
		if (StringUtil.isEmpty(json)) {
			return;
		}
		String message;
		try {
			message = new JSONObject(json).getString("message");
			if (!StringUtil.isEmpty(message)) {
				return;
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Returns -99 for empty input and the first entry's int field when fieldErrors has entries.
	 * Otherwise it returns 0, including on parse failures.
	 */
	public static int ShowField(String json) {
		if (StringUtil.isEmpty(json)) {
			return -99;
		}
		JSONArray jsonArray;
		int field;
		try {
			jsonArray = new JSONObject(json).getJSONArray("fieldErrors");
			if (jsonArray != null && jsonArray.length() > 0) {
				field = ((JSONObject) jsonArray.opt(0)).getInt("field");
				return StringUtil.isEmpty(String.valueOf(field))?0:field;
			}
		} catch (JSONException e) {
		}
		return 0;
	}


	/**
	 * Requires data to be a JSON array; an object there throws JSONException, which is caught, and
	 * null is returned.
	 */
	public static <T> List<T> parseDataList(String json, Class<T> cls) {

		List<T> list = null;
		if (StringUtil.isEmpty(json)) {
			return list;
		}

		try {
			JSONArray dataArray = new JSONObject(json).getJSONArray("data");
			if (dataArray != null) {
				list = GsonUtil.getList(dataArray.toString(), cls);
				return list;
			}
		} catch (JSONException e) {
		}
		return list;
	}
	 public static String parseDataString(String json) {
	 if (StringUtil.isEmpty(json)) {
	 return null;
	 }
	
	 try {
	 return new JSONObject(json).getString("data");
	 } catch (JSONException e) {
	 }
	 return null;
	 }

	public static <T> T parseDataObject(String json, Class<T> cls) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}

		try {
			JSONObject o = new JSONObject(json).getJSONObject("data");
			String data = o.toString();
			if (!StringUtil.isEmpty(data)) {
				return GsonUtil.getObject(data, cls);
			}
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * Only TYPE_STRING and TYPE_INT are read. Any other type returns null, as does a missing key
	 * or a data value that is not an object.
	 */
	public static Object parseDataOne(String json, String key, int type) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}

		try {
			JSONObject o = new JSONObject(json).getJSONObject("data");
			String data = o.toString();
			if (!StringUtil.isEmpty(data)) {
				if (type == TYPE_STRING) {
					return o.getString(key);
				}
				if (type == TYPE_INT) {
					return o.getInt(key);
				}
			}
		} catch (JSONException e) {
		}
		return null;
	}

}
