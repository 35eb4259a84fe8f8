/*
 * Form for appealing a number, with phone, description and contact fields. The back button goes to
 * AppealAgainstFinisher and the submit button to AppealSubmitListener, each given this activity.
 * The fields, the handler and the dialog are package-visible so those classes and AppealHandler
 * can work with them.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;

// 号码申诉
public class AppealAgainstActivity extends Activity {
	EditText phoneEdit;
	EditText descriptionEdit;
	EditText contactEdit;
	Handler handler = new AppealHandler(this);
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appeal_against);

		phoneEdit = (EditText) findViewById(R.id.appeal_phone);
		descriptionEdit = (EditText) findViewById(R.id.appeal_description);
		contactEdit = (EditText) findViewById(R.id.appeal_contact);
		findViewById(R.id.title_back).setOnClickListener(new AppealAgainstFinisher(this));
		findViewById(R.id.appeal_submit).setOnClickListener(new AppealSubmitListener(this));
	}
}
