/*
 * Runs the owner's downloadApk once on its own thread, away from the caller's thread.
 */
package com.taltefen.fangpian.client.net;

class DownloadUpdateThread extends Thread {

	final AppUpdateHelper owner;
	
	DownloadUpdateThread(AppUpdateHelper _appUpdateHelper) {
		this.owner = _appUpdateHelper;
	}

	@Override
	public void run() {
		owner.downloadApk();
	}
}
