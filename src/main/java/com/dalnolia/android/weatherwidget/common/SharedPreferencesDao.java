package com.dalnolia.android.weatherwidget.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in one of the app's private shared preferences files.
 */
public class SharedPreferencesDao {

	private final SharedPreferences preferences;

	public SharedPreferencesDao(Context ctx, String name) {
		preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// Null when nothing is stored under the key.
	public String get(String key) {
		return preferences.getString(key, null);
	}

	public void add(String key, String value) {
		// commit writes to storage before returning, on the calling thread.
		preferences.edit().putString(key, value).commit();
	}

	public void delete(String key) {
		preferences.edit().remove(key).commit();
	}

}
