/*
 * ArrayAdapter for a spinner that draws its drop-down rows itself, while the closed spinner keeps
 * ArrayAdapter's own view. Each row must be a bare TextView. The item's text is set directly when
 * the item is a CharSequence and through toString otherwise.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltefen.fangpian.client.util.Utils;

import java.util.Arrays;
import java.util.List;

public class UserTypeSpinnerAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    /**
     * This stays 0 until setDropDownViewResource is called, which must happen before the drop-down
     * opens because bindView inflates this id.
     */
    private int dropDownResource;

    private List items;

    public UserTypeSpinnerAdapter(Context context, int itemLayoutResId, Object[] items) {
        super(context, itemLayoutResId, items);
        this.items = Arrays.asList(items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View bindView(int position, View itemView, ViewGroup parent, int resource) {
        final TextView textView;
        if (itemView == null) {
            // A recycled view is reused as is; only a missing view is inflated, and it is not
            // attached to parent.
            itemView = inflater.inflate(resource, parent, false);
        }
        try {
            textView = (TextView) itemView;
        } catch (ClassCastException e) {
            Utils.log("UserTypeSpinnerAdapter: " + Log.getStackTraceString(e));
            // A layout whose root is not a TextView is logged and then rethrown as
            // IllegalStateException.
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Object item = itemAt(items, position);
        if (item instanceof CharSequence) {
            textView.setText((CharSequence) item);
        } else {
            textView.setText(item.toString());
        }

        return itemView;
    }

    public Object itemAt(List list, int position) {
        return list.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, dropDownResource);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Only this field is set, and the superclass's drop-down resource is left unchanged;
        // getDropDownView reads this field instead.
        this.dropDownResource = resource;
    }
}
