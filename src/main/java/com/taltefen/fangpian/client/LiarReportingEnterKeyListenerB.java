/*
 * Swallows the Enter key on the view it is set on, so Enter does nothing there; every other key
 * returns false and gets its normal handling.
 */
package com.taltefen.fangpian.client;

import android.view.KeyEvent;
import android.view.View;

class LiarReportingEnterKeyListenerB implements View.OnKeyListener {
	final LiarReportingCenterActivity activity;

	LiarReportingEnterKeyListenerB(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}

}
