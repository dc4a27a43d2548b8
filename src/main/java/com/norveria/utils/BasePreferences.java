/*
 * Wraps one process-wide SharedPreferences store in static typed read and write overloads for
 * subclasses to build named settings on. init must run before any other method, since every
 * accessor dereferences sharePre, which stays null until then. Each write opens its own editor and
 * commits it at once, so a write is stored before the call returns.
 */
package com.norveria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 提供Share数据存储功能函数
 *
 */
public class BasePreferences {
	/**
	 * Shared by every subclass; each init call replaces it, so a second init with another name
	 * redirects all later reads and writes.
	 */
	protected static SharedPreferences sharePre;
	/**
	 * 初始化参数
	 */
	public static void init(Context context, String perferencesname) {
		sharePre = context.getSharedPreferences(perferencesname,
				Context.MODE_PRIVATE);
	}
	public static SharedPreferences getSharedPreferences(){
		return sharePre;
	}

	protected static float getValue(String key, float defValue) {
		return sharePre.getFloat(key, defValue);
	}

	protected static void setValue(String key, float value) {
		// commit blocks until the change is stored; only remove passes its success flag back to
		// the caller.
		sharePre.edit().putFloat(key, value).commit();
	}

	protected static int getValue(String key, int defValue) {
		return sharePre.getInt(key, defValue);
	}

	protected static void setValue(String key, int value) {
		sharePre.edit().putInt(key, value).commit();
	}

	protected static long getValue(String key, long defValue) {
		return sharePre.getLong(key, defValue);
	}

	protected static void setValue(String key, long value) {
		sharePre.edit().putLong(key, value).commit();
	}

	protected static String getValue(String key, String defValue) {
		return sharePre.getString(key, defValue);
	}

	protected static void setValue(String key, String value) {
		sharePre.edit().putString(key, value).commit();
	}
	protected static Set<String> getValue(String key, Set<String> defValue) {
		return sharePre.getStringSet(key,defValue);
	}

	protected static void setValue(String key, Set<String> value) {
		sharePre.edit().putStringSet(key, value).commit();
	}
	protected static boolean getValue(String key, boolean defValue) {
		return sharePre.getBoolean(key, defValue);
	}

	protected static void setValue(String key, boolean value) {
		sharePre.edit().putBoolean(key, value).commit();
	}

	public static boolean remove(String key) {
		return sharePre.edit().remove(key).commit();
	}

	protected static void clear() {
		sharePre.edit().clear().commit();
	}
}
