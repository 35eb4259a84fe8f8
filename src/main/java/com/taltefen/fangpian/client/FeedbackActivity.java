/*
 * Feedback form with description and contact fields. The back and submit listeners each get this
 * activity; the handler and the dialog are package-visible for those classes and FeedbackHandler.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;

// 意见反馈
public class FeedbackActivity extends Activity {
	EditText descriptionInput;
	EditText contactInput;
	Handler handler = new FeedbackHandler(this);
	Dialog feedbackDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);

		descriptionInput = (EditText) findViewById(R.id.feedback_description);
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.title_back).setOnClickListener(new FeedbackCloseClickListener(this));
		findViewById(R.id.feedback_submit).setOnClickListener(new FeedbackSubmitClickListener(this));
	}
}
