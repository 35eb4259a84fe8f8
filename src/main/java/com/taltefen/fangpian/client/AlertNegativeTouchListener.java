/*
 * On any touch of the negative button, sets its text color to white and returns false, so the
 * event is not consumed and the button's click handling still runs.
 */
package com.taltefen.fangpian.client;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class AlertNegativeTouchListener implements View.OnTouchListener {
    final AlertDialogHelper helper;
    final Button button;

    AlertNegativeTouchListener(AlertDialogHelper helper, Button button){
        this.helper = helper;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        button.setTextColor(Color.WHITE);
        return false;
    }
}
