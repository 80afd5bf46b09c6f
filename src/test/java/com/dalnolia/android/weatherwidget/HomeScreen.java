package com.dalnolia.android.weatherwidget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolia.android.weatherwidget.provider.WeatherWidgetProvider;
import com.dalnolia.android.weatherwidget.service.WeatherWidgetService;
import com.dalnolia.android.worldweatheronline.stub.LocalWeatherEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;

/**
 * The start: plays the launcher and Android's part under Robolectric, with the endpoint's
 * stand-in from stubs/, and prints what the home screen shows. Run it with
 * mvn -q test -Dtest=HomeScreen -Dlocation=40.42,-3.70
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	@Test
	public void run() throws Exception {
		LocalWeatherEndpoint endpoint = startEndpoint();
		// The location is "lat,lon"; a value with no comma throws ArrayIndexOutOfBoundsException,
		// and a part that is not a number throws NumberFormatException.
		String[] location = System.getProperty("location", "40.42,-3.70").split(",");
		double latitude = Double.parseDouble(location[0]);
		double longitude = Double.parseDouble(location[1]);

		int widgetId = placeWidget();
		serve(latitude, longitude);
		print("The widget is placed", widgetId);
		// A tap only queues a service start; nothing on screen changes until serve runs it.
		tap(widgetId, R.id.txtWeatherNow);
		serve(latitude, longitude);
		print("After a tap on the temperature", widgetId);
		tap(widgetId, R.id.imgWeatherNow);
		serve(latitude, longitude);
		print("After a tap on the weather image", widgetId);
		if (endpoint != null) {
			endpoint.stop();
		}
	}

	/** Starts the endpoint's stand-in and points the widget at it, unless worldweatheronline.url is set. */
	static LocalWeatherEndpoint startEndpoint() throws IOException {
		// A url that is already set is used as it is, and the caller gets null, with nothing to
		// stop.
		if (System.getProperty("worldweatheronline.url") != null) {
			return null;
		}
		LocalWeatherEndpoint endpoint = new LocalWeatherEndpoint(0);
		System.setProperty("worldweatheronline.url", endpoint.url());
		return endpoint;
	}

	/** Grants the location permission, as the user does, and places one widget. */
	static int placeWidget() {
		Application app = RuntimeEnvironment.getApplication();
		// FusedLocationProviderApi throws SecurityException without this grant.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// createWidget calls the provider's onUpdate, which queues the first service start; the
		// startup layout shows until serve runs it.
		return shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeatherWidgetProvider.class,
				R.layout.weather_widget_startup_layout);
	}

	/** Runs each service the provider started, with a fix at the given place, until it stops itself. */
	static void serve(double latitude, double longitude) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService removes each intent it returns, so starts queued while serving are
		// served too and the loop ends when none are left.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			serve(intent, latitude, longitude);
		}
	}

	/** Runs one service start, as Android does; a sticky restart's intent is null. */
	static void serve(Intent intent, double latitude, double longitude) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<WeatherWidgetService> service = Robolectric.buildService(WeatherWidgetService.class, intent).create();
		service.get().onStartCommand(intent, 0, 1);
		// Runs what the start posted to the main looper, such as GoogleApiClient's connection
		// callback, so updates are requested before the fix below is sent.
		shadowOf(Looper.getMainLooper()).idle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// The weather task works on a thread of its own and reports on the main looper.
		for (long end = System.currentTimeMillis() + 10000;
				!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Also reached when the 10-second limit passes, without failing; the widget may then still
		// show the older view.
		service.destroy();
	}

	static View shownView(int widgetId) {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
	}

	static void tap(int widgetId, int viewId) {
		shownView(widgetId).findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The name of the mipmap an image view shows, or null when it shows none. */
	static String mipmap(ImageView view) {
		// getCreatedFromResId gives 0 for a drawable that was not made from a resource.
		int id = view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
		return id == 0 ? null : view.getResources().getResourceEntryName(id);
	}

	private static void print(String title, int widgetId) {
		System.out.println(title + ":");
		print(shownView(widgetId));
		System.out.println();
	}

	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			// Every text and image view in the layouts needs an id: getResourceEntryName throws
			// Resources.NotFoundException for one without.
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + mipmap((ImageView) view));
		}
	}
}
