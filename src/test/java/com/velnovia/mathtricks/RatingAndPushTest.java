/*
 * Covers the rating prompt and incoming push messages. RatingScreen is built directly on seeded
 * preferences, and ratings are set through its RatingBar so the bar's listener runs. Store links
 * are read as the data of the next started activity. Pushes are delivered by starting
 * MyAndroidFirebaseMsgService with the message as its start intent and then reading every posted
 * notification.
 */
package com.velnovia.mathtricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import com.velnovia.fcmServices.MyAndroidFirebaseMsgService;
import com.velnovia.fcmServices.RatingBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class RatingAndPushTest extends AppTestBase {

    @Test
    public void theReminderOpensTheRatingScreen() throws Exception {
        startMain();
        // Sending the PendingIntent and idling lets RatingBroadcastReceiver run; the activity it
        // starts is recorded on the application.
        alarm(RatingBroadcastReceiver.class).operation.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RatingScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRatingIsStoredAndOnlyFourOrFiveStarsOpenTheStore() {
        // The seeded rating of 2 must appear on the bar when the screen opens.
        preferences().edit().putFloat("savedrating", 2f).commit();
        RatingScreen screen = Robolectric.buildActivity(RatingScreen.class).setup().get();
        RatingBar ratingBar = screen.findViewById(R.id.appRatebar);
        assertEquals(2f, ratingBar.getRating(), 0);
        // A rating of three is saved and closes the screen without opening anything, since only
        // four or five reach the store.
        ratingBar.setRating(3);
        assertEquals(3f, preferences().getFloat("savedrating", 0), 0);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = Robolectric.buildActivity(RatingScreen.class).setup().get();
        ((RatingBar) screen.findViewById(R.id.appRatebar)).setRating(5);
        assertEquals(Uri.parse("market://details?id=com.velnovia.mathtricks"), shadowOf(screen).getNextStartedActivity().getData());

        // With no app for market:// links, the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.velnovia.mathtricks");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        screen = Robolectric.buildActivity(RatingScreen.class).setup().get();
        ((RatingBar) screen.findViewById(R.id.appRatebar)).setRating(4);
        // Four stars therefore falls back to the web page.
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void laterSetsTheReminderAgainAndBackDoesNothing() {
        RatingScreen screen = Robolectric.buildActivity(RatingScreen.class).setup().get();
        // A back press is ignored, so the screen stays until a choice is made.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.laterBtn).performClick();
        assertTrue(screen.isFinishing());
        // Later schedules the reminder again about 300000 ms ahead, within 5000 ms.
        assertEquals(5 * 60 * 1000, alarm(RatingBroadcastReceiver.class).triggerAtTime - System.currentTimeMillis(), 5000);
    }

    @Test
    public void aDataMessagePostsOneNotificationThatOpensItsUrlOrTheApp() {
        // The message data arrives as the extras title, msg and url.
        Intent message = new Intent().putExtra("title", "New trick").putExtra("msg", "Squares of numbers ending in 5")
                .putExtra("url", "https://example.org/tricks");
        Notification notification = deliver(message).get(0);
        assertEquals("New trick", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Squares of numbers ending in 5", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Squares of numbers ending in 5", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        // With a url, tapping opens that address; once the url is removed, the tap opens
        // MainActivity instead.
        assertEquals(Uri.parse("https://example.org/tricks"), shadowOf(notification.contentIntent).getSavedIntent().getData());

        message.removeExtra("url");
        notification = deliver(message).get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutDataPostsNothing() {
        // An intent with no extras must leave the notification list empty.
        assertTrue(deliver(new Intent()).isEmpty());
    }

    private static List<Notification> deliver(Intent message) {
        // create() followed by startCommand(flags 0, startId 1) runs the service's start handling
        // on the message intent.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, message).create().startCommand(0, 1);
        NotificationManager notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notificationManager).getAllNotifications();
    }
}
