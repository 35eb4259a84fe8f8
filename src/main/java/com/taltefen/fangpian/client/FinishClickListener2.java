/*
 * Closes the tips list screen when its view is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final AntiFraudTipsActivity activity;
    
    FinishClickListener2(AntiFraudTipsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
