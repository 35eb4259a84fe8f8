/*
 * Shows tip titles in a list, one row per item, using the anti_fraud_tips_listitem layout. Rows
 * are reused when the list passes back a recycled view.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;

/**
 * Items are stored as Object but read back as AntiFraudTipsPojo. Adding any other type would throw
 * a ClassCastException in getView.
 */
public class TipsAdapter extends ArrayAdapter<Object> {

    private final LayoutInflater inflater;
    
    public TipsAdapter(Context context) {
        super(context, R.layout.anti_fraud_tips_listitem);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    }
    
    @Override
    public View getView(int pos, View row, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given. Passing false leaves
        // attaching the row to the ListView.
        if (row == null) {  
            row = inflater.inflate(R.layout.anti_fraud_tips_listitem, parent, false);  
        }  
        
        // Only the title is bound. A recycled row has its text overwritten, so no stale title is
        // left.
        AntiFraudTipsPojo tip = (AntiFraudTipsPojo) getItem(pos);
        ((TextView) row.findViewById(R.id.anti_fraud_tips_textview)).setText(tip.getTitle());
        
        return row;
    }
}
