/*
 * Validates the manual-add dialog's phone number, rejects numbers already stored, and otherwise
 * saves the entry and rebuilds the activity's list view. Checks run in a fixed order: empty input,
 * invalid characters, then the two duplicate lookups, each stopping with its own dialog.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

import java.util.List;

class SaveBlackNumberClickListener implements OnClickListener
{
	final ManualAddClickListener parent;
	final EditText phoneInput;
	final Dialog dialog;
	final EditText nameInput;

	SaveBlackNumberClickListener(ManualAddClickListener parent,
			EditText phoneInput, Dialog dialog, EditText nameInput)
	{
		this.parent = parent;
		this.phoneInput = phoneInput;
		this.dialog = dialog;
		this.nameInput = nameInput;
	}

	public void onClick(View v)
	{
		// Whitespace-only input counts as empty: "  " trims to length 0, so focus returns to the
		// phone field.
		if(phoneInput.getText() == null
				|| phoneInput.getText().toString().trim().length() <= 0)
		{
			phoneInput.requestFocus();
			Utils.buildCustomDialog(parent.menu.activity,
					parent.menu.activity.getString(R.string.add),
					parent.menu.activity.getString(R.string.phone_not_null),
					false, true,
					parent.menu.activity.getString(R.string.ok), null, null)
					.show();
			return;
		}
		// 电话号码只能包含数字和下划线
		else if(!phoneInput.getText().toString().trim().matches("^[0-9_]+$"))
		{
			phoneInput.requestFocus();
			Utils.buildCustomDialog(parent.menu.activity,
					parent.menu.activity.getString(R.string.add),
					parent.menu.activity.getString(R.string.phone_not_number),
					false, true,
					parent.menu.activity.getString(R.string.ok), null, null)
					.show();
			return;
		}
		// The input dialog is dismissed only after both checks pass, so a rejected entry stays
		// open for correction.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

		// The false flag is checked before the true one, so a number found under both reports the
		// first case.
		if(parent.menu.activity.database.hasBlackNumber(phoneInput.getText()
				.toString().trim(), false))
		{
			Utils.buildCustomDialog(parent.menu.activity,
					parent.menu.activity.getString(R.string.add),
					parent.menu.activity.getString(R.string.phone_in_white),
					false, true,
					parent.menu.activity.getString(R.string.ok), null, null)
					.show();
		}
		else if(parent.menu.activity.database.hasBlackNumber(phoneInput
				.getText().toString().trim(), true))
		{
			Utils.buildCustomDialog(parent.menu.activity,
					parent.menu.activity.getString(R.string.add),
					parent.menu.activity.getString(R.string.phone_in_black),
					false, true,
					parent.menu.activity.getString(R.string.ok), null, null)
					.show();
		}
		else
		{
			// The name is stored untrimmed and may be empty; only the phone is trimmed.
			OptionItem item = new OptionItem();
			item.setName(nameInput.getText().toString());
			item.setPhoneNumber(phoneInput.getText().toString().trim());
			if(parent.menu.activity.database.insertBlackNumber(item, true) == true)
			{
				List<OptionItem> blackNumbers = parent.menu.activity.database
						.getBlackNumbers(true);
				if(blackNumbers != null)
				{
					// A new adapter replaces the old one; if the reload returns null the list
					// keeps its old rows while the success toast still shows.
					BlackNumberAdapter numberAdapter = new BlackNumberAdapter(
							parent.menu.activity, parent.menu.activity);
					numberAdapter.setItems(blackNumbers);
					parent.menu.activity.listView.setAdapter(numberAdapter);
					parent.menu.activity.listView.setVerticalFadingEdgeEnabled(false);
				}
				Toast.makeText(parent.menu.activity, "添加成功",
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(parent.menu.activity, "添加失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
