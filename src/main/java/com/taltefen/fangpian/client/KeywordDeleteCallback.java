/*
 * Runs after the user confirms keyword deletion. It removes every stored SMS keyword, then has the
 * activity reload its keyword view so it shows the emptied state.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;

class KeywordDeleteCallback implements Callback
{
	final DeleteKeywordClickListener parent;

	KeywordDeleteCallback(DeleteKeywordClickListener parent)
	{
		this.parent = parent;
	}

	public void onSuccess()
	{
		parent.parent.activity.database.deleteAllSmsKeywords();
		parent.parent.activity.refreshKeywords();
	}

	public void onFailure()
	{

	}
}
