/*
 * An app-widget receiver that hands each redraw to WeatherWidgetService. onUpdate starts it with
 * the units read from the kept settings. A CHANGE_METRIC_BASE broadcast flips the units carried in
 * its intent, stores the flip, and starts the service for the widget ids in that intent. Any other
 * broadcast goes to AppWidgetProvider's own dispatch.
 */
package com.dalnolia.android.weatherwidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnolia.android.weatherwidget.common.PreferenceManager;
import com.dalnolia.android.weatherwidget.common.Settings;
import com.dalnolia.android.weatherwidget.service.WeatherWidgetService;

/**
 * Called by the launcher: every update starts WeatherWidgetService in the kept units, and a tap on
 * the temperature switches and keeps the units before updating.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {
	private static final String TAG = WeatherWidgetProvider.class.getCanonicalName();

	public static final String CHANGE_METRIC_BASE = "CHANGE_METRIC_BASE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d(TAG, "onUpdate");
		// When the settings can't be read, a null unit is put into the intent as is.
		startService(context, appWidgetIds, getKeptMetric(context));
	}

	/** The units kept in the settings, or null when they can't be read. */
	public static String getKeptMetric(Context context) {
		try {
			return PreferenceManager.getSettings(context).getWeatherMetrics();
		} catch (Exception e) {
			Log.e(TAG, "Settings could not be read", e);
			return null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive " + intent.getAction());
		if (CHANGE_METRIC_BASE.equals(intent.getAction())) {
			// The C constant gives F; any other value, including a missing extra, gives C.
			String metricSelected = WeatherWidgetService.WEATHER_METRICS_C.equals(intent.getStringExtra(WeatherWidgetService.WEATHER_METRICS))
					? WeatherWidgetService.WEATHER_METRICS_F : WeatherWidgetService.WEATHER_METRICS_C;
			// A failure to store is only logged, and the service still starts with the flipped
			// units. The screen changes, but a later onUpdate reads the old units again.
			try {
				Settings settings = PreferenceManager.getSettings(context);
				settings.setWeatherMetrics(metricSelected);
				PreferenceManager.setSettings(context, settings);
			} catch (Exception e) {
				Log.e(TAG, "Settings could not be kept", e);
			}
			// The ids come from the tap's intent rather than from AppWidgetManager, so only the
			// widgets named there are redrawn.
			startService(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS), metricSelected);
		} else {
			// The base class turns the standard widget broadcasts into onUpdate and the other
			// callbacks.
			super.onReceive(context, intent);
		}
	}

	private void startService(Context context, int[] appWidgetIds, String metricSelected) {
		Intent intent = new Intent(context, WeatherWidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intent.putExtra(WeatherWidgetService.WEATHER_METRICS, metricSelected);
		context.startService(intent);
	}

}
