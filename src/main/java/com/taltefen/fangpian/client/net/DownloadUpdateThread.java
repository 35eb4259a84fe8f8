/*
 * Runs AppUpdateHelper.downloadApk on a thread of its own, off the caller's thread.
 */
package com.taltefen.fangpian.client.net;

class DownloadUpdateThread extends Thread {

	final AppUpdateHelper owner;
	
	DownloadUpdateThread(AppUpdateHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.downloadApk();
	}
}
