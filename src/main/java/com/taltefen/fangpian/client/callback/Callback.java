/*
 * Callback with two outcomes: implementers react to success or failure.
 */
package com.taltefen.fangpian.client.callback;

public interface Callback {
	
	public void onSuccess();
	
	public void onFailure();
}
