/*
 * Keeps the app's Settings as one serialized string under a single key, accessed through
 * SharedPreferencesDao. getSettings turns that string back into a Settings object, and setSettings
 * writes it.
 */
package com.dalnolia.android.weatherwidget.common;

import android.content.Context;

import java.io.IOException;

public class PreferenceManager {

	// Preferences identifiers
	public static final String PREFERENCE_KEY = "com.dalnolia.android.weatherwidget";
	public static final String PREFERENCE_GENERAL_SETTINGS = "PREFERENCE_GENERAL_SETTINGS";

	public static Settings getSettings(Context ctx) throws IOException, ClassNotFoundException {

		SharedPreferencesDao dao = new SharedPreferencesDao(ctx, PREFERENCE_KEY);


		String serializedSettings = dao.get(PREFERENCE_GENERAL_SETTINGS);

		Settings settings = null;
		// A null or empty stored value means nothing was saved, so a new Settings with its
		// defaults is returned instead of deserializing.
		if (serializedSettings == null || "".equals(serializedSettings)) {
			settings = new Settings();
		} else {
			settings = (Settings) SerializationUtils.fromString(serializedSettings);
		}
		return settings;
	}


	public static void setSettings(Context ctx, Settings settings)
			throws IOException {

		SharedPreferencesDao dao = new SharedPreferencesDao(ctx, PREFERENCE_KEY);

		// Passing null removes the entry, so the next getSettings call falls back to defaults.
		if (settings != null) {
			dao.add(PREFERENCE_GENERAL_SETTINGS,
					SerializationUtils.toString(settings));
		} else {
			dao.delete(PREFERENCE_GENERAL_SETTINGS);
		}

	}

}
