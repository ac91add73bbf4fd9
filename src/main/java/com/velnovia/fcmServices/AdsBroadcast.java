package com.velnovia.fcmServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The ads alarm: passes it on as the "broadCastName" broadcast that MyBaseActivity waits for.
 */
public class AdsBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("broadCastName"));
    }
}
