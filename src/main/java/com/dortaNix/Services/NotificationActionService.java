/*
 * Relays each received broadcast as a new broadcast with a fixed action string, putting the
 * original action in the "actionname" extra.
 */
package com.dortaNix.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationActionService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("JurnalFM").putExtra("actionname", intent.getAction()));
    }
}
