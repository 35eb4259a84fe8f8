/*
 * Collects dialog texts through setters, then build inflates the alert_dialog layout into a Dialog
 * styled FullHeightDialog and fills in only the parts whose field has been set. The built dialog
 * and the callback are kept in package fields, and each button's listeners receive this helper, so
 * they can reach both after build returns. Settings stay in place across build calls until reset
 * clears them, so a reused helper must be reset before it is set up for a different dialog.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltefen.fangpian.client.callback.Callback;

public class AlertDialogHelper {
    private String title;
    private String tipText;
    private String positiveText;
    private String negativeText;
    private boolean tipCentered;
    private int extraFlags;
    /**
     * Zero means no image; any other value is used as the image view's background resource and
     * also makes that view visible.
     */
    private int imageResId;

    /**
     * Replaced on each build call, so it always refers to the most recently built dialog.
     */
    Dialog dialog = null;
    Callback callback;

    public AlertDialogHelper() {

    }

    /**
     * The fields are read only here, so setter calls made after build do not change the returned
     * dialog.
     */
    public Dialog build(Context context, Callback callback) {
        this.callback = callback;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.alert_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.alert_title);
        Button positiveButton = (Button) view.findViewById(R.id.button1);
        Button negativeButton = (Button) view.findViewById(R.id.button2);
        TextView tipTextView = (TextView) view.findViewById(R.id.tip_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        dialog = new Dialog(context,R.style.FullHeightDialog);
        dialog.setContentView(view);

        // A null title leaves whatever text the layout itself provides.
        if (title != null) {
            titleView.setText(title);
        }

        if (imageResId != 0) {
            imageView.setBackgroundResource(imageResId);
            imageView.setVisibility(View.VISIBLE);
        }

        if (tipText != null) {
            // The tip is parsed as HTML, so markup in it is rendered rather than shown as text;
            // centering is applied only when tip text is present.
            tipTextView.setText(Html.fromHtml(tipText));
            if (tipCentered) {
                tipTextView.setGravity(Gravity.CENTER);
            }
        }

        // A button stays at its layout visibility unless a label is given, and with a null label
        // no click or touch listener is attached.
        if (positiveText != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new AlertPositiveListener(this));
            positiveButton.setOnTouchListener(new AlertPositiveTouchListener(this, positiveButton));
        }

        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new AlertNegativeListener(this));
            negativeButton.setOnTouchListener(new AlertNegativeTouchListener(this, negativeButton));
        }

        return dialog;
    }

    /**
     * Returns every setting field to its unset state but leaves the stored dialog and callback
     * alone, so the next build shows no title, tip, image or buttons from earlier settings.
     */
    public void reset() {
        tipText = null;
        positiveText = null;
        negativeText = null;
        tipCentered = false;
        title = null;
        // extraFlags is reset here, but nothing sets it and build does not read it.
        extraFlags = 0;
        imageResId = 0;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipCentered(boolean tipCentered) {
        this.tipCentered = tipCentered;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
