/*
 * Closes the city picker when its close control is tapped, returning to the screen below it.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

class CityCloseClickListener implements OnClickListener
{
	final CityActivity activity;

	CityCloseClickListener(CityActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
