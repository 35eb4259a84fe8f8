/*
 * Opens the attention screen when clicked on the more screen, using a plain intent with no extras
 * or flags.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class AttentionOpenListener implements View.OnClickListener {
    final MoreActivity activity;

    AttentionOpenListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent attentionIntent = new Intent(activity, AttentionActivity.class);
        activity.startActivity(attentionIntent);
    }
}
