/*
 * Replaces the add-method chooser with a manual entry dialog that holds phone and name fields. The
 * OK button gets SaveBlackNumberClickListener, which is given both fields and this dialog so it
 * can validate, close and save. The cancel button just closes the dialog. Later steps reach
 * BlackNumberActivity through menu.activity.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

class ManualAddClickListener implements OnClickListener
{
	final AddMenuClickListener menu;
	final Dialog dialog;

	ManualAddClickListener(AddMenuClickListener menu, Dialog dialog)
	{
		this.menu = menu;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		// The chooser is dismissed first so that only the entry dialog remains on screen.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		Dialog handDialog = new Dialog(menu.activity, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) menu.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View handView = inflater.inflate(R.layout.add_black_dialog, null);
		EditText phoneText = (EditText) handView.findViewById(R.id.phone);
		EditText nameText = (EditText) handView.findViewById(R.id.name);
		Button handOk = (Button) handView.findViewById(R.id.button1);
		Button handCancel = (Button) handView.findViewById(R.id.button2);
		handOk.setOnClickListener(new SaveBlackNumberClickListener(this,
				phoneText, handDialog, nameText));
		handCancel.setOnClickListener(new CancelAddClickListener(this,
				handDialog));
		handDialog.setContentView(handView);
		handDialog.show();
	}
}
