/*
 * Main screen. It shows the current location alias in the title and wires each feature button to
 * its listener. It starts AntiFraudService and also binds to it. When no location has been chosen
 * yet, it registers for network location updates. The loader callbacks turn a location into a
 * district id, alias and name stored in preferences, then refresh the title. onDestroy undoes the
 * location request, the binding and any open dialog.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.util.Utils;

// 主界面
public class MainActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<String> {
	/**
	 * Prefix for log lines written through Utils.log.
	 */
	final String tag = "MainActivity";
	AntiFraudService antiFraudService;
	Handler handler = new MainUpdateHandler(this);
	Dialog dialog;
	LocationManager locationManager;
	private MainServiceConnection serviceConnection;
	private MainLocationListener locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		showCurrentLocation();

		findViewById(R.id.main_start).setOnClickListener(new MainStartListener(this));
		findViewById(R.id.main_liar_reporting).setOnClickListener(new LiarReportingOpenClickListener(this));
		findViewById(R.id.main_anti_fraud_tips).setOnClickListener(new AntiFraudClickListener(this));
		findViewById(R.id.main_intercept_phone).setOnClickListener(new InterceptPhoneListener(this));
		findViewById(R.id.main_setting).setOnClickListener(new SettingOpenListener(this));
		findViewById(R.id.main_more).setOnClickListener(new MoreButtonClickListener(this));
		findViewById(R.id.main_check_update).setOnClickListener(new UpdateCheckListener(this));

		Intent serviceIntent = new Intent(this, AntiFraudService.class);
		// Started before binding, so the service keeps running after unbindService; a service that
		// is only bound stops when its last client unbinds.
		startService(serviceIntent);
		serviceConnection = new MainServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// 用户已选择地区时不再定位
		if (Utils.getStringPref(this, "CUR_LOC_ID").length() == 0) {
			locationListener = new MainLocationListener(this);
			try {
				// A minimum time and distance of 0 ask for every update the network provider
				// reports. Registration can throw, for example when the provider is absent or
				// permission is missing; the error is logged and the screen continues without
				// location.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			} catch (Exception e) {
				Utils.log(tag + ": " + Log.getStackTraceString(e));
			}
		}
	}

	void showCurrentLocation() {
		TextView title = (TextView) findViewById(R.id.text_topbar);
		// When no alias has been stored, the title falls back to the location_shenzhen_alias
		// string.
		title.setText(Utils.getStringPrefWithDefault(this, "CUR_LOC_ALIAS", getString(R.string.location_shenzhen_alias)) + getString(R.string.anti_fraud_helper));
	}

	public Loader<String> onCreateLoader(int id, Bundle args) {
		// The args must carry the Location under "location".
		return new DistrictNameLoader(this, (Location) args.getParcelable("location"));
	}

	public void onLoadFinished(Loader<String> loader, String districtName) {
		if (districtName != null) {
			DistrictDbHelper2 districtDbHelper = DistrictDbHelper2.getInstance(this);
			// A null id means the geocoded name is not in the district database, and the stored
			// location is left unchanged.
			String districtId = districtDbHelper.findDistrictId(districtName);
			if (districtId != null) {
				Utils.putStringPref(this, "CUR_LOC_ID", districtId);
				Utils.putStringPref(this, "CUR_LOC_ALIAS", districtDbHelper.getAliasByDistrictName(districtName));
				Utils.putStringPref(this, "CUR_LOC", districtDbHelper.getDistrictName(districtName));
				showCurrentLocation();
			}
		}
	}

	public void onLoaderReset(Loader<String> loader) {
	}

	@Override
	protected void onDestroy() {
		// The listener exists only when updates were requested in onCreate.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		// onCreate always binds, so this unbind always has a matching bind.
		unbindService(serviceConnection);
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
