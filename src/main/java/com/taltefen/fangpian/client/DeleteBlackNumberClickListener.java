/*
 * Asks the user to confirm deleting one blocked-number row before anything is removed. The OK path
 * runs BlackNumberDeleteCallback, which reads this listener's adapter and item.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

class DeleteBlackNumberClickListener implements OnClickListener
{
	final BlackNumberAdapter adapter;
	final OptionItem number;

	DeleteBlackNumberClickListener(BlackNumberAdapter adapter, OptionItem number)
	{
		this.adapter = adapter;
		this.number = number;
	}

	public void onClick(View v)
	{
		// The $phone placeholder in the confirm text is replaced by the row's number. For example,
		// a template ending in $phone? shown for 10086 reads 10086?.
		Utils.buildCustomDialog(
				adapter.context,
				adapter.activity.getString(R.string.delete),
				adapter.activity.getString(R.string.delete_confirm).replace(
						"$phone", number.getPhoneNumber()), false, true,
				adapter.activity.getString(R.string.ok),
				adapter.activity.getString(R.string.cancel),
				new BlackNumberDeleteCallback(this)).show();
	}
}
