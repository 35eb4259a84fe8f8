/*
 * Shows phone entries as rows with a name and a number. Each item is a String array with the name
 * at index 0 and the number at index 1, which is the same layout that PhoneItemClickListener
 * reads.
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

class PhoneListAdapter extends BaseAdapter {
    final PhoneActivity activity;
    private Context context = null;
    private List items = new ArrayList();

    public PhoneListAdapter(PhoneActivity activity, Context c) {
        super();
        this.activity = activity;
        context = c;
    }

    /**
     * Keeps the given list by reference; the ListView redraws only after notifyDataSetChanged is
     * called.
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
     * An array with fewer than two elements throws ArrayIndexOutOfBoundsException here. A new row
     * is inflated on every call, and convertView is ignored.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        String[] phone = (String[]) items.get(position);
        View listItemView = LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);

        TextView textView = (TextView) listItemView.findViewById(R.id.phoneName);
        textView.setText(phone[0]);
        textView = (TextView) listItemView.findViewById(R.id.phone);
        textView.setText(phone[1]);
        listItemView.setPadding(10, 10, 0, 10);
        return listItemView;

    }
}
