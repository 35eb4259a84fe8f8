/*
 * Opens the official website in a browser from the About screen by sending ACTION_VIEW for a fixed
 * address on click.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 打开官方网站
class UrlClickListener implements View.OnClickListener {
	final AboutActivity activity;

	UrlClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fraudguard.example/")));
	}
}
