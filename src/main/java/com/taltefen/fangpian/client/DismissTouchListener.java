/*
 * Hides the tip window on any touch and returns false, so the touched view still receives the
 * event.
 */
package com.taltefen.fangpian.client;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TelReceiver.hideTipWindow();
        return false;
    }
}
