/*
 * Serializable holder of the chosen weather unit, defaulting to "C", which PreferenceManager
 * stores as a serialized string.
 */
package com.dalnolia.android.weatherwidget.common;

import java.io.Serializable;

public class Settings implements Serializable {

	private static final long serialVersionUID = -1184021637230996292L;

	private String weatherMetrics = "C";

	public String getWeatherMetrics() {
		return weatherMetrics;
	}

	public void setWeatherMetrics(String weatherMetrics) {
		this.weatherMetrics = weatherMetrics;
	}

}
