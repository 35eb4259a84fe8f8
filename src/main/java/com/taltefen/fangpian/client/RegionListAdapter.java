/*
 * Lists region name strings with one district_list_item row each, showing the name as the only
 * text and padding each row by 10 pixels on the top, bottom and left.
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

class RegionListAdapter extends BaseAdapter {
    final RegionActivity activity;
    private Context context = null;
    private List items = new ArrayList();

    public RegionListAdapter(RegionActivity activity, Context c) {
        super();
        this.activity = activity;
        context = c;
    }

    /**
     * Replaces the list by reference without notifying the ListView.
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
     * Inflates a new row on every call rather than reusing convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        String district = (String) items.get(position);
        View listItemView = LayoutInflater.from(context)
                .inflate(R.layout.district_list_item, null);
        TextView districtTextView = (TextView) listItemView.findViewById(R.id.district_textView);
        districtTextView.setText(district);
        listItemView.setPadding(10, 10, 0, 10);
        return listItemView;

    }
}
