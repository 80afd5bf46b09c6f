/*
 * Stand-in for Google Play services' fused location provider, which no registry here serves: it
 * works over the device's own LocationManager and its GPS provider. Updates come at the request's
 * interval and smallest displacement, to the listener on the main looper. Without the location
 * permission it throws SecurityException, as the real one does.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FusedLocationProviderApi {

	private static class Subscription {
		final GoogleApiClient client;
		final android.location.LocationListener updates;

		Subscription(GoogleApiClient client, android.location.LocationListener updates) {
			this.client = client;
			this.updates = updates;
		}
	}

	private final Map<LocationListener, Subscription> subscriptions = new HashMap<>();

	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void checkPermission(GoogleApiClient client) {
		if (client.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Location permission not granted");
		}
	}

	public Location getLastLocation(GoogleApiClient client) {
		checkPermission(client);
		return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Returns nothing here; in Play services this call returns a PendingResult for its status.
	 */
	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		checkPermission(client);
		removeLocationUpdates(client, listener);
		android.location.LocationListener updates = listener::onLocationChanged;
		locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
				request.smallestDisplacement, updates, Looper.getMainLooper());
		subscriptions.put(listener, new Subscription(client, updates));
	}

	public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		Subscription subscription = subscriptions.remove(listener);
		if (subscription != null) {
			locationManager(client).removeUpdates(subscription.updates);
		}
	}

	// Called by GoogleApiClient.disconnect: ends every update requested through that client.
	public synchronized void removeLocationUpdates(GoogleApiClient client) {
		for (Iterator<Subscription> it = subscriptions.values().iterator(); it.hasNext();) {
			Subscription subscription = it.next();
			if (subscription.client == client) {
				locationManager(client).removeUpdates(subscription.updates);
				it.remove();
			}
		}
	}
}
