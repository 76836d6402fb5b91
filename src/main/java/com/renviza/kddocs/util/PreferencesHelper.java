/*
 * Reads and writes single values in one private SharedPreferences file, named at construction.
 * Each call fetches the preferences by that name. Every write goes through an editor saved with
 * commit(), which writes synchronously and blocks the calling thread until done.
 */
package com.renviza.kddocs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	private Context context = null;

	/**
	 * The "sp" default is always replaced by the constructor argument.
	 */
	private String name = "sp";

	public PreferencesHelper(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void clearAll() {
		SharedPreferences pr = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		pr.edit().clear().commit();
	}

	public void removeKey(String key) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// A missing key is left alone without opening an editor.
		if (sp.contains(key)) {
			SharedPreferences.Editor e = sp.edit();
			e.remove(key);
			e.commit();
		}
	}

	public void putInt(String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt(key, value);
		e.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putLong(key, value);
		e.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(key, value);
		e.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public int getInt(String key, int defaultValue) {
		SharedPreferences pr = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// Returns defaultValue when the key is absent; a key stored with another type makes
		// SharedPreferences throw ClassCastException.
		return pr.getInt(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		SharedPreferences pr = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return pr.getString(key, defaultValue);
	}

}
