/*
 * Closes the tip content screen when its view is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    
    final AntiFraudTipsContentActivity activity;

    CloseClickListener2(AntiFraudTipsContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
