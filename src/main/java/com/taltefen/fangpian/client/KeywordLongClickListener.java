/*
 * Long-press handler for a keyword row that opens a dialog offering only delete. The separator and
 * edit sections of the layout are hidden. The delete section gets a DeleteKeywordClickListener2,
 * which reads this listener's adapter, pojo and row position.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;

class KeywordLongClickListener implements View.OnLongClickListener {
    final SmsKeyWordsAdapter adapter;
    final SmsKeyWordsPojo pojo;
    final int position;

    KeywordLongClickListener(SmsKeyWordsAdapter adapter, SmsKeyWordsPojo pojo, int position) {
        this.adapter = adapter;
        this.pojo = pojo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        Dialog dialog = new Dialog(adapter.activity, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) adapter.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sms_keywords_click_dialog, null);

        LinearLayout lineLenear = (LinearLayout) layout.findViewById(R.id.line_linear);
        lineLenear.setVisibility(View.GONE);

        LinearLayout editLinear = (LinearLayout) layout.findViewById(R.id.sms_keywords_edit_linear);
        editLinear.setVisibility(View.GONE);

        LinearLayout deleteLinear = (LinearLayout) layout.findViewById(R.id.sms_keywords_delete_linear);
        // The dialog is passed in so the delete handler can dismiss it before deleting.
        deleteLinear.setOnClickListener(new DeleteKeywordClickListener2(this, dialog));

        dialog.setContentView(layout);
        dialog.show();
        // Returning false reports the long click as not consumed, so a normal click may still
        // follow.
        return false;
    }
}
