/*
 * Takes a single location fix for the main screen and hands it to the activity's loader. Updates
 * are removed after the first fix, when the provider is disabled, and when it goes out of service
 * or becomes temporarily unavailable, so at most one fix is used per registration.
 */
package com.taltefen.fangpian.client;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

class MainLocationListener implements LocationListener {
	final MainActivity activity;

	MainLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onLocationChanged(Location location) {
		// Updates stop before the loader starts, so later fixes cannot reach it.
		activity.locationManager.removeUpdates(this);
		Bundle bundle = new Bundle();
		bundle.putParcelable("location", location);
		// The fix travels in the bundle under "location"; initLoader with ID 0 reuses any existing
		// loader with that ID rather than restarting it.
		activity.getSupportLoaderManager().initLoader(0, bundle, activity);
	}

	public void onProviderDisabled(String provider) {
		Log.e(activity.tag, "onProviderDisabled");
		activity.locationManager.removeUpdates(this);
	}

	public void onProviderEnabled(String provider) {
		Log.e(activity.tag, "onProviderEnabled");
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.AVAILABLE:
			Log.e(activity.tag, "LocationProvider.AVAILABLE");
			break;
		case LocationProvider.OUT_OF_SERVICE:
			Log.e(activity.tag, "LocationProvider.OUT_OF_SERVICE");
			activity.locationManager.removeUpdates(this);
			// With no provider available, the screen falls back to showCurrentLocation.
			activity.showCurrentLocation();
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.e(activity.tag, "LocationProvider.TEMPORARILY_UNAVAILABLE");
			activity.locationManager.removeUpdates(this);
			activity.showCurrentLocation();
			break;
		}
	}

}
