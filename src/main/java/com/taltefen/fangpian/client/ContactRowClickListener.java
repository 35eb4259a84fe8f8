/*
 * Toggles a contact's selection when its row is tapped. Unchecking removes the position from the
 * activity's contactsById, and checking stores the contact under that position. The checkbox is
 * set in code because the tap lands on the row rather than on the box. After each toggle the row
 * background is set back to the list selector.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;

class ContactRowClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final ContactPeoplePojo contact;
    final LinearLayout layout;

    ContactRowClickListener(ContactListAdapter adapter,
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

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            // contactsById is keyed by the boxed list position.
            if (adapter.activity.contactsById.containsKey(position)) {
                adapter.activity.contactsById.remove(Integer.valueOf(position));
            }
        } else {
            checkBox.setChecked(true);
            // The int position is autoboxed to an Integer, matching the keys used by containsKey
            // and remove.
            adapter.activity.contactsById.put(position, contact);
        }
        layout.setBackgroundResource(R.drawable.list_item_selector);
    }
}
