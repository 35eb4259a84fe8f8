/*
 * Shares the current tip as plain text through the system chooser. The text is made of a share
 * title string, the tip title, a comma, a site label and a web link.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class ShareClickListener2 implements View.OnClickListener {

    final AntiFraudTipsContentActivity activity;

    ShareClickListener2(AntiFraudTipsContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.ejgc_share_title));
        String share_content = activity.getString(R.string.ejgc_share_title) + activity.tipTitle + "," + activity.getString(R.string.ejgc_share_wangzhi);
        String link = "http://www.fraudguard.example/index.php/tips/";
        // When tipId is null, nothing is appended, so the bare tips link is shared. Otherwise id
        // "42" adds "42.html".
        link = link + (activity.tipId == null ? "" : activity.tipId + ".html");
        share_content += link;
        share_intent.putExtra(Intent.EXTRA_TEXT, share_content);
        // FLAG_ACTIVITY_NEW_TASK is set on the share intent. The chooser is titled with the
        // activity's own title.
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(share_intent, activity.getTitle()));
    }
}
