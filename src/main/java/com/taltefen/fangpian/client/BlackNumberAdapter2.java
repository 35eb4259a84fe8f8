/*
 * Backs the number list view with a list of OptionItem rows; each row shows a name, a phone and a
 * delete button wired to DeleteNumberClickListener. Callers can replace the list through setItems.
 * They can also assign items directly and then call notifyDataSetChanged themselves, as
 * DeleteNumberCallback does.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.OptionItem;

import java.util.ArrayList;
import java.util.List;

class BlackNumberAdapter2 extends BaseAdapter {
    
    final WhiteNumberActivity activity;
    Context context = null;
    /**
     * The list is raw, and getView casts every element to OptionItem, so any other element type
     * throws ClassCastException when its row is drawn.
     */
    List items = new ArrayList();

    public BlackNumberAdapter2(WhiteNumberActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setItems(List itemList) {
        this.items = itemList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OptionItem item = (OptionItem) items.get(position);
        View v = LayoutInflater.from(context).inflate(R.layout.black_number_item, null);
        TextView name = (TextView) v.findViewById(R.id.black_name);
        TextView phone = (TextView) v.findViewById(R.id.phone);
        Button deleteBtn = (Button) v.findViewById(R.id.delete_btn);
        name.setText(item.getName());
        // The phone is shown in parentheses; for example, 12345 becomes (12345).
        phone.setText("(" + item.getPhone() + ")");
        deleteBtn.setOnClickListener(new DeleteNumberClickListener(this, item));
        v.setPadding(0, 10, 0, 10);
        return v;
    }

}
