/*
 * Shows stored anti-fraud tips in pages of ten. The activity hosts one TipsListFragment. Each time
 * the fragment resumes it restarts its loader at offset 0. At that offset the loader first counts
 * every tip into totalCount, then fetches one page with an "offset,count" limit. onLoadFinished
 * replaces or appends rows and shows the load-more row until the adapter holds totalCount rows. A
 * tapped row opens AntiFraudTipsContentActivity with the row position and the total count.
 */
package com.taltefen.fangpian.client;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;

import java.util.List;

/**
 * Anti-fraud tips of the current location, newest first, one page at a time.
 */
public class AntiFraudTipsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anti_fraud_tips);
		findViewById(R.id.title_back).setOnClickListener(new FinishClickListener2(this));
		// The new-tips notification stays until cancelled with its id
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(R.drawable.icon);
		// A recreated activity gets its fragment back from the fragment manager, so adding it
		// again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.tips_fragment_container, new TipsListFragment()).commit();
		}
	}

	public static class TipsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List>, AdapterView.OnItemClickListener {
		/**
		 * Rows per page, used as the count half of the limit string.
		 */
		static final int PAGE_SIZE = 10;
		View loadMoreView;
		View progressView;
		TipsAdapter tipsAdapter;
		// Tips of the whole list; queryTipsByLocation falls back to all tips per call, so paging stops here
		int totalCount;
		/**
		 * Offset of the load most recently created, read by onLoadFinished to choose between
		 * replacing and appending rows.
		 */
		int loadOffset;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.anti_fraud_tips_list, container, false);
			ListView listView = (ListView) view.findViewById(R.id.listView);
			loadMoreView = view.findViewById(R.id.tips_load_more);
			progressView = view.findViewById(R.id.tips_progress);
			tipsAdapter = new TipsAdapter(getActivity());
			listView.setAdapter(tipsAdapter);
			listView.setOnItemClickListener(this);
			loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
			return view;
		}

		// Loads from the first page each time the list shows, so a tip deleted on the detail screen is gone
		@Override
		public void onResume() {
			super.onResume();
			Bundle args = new Bundle();
			args.putInt("offset", 0);
			// restartLoader discards any cached page, so the query runs again rather than
			// redelivering old rows.
			getLoaderManager().restartLoader(0, args, this);
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), AntiFraudTipsContentActivity.class);
			// Rows are appended in query order, so the row position equals the tip's offset in the
			// whole list.
			intent.putExtra("offset", position);
			intent.putExtra("count", totalCount);
			startActivity(intent);
		}

		public Loader<List> onCreateLoader(int id, Bundle args) {
			loadOffset = args.getInt("offset");
			// A final copy for the background thread, so this load keeps its own offset even if a
			// later load changes loadOffset.
			final int offset = loadOffset;
			final Context context = getActivity().getApplicationContext();
			return new AsyncTaskLoader<List>(context) {
				List tips;

				@Override
				protected void onStartLoading() {
					// On a restart, such as returning from another screen, the cached page is
					// handed back without querying again.
					if (tips != null) {
						deliverResult(tips);
					} else {
						forceLoad();
					}
				}

				@Override
				public List loadInBackground() {
					AntiFraudTipsHelper helper = AntiFraudTipsHelper.getInstance(context);
					if (offset == 0) {
						// Counted only for the first page; later pages reuse the same total. The
						// write happens on the loader's background thread.
						totalCount = helper.queryTipsByLocation(context, null).size();
					}
					// For example, offset 20 gives the limit "20,10", which is the eleventh row of
					// the third page onward for ten rows.
					tips = helper.queryTipsByLocation(context, offset + "," + PAGE_SIZE);
					return tips;
				}
			};
		}

		public void onLoadFinished(Loader<List> loader, List tips) {
			// The first page replaces the rows, later pages are appended
			if (loadOffset == 0) {
				tipsAdapter.clear();
			}
			tipsAdapter.addAll(tips);
			progressView.setVisibility(View.GONE);
			// For example, with totalCount 25 the row shows after 10 and after 20 rows, and hides
			// once the third page brings the count to 25.
			loadMoreView.setVisibility(tipsAdapter.getCount() < totalCount ? View.VISIBLE : View.GONE);
		}

		/**
		 * The adapter keeps its rows, so there is nothing to release.
		 */
		public void onLoaderReset(Loader<List> loader) {
		}
	}
}
