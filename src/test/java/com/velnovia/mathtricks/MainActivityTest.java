/*
 * Drives MainActivity against the served documents. It covers the tab labels, the default green
 * theme and a saved switch to red, the rating and ads alarms and how lifecycle changes reschedule
 * them, exit on a double back press, and the fragment communicator toast. Alarm times are checked
 * as offsets from the current clock with a 5000 ms tolerance, because scheduling happens shortly
 * before the check.
 */
package com.velnovia.mathtricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velnovia.fcmServices.AdsBroadcast;
import com.velnovia.fcmServices.RatingBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithTricksAndFormulasTabs() {
        TabLayout tabs = startMain().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Tricks", tabs.getTabAt(0).getText());
        assertEquals("Formulas", tabs.getTabAt(1).getText());
    }

    @Test
    public void startsGreenWithARatingReminderAndThePushTopic() {
        MainActivity activity = startMain();
        assertThemed(activity, R.color.green_status_bar, R.color.green_toolbar);
        // 5 * 60 * 1000 = 300000 ms; any gap between 295000 and 305000 ms passes.
        assertEquals(5 * 60 * 1000, alarm(RatingBroadcastReceiver.class).triggerAtTime - System.currentTimeMillis(), 5000);
        // The topic subscription is seen only through the first FirebaseMessaging log line, which
        // must end with the topic name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.endsWith("topic tricks"));
    }

    @Test
    public void aSavedRatingSetsNoReminder() {
        // Any stored rating, here 1, must stop the reminder from being scheduled.
        preferences().edit().putFloat("savedrating", 1f).commit();
        startMain();
        assertNull(alarm(RatingBroadcastReceiver.class));
    }

    @Test
    public void themePickerShowsHidesAndKeepsTheChosenColour() {
        MainActivity activity = startMain();
        View themeLayout = activity.findViewById(R.id.themeLayout);
        // The first click shows the panel and the second hides it; a third shows it again so the
        // touch check below starts from visible.
        activity.findViewById(R.id.themeBtn).performClick();
        assertEquals(View.VISIBLE, themeLayout.getVisibility());
        activity.findViewById(R.id.themeBtn).performClick();
        assertEquals(View.GONE, themeLayout.getVisibility());
        activity.findViewById(R.id.themeBtn).performClick();
        // obtain(downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0, metaState 0) is a single press at
        // the panel's corner, and it must hide the panel.
        themeLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, themeLayout.getVisibility());

        activity.findViewById(R.id.redThemeBtn).performClick();
        // Runs any work the theme change posted before the preference and colours are checked.
        idle();
        assertEquals("red", preferences().getString("appthemecolor", ""));
        assertThemed(activity, R.color.red_status_bar, R.color.red_toolbar);
        ExpandableListView tricks = page(activity, 0).getView().findViewById(R.id.mainList);
        // Binds a fresh group row with a null convertView; its text must take the red toolbar
        // colour, so the adapter reads the new theme.
        TextView title = (TextView) tricks.getExpandableListAdapter().getGroupView(0, true, null, tricks);
        assertEquals(ContextCompat.getColor(activity, R.color.red_toolbar), title.getCurrentTextColor());

        // A second, separate activity starts red, so the choice comes back from preferences rather
        // than from the first activity's state.
        assertThemed(startMain(), R.color.red_status_bar, R.color.red_toolbar);
    }

    @Test
    public void adsAlarmComesBackEveryTwoMinutes() throws Exception {
        startMain();
        ShadowAlarmManager.ScheduledAlarm first = alarm(AdsBroadcast.class);
        // The first ads alarm is about 30000 ms out. Sending it and idling must leave the next one
        // about 120000 ms out.
        assertEquals(30000, first.triggerAtTime - System.currentTimeMillis(), 5000);
        first.operation.send();
        idle();
        assertEquals(2 * 60 * 1000, alarm(AdsBroadcast.class).triggerAtTime - System.currentTimeMillis(), 5000);
    }

    @Test
    public void adsCycleStopsWhileStoppedAndStartsAgainOnRestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // While the activity is stopped, firing the alarm only schedules the 30000 ms delay again.
        // Restart and resume put the cycle back at 120000 ms.
        controller.pause().stop();
        alarm(AdsBroadcast.class).operation.send();
        idle();
        assertEquals(30000, alarm(AdsBroadcast.class).triggerAtTime - System.currentTimeMillis(), 5000);
        controller.restart().resume();
        assertEquals(2 * 60 * 1000, alarm(AdsBroadcast.class).triggerAtTime - System.currentTimeMillis(), 5000);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the looper 2000 ms expires the first press, so the next press counts as a new
        // first press and only the one after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentCommunicatorShowsItsToast() {
        startMain().fragmentCommunicator.passDataToFragment("theme");
        assertEquals("Activity Call", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks one theme in three places: the window status bar and the ColorDrawable backgrounds of
     * the tabs and the bottom layout. Any other background type makes the cast throw.
     */
    private static void assertThemed(MainActivity activity, int statusBarColor, int toolbarColor) {
        assertEquals(ContextCompat.getColor(activity, statusBarColor), activity.getWindow().getStatusBarColor());
        int toolbar = ContextCompat.getColor(activity, toolbarColor);
        assertEquals(toolbar, ((ColorDrawable) activity.findViewById(R.id.tabs).getBackground()).getColor());
        assertEquals(toolbar, ((ColorDrawable) activity.findViewById(R.id.bottomlayout).getBackground()).getColor());
    }
}
