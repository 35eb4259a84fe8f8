/*
 * Debounces touches on the view: for 1000 ms after the last recorded release, every event is
 * consumed. For example, a release at 5000 ms and a touch at 5600 ms give 600 < 1000, so the touch
 * is swallowed.
 */
package com.taltefen.fangpian.client;

import android.view.MotionEvent;
import android.view.View;

class LiarReportingTouchListener implements View.OnTouchListener {
	final LiarReportingCenterActivity activity;

	LiarReportingTouchListener(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A zero time means no release has been recorded yet, so the first touch always passes.
		if (activity.lastClickTime != 0 && System.currentTimeMillis() - activity.lastClickTime < 1000) {
			return true;
		}
		if (MotionEvent.ACTION_UP == event.getAction()) {
			System.out.println("ACTION_UP");
			activity.lastClickTime = System.currentTimeMillis();
		}
		return false;
	}

}
