/*
 * Handles the add-keyword button on the SMS keyword screen by reading and writing the activity's
 * fields directly. Non-blank input is stored as a new keyword, a success dialog is shown and the
 * list is rebuilt from the database. Blank input shows a warning and puts focus back on the text
 * box.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;
import com.taltefen.fangpian.client.util.Utils;

class AddKeywordListener implements View.OnClickListener {

    final SmsKeyWordsEditActivity activity;

    AddKeywordListener(SmsKeyWordsEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // A null or blank entry, such as only spaces, goes to the warning branch instead of being
        // inserted.
        if ((this.activity.keywordsEditText.getText() != null) && (!Utils.isBlank(this.activity.keywordsEditText.getText().toString()))) {
            SmsKeyWordsPojo pojo = new SmsKeyWordsPojo();
            // The text is trimmed, so " spam " is stored as "spam"; new keywords start at level 1
            // with a count of 0.
            pojo.setKeyword(this.activity.keywordsEditText.getText().toString().trim());
            pojo.setLevel(1);
            pojo.setCount(0);
            // If the insert fails, no dialog is shown and the list is left as it was.
            if (this.activity.smsKeyWordsHelper.insertKeyword(pojo)) {
                Utils.buildCustomDialog(this.activity, this.activity.getString(R.string.edit_sms_keywords), this.activity.getString(R.string.add_sms_keywords_success), true, true, this.activity.getString(R.string.ok), null, null).show();
                this.activity.keywords = this.activity.smsKeyWordsHelper.getKeywords();
                // A fresh adapter replaces the old one only when the reloaded list has at least
                // one entry.
                if ((this.activity.keywords != null) && (this.activity.keywords.size() > 0)) {
                    SmsKeyWordsAdapter adapter = new SmsKeyWordsAdapter(this.activity, this.activity);
                    adapter.setPojos(this.activity.keywords);
                    this.activity.keywordsListView.setAdapter(adapter);
                    this.activity.keywordsListView.setVerticalFadingEdgeEnabled(false);
                }
            }
        } else {
            Utils.buildCustomDialog(this.activity, this.activity.getString(R.string.edit_sms_keywords), this.activity.getString(R.string.sms_keywords_notnull), true, true, this.activity.getString(R.string.ok), null, null).show();
            this.activity.keywordsEditText.requestFocus();
        }
    }
};
