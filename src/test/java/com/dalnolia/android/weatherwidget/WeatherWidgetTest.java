/*
 * Robolectric tests that drive the widget through HomeScreen's helpers. Each test gets its own
 * local endpoint, places a widget, runs the started services with a simulated GPS fix, and reads
 * the texts and mipmap names shown. The expected figures are what the stub works out from its
 * places.txt for Madrid and London, so editing that data changes them.
 */
package com.dalnolia.android.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.android.weatherwidget.common.PreferenceManager;
import com.dalnolia.android.weatherwidget.common.Settings;
import com.dalnolia.android.worldweatheronline.stub.LocalWeatherEndpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The widget's jobs, run as the launcher and Android run them (see HomeScreen). */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

	private static final double MADRID_LATITUDE = 40.42;
	private static final double MADRID_LONGITUDE = -3.70;

	/**
	 * Robolectric gives each test a fresh Application, so kept settings and placed widgets start
	 * empty in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private LocalWeatherEndpoint endpoint;

	@Before
	public void startEndpoint() throws Exception {
		endpoint = HomeScreen.startEndpoint();
	}

	@After
	public void stopEndpoint() {
		// Needs worldweatheronline.url to be unset when the test starts; otherwise startEndpoint
		// returns null and there is no stub to stop.
		endpoint.stop();
		// Clearing the property lets the next test's startEndpoint start a new stub on a new port
		// instead of returning null.
		System.clearProperty("worldweatheronline.url");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int placeAndShowMadrid() throws Exception {
		int widgetId = HomeScreen.placeWidget();
		HomeScreen.serve(MADRID_LATITUDE, MADRID_LONGITUDE);
		return widgetId;
	}

	@Test
	public void showsTheWeatherOfTheDevicesPlace() throws Exception {
		View view = HomeScreen.shownView(placeAndShowMadrid());

		assertEquals("24º", text(view, R.id.txtWeatherNow));
		assertEquals("Feels like 25º", text(view, R.id.txtWeatherNowFeelsLike));
		assertEquals("0 %", text(view, R.id.txtWeatherRain));
		assertEquals("11 Kph", text(view, R.id.txtWeatherWind));
		assertEquals("30 %", text(view, R.id.txtWeatherWet));
		// The low and high of the day shown in the NowPlus3 slot. Its legend is checked against
		// today plus two days, as a short weekday name in the default locale, upper-cased.
		assertEquals("14º / 24º", text(view, R.id.txtWeatherNowPlus3));
		Calendar dayAfterTomorrow = Calendar.getInstance();
		dayAfterTomorrow.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(dayAfterTomorrow.getTime()).toUpperCase(Locale.getDefault()),
				text(view, R.id.txtWeatherLegendNowPlus3));
		assertEquals("weather_01", HomeScreen.mipmap(view.findViewById(R.id.imgWeatherNow)));
		assertEquals("weather_wind_dir_sw", HomeScreen.mipmap(view.findViewById(R.id.imgWeatherWind)));
		assertEquals("weather_11", HomeScreen.mipmap(view.findViewById(R.id.imgWeatherNowPlus3)));
	}

	@Test
	public void showsTheStartupLayoutWhenTheKeyIsRefused() throws Exception {
		// With the key removed from the manifest meta-data, the stub answers its "API key is
		// invalid" error, since it refuses a missing, empty or "null" key. The widget then stays
		// on the startup layout, which has no wind text.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("worldweatheronline_api_key");
		int widgetId = placeAndShowMadrid();

		View view = HomeScreen.shownView(widgetId);
		assertEquals("--º", text(view, R.id.txtWeatherNow));
		assertNull(view.findViewById(R.id.txtWeatherWind));
		// Even on the startup layout, a tap on the temperature leads to a new service start.
		HomeScreen.tap(widgetId, R.id.txtWeatherNow);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tapOnTheTemperatureSwitchesAndKeepsTheUnits() throws Exception {
		int widgetId = placeAndShowMadrid();
		HomeScreen.tap(widgetId, R.id.txtWeatherNow);
		HomeScreen.serve(MADRID_LATITUDE, MADRID_LONGITUDE);

		View view = HomeScreen.shownView(widgetId);
		// 75 is the stub's conversion of Madrid's 24: round(24 * 9 / 5.0 + 32) = round(75.2) = 75.
		assertEquals("75º", text(view, R.id.txtWeatherNow));
		// 11 Kph becomes round(11 / 1.609344) = round(6.84) = 7 Mph.
		assertEquals("7 Mph", text(view, R.id.txtWeatherWind));
		assertEquals("F", PreferenceManager.getSettings(app).getWeatherMetrics());
	}

	@Test
	public void tapOnTheImageFetchesAgainInTheKeptUnits() throws Exception {
		int widgetId = placeAndShowMadrid();
		HomeScreen.tap(widgetId, R.id.txtWeatherNow);
		HomeScreen.serve(MADRID_LATITUDE, MADRID_LONGITUDE);
		// A tap on the image must not flip the units. The next run reads a fresh fix, and 54º and
		// 12 Mph are London's stub values in the kept Fahrenheit.
		HomeScreen.tap(widgetId, R.id.imgWeatherNow);
		// The device has moved to London meanwhile.
		HomeScreen.serve(51.51, -0.13);

		View view = HomeScreen.shownView(widgetId);
		assertEquals("54º", text(view, R.id.txtWeatherNow));
		assertEquals("12 Mph", text(view, R.id.txtWeatherWind));
	}

	@Test
	public void aNewWidgetUsesTheKeptUnits() throws Exception {
		Settings settings = new Settings();
		settings.setWeatherMetrics("F");
		PreferenceManager.setSettings(app, settings);

		// No tap happens here, so the 75º can only come from onUpdate reading the kept F.
		assertEquals("75º", text(HomeScreen.shownView(placeAndShowMadrid()), R.id.txtWeatherNow));
	}

	@Test
	public void aStickyRestartRedrawsThePlacedWidgetsInTheKeptUnits() throws Exception {
		Settings settings = new Settings();
		settings.setWeatherMetrics("F");
		PreferenceManager.setSettings(app, settings);
		int widgetId = HomeScreen.placeWidget();
		// The process dies before the start is served, and Android restarts the service with no intent.
		shadowOf(app).getNextStartedService();
		// The intent carries no ids or units, so 75º shows that the placed widget and the kept F
		// are found without it.
		HomeScreen.serve(null, MADRID_LATITUDE, MADRID_LONGITUDE);

		assertEquals("75º", text(HomeScreen.shownView(widgetId), R.id.txtWeatherNow));
	}
}
