/*
 * Passes the region name at the tapped position to the activity's selectRegion. The adapter's
 * items must be Strings, or the cast fails.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionActivity activity;
    final RegionListAdapter adapter;

    RegionItemClickListener(RegionActivity activity, RegionListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String region = (String) adapter.getItem(position);
        activity.selectRegion(region);
    }
}
