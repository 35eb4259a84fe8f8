/*
 * Click handler that closes the tip window through TelReceiver.hideTipWindow.
 */
package com.taltefen.fangpian.client;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        TelReceiver.hideTipWindow();
    }
}
