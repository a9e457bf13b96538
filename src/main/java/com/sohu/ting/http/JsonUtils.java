/*
 * Parses JSON text and reads fields as strings, booleans or ints. Missing or null fields give
 * fixed fallbacks instead of exceptions.
 */
package com.sohu.ting.http;

import com.sohu.ting.exception.DataWrapException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	@SuppressWarnings("unused")
	private JsonUtils() {
		throw new AssertionError();
	}

	private static ThreadLocal threadCache = new MapThreadLocal();

	/**
	 * Surrounding whitespace is trimmed first. Malformed text is rethrown as DataWrapException,
	 * with the JSONException as its cause.
	 */
	public static JSONObject parseJsonObject(String jsonStr)
			throws DataWrapException {
		jsonStr = jsonStr.trim();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new DataWrapException("数据转换错误", e);
		}
	}

	/**
	 * Only text equal to "true", ignoring case, gives true. A missing field, a null field or any
	 * other text gives false.
	 */
	public static boolean getBoolean(String name, JSONObject jsonObject) {
		String tmp = getStringValue(name, jsonObject);
		if (tmp == null || "null".equals(tmp)) {
			return false;
		}
		return Boolean.valueOf(tmp).booleanValue();
	}

	/**
	 * -1 stands for a missing, null or empty field. Non-numeric text throws NumberFormatException.
	 */
	public static int getInt(String name, JSONObject jsonObject) {
		String tmp = getStringValue(name, jsonObject);
		if (tmp == null || "".equals(tmp) || "null".equals(tmp)) {
			return -1;
		}
		return Integer.valueOf(tmp).intValue();
	}

	/**
	 * isNull is true both for an absent key and for a JSON null, so either gives null. Other
	 * values come back in string form, for example 5 as "5".
	 */
	public static String getStringValue(String name, JSONObject jsonObject) {
		String value = null;
		if (!jsonObject.isNull(name)) {
			try {
				value = jsonObject.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
