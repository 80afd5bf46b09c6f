/*
 * Stand-in for Google Play services' GoogleApiClient, which no registry here serves: only the
 * members that this project calls. Connecting always succeeds and is reported later on the main
 * looper, as the real client does; disconnecting ends the location updates requested through it.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks connectionCallbacks;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		// Connecting never fails here, so the listener is never called.
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/**
		 * The API is ignored here; the real builder adds it, and its build throws when no API was
		 * added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, connectionCallbacks);
		}
	}

	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	private GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> {
			connected = true;
			if (connectionCallbacks != null) {
				connectionCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
		LocationServices.FusedLocationApi.removeLocationUpdates(this);
	}

	public boolean isConnected() {
		return connected;
	}
}
