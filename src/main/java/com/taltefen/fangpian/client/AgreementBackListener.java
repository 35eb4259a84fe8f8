/*
 * Closes the service agreement screen on click by finishing its activity, which returns to the
 * previous screen in the task.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {
    final ServiceAgreementActivity activity;

    AgreementBackListener(ServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
