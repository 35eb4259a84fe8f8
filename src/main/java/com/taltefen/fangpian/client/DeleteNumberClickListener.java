/*
 * Bound to one row's delete button. A tap opens a confirmation dialog that names that row's phone
 * and passes a DeleteNumberCallback, which does the actual delete.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

class DeleteNumberClickListener implements View.OnClickListener {
    
    final BlackNumberAdapter2 adapter;
    final OptionItem item;

    DeleteNumberClickListener(BlackNumberAdapter2 adapter, OptionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // String.replace swaps every literal $phone in delete_confirm for the item's phone, for
        // example 12345.
        Utils.buildCustomDialog(adapter.context, adapter.activity.getString(R.string.delete), adapter.activity.getString(R.string.delete_confirm).replace("$phone", item.getPhone()), false, true,
                adapter.activity.getString(R.string.ok), adapter.activity.getString(R.string.cancel), new DeleteNumberCallback(this)).show();
    }
}
