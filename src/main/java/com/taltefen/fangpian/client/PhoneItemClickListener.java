/*
 * Dials the tapped entry: each item is a String array whose index 1 holds the number, and that
 * number is passed to the activity's callPhone.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.AdapterView;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneActivity activity;
    final PhoneListAdapter adapter;

    PhoneItemClickListener(PhoneActivity activity, PhoneListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] phone = (String[]) adapter.getItem(position);
        activity.callPhone(phone[1]);
    }
}
