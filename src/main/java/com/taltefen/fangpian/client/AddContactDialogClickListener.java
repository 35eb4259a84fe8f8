/*
 * Handles a click on the add-contact button of LiarReportingCenterActivity. It builds a
 * full-height dialog from the shortcut operator layout and hides the manual, phone-contact and
 * SIM-card rows along with their divider lines. It then wires the call-records and SMS rows to
 * listeners that open PhoneContactAddActivity. The dialog is kept in the activity's addPhoneDialog
 * field so those listeners can dismiss it before starting the next screen.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 点击按钮出现操作对话框
 */
class AddContactDialogClickListener implements View.OnClickListener {
	final LiarReportingCenterActivity activity;

	AddContactDialogClickListener(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click creates a fresh dialog and replaces the field, so the child listeners always
		// dismiss the most recently shown one.
		activity.addPhoneDialog = new Dialog(activity, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View window = inflater.inflate(R.layout.shortcut_operator_dialog, null);
		// 隐藏手工添加
		LinearLayout addHandBtn = (LinearLayout) window.findViewById(R.id.hand_add);
		addHandBtn.setVisibility(View.GONE);
		LinearLayout addHandLine = (LinearLayout) window.findViewById(R.id.hand_add_line);
		addHandLine.setVisibility(View.GONE);
		// 隐藏手机联系人添加
		LinearLayout addPhoneBtn = (LinearLayout) window.findViewById(R.id.phone_contact_add);
		addPhoneBtn.setVisibility(View.GONE);
		LinearLayout addPhoneLine = (LinearLayout) window.findViewById(R.id.phone_contact_add_line);
		addPhoneLine.setVisibility(View.GONE);
		// 隐藏SIM卡联系人添加
		LinearLayout addSimContactBtn = (LinearLayout) window.findViewById(R.id.phonecard_contact_add);
		addSimContactBtn.setVisibility(View.GONE);
		LinearLayout addSimContactLine = (LinearLayout) window.findViewById(R.id.phonecard_contact_add_line);
		addSimContactLine.setVisibility(View.GONE);
		LinearLayout callRecordsAddBtn = (LinearLayout) window.findViewById(R.id.call_records_add);
		// Both row listeners receive this object rather than the activity and reach the activity
		// and its dialog through the activity field.
		callRecordsAddBtn.setOnClickListener(new CallRecordsAddClickListener2(this));
		LinearLayout shortMessageAddBtn = (LinearLayout) window.findViewById(R.id.short_message_add);
		shortMessageAddBtn.setOnClickListener(new ShortMessageAddClickListener(this));
		activity.addPhoneDialog.setContentView(window);
		activity.addPhoneDialog.show();
	}
}
