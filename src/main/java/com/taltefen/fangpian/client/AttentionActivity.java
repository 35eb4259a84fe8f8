/*
 * Shows the attention notes layout without a title bar; its back button is handled by
 * AttentionFinisher, which gets this activity.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

// 注意事项
public class AttentionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attention);
		findViewById(R.id.title_back).setOnClickListener(new AttentionFinisher(this));
	}
}
