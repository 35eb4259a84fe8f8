/*
 * Shows catalog name strings, one catalog_list_item row each, labelled with the name and the child
 * count that the activity's database returns for it; for example, a catalog with 12 children shows
 * as its name followed by (12).
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class CatalogListAdapter extends BaseAdapter {
    final PhoneCatalogActivity activity;
    private Context context = null;
    private List items = new ArrayList();

    public CatalogListAdapter(PhoneCatalogActivity activity, Context c) {
        super();
        this.activity = activity;
        context = c;
    }

    /**
     * Keeps the given list by reference and does not notify the ListView, so callers must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new row on every call without reusing convertView, and runs the countChildren
     * lookup again each time a row is drawn.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        String catalog = (String) items.get(position);
        View listItemView = LayoutInflater.from(context)
                .inflate(R.layout.catalog_list_item, null);
        TextView catalogTextView = (TextView) listItemView.findViewById(R.id.district_textView);
        int entryCount = activity.database.countChildren(catalog);
        catalogTextView.setText(catalog + "(" + entryCount + ")");
        listItemView.setPadding(10, 10, 0, 10);
        return listItemView;
    }
}
