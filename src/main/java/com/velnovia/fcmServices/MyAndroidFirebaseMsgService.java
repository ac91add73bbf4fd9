/*
 * Turns each incoming Firebase Cloud Messaging data payload into a system notification.
 * onMessageReceived reads the url, msg and title entries and hands them to createNotification.
 * createNotification chooses what a tap opens: the link in a view intent when one is present,
 * otherwise the main screen. The notification is always posted under id 0, so a newer message
 * replaces the one still shown.
 */
package com.velnovia.fcmServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnovia.mathtricks.MainActivity;
import com.velnovia.mathtricks.R;

import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Only data payloads are turned into a notification here
        if (message.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + message.getData());

            Map<String, String> data = message.getData();
            // A missing key gives null here; a null url makes a tap open the main screen instead
            // of a link.
            String webUrl = data.get("url");
            String msg = data.get("msg");
            String title = data.get("title");

            Log.e("webUrl", ":- " + webUrl);

            createNotification(msg, webUrl, title);
        }

    }

    private void createNotification(String msg, String link, String notiTitle) {

        Intent intent;
        // An empty url counts as no link, the same as null; for example, data holding only msg and
        // title opens MainActivity.
        if(link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link)); //open url
        }else{
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //clear and go to homescreen
        }

        // FLAG_ONE_SHOT lets this pending intent be sent only once, which matches a notification
        // that removes itself on tap through setAutoCancel.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // From Lollipop on, status-bar small icons are drawn from their alpha as a plain
        // silhouette, so a separate drawable is used from that version up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.not_ic);
        } else {
            mBuilder.setSmallIcon(R.drawable.launcher_ic);
        }
        // BigTextStyle shows the whole msg when the notification is expanded, while setContentText
        // gives the collapsed one-line text.
        mBuilder
                .setTicker(notiTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(notiTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(resultIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.launcher_ic))
                .setContentText(msg)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 means each message replaces the previous notification rather than adding
        // another one.
        notificationManager.notify(0, mBuilder.build());

    }
}
