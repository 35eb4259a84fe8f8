package com.taltefen.fangpian.client;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;

import java.util.List;

/**
 * One anti-fraud tip; "offset" is its place in the tips list, "count" the length of that list.
 */
public class AntiFraudTipsContentActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<List> {
	int currentOffset;
	int tipCount;
	View prevButton;
	View nextButton;
	View progressView;
	String tipTitle;
	String tipId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anti_fraud_tips_content);

		currentOffset = getIntent().getIntExtra("offset", 0);
		tipCount = getIntent().getIntExtra("count", 0);

		prevButton = findViewById(R.id.tips_prev);
		nextButton = findViewById(R.id.tips_next);
		progressView = findViewById(R.id.tips_content_progress);
		findViewById(R.id.title_back).setOnClickListener(new CloseClickListener2(this));
		prevButton.setOnClickListener(new PrevTipClickListener(this));
		nextButton.setOnClickListener(new NextTipClickListener(this));
		findViewById(R.id.tips_delete).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.tips_share).setOnClickListener(new ShareClickListener2(this));

		Bundle args = new Bundle();
		args.putInt("offset", currentOffset);
		getSupportLoaderManager().initLoader(0, args, this);
	}

	public Loader<List> onCreateLoader(int id, Bundle args) {
		final String limit = args.getInt("offset") + ",1";
		final Context context = getApplicationContext();
		return new AsyncTaskLoader<List>(context) {
			List tips;

			@Override
			protected void onStartLoading() {
				if (tips != null) {
					deliverResult(tips);
				} else {
					forceLoad();
				}
			}

			@Override
			public List loadInBackground() {
				tips = AntiFraudTipsHelper.getInstance(context).queryTips(limit);
				return tips;
			}
		};
	}

	public void onLoadFinished(Loader<List> loader, List tips) {
		progressView.setVisibility(View.GONE);
		if (tips.isEmpty()) {
			Toast.makeText(this, R.string.no_data_msg, Toast.LENGTH_LONG).show();
			return;
		}
		AntiFraudTipsPojo tip = (AntiFraudTipsPojo) tips.get(0);
		tipTitle = tip.getTitle();
		// TIP_RESERVE1 holds the server's tip id, used in the shared link
		tipId = tip.getTipId();
		((TextView) findViewById(R.id.tips_content_title)).setText(tipTitle);
		((TextView) findViewById(R.id.tips_content_date)).setText(tip.getDate());
		((TextView) findViewById(R.id.tips_content_main)).setText(tip.getMainContent());
		((TextView) findViewById(R.id.tips_content_assist)).setText(tip.getAssistContent());
		// The prev/next listeners disable their button at either end; a shown tip enables both again
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
	}

	public void onLoaderReset(Loader<List> loader) {
	}
}
