package com.dalnolia.android.weatherwidget.common;

import com.google.android.gms.location.LocationRequest;

/**
 * Location tuning constants shared by the service's LocationRequest; times are in milliseconds and
 * displacement in meters.
 */
public class CommonDefs {
	
	// The desired interval for location updates. Inexact. Updates may be more or less frequent.
	public static final int LOCATION_SETTINGS_INTERVAL = 5000;
	
	// The fastest rate for active location updates. Updates will never be more frequent than this value.
	public static final int LOCATION_SETTINGS_FASTEST_INTERVAL = (LOCATION_SETTINGS_INTERVAL/5);
	
	// The minimum distance to change Updates in meters
	public static final int LOCATION_SETTINGS_SMALLEST_DISPLACEMENT = 10000;
	
	// Sets the priority of the request
	public static final int LOCATION_SETTINGS_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;
	
	 // Coordinates conversion factor from float to int 1E6
	 public static final Double LOCATION_DOUBLE_INT_FACTOR = 1E6;

}
