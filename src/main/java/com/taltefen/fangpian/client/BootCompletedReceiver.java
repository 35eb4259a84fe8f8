/*
 * Receiver that starts AntiFraudService once boot has completed, marking the start intent with
 * EXTRA_BOOT_COMPLETED set to true.
 */
package com.taltefen.fangpian.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltefen.fangpian.client.util.Utils;

/**
 * 开机完成后启动防骗服务，用户关闭了服务时不启动。
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    public static final String EXTRA_BOOT_COMPLETED = "extra_boot_completed";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The preference defaults to false, so a device that has never
        // stored it starts the service.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && !Utils.getBooleanPref(context, "service_shutted", false)) {
            context.startService(new Intent(context, AntiFraudService.class)
                    .putExtra(EXTRA_BOOT_COMPLETED, true));
        }
    }
}
