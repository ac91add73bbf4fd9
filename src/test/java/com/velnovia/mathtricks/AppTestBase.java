/*
 * Shared Robolectric base. StubWebService runs on port 18089 once per test class, and each test
 * runs AsyncTask background work inline on the calling thread. Static helpers start MainActivity,
 * drain the main looper, pick pages, find scheduled alarms and open the app's preferences file.
 * Because onPostExecute is still posted to the main looper, tests call idle() after any action
 * that starts a fetch.
 */
package com.velnovia.mathtricks;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import stubserver.StubWebService;

/**
 * Runs each test class against the web service stand-in on the port of the app's URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static because the JUnit class hooks are static; stopWebServiceFor replaces it when it
     * restarts the server.
     */
    private static HttpServer webService;

    @BeforeClass
    public static void startWebService() throws IOException {
        webService = StubWebService.start(18089);
    }

    @AfterClass
    public static void stopWebService() {
        webService.stop(0);
    }

    @Before
    public void runRequestsInPlace() {
        // WebResponse's request runs where it is made; its reply still waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs the body with the server down. The finally block restarts it even when an assertion in
     * the body fails, so later tests in the class still reach it.
     */
    static void stopWebServiceFor(Runnable during) throws IOException {
        stopWebService();
        try {
            during.run();
        } finally {
            startWebService();
        }
    }

    static MainActivity startMain() {
        // setup() drives create, start, postCreate, resume and visible; idle then delivers the
        // queued fetch replies, so both tabs are filled on return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static Fragment page(MainActivity activity, int position) {
        // Uses the fragment manager's list order; the tests treat index 0 as the tricks page and 1
        // as the formulas page.
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent names the given receiver class, or
     * null when none is scheduled.
     */
    static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences preferences() {
        // Tests seed and read this file directly, through keys such as savedrating, appthemecolor,
        // trick_data and allformuladata.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.velnovia.mathtricks", Context.MODE_PRIVATE);
    }
}
