/*
 * Loader that reverse-geocodes one location on a background thread and returns its admin area and
 * locality joined by "%". MainActivity creates it from the "location" argument and looks the
 * result up in DistrictDbHelper2.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

import java.util.List;

/**
 * Turns a location into "省%市", the form DistrictDbHelper2 looks up; null when nothing is found.
 */
class DistrictNameLoader extends AsyncTaskLoader<String> {
	final Location location;

	DistrictNameLoader(Context context, Location location) {
		super(context);
		this.location = location;
	}

	@Override
	protected void onStartLoading() {
		// No result is cached, so every start runs the geocoder again.
		forceLoad();
	}

	@Override
	public String loadInBackground() {
		try {
			// Asks for at most one address. Geocoder can throw, for example an IOException when no
			// geocoding service is reachable; that is caught below.
			List<Address> addresses = new Geocoder(getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				// Admin area "A" and locality "B" give "A%B". Because this is plain concatenation,
				// a missing part appears as the text "null".
				return addresses.get(0).getAdminArea() + "%" + addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			Utils.log("DistrictNameLoader: " + Log.getStackTraceString(e));
		}
		// Null both when no address is found and when geocoding failed.
		return null;
	}
}
