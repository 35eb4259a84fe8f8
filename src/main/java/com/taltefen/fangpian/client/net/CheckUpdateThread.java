/*
 * Runs the owner's checkUpdate once on its own thread, away from the caller's thread.
 */
package com.taltefen.fangpian.client.net;

class CheckUpdateThread extends Thread {
	
	final AppUpdateHelper owner;
	
	CheckUpdateThread(AppUpdateHelper _appUpdateHelper) {
		this.owner = _appUpdateHelper;
	}

	@Override
	public void run() {
		owner.checkUpdate();
	}
}
