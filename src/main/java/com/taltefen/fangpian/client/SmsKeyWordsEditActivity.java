package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;

import java.util.List;

// 短信关键字编辑
public class SmsKeyWordsEditActivity extends Activity {
	EditText keywordsEditText;
	SmsKeyWordsHelper smsKeyWordsHelper;
	List keywords;
	ListView keywordsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sms_keywords_edit);
		smsKeyWordsHelper = new SmsKeyWordsHelper(DatabaseHelper.getInstance(this));
		keywordsEditText = (EditText) findViewById(R.id.keywords_edittext);
		keywordsListView = (ListView) findViewById(R.id.keywords_listview);

		findViewById(R.id.add_keyword_button).setOnClickListener(
				new AddKeywordListener(this));
		findViewById(R.id.close_button).setOnClickListener(
				new CloseKeywordsListener(this));

		keywords = smsKeyWordsHelper.getKeywords();
		SmsKeyWordsAdapter adapter = new SmsKeyWordsAdapter(this, this);
		adapter.setPojos(keywords);
		keywordsListView.setAdapter(adapter);
		keywordsListView.setVerticalFadingEdgeEnabled(false);
	}
}
