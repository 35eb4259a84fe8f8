/*
 * Uploads the blocked numbers currently shown in the list, off the UI thread. It then posts a
 * message 2 with a success or failure string to the activity's handler.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.net.UploadBlackNumberHelper;
import com.taltefen.fangpian.client.pojo.OptionItem;

import java.util.ArrayList;
import java.util.List;

class UploadBlackNumbersThread extends Thread
{
	final BlackNumberActivity activity;

	UploadBlackNumbersThread(BlackNumberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		UploadBlackNumberHelper uploadHelper = new UploadBlackNumberHelper();
		List<OptionItem> blackNumbers = new ArrayList<OptionItem>();
		// Items are read from the list view rather than the database, so the upload covers exactly
		// what the adapter holds. Entries that are not OptionItem are skipped.
		int blackNumberCount = activity.listView.getCount();
		for(int i = 0;i < blackNumberCount;i++)
		{
			if(activity.listView.getItemAtPosition(i) instanceof OptionItem)
			{
				blackNumbers.add((OptionItem) activity.listView
						.getItemAtPosition(i));
			}
		}

		// Zero means success, and any other result is reported as a failure.
		if(uploadHelper.uploadBlackNumber(blackNumbers) == 0) // 提交成功
		{
			Message msg = activity.handler.obtainMessage(
					2,
					activity.getString(R.string.upload_blacknumber_success));
			activity.handler.sendMessage(msg);
		}
		else
		{
			Message msg = activity.handler.obtainMessage(
					2,
					activity.getString(R.string.upload_blacknumber_fail));
			activity.handler.sendMessage(msg);
		}
	}
}
