/*
 * Each start command makes sure the notification channel exists and posts the same notification id
 * again, so repeated starts update one notification rather than adding more. The three pending
 * intents differ by request code, which keeps the system from merging them into one. With
 * FLAG_UPDATE_CURRENT, a repeated start refreshes their extras. Destroying the service removes the
 * notification.
 */
package com.solbetec.petuantivirus.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.solbetec.petuantivirus.MainActivityNew;
import com.solbetec.petuantivirus.R;

/**
 * Keeps one ongoing notification while it runs. Its body opens the app and its Scan and Boost
 * actions open it with new_intent_scan or new_intent_boost.
 */
public class BackgroundMainService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "protection";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that, the channel id passed to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));

        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.protection_on))
                .setOngoing(true)
                .setContentIntent(openApp(0, null))
                .addAction(0, getString(R.string.scan), openApp(1, "new_intent_scan"))
                .addAction(0, getString(R.string.boost), openApp(2, "new_intent_boost"))
                .build());
        // START_STICKY asks the system to restart the service after killing it, which posts the
        // notification again with a null intent.
        return START_STICKY;
    }

    private PendingIntent openApp(int requestCode, String extra) {
        Intent intent = new Intent(this, MainActivityNew.class);
        // A null extra gives the plain open used by the notification body.
        if (extra != null)
            intent.putExtra(extra, true);
        // Needed because the activity is started from a service rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
