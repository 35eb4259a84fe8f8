/*
 * Opens PhoneActivity for the catalog name at the tapped position and passes that name as the
 * catalog string extra. The adapter's items must be Strings, or the cast fails.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneCatalogActivity activity;
    final CatalogListAdapter adapter;

    CatalogItemClickListener(PhoneCatalogActivity activity, CatalogListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String catalog = (String) adapter.getItem(position);
        Intent intent = new Intent(activity, PhoneActivity.class);
        intent.putExtra("catalog", catalog);
        activity.startActivity(intent);
    }
}
