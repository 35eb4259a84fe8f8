/*
 * Activity group with a black-list tab and a white-list tab. Each tab button's listener gets this
 * activity, and contentContainer is package-visible for them to use. The back button goes to
 * FinishClickListener.
 */
package com.taltefen.fangpian.client;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

// 黑白名单：黑名单和白名单两个标签页
public class BlackWhiteNumberActivity extends ActivityGroup {
	Button blackTabButton;
	Button whiteTabButton;
	LinearLayout contentContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.black_white_number);
		blackTabButton = (Button) findViewById(R.id.black_tab_button);
		whiteTabButton = (Button) findViewById(R.id.white_tab_button);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);

		blackTabButton.setOnClickListener(new BlackTabClickListener(this));
		whiteTabButton.setOnClickListener(new WhiteTabClickListener(this));
		findViewById(R.id.back_button).setOnClickListener(new FinishClickListener(this));
		// 默认显示黑名单
		blackTabButton.performClick();
	}
}
