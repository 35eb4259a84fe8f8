/*
 * Runs when the download button of the forced-update dialog is confirmed: it puts a downloading
 * dialog in the shared field and asks the bound service to start the download. onFailure does
 * nothing.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.util.Utils;

class UpdateDownloadConfirmCallback implements Callback {
	final MainUpdateHandler handler;

	UpdateDownloadConfirmCallback(MainUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess() {
		handler.activity.dialog = Utils.createAlertDialog(handler.activity, handler.activity.getString(R.string.check_update), handler.activity.getString(R.string.downloading), null, null);
		handler.activity.dialog.show();
		handler.activity.antiFraudService.startDownload();
	}

	@Override
	public void onFailure() {
	}

}
