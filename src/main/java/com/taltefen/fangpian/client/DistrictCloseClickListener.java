/*
 * Closes the district picker when its close control is tapped, without changing any saved location
 * preference.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

class DistrictCloseClickListener implements OnClickListener
{
	final DistrictActivity activity;

	DistrictCloseClickListener(DistrictActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
