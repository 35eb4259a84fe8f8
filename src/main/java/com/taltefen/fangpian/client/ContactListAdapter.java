/*
 * Renders ContactPeoplePojo rows for the contact-add screen. For entries that are not phone
 * contacts it shows the number, name, date, a call-direction icon and the message body, and shows
 * each optional part only when it is not blank. Every row gets a row listener and a checkbox
 * listener that share the same checkbox, position and row layout, so either control toggles the
 * same selection. The selection is held in the activity, keyed by list position, rather than in
 * the row views, so getView restores it each time a row is rebuilt.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltefen.fangpian.client.util.Utils;
import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows contact rows in two layouts chosen by getSource(); rows whose checkbox is ticked are tracked
 * in the activity's contactsById, which also ticks a row's checkbox each time it is shown.
 */
class ContactListAdapter extends BaseAdapter {
    /**
     * Provides the shared contactsById selection map that getView reads and the click listeners
     * update.
     */
    final PhoneContactAddActivity activity;
    private Context context = null;
    private List items = new ArrayList();

    public ContactListAdapter(PhoneContactAddActivity activity, Context c) {
        super();
        this.activity = activity;
        context = c;
    }

    /**
     * Existing entries in contactsById are keyed by position and are not touched when the list is
     * replaced.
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

    public View getView(int position, View convertView, ViewGroup parent) {

        // A null item yields a null view. Any other item gets a newly inflated row, because
        // convertView is not reused.
        ContactPeoplePojo contactPeople = (ContactPeoplePojo) items.get(position);
        View listItemView = null;
        if (contactPeople != null) {
            listItemView = LayoutInflater.from(context).inflate(
                    R.layout.phone_contact_add_listitem, null);
            // With source 1 the contact layout is used; any other value uses the SMS or call-log
            // layout.
            if (contactPeople.getSource() == 1) {
                // The contact branch and the message branch look up different TextView ids for the
                // number and the name.
                LinearLayout smsLinear = (LinearLayout) listItemView
                        .findViewById(R.id.phonecard_shortmessage_linear);
                smsLinear.setVisibility(View.GONE);
                LinearLayout phoneContactLinear = (LinearLayout) listItemView
                        .findViewById(R.id.phonecontact_linear);
                phoneContactLinear.setVisibility(View.VISIBLE);
                TextView numberTextView = (TextView) listItemView
                        .findViewById(R.id.contactnumber_textview);
                // The label is shown as a prefix before the number only when it is not blank.
                if (Utils.isBlank(contactPeople.getLabel())) {
                    numberTextView.setText(contactPeople.getNumber());
                } else {
                    numberTextView.setText(contactPeople.getLabel() + " "
                            + contactPeople.getNumber());
                }
                TextView nameTextView = (TextView) listItemView
                        .findViewById(R.id.contactName_textview);
                nameTextView.setText(contactPeople.getDisplayName());
            } else {
                LinearLayout smsLinear = (LinearLayout) listItemView
                        .findViewById(R.id.phonecard_shortmessage_linear);
                smsLinear.setVisibility(View.VISIBLE);
                LinearLayout phoneContactLinear = (LinearLayout) listItemView
                        .findViewById(R.id.phonecontact_linear);
                phoneContactLinear.setVisibility(View.GONE);
                TextView numberTextView = (TextView) listItemView
                        .findViewById(R.id.contact_number_textview);
                numberTextView.setText(contactPeople.getNumber());
                // The name is shown after the number with a leading slash, so a row reads, for
                // example, 5551234 and then /Home.
                if (!Utils.isBlank(contactPeople.getDisplayName())) {
                    TextView nameTextView = (TextView) listItemView
                            .findViewById(R.id.contact_name_textview);
                    nameTextView.setText("/" + contactPeople.getDisplayName());
                }
                if (!Utils.isBlank(contactPeople.getDate())) {
                    TextView contactdateTextView = (TextView) listItemView
                            .findViewById(R.id.contactdate_textview);
                    contactdateTextView.setVisibility(View.VISIBLE);
                    contactdateTextView.setText(contactPeople.getDate());
                }
                // The call type is held as text; a non-numeric value makes
                // parseInt throw NumberFormatException.
                if (!Utils.isBlank(contactPeople.getCallType())) {
                    LinearLayout phone_state_linear = (LinearLayout) listItemView
                            .findViewById(R.id.phone_state_linear);
                    phone_state_linear.setVisibility(View.VISIBLE);
                    ImageView phone_state_img = (ImageView) listItemView
                            .findViewById(R.id.phone_state_img);

                    // A value that matches none of the three CallLog types leaves the icon without
                    // a background, while its container is still shown.
                    int typeValue = Integer.parseInt(contactPeople.getCallType());
                    if (typeValue == CallLog.Calls.INCOMING_TYPE) {
                        phone_state_img.setBackgroundResource(R.drawable.incoming);
                    } else if (typeValue == CallLog.Calls.OUTGOING_TYPE) {
                        phone_state_img.setBackgroundResource(R.drawable.outgoing);
                    } else if (typeValue == CallLog.Calls.MISSED_TYPE) {
                        phone_state_img.setBackgroundResource(R.drawable.missed);
                    }
                } else {
                    // With no call type, the message layout is indented by 15 pixels in place of
                    // the icon.
                    smsLinear.setPadding(15, 0, 0, 0);
                }
                if (!Utils.isBlank(contactPeople.getBody())) {
                    TextView bodyTextView = (TextView) listItemView
                            .findViewById(R.id.message_body_textview);
                    bodyTextView.setVisibility(View.VISIBLE);
                    bodyTextView.setText(contactPeople.getBody());
                }
            }
            CheckBox contactNumberCheckBox = (CheckBox) listItemView
                    .findViewById(R.id.contactnumber_checkbox);
            // A checkbox is ticked whenever contactsById holds this row's position.
            contactNumberCheckBox.setChecked(activity.contactsById.containsKey(position));
            LinearLayout contact_linear = (LinearLayout) listItemView
                    .findViewById(R.id.contactlinear);

            // Tapping anywhere on the row toggles the same selection as tapping the checkbox
            // itself.
            contact_linear
                    .setOnClickListener(new ContactRowClickListener(
                            this, contactNumberCheckBox, position, contactPeople, contact_linear));

            contactNumberCheckBox
                    .setOnClickListener(new ContactCheckBoxClickListener(
                            this, contactNumberCheckBox, position, contactPeople, contact_linear));
        }
        return listItemView;

    }
}
