/*
 * Callback given to the install dialog when the update is optional. On success it opens the
 * downloaded APK with the package-archive MIME type, and on failure it does nothing.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.net.Uri;

import com.taltefen.fangpian.client.callback.Callback;

class InstallApkOptionalCallback implements Callback {
	final MainUpdateHandler handler;
	final String apkPath;

	InstallApkOptionalCallback(MainUpdateHandler handler, String apkPath) {
		this.handler = handler;
		this.apkPath = apkPath;
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + this.apkPath), "application/vnd.android.package-archive");
		handler.activity.startActivity(intent);
	}

	@Override
	public void onFailure() {
	}
}
