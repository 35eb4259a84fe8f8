package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltefen.fangpian.client.util.Utils;

/**
 * Screen showing the app version, the declaration text, a link and a Weibo entry; the last three
 * open something when tapped.
 */
public class AboutActivity extends Activity {
	private LinearLayout titleBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about);

		titleBack = (LinearLayout) this.findViewById(R.id.title_back);
		titleBack.setOnClickListener(new AboutActivityFinisher(this));

		TextView versionTV = (TextView) findViewById(R.id.version_text);
		TextView declareDesc = (TextView) findViewById(R.id.declare_desc);
		TextView urlDesc = (TextView) findViewById(R.id.url_desc);
		
		versionTV.setText(Utils.getAppVersion(this));
		// The string resources hold HTML markup, so they are parsed with Html.fromHtml rather than
		// shown as raw text.
		declareDesc.setText(Html.fromHtml(getString(R.string.declare_desc)));
		urlDesc.setText(Html.fromHtml(getString(R.string.url_desc)));
		urlDesc.setOnClickListener(new UrlClickListener(this));
		declareDesc.setOnClickListener(new AboutServiceAgreementClickListener(this));

		TextView weiboDesc = (TextView) findViewById(R.id.weibo_desc);
		weiboDesc.setText(Html.fromHtml(getString(R.string.weibo_desc)));
		weiboDesc.setOnClickListener(new WeiboClickListener(this));
	}

}
