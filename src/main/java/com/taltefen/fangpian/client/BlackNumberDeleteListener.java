/*
 * Runs after a delete is confirmed: onSuccess deletes the entries stored with flag true through
 * the activity's database, shows a success or failure dialog, and on success rebuilds the
 * activity's list from a fresh read; onFailure does nothing.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.util.Utils;

import java.util.List;

class BlackNumberDeleteListener implements Callback {

	final BlackNumberActivity activity;

	BlackNumberDeleteListener(BlackNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		if (activity.database.deleteBlackNumbers(true)) {
			{
				Utils.buildCustomDialog(
						activity,
						activity.getString(R.string.delete),
						activity.getString(R.string.delete_success),
						false, true, activity.getString(R.string.ok),
						null, null).show();
			}
			// The list is re-read rather than edited in place, and a null read leaves the old
			// adapter showing the deleted entries.
			List blackNumbers = activity.database
					.getBlackNumbers(true);
			if (blackNumbers != null) {
				BlackNumberAdapter adapter = new BlackNumberAdapter(
						activity,activity);
				adapter.setItems(blackNumbers);
				activity.listView.setAdapter(adapter);
			}
		} else {
			Utils.buildCustomDialog(
					activity,
					activity.getString(R.string.delete),
					activity.getString(R.string.delete_fail),
					false, true, activity.getString(R.string.ok),
					null, null).show();
		}
	}

	@Override
	public void onFailure() {
	}

}
