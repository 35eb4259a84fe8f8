package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;

import java.util.ArrayList;

// 举报中心
public class LiarReportingCenterActivity extends Activity {
	Dialog progressDialog;
	Dialog addPhoneDialog;
	Handler handler = new LiarReportingHandler(this);
	// 1 电话号码, 2 银行账号, 3 QQ号码, 4 其他
	int liarType = 1;
	long lastClickTime = 0;
	TextView phoneTextView;
	EditText phoneNumberEdit;
	EditText contactEdit;
	EditText descriptionEdit;
	Button addPhoneButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.liar_reporting_center);
		phoneTextView = (TextView) findViewById(R.id.phone_textview);
		phoneNumberEdit = (EditText) findViewById(R.id.phonenumber_edittext);
		contactEdit = (EditText) findViewById(R.id.contact_edittext);
		descriptionEdit = (EditText) findViewById(R.id.description_edittext);
		addPhoneButton = (Button) findViewById(R.id.add_phone_button);

		findViewById(R.id.back_button).setOnClickListener(
				new LiarReportingCloseClickListener(this));
		Button submit = (Button) findViewById(R.id.submit_button);
		submit.setOnClickListener(new LiarReportingSubmitClickListener(this));
		submit.setOnTouchListener(new LiarReportingTouchListener(this));
		addPhoneButton.setOnClickListener(new AddContactDialogClickListener(this));
		phoneNumberEdit.setOnKeyListener(new LiarReportingEnterKeyListener(this));
		contactEdit.setOnKeyListener(new LiarReportingEnterKeyListenerB(this));
		descriptionEdit.setOnKeyListener(new LiarReportingEnterKeyListenerC(this));

		Spinner typeSpinner = (Spinner) findViewById(R.id.liar_type_spinner);
		UserTypeSpinnerAdapter adapter = new UserTypeSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.liar_types));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new LiarTypeSelectedListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从通话记录或短信中选中的第一个号码
		if ((requestCode == 3 || requestCode == 4) && resultCode == 100) {
			Bundle bundle = (Bundle) data.getParcelableExtra("contactPeople");
			ArrayList<ContactPeoplePojo> users = bundle
					.getParcelableArrayList("contactPeople");
			if (users.size() > 0)
				phoneNumberEdit.setText(users.get(0).getNumber());
		}
	}
}
