/*
 * Callback for a confirmed single delete. It removes the owner's item through the activity's DAO
 * and reports the outcome in a dialog. On success it refreshes the owner's adapter in place rather
 * than replacing it.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.util.Utils;

class DeleteNumberCallback implements Callback {
    
    final DeleteNumberClickListener owner;

    DeleteNumberCallback(DeleteNumberClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {}

    @Override
    public void onSuccess() {
        // The item to delete comes from the click listener that created this callback, so it is
        // the row whose delete control was pressed.
        boolean result = owner.adapter.activity.numberDao.deleteBlackNumber(owner.item);
        if (result) {
            Utils.buildCustomDialog(owner.adapter.context, owner.adapter.activity.getString(R.string.delete),
                    owner.adapter.activity.getString(R.string.delete_success), false, true, owner.adapter.activity.getString(R.string.ok), null, null)
                    .show();
            // The whole false-flag list is reloaded after the delete. The adapter must be
            // notified, or the list view keeps drawing the old rows.
            owner.adapter.items = owner.adapter.activity.numberDao.getBlackNumbers(false);
            owner.adapter.notifyDataSetChanged();
        } else {
            Utils.buildCustomDialog(owner.adapter.context, owner.adapter.activity.getString(R.string.delete),
                    owner.adapter.activity.getString(R.string.delete_fail), false, true, owner.adapter.activity.getString(R.string.ok), null, null)
                    .show();
        }
    }
}
