/*
 * Asks the user to rate the app with a rating bar and a "later" button. Any rating is saved to
 * shared preferences and the screen closes; a rating of exactly 4 or 5 also opens the app's store
 * page. "Later" reschedules the five-minute reminder under the same rule as MainActivity, then
 * closes. Back is ignored, so only these two actions close the screen.
 */
package com.velnovia.mathtricks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnovia.appconstant.AppConstant;
import com.velnovia.appmanager.SessionManager;
import com.velnovia.fcmServices.RatingBroadcastReceiver;

public class RatingScreen extends Activity implements View.OnClickListener {
    private AppCompatRatingBar ratingBar;
    private SessionManager sessionManager;
    private TextView laterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_screen);

        sessionManager = new SessionManager(this);

        ratingBar = (AppCompatRatingBar) findViewById(R.id.appRatebar);
        laterBtn = (TextView) findViewById(R.id.laterBtn);
        laterBtn.setOnClickListener(this);

        float userSavedRating = sessionManager.getSharedPreferences().getFloat(AppConstant.SAVED_RATING, 0f);
        // Seeds the bar with the saved rating, 0 when none is saved; this runs before the listener
        // is attached, so seeding doesn't trigger a save.
        ratingBar.setRating(userSavedRating);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Saves any value, including 0; MainActivity schedules further reminders only
                // while the saved value is below 1.
                sessionManager.getSharedPreferences().edit().putFloat(AppConstant.SAVED_RATING, rating).commit();
                finish();
                // Exact comparison: only 4.0 or 5.0 opens the store, while a value such as 3 or
                // 4.5 just closes the screen.
                if (rating == 4f || rating == 5f) {
                    // user is asked to give rating on play store
                    try {
                        finish();
                        // The market: URI needs an installed store app; when none can handle it,
                        // ActivityNotFoundException sends the user to the web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        finish();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            }
        });
    }

    /**
     * Empty on purpose: back is ignored, so the screen closes only by rating or by "later".
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        // Only the later button is registered, so every click here means "ask again later".
        float userSavedRating = sessionManager.getSharedPreferences().getFloat(AppConstant.SAVED_RATING, 0f);
        boolean isRatingLater = sessionManager.getSharedPreferences().getBoolean(AppConstant.RATING_LATER, true);
        if (userSavedRating < 1 && isRatingLater) {
            Intent rateIntent = new Intent(this, RatingBroadcastReceiver.class);
            // Same request code and target as in MainActivity, so this replaces any pending
            // reminder rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, rateIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 5), pendingIntent); // after 5 minutes
        }
        finish();
    }
}
