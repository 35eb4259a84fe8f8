/*
 * Runs the confirmed delete. It removes the tip whose title the content activity holds. On success
 * it closes the screen; on failure it shows a long toast.
 */
package com.taltefen.fangpian.client;

import android.widget.Toast;

import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;

class DeleteConfirmListener implements Callback {

    final DeleteClickListener owner;
    
    DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess() {
        // The tip is matched by its title, not by its id, using the helper singleton built from
        // the application context.
        boolean bSuccess = AntiFraudTipsHelper.getInstance(owner.activity.getApplicationContext()).deleteTip(owner.activity.tipTitle);
        if(bSuccess) {
            owner.activity.finish();
        } else {
            Toast.makeText(owner.activity, "删除失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Nothing happens for this callback, so the tip and the screen stay as they are.
     */
    @Override
    public void onFailure() {
        
    }

}
