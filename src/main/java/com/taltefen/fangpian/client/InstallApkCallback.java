/*
 * Install step for a forced update: on confirmation it opens the downloaded file, given as a local
 * path, with the APK MIME type through an ACTION_VIEW intent, which hands it to the system
 * installer.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.net.Uri;

import com.taltefen.fangpian.client.callback.Callback;

class InstallApkCallback implements Callback {
	final MainUpdateHandler handler;
	final String url;

	InstallApkCallback(MainUpdateHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + this.url), "application/vnd.android.package-archive");
		handler.activity.startActivity(intent);
	}

	@Override
	public void onFailure() {
	}
}
