/*
 * Reacts to update messages. An available update shows a download dialog built from the message's
 * map, and a ready APK shows an install dialog. Other codes are posted as runnables to the UI
 * thread. The forced flag comes from the map for downloads but from the stored isEnforce
 * preference for installs. A value of 1 gives a single-button, non-cancelable dialog, and any
 * other value gives a two-button optional one. Each new dialog replaces activity.dialog after any
 * showing one is dismissed.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

import java.util.Map;

class MainUpdateHandler extends Handler {
	final MainActivity activity;

	MainUpdateHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map<String, String> map;
		switch (msg.what) {
		case AntiFraudService.UPDATE_AVAILABLE:
			// No dialog is attached to an activity that is finishing, since its window is being
			// torn down.
			if (activity.isFinishing()) {
				return;
			}
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			map = (Map<String, String>) msg.obj;
			// The template's $releaseVersion and $releaseTime placeholders are filled from the
			// version and updateTime entries; with a version of 2.1, $releaseVersion becomes 2.1.
			String tip = activity.getText(R.string.msg_has_update).toString().replace("$releaseVersion", map.get("version")).replace("$releaseTime", map.get("updateTime"));
			String versionInfo = map.get("versionInfo");
			if (versionInfo != null && versionInfo.length() > 0) {
				// A non-empty versionInfo is inserted after its label followed by an HTML line
				// break; otherwise the placeholder is removed entirely.
				tip = tip.replace("$versionInfo", activity.getString(R.string.version_info) + versionInfo + "<br>");
			} else {
				tip = tip.replace("$versionInfo", "");
			}
			String isEnforce = map.get("isEnforce");
			if (isEnforce != null && isEnforce.equals("1")) {
				activity.dialog = Utils.buildCustomDialog(activity, activity.getString(R.string.check_update), tip, false, false, activity.getString(R.string.btn_download), null, new UpdateDownloadConfirmCallback(this));
				activity.dialog.show();
				activity.dialog.setCancelable(false);
			} else {
				activity.dialog = Utils.buildCustomDialog(activity, activity.getString(R.string.check_update), tip, false, true, activity.getString(R.string.btn_download), activity.getString(R.string.btn_ignore_update),
						new UpdateDownloadOptionalCallback(this));
				activity.dialog.show();
				activity.dialog.setCancelable(false);
			}
			break;
		case AntiFraudService.UPDATE_APK_READY:
			if (activity.isFinishing()) {
				return;
			}
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			final String apkPath = (String) msg.obj;
			// The local isEnforce is reused here but is now read from preferences, since this
			// message carries only the APK path.
			isEnforce = Utils.getStringPref(activity, "isEnforce");
			if (isEnforce != null && isEnforce.equals("1")) {
				activity.dialog = Utils.buildCustomDialog(activity, activity.getString(R.string.check_update), activity.getString(R.string.msg_install), false, false, activity.getString(R.string.btn_install), null,
						new InstallApkCallback(this, apkPath));
				activity.dialog.setCancelable(false);
				activity.dialog.show();
			} else {
				activity.dialog = Utils.buildCustomDialog(activity, activity.getString(R.string.check_update), activity.getString(R.string.msg_install), false, true, activity.getString(R.string.btn_install),
						activity.getString(R.string.btn_not_install), new InstallApkOptionalCallback(this, apkPath));
				activity.dialog.show();
			}
			break;
		case AntiFraudService.UPDATE_DOWNLOAD_FAILED:
			activity.runOnUiThread(new ShowUpdateInfoRunnable(this, msg));
			break;
		case AntiFraudService.UPDATE_NO_NEW_VERSION:
			activity.runOnUiThread(new ShowUpdateNoticeRunnable(this, msg));
			break;
		// Codes 5 and 8 are literal values; like the two cases above, each passes the message to a
		// runnable run on the UI thread.
		case 5:
			activity.runOnUiThread(new ShowUpdateDialogRunnable(this, msg));
			break;
		case 8:
			activity.runOnUiThread(new SetTopbarTitleRunnable(this, msg));
			break;
		}
	}

}
