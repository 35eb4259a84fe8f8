/*
 * Keeps the activity's liarType in step with the spinner as position plus one, so position 0 gives
 * type 1. It also adjusts the number label, its hint and the add-contact button for the chosen
 * entry.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.AdapterView;

class LiarTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final LiarReportingCenterActivity activity;

	LiarTypeSelectedListener(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.liarType = position+1;
		if(position==0){
			activity.phoneTextView.setText(R.string.telphone);
			// Only the phone-number entry shows the add-contact button, since the dialog it opens
			// picks phone numbers.
			activity.addPhoneButton.setVisibility(View.VISIBLE);
			activity.phoneNumberEdit.setHint(R.string.telphone_hint);
		}else if(position==1){
			activity.phoneTextView.setText(R.string.bank_number);
			activity.addPhoneButton.setVisibility(View.GONE);
			activity.phoneNumberEdit.setHint(R.string.other_hint);
		}else if(position==2){
			activity.phoneTextView.setText(R.string.qq_number);
			activity.addPhoneButton.setVisibility(View.GONE);
			activity.phoneNumberEdit.setHint(R.string.other_hint);
		}else if(position==3){//其他
			// For the fourth entry only the number text is set to 4; the label, hint and button
			// keep whatever the previous selection left.
			activity.phoneNumberEdit.setText("4");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
