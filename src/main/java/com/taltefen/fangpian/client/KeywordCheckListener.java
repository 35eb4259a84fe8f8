/*
 * Saves a keyword's enabled state when its check box is clicked. The level becomes 1 if the box is
 * now checked and 0 otherwise, the count is set to 1, and the pojo is written back through the
 * activity's keyword helper.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.CheckBox;

import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;

class KeywordCheckListener implements View.OnClickListener {
    final SmsKeyWordsAdapter adapter;
    final SmsKeyWordsPojo pojo;
    final CheckBox checkBox;

    KeywordCheckListener(SmsKeyWordsAdapter adapter, SmsKeyWordsPojo pojo, CheckBox checkBox) {
        this.adapter = adapter;
        this.pojo = pojo;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        pojo.setCount(1);
        if (checkBox.isChecked())
            pojo.setLevel(1);
        else {
            pojo.setLevel(0);
        }
        adapter.activity.smsKeyWordsHelper.updateKeyWord(pojo);
    }
}
