/*
 * Checks that getSettings returns what setSettings stored, and falls back to Celsius both after
 * setSettings with null and when the stored text is empty.
 */
package com.dalnolia.android.weatherwidget.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

	@Test
	public void settingsAreKeptUntilCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings settings = new Settings();
		settings.setWeatherMetrics("F");
		PreferenceManager.setSettings(context, settings);
		assertEquals("F", PreferenceManager.getSettings(context).getWeatherMetrics());

		PreferenceManager.setSettings(context, null);
		assertEquals("C", PreferenceManager.getSettings(context).getWeatherMetrics());

		// An empty string is not a serialized object, so reading it fails; getSettings is expected
		// to absorb that and give default settings.
		new SharedPreferencesDao(context, PreferenceManager.PREFERENCE_KEY).add(PreferenceManager.PREFERENCE_GENERAL_SETTINGS, "");
		assertEquals("C", PreferenceManager.getSettings(context).getWeatherMetrics());
	}
}
