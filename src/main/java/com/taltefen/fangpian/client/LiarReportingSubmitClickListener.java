/*
 * Validates the report form of LiarReportingCenterActivity when submit is clicked. On the first
 * failed check it shows a dialog, focuses the offending field and returns. When all checks pass,
 * it asks the activity's handler to show an uploading message and starts
 * LiarReportingUploadThread. That thread reads the same activity fields and posts the outcome back
 * through the same handler, so the checks here decide which values reach the server.
 */
package com.taltefen.fangpian.client;

import android.os.Message;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class LiarReportingSubmitClickListener implements View.OnClickListener {
	final LiarReportingCenterActivity activity;

	LiarReportingSubmitClickListener(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The type picked in the spinner is overwritten with 4 on every submit, so the else branch
		// below, which fills in placeholders, is the one taken.
		activity.liarType = 4;//简化为只有其他的情况
		if(activity.liarType!=4){//非其他情况需要填写联系方式
			if (activity.contactEdit.getText() == null || activity.contactEdit.getText().toString().trim().equals("")) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.contact_information_notnull), true, true, activity.getString(R.string.confirm),
						null, null).show();
				activity.contactEdit.requestFocus();
				return;
			}
			if (!Utils.isPhoneNumber(activity.contactEdit.getText().toString().trim())&& !Utils.isEmail(activity.contactEdit.getText().toString().trim())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.right_contactInfo), true, true, activity.getString(R.string.confirm), null, null).show();
				activity.contactEdit.requestFocus();
				return;
			}
		}else{//其他时无须填写联系方式
			// Both fields get the placeholder 4 so that the upload thread, which trims and sends
			// them, never sends an empty number or contact.
			activity.phoneNumberEdit.setText("4");
			activity.contactEdit.setText("4");
		}
		if(activity.liarType==1){
			if (activity.phoneNumberEdit.getText() == null|| Utils.isBlank(activity.phoneNumberEdit.getText().toString())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.telphone_notnull), true, true, activity.getString(R.string.confirm),
						null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
			if (!Utils.isPhoneNumber(Utils.removePrefix("+86",activity.phoneNumberEdit.getText().toString().trim()))) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.right_phoenumber), true, true, activity.getString(R.string.confirm), null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
		}else if(activity.liarType==2){
			if (activity.phoneNumberEdit.getText() == null|| Utils.isBlank(activity.phoneNumberEdit.getText().toString())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.banknumber_notnull), true, true, activity.getString(R.string.confirm),
						null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
			if (!Utils.isLongDigits(activity.phoneNumberEdit.getText().toString().trim())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.right_banknumber), true, true, activity.getString(R.string.confirm), null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
			
		}else if(activity.liarType==3){
			if (activity.phoneNumberEdit.getText() == null|| Utils.isBlank(activity.phoneNumberEdit.getText().toString())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.qqnumber_notnull), true, true, activity.getString(R.string.confirm),
						null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
			if (!Utils.isShortNumber(activity.phoneNumberEdit.getText().toString().trim())) {
				Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.right_qqnumber), true, true, activity.getString(R.string.confirm), null, null).show();
				activity.phoneNumberEdit.requestFocus();
				return;
			}
			
		}
		// A description is required in every case; text that is only whitespace counts as missing.
		if (activity.descriptionEdit.getText() == null || activity.descriptionEdit.getText().toString().trim().equals("")) {
			Utils.buildCustomDialog(activity, activity.getString(R.string.liar_reporting_center), activity.getString(R.string.description_info_notnull), true, true,activity.getString(R.string.confirm), null, null).show();
			activity.descriptionEdit.requestFocus();
			return;
		}
		// Message code 1 carries the uploading text; the worker thread later answers with code 2
		// carrying the success or failure text.
		Message msg = activity.handler.obtainMessage(1, activity.getString(R.string.uploading_liarphone));
		activity.handler.sendMessage(msg);
		// The upload runs off the UI thread and reports back only through the activity handler.
		new LiarReportingUploadThread(this).start();
	}

}
