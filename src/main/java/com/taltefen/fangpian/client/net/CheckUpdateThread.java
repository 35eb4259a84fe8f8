/*
 * Runs AppUpdateHelper.checkUpdate on a thread of its own, off the caller's thread.
 */
package com.taltefen.fangpian.client.net;

class CheckUpdateThread extends Thread {
	
	final AppUpdateHelper owner;
	
	CheckUpdateThread(AppUpdateHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.checkUpdate();
	}
}
