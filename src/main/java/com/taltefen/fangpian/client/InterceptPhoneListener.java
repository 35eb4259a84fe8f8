/*
 * Opens the intercept screen from the main screen with the value "extra_phone" under the
 * "extra_phone_or_sms" extra. CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance
 * instead of stacking another.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class InterceptPhoneListener implements View.OnClickListener {
    final MainActivity activity;

    InterceptPhoneListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent interceptPhoneSmsIntent = new Intent(activity, InterceptPhoneSmsActivity.class);
        interceptPhoneSmsIntent.putExtra("extra_phone_or_sms", "extra_phone");
        interceptPhoneSmsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(interceptPhoneSmsIntent);
    }
}
