/*
 * Keeps home-screen weather widgets current. Once started with widget ids and a unit, it connects
 * to Google Play services, asks for fused location updates and, on each new location, starts a
 * GetLocalWeatherTask for those coordinates. The task calls back into OnGetLocalWeatherCompleted.
 * On an OK response that fills every widget with current conditions and a five-slot forecast;
 * otherwise, or when the connection fails, it shows the startup layout. Both paths then stop the
 * service. The ids and unit read in onStartCommand are shared by all later callbacks, and both
 * layouts carry the same two tap actions, which broadcast back to WeatherWidgetProvider.
 */
package com.dalnolia.android.weatherwidget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalnolia.android.weatherwidget.R;
import com.dalnolia.android.weatherwidget.common.CommonDefs;
import com.dalnolia.android.weatherwidget.provider.WeatherWidgetProvider;
import com.dalnolia.android.worldweatheronline.helper.WeatherHelper;
import com.dalnolia.android.worldweatheronline.message.LocalWeatherResponse;
import com.dalnolia.android.worldweatheronline.task.GetLocalWeatherTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherWidgetService extends Service implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener, LocationListener, GetLocalWeatherTask.GetLocalWeatherCallback{
	private static final String TAG = WeatherWidgetService.class.getCanonicalName();

	/**
	 * Only "C" is ever tested, so any other unit value, "F" included, takes the Fahrenheit and mph
	 * branches.
	 */
	public static final String WEATHER_METRICS_C = "C";
	public static final String WEATHER_METRICS_F = "F";
	/**
	 * Extra key for the unit, read in onStartCommand and written back into both tap intents so the
	 * next run keeps the same unit.
	 */
	public static final String WEATHER_METRICS = "WEATHER_METRICS";

	/**
	 * Newest known location; a weather request is sent only while it is non-null.
	 */
	private Location lastLocation;
	/**
	 * Unit for this run, set in onStartCommand and never null after it.
	 */
	private String metricSelected;
	/**
	 * Widget ids redrawn by this run; set in onStartCommand, and both update methods loop over it.
	 */
	private int[] allWidgetIds;

	private GoogleApiClient googleApiClient;
	private boolean locationClientUpdating = false;
	private LocationRequest locationRequest;
	/**
	 * Set only from an OK response, before updateWidgets runs, because updateWidgets and
	 * setForecastData read every value from it.
	 */
	private LocalWeatherResponse localWeatherResponse;

	/**
	 * Result of the task started in getLocalWeatherData; both branches end in stopSelf, so the
	 * first result received ends this run.
	 */
	@Override
	public void OnGetLocalWeatherCompleted(
			LocalWeatherResponse localWeatherResponse) {
		Log.d(TAG, "OnGetLocalWeatherCompleted");
		// Only RESULT_OK counts as success; a null or any other status draws the startup layout
		// instead.
		if (localWeatherResponse != null && LocalWeatherResponse.RESULT_OK.equals(localWeatherResponse.getStatus())) {
			this.localWeatherResponse = localWeatherResponse;
			updateWidgets();
		} else {
			updateWidgetsError();
		}
	}

	/**
	 * Binding is refused; work is driven by start requests and the location callbacks.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");    
		return null;
	}

	/**
	 * Sends the device language, latitude and longitude to a new GetLocalWeatherTask with this
	 * service as listener, and the result arrives later in OnGetLocalWeatherCompleted. With no
	 * location yet it only logs, so the widgets keep their current views.
	 */
	private void getLocalWeatherData() {
		Log.d(TAG, "getLocalWeatherData");
		if (lastLocation == null) {
			Log.d(TAG, "location is null at this moment");
		} else {
			final GetLocalWeatherTask getLocalWeatherTask = new GetLocalWeatherTask(this);
			getLocalWeatherTask.setListener(this);

			Map<String, String> params = new HashMap<String, String>();
			params.put(GetLocalWeatherTask.LOCAL_WEATHER_LANG, Locale.getDefault().getLanguage());
			// Coordinates go as decimal strings, e.g. a latitude of 12.5 is sent as "12.5".
			params.put(GetLocalWeatherTask.LOCAL_WEATHER_LAT, String.valueOf(lastLocation.getLatitude()));
			params.put(GetLocalWeatherTask.LOCAL_WEATHER_LONG, String.valueOf(lastLocation.getLongitude()));

			getLocalWeatherTask.execute(params);
		}
	}

	/**
	 * Builds a full layout for each widget id from localWeatherResponse and metricSelected, then
	 * stops the service. Every widget gets its own RemoteViews, but all of them show the same
	 * content.
	 */
	private void updateWidgets() {
		Log.d(TAG, "updateWidgets");    
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		for (int appWidgetId : allWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_widget_layout);

			String txtWeatherNowBase = "";
			// The same unit test picks the Celsius or Fahrenheit value for each field below; e.g.
			// with "C" and a temperature of 21 the text reads "21º".
			if(WEATHER_METRICS_C.equals(metricSelected)) {
				txtWeatherNowBase = localWeatherResponse.getNowWeatherData().getTemperatureC() + "º";
			} else {
				txtWeatherNowBase = localWeatherResponse.getNowWeatherData().getTemperatureF() + "º";
			}
			remoteViews.setTextViewText(R.id.txtWeatherNow, txtWeatherNowBase);

			//Set current weather image
			Boolean isDay = WeatherHelper.isDay(localWeatherResponse.getNowWeatherData());
			// The current icon gets a day flag from WeatherHelper.isDay, while the forecast icons
			// pass null for it.
			int resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getNowWeatherData().getWeatherCode(), isDay);
			remoteViews.setImageViewResource(R.id.imgWeatherNow, resourceId);

			//Set forecast +1
			resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getForecastWeatherDataList().get(0).getWeatherCode(), null);
			remoteViews.setImageViewResource(R.id.imgWeatherNowPlus1, resourceId);

			String txtWeatherNowPlus1 = "";
			if(WEATHER_METRICS_C.equals(metricSelected)) {
				// Example: a minimum of 12 and a maximum of 20 give "12º / 20º".
				txtWeatherNowPlus1 = localWeatherResponse.getForecastWeatherDataList().get(0).getMinTempC() + "º / " + 
						localWeatherResponse.getForecastWeatherDataList().get(0).getMaxTempC() + "º";
			} else {
				txtWeatherNowPlus1 = localWeatherResponse.getForecastWeatherDataList().get(0).getMinTempF() + "º / " + 
						localWeatherResponse.getForecastWeatherDataList().get(0).getMaxTempF() + "º";
			}
			remoteViews.setTextViewText(R.id.txtWeatherNowPlus1, txtWeatherNowPlus1);

			//Set feels like
			String txtWeatherNowFeelsLike = "";
			if(WEATHER_METRICS_C.equals(metricSelected)) {
				txtWeatherNowFeelsLike = getResources().getString(R.string.feels_like) + " " + localWeatherResponse.getNowWeatherData().getFeelsLikeC() + "º";
			} else {
				txtWeatherNowFeelsLike = getResources().getString(R.string.feels_like) + " " + localWeatherResponse.getNowWeatherData().getFeelsLikeF() + "º";
			}
			remoteViews.setTextViewText(R.id.txtWeatherNowFeelsLike, txtWeatherNowFeelsLike);

			//Set rain percentage
			String txtWeatherRain = localWeatherResponse.getNowWeatherData().getChanceOfRain() + " %";
			remoteViews.setTextViewText(R.id.txtWeatherRain, txtWeatherRain);

			//Set wind speed
			String txtWeatherWind = "";
			// Wind speed follows the temperature unit: Celsius shows km/h, and any other unit
			// shows mph.
			if(WEATHER_METRICS_C.equals(metricSelected)) {
				txtWeatherWind = localWeatherResponse.getNowWeatherData().getWindSpeedKmph() + " Kph";
			} else {
				txtWeatherWind = localWeatherResponse.getNowWeatherData().getWindSpeedMph() + " Mph";
			}
			remoteViews.setTextViewText(R.id.txtWeatherWind, txtWeatherWind);

			//Set wind directions
			resourceId = WeatherHelper.getIdWindDirection(localWeatherResponse.getNowWeatherData().getWindDirection());
			remoteViews.setImageViewResource(R.id.imgWeatherWind, resourceId);

			//Set humidity
			String txtWeatherWet = localWeatherResponse.getNowWeatherData().getHumidity() + " %";
			remoteViews.setTextViewText(R.id.txtWeatherWet, txtWeatherWet);

			// Adds the weekday legends and the +2 to +5 slots to the same views before they are
			// pushed.
			setForecastData(remoteViews);

			// Tap actions are set again on every redraw, because each updateAppWidget call
			// replaces the widget's whole previous RemoteViews.
			registerListeners(remoteViews);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		// Stopping after the loop ends this run, and onDestroy then disconnects the client.
		stopSelf();
	}

	/**
	 * Fallback for a non-OK weather result or a failed Play services connection. Each widget gets
	 * the startup layout, still with both tap actions, and the service stops.
	 */
	private void updateWidgetsError() {
		Log.d(TAG, "updateWidgetsError");    
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		for (int appWidgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_widget_startup_layout);
			registerListeners(remoteViews);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		stopSelf();
	}

	/**
	 * Wires two taps to broadcasts for WeatherWidgetProvider, both carrying all the ids and the
	 * current unit. The weather icon sends ACTION_APPWIDGET_UPDATE, and the temperature text sends
	 * CHANGE_METRIC_BASE.
	 */
	private void registerListeners(RemoteViews remoteViews) {
		Log.d(TAG, "registerListeners");    
		Intent intentAppUpdate = new Intent(this, WeatherWidgetProvider.class);
		intentAppUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intentAppUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		intentAppUpdate.putExtra(WEATHER_METRICS, metricSelected);
		// Both PendingIntents use request code 0 but stay distinct because their actions differ;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same action, so the
		// newest unit is always sent.
		PendingIntent pendingAppUpdate = PendingIntent.getBroadcast(this, 0, intentAppUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imgWeatherNow, pendingAppUpdate);

		Intent intentChangeMetric = new Intent(this, WeatherWidgetProvider.class);
		intentChangeMetric.setAction(WeatherWidgetProvider.CHANGE_METRIC_BASE);
		intentChangeMetric.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		intentChangeMetric.putExtra(WEATHER_METRICS, metricSelected);
		PendingIntent pendingChangeMetric = PendingIntent.getBroadcast(this, 0, intentChangeMetric, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.txtWeatherNow, pendingChangeMetric);
	}


	/**
	 * Sets the weekday legend for slot +1, then the icon, min/max text and legend for slots +2 to
	 * +5, from forecast entries 0 to 4 in order.
	 */
	private void setForecastData(RemoteViews remoteViews) {
		Log.d(TAG, "setForecastData");    
		//Forecast +1 legend
		Calendar cal = Calendar.getInstance();
		// Dates arrive as yyyy-MM-dd and are parsed with Locale.US so parsing does not depend on
		// the device locale. The output is the short weekday in the device locale, upper-cased,
		// e.g. "MON" for a Monday under English.
		SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat sdfOut = new SimpleDateFormat("EEE", Locale.getDefault());
		String txtLegend = "";
		// If the +1 date fails to parse, its legend view is left as the layout defines it, unlike
		// slots +2 to +5.
		try {
			cal.setTime(sdfIn.parse(localWeatherResponse.getForecastWeatherDataList().get(0).getDate()));
			txtLegend = sdfOut.format(cal.getTime()).toUpperCase(Locale.getDefault());
			remoteViews.setTextViewText(R.id.txtWeatherLegendNowPlus1, txtLegend);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		//Forecast +2
		int resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getForecastWeatherDataList().get(1).getWeatherCode(), null);
		remoteViews.setImageViewResource(R.id.imgWeatherNowPlus2, resourceId);

		String txtWeatherNowPlus2 = "";
		if(WEATHER_METRICS_C.equals(metricSelected)) {
			txtWeatherNowPlus2 = localWeatherResponse.getForecastWeatherDataList().get(1).getMinTempC() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(1).getMaxTempC() + "º";
		} else {
			txtWeatherNowPlus2 = localWeatherResponse.getForecastWeatherDataList().get(1).getMinTempF() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(1).getMaxTempF() + "º";
		}

		remoteViews.setTextViewText(R.id.txtWeatherNowPlus2, txtWeatherNowPlus2);

		// The legend keeps the temperature text if the date can't be parsed
		txtLegend = txtWeatherNowPlus2;
		cal = Calendar.getInstance();
		try {
			cal.setTime(sdfIn.parse(localWeatherResponse.getForecastWeatherDataList().get(1).getDate()));
			txtLegend = sdfOut.format(cal.getTime()).toUpperCase(Locale.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		remoteViews.setTextViewText(R.id.txtWeatherLegendNowPlus2, txtLegend);

		//Forecast +3
		resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getForecastWeatherDataList().get(2).getWeatherCode(), null);
		remoteViews.setImageViewResource(R.id.imgWeatherNowPlus3, resourceId);

		String txtWeatherNowPlus3 = "";
		if(WEATHER_METRICS_C.equals(metricSelected)) {
			txtWeatherNowPlus3 = localWeatherResponse.getForecastWeatherDataList().get(2).getMinTempC() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(2).getMaxTempC() + "º";
		} else {
			txtWeatherNowPlus3 = localWeatherResponse.getForecastWeatherDataList().get(2).getMinTempF() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(2).getMaxTempF() + "º";
		}

		remoteViews.setTextViewText(R.id.txtWeatherNowPlus3, txtWeatherNowPlus3);

		txtLegend = txtWeatherNowPlus3;
		cal = Calendar.getInstance();
		try {
			cal.setTime(sdfIn.parse(localWeatherResponse.getForecastWeatherDataList().get(2).getDate()));
			txtLegend = sdfOut.format(cal.getTime()).toUpperCase(Locale.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		remoteViews.setTextViewText(R.id.txtWeatherLegendNowPlus3, txtLegend);

		//Forecast +4
		resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getForecastWeatherDataList().get(3).getWeatherCode(), null);
		remoteViews.setImageViewResource(R.id.imgWeatherNowPlus4, resourceId);

		String txtWeatherNowPlus4 = "";
		if(WEATHER_METRICS_C.equals(metricSelected)) {
			txtWeatherNowPlus4 = localWeatherResponse.getForecastWeatherDataList().get(3).getMinTempC() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(3).getMaxTempC() + "º";
		} else {
			txtWeatherNowPlus4 = localWeatherResponse.getForecastWeatherDataList().get(3).getMinTempF() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(3).getMaxTempF() + "º";
		}

		remoteViews.setTextViewText(R.id.txtWeatherNowPlus4, txtWeatherNowPlus4);

		txtLegend = txtWeatherNowPlus4;
		cal = Calendar.getInstance();
		try {
			cal.setTime(sdfIn.parse(localWeatherResponse.getForecastWeatherDataList().get(3).getDate()));
			txtLegend = sdfOut.format(cal.getTime()).toUpperCase(Locale.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		remoteViews.setTextViewText(R.id.txtWeatherLegendNowPlus4, txtLegend);


		//Forecast +5
		resourceId = WeatherHelper.getIdFromCode(localWeatherResponse.getForecastWeatherDataList().get(4).getWeatherCode(), null);
		remoteViews.setImageViewResource(R.id.imgWeatherNowPlus5, resourceId);

		String txtWeatherNowPlus5 = "";
		if(WEATHER_METRICS_C.equals(metricSelected)) {
			txtWeatherNowPlus5 = localWeatherResponse.getForecastWeatherDataList().get(4).getMinTempC() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(4).getMaxTempC() + "º";
		} else {
			txtWeatherNowPlus5 = localWeatherResponse.getForecastWeatherDataList().get(4).getMinTempF() + "º / " + 
					localWeatherResponse.getForecastWeatherDataList().get(4).getMaxTempF() + "º";
		}

		remoteViews.setTextViewText(R.id.txtWeatherNowPlus5, txtWeatherNowPlus5);

		txtLegend = txtWeatherNowPlus5;
		cal = Calendar.getInstance();
		try {
			cal.setTime(sdfIn.parse(localWeatherResponse.getForecastWeatherDataList().get(4).getDate()));
			txtLegend = sdfOut.format(cal.getTime()).toUpperCase(Locale.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// This is the last forecast view; registerListeners and the push to the widget follow in
		// updateWidgets.
		remoteViews.setTextViewText(R.id.txtWeatherLegendNowPlus5, txtLegend);
	}

	/**
	 * Starts the asynchronous connection; its callbacks later read the ids and unit that
	 * onStartCommand stores.
	 */
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
		Log.d(TAG, "onCreate()");
		buildGoogleApiClient();

		if (googleApiClient != null) {
			googleApiClient.connect();    
		}
	}

	/**
	 * Disconnects only a client that is connected; one still connecting is left alone.
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");

		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
		super.onDestroy();
	}

	/**
	 * Only stores the ids and unit for this run; the weather fetch is driven by location updates,
	 * not by this call.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");

		// START_STICKY may restart the service with a null intent: every placed widget is then
		// redrawn, in the units kept in the settings.
		if (intent == null) {
			intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this)
					.getAppWidgetIds(new ComponentName(this, WeatherWidgetProvider.class)))
					.putExtra(WEATHER_METRICS, WeatherWidgetProvider.getKeptMetric(this));
		}
		allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		metricSelected = intent.getStringExtra(WEATHER_METRICS);

		// A missing unit extra falls back to Celsius, so metricSelected is never null afterwards.
		if (metricSelected == null) {
			metricSelected = WEATHER_METRICS_C;
		}

		return START_STICKY;
	}

	/* **
	 * **
	 * LOCATION
	 * **
	 * */

	protected synchronized void buildGoogleApiClient() {
		Log.d(TAG, "buildGoogleApiClient");

		// Building the client only registers this service for callbacks and the location API;
		// nothing connects until onCreate calls connect.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}


	/**
	 * Called when the connection to Google Play services fails; the widgets then show the startup
	 * layout and the service stops.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());    
		// Relies on allWidgetIds already being set by onStartCommand, since updateWidgetsError
		// loops over it.
		updateWidgetsError();
	}

	/**
	 * Reads the last known location and then asks for ongoing updates. No request is sent from
	 * here, so the first weather fetch waits for onLocationChanged.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "Connection successfull for GoogleApiClient");    

		lastLocation = null;
		try{
			// Without location permission the SecurityException is swallowed and lastLocation
			// stays null.
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		} catch (SecurityException s) {

		}
		Log.d(TAG, "Location Updated after connected : " + lastLocation);
		createLocationRequest();
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "Connection suspended");
		// Reconnecting leads back to onConnected, which builds a new request and registers for
		// updates again.
		googleApiClient.connect();
	}

	/**
	 * Builds the request from CommonDefs: 5000 ms wanted interval, 1000 ms fastest (5000 / 5), a
	 * 10000 m smallest displacement and high-accuracy priority. The displacement means a later
	 * update needs the device to move about 10 km.
	 */
	protected void createLocationRequest() {
		Log.d(TAG, "createLocationRequest");
		locationRequest = new LocationRequest();

		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		locationRequest.setInterval(CommonDefs.LOCATION_SETTINGS_INTERVAL);

		// Sets the fastest rate for active location updates. This interval is exact, and your
		// application will never receive updates faster than this value.
		locationRequest.setFastestInterval(CommonDefs.LOCATION_SETTINGS_FASTEST_INTERVAL);
		locationRequest.setSmallestDisplacement(CommonDefs.LOCATION_SETTINGS_SMALLEST_DISPLACEMENT);
		locationRequest.setPriority(CommonDefs.LOCATION_SETTINGS_PRIORITY);
	}

	/**
	 * Registers this service as the listener; without permission the SecurityException is only
	 * logged, so no location arrives and no weather is requested.
	 */
	protected void startLocationUpdates() {
		Log.d(TAG, "startLocationUpdates");
		try {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);    
		} catch (SecurityException s) {
			Log.e(TAG, "startLocationUpdates SecurityException");
		}

	}

	/**
	 * Each update replaces the stored location and starts one new weather request.
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "Location Updated : " + location);

		lastLocation = location;
		getLocalWeatherData();
	}

	/**
	 * Removes this listener before disconnecting, and only when the client is connected.
	 */
	protected void stopLocationUpdates() {
		Log.d(TAG, "stopLocationUpdates");
		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();    
		}
	}

}
