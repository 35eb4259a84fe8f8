/*
 * Saves a manually typed number. It first rejects empty or non-numeric input while leaving the
 * entry dialog open. It then closes the dialog and checks the trimmed number against both lists,
 * the false-flag list first. Only a number absent from both is inserted into the false-flag list,
 * after which the list view gets a fresh adapter and a toast reports the result.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

import java.util.List;

class SaveBlackNumberListener implements View.OnClickListener {
    
    final AddBlackClickListener owner;
    final EditText phone;
    final Dialog addhandWhiteDialog;
    final EditText name;

    SaveBlackNumberListener(AddBlackClickListener owner, EditText phone, Dialog addhandWhiteDialog, EditText name) {
        this.owner = owner;
        this.phone = phone;
        this.addhandWhiteDialog = addhandWhiteDialog;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // Input made only of spaces counts as empty, because it is trimmed before the length
        // check. Focus returns to the phone field so it can be corrected.
        if (phone.getText() == null || phone.getText().toString().trim().length() <= 0) {

            phone.requestFocus();
            Utils.buildCustomDialog(owner.owner.activity, owner.owner.activity.getString(R.string.add), owner.owner.activity.getString(R.string.phone_not_null), false, true, owner.owner.activity.getString(R.string.ok),
                    null, null).show();
        } else if (!phone.getText().toString().trim().matches("^[0-9_]+$")) {

            // The trimmed text may hold only digits or underscores, so " 123 " passes, while
            // "+86123" or "12-34" is rejected here.
            phone.requestFocus();
            Utils.buildCustomDialog(owner.owner.activity, owner.owner.activity.getString(R.string.add), owner.owner.activity.getString(R.string.phone_not_number), false, true, owner.owner.activity.getString(R.string.ok),
                    null, null).show();
        } else {
            // The dialog is dismissed only after validation passes, so invalid input keeps it open
            // for another try.
            if (addhandWhiteDialog != null && addhandWhiteDialog.isShowing()) {
                addhandWhiteDialog.dismiss();
            }
            // The duplicate checks use the trimmed text, so "123" and " 123" count as the same
            // number.
            boolean inWhiteList = (owner.owner.activity.numberDao.hasBlackNumber(phone.getText().toString().trim(), false));//是否有这个号码
            if (!inWhiteList) {
                boolean inBlackList = (owner.owner.activity.numberDao.hasBlackNumber(phone.getText().toString().trim(), true));//是否存在于黑名单里面
                if (!inBlackList) {
                    // The phone is stored trimmed but the name is stored as typed. An empty name
                    // is accepted.
                    OptionItem item = new OptionItem();
                    item.setName(name.getText().toString());
                    item.setPhone(phone.getText().toString().trim());
                    boolean add = owner.owner.activity.numberDao.insertBlackNumber(item, false);
                    if (add) {
                        // The adapter is rebuilt from the stored list rather than appending the
                        // item, so the view shows exactly what the DAO returns.
                        final List whiteNumbers = owner.owner.activity.numberDao.getBlackNumbers(false);
                        if (whiteNumbers != null) {
                            BlackNumberAdapter2 adapter = new BlackNumberAdapter2(owner.owner.activity, owner.owner.activity);
                            adapter.setItems(whiteNumbers);
                            owner.owner.activity.numberListView.setAdapter(adapter);
                            owner.owner.activity.numberListView.setVerticalFadingEdgeEnabled(false);
                        }
                        Toast.makeText(owner.owner.activity, "添加成功", Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(owner.owner.activity, "添加失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The number is already in the true-flag list, so nothing is inserted.
                    Utils.buildCustomDialog(owner.owner.activity, owner.owner.activity.getString(R.string.add), owner.owner.activity.getString(R.string.phone_in_black), false, true,
                            owner.owner.activity.getString(R.string.ok), null, null).show();
                }
            } else {
                // The number is already in the false-flag list, so it is not inserted a second
                // time.
                Utils.buildCustomDialog(owner.owner.activity, owner.owner.activity.getString(R.string.add), owner.owner.activity.getString(R.string.phone_in_white), false, true, owner.owner.activity
                    .getString(R.string.ok), null, null).show();
            }
        }
    }
}
