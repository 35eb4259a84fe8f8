/*
 * Callback for a confirmed "delete all". It clears every entry stored with the false flag and
 * reports the outcome in a dialog. On success it reloads that list into a new adapter on the
 * activity's list view. Failure of the confirmation itself does nothing.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.util.Utils;

import java.util.List;

class DeleteAllListener implements Callback {

    final WhiteNumberActivity activity;

    DeleteAllListener(WhiteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {}

    @Override
    public void onSuccess() {
        if (activity.numberDao.deleteBlackNumbers(false)) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.delete),
                    activity.getString(R.string.delete_success), false, true, activity.getString(R.string.ok), null, null)
                    .show();
            // The list is read again after the delete. When the read returns null, the existing
            // adapter is left on the list view.
            final List whiteNumbers = activity.numberDao.getBlackNumbers(false);
            if(whiteNumbers != null) {
                BlackNumberAdapter2 adapter = new BlackNumberAdapter2(activity, activity);
                adapter.setItems(whiteNumbers);
                activity.numberListView.setAdapter(adapter);
            }
        } else {
            Utils.buildCustomDialog(activity, activity.getString(R.string.delete),
                    activity.getString(R.string.delete_fail), false, true, activity.getString(R.string.ok), null, null)
                    .show();
        }
    }
}
