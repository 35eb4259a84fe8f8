/*
 * Sends the chosen contacts back to the caller and closes the screen. The list from getContacts
 * goes into a bundle under "contactPeople", and that bundle goes into the result intent under the
 * same key.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ContactAddDoneListener implements View.OnClickListener {
    final PhoneContactAddActivity activity;

    ContactAddDoneListener(PhoneContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("contactPeople",
                activity.getContacts());
        Intent mIntent = new Intent();
        mIntent.putExtra("contactPeople", bundle);
        // The caller has to check for result code 100 and unwrap the bundle before it can read the
        // list.
        activity.setResult(100, mIntent);
        activity.finish();
    }
}
