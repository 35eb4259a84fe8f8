/*
 * Handles the delete action in a keyword's long-press dialog. It closes the dialog, asks the
 * activity's keyword helper to delete the keyword, and on success shows a confirmation dialog and
 * drops the row from the adapter's list.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class DeleteKeywordClickListener2 implements View.OnClickListener {
    final KeywordLongClickListener holder;
    final Dialog dialog;

    DeleteKeywordClickListener2(KeywordLongClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The list changes only when the database delete reports success, so a failed delete
        // leaves the row on screen.
        if (holder.adapter.activity.smsKeyWordsHelper.deleteKeyWord(holder.pojo)) {
            Utils.buildCustomDialog(holder.adapter.activity,
                    holder.adapter.activity.getString(R.string.edit_sms_keywords),
                    holder.adapter.activity.getString(R.string.delete_sms_keywords_success), true, true,
                    holder.adapter.activity.getString(R.string.ok),
                    null, null).show();
            holder.adapter.pojos.remove(holder.position);
            holder.adapter.notifyDataSetChanged();
        }
    }
}
