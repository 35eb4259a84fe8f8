/*
 * Loads the next page of tips. It swaps the load-more button for the progress view and restarts
 * loader 0 with an offset equal to the number of tips already shown.
 */
package com.taltefen.fangpian.client;

import android.os.Bundle;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final AntiFraudTipsActivity.TipsListFragment fragment;
    
    LoadMoreClickListener(AntiFraudTipsActivity.TipsListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.loadMoreView.setVisibility(View.GONE);
        fragment.progressView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        // The offset is the adapter's current size. For example, with 20 tips listed, the new load
        // starts at 20, so the next page follows the ones already shown.
        args.putInt("offset", fragment.tipsAdapter.getCount());
        // restartLoader, unlike initLoader, starts a new load with these arguments even though
        // loader 0 already exists.
        fragment.getLoaderManager().restartLoader(0, args, fragment);
    }
    
}
