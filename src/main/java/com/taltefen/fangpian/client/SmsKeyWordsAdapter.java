/*
 * Supplies the rows of the keyword list in the edit activity. Each row shows a keyword's text and
 * a checkbox, which is checked unless the keyword's level is 0. Row clicks, long clicks and
 * checkbox clicks are passed to separate listener objects, each given this adapter and the row's
 * keyword. The whole list is replaced through setPojos, as AddKeywordListener does after each
 * insert.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;

import java.util.ArrayList;
import java.util.List;

class SmsKeyWordsAdapter extends BaseAdapter {

    final SmsKeyWordsEditActivity activity;
    private Context context = null;
    /**
     * Starts empty, so getCount returns 0 until setPojos is called. setPojos keeps the caller's
     * list itself, so later changes to that list are seen by later getCount and getView calls.
     */
    List pojos = new ArrayList();

    public SmsKeyWordsAdapter(SmsKeyWordsEditActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    public void setPojos(List pojos) {
        this.pojos = pojos;
    }

    public int getCount() {
        return this.pojos.size();
    }

    public Object getItem(int position) {
        return this.pojos.get(position);
    }

    public long getItemId(int position) {
        // The row id is simply the position, not a value taken from the keyword.
        return position;
    }

    /**
     * A new row layout is inflated on every call, and if the item at this position is null, null
     * is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsKeyWordsPojo pojo = (SmsKeyWordsPojo) this.pojos.get(position);
        View view = null;
        if (pojo != null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.sms_keywords_edit_listitem, null);
            ((TextView) view.findViewById(R.id.sms_keywords_name)).setText(pojo.getKeyword());
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.sms_keywords_checkbox);
            // Level 0 shows unchecked, and any other level, such as the 1 given to new keywords,
            // shows checked.
            if (pojo.getLevel() == 0) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.smskeyword_linear);
            linearLayout.setOnClickListener(new KeywordToggleListener(this, checkBox, pojo));
            // Only the long-click listener is also given the row position.
            linearLayout.setOnLongClickListener(new KeywordLongClickListener(this, pojo, position));
            checkBox.setOnClickListener(new KeywordCheckListener(this, pojo, checkBox));
        }
        return view;
    }
};
