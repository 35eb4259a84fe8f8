/*
 * Keeps the activity's contactsById map in step with a row's checkbox after the user taps the box
 * itself.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;

class ContactCheckBoxClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final ContactPeoplePojo contact;
    final LinearLayout layout;

    ContactCheckBoxClickListener(ContactListAdapter adapter,
            CheckBox checkBox,
            int position,
            ContactPeoplePojo contact,
            LinearLayout layout) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.contact = contact;
        this.layout = layout;
    }

    /**
     * 设置checkbox点击事件
     */
    @Override
    public void onClick(View v) {
        // A checkbox toggles itself before onClick runs, so isChecked already gives the new state.
        // Ticking row 4 maps key 4 to its contact, and unticking row 4 removes key 4.
        if (checkBox.isChecked()) {
            adapter.activity.contactsById.put(position, contact);
        } else {
            if (adapter.activity.contactsById.containsKey(position)) {
                adapter.activity.contactsById.remove(Integer.valueOf(position));
            }
        }
        // Sets the row background to the selector drawable again after each change, as the row
        // click handler also does.
        layout.setBackgroundResource(R.drawable.list_item_selector);
    }
}
