/*
 * Row click handler that flips the row's check box, then saves the same state as
 * KeywordCheckListener: level 1 if checked after the flip and 0 otherwise, count 1, written
 * through the keyword helper.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.CheckBox;

import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;

class KeywordToggleListener implements View.OnClickListener {
    final SmsKeyWordsAdapter adapter;
    final CheckBox checkBox;
    final SmsKeyWordsPojo pojo;

    KeywordToggleListener(SmsKeyWordsAdapter adapter, CheckBox checkBox, SmsKeyWordsPojo pojo) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.pojo = pojo;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        pojo.setCount(1);
        // The level is read after the flip, so a box that was unchecked becomes checked and gets
        // level 1.
        if (checkBox.isChecked())
            pojo.setLevel(1);
        else {
            pojo.setLevel(0);
        }
        adapter.activity.smsKeyWordsHelper.updateKeyWord(pojo);
    }
}
