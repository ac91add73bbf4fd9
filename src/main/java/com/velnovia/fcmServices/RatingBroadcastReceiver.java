/*
 * Turns each delivery of the scheduled reminder into a launch of RatingScreen from the receiver's
 * context.
 */
package com.velnovia.fcmServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnovia.mathtricks.RatingScreen;

/**
 * The rating reminder's alarm: opens the rating prompt.
 */
public class RatingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ratingIntent = new Intent(context, RatingScreen.class);
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        ratingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ratingIntent);
    }
}
