/*
 * Plain JUnit tests, run without Robolectric, of WeatherHelper's mappings. They cover condition
 * codes to day or night icons, the observation time against sunrise and sunset, and wind degrees
 * to direction icons.
 */
package com.dalnolia.android.worldweatheronline.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnolia.android.weather.bo.WeatherData;
import com.dalnolia.android.weatherwidget.R;

import org.junit.Test;

public class WeatherHelperTest {

	@Test
	public void codesMapToTheDayOrNightIcon() {
		assertEquals(R.mipmap.weather_01, WeatherHelper.getIdFromCode("113", true));
		assertEquals(R.mipmap.weather_02, WeatherHelper.getIdFromCode("113", false));
		// A null day flag picks the day icon, and an unknown code gives 0 rather than throwing.
		assertEquals(R.mipmap.weather_01, WeatherHelper.getIdFromCode("113", null));
		assertEquals(0, WeatherHelper.getIdFromCode("999", true));
	}

	private static WeatherData observedAt(String time) {
		WeatherData weatherData = new WeatherData();
		weatherData.setObservationTime(time);
		weatherData.setSunrise("07:10 AM");
		weatherData.setSunset("08:55 PM");
		return weatherData;
	}

	@Test
	public void isDayBetweenSunriseAndSunset() {
		assertTrue(WeatherHelper.isDay(observedAt("03:15 PM")));
		assertFalse(WeatherHelper.isDay(observedAt("09:40 PM")));
		// 07:05 AM is before the 07:10 AM sunrise, so it counts as night; an unreadable time gives
		// null rather than a guess.
		assertFalse(WeatherHelper.isDay(observedAt("07:05 AM")));
		assertNull(WeatherHelper.isDay(observedAt("noon")));
	}

	@Test
	public void windDirectionsFallInEightSectors() {
		// The sector edges: north covers from above 337.5 up to and including 22.5, so 22.6 is
		// already north-east and 337.5 still north-west. A negative degree such as -10 also lands
		// in north.
		assertEquals(R.mipmap.weather_wind_dir_n, WeatherHelper.getIdWindDirection("22.5"));
		assertEquals(R.mipmap.weather_wind_dir_ne, WeatherHelper.getIdWindDirection("22.6"));
		assertEquals(R.mipmap.weather_wind_dir_nw, WeatherHelper.getIdWindDirection("337.5"));
		assertEquals(R.mipmap.weather_wind_dir_n, WeatherHelper.getIdWindDirection("337.6"));
		assertEquals(R.mipmap.weather_wind_dir_n, WeatherHelper.getIdWindDirection("-10"));
	}
}
