/*
 * Runs after a delete is confirmed: it removes the listener's number from the activity's database,
 * reports the outcome in a dialog and, on success, reloads the adapter's rows.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.util.Utils;

class BlackNumberDeleteCallback implements Callback
{
	final DeleteBlackNumberClickListener parent;

	BlackNumberDeleteCallback(DeleteBlackNumberClickListener parent)
	{
		this.parent = parent;
	}

	public void onSuccess()
	{
		// The database reports success as a boolean; only then is the list refreshed, so a failed
		// delete leaves the shown rows untouched.
		if(parent.adapter.activity.database.deleteBlackNumber(parent.number))
		{
			Utils.buildCustomDialog(parent.adapter.context,
					parent.adapter.activity.getString(R.string.delete),
					parent.adapter.activity.getString(R.string.delete_success),
					false, true,
					parent.adapter.activity.getString(R.string.ok), null, null)
					.show();
			// Reloads with the same true flag used when inserting blocked numbers, then notifies
			// so the view redraws.
			parent.adapter.items = parent.adapter.activity.database
					.getBlackNumbers(true);
			parent.adapter.notifyDataSetChanged();
		}
		else
		{
			Utils.buildCustomDialog(
					parent.adapter.context,
					parent.adapter.activity.getString(R.string.delete),
					parent.adapter.activity.getString(R.string.delete_fail),
					false, true,
					parent.adapter.activity.getString(R.string.ok), null, null)
					.show();
		}
	}

	public void onFailure()
	{

	}
}
