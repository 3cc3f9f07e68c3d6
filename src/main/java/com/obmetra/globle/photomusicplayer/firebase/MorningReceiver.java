/*
 * Posts the morning reminder when its broadcast arrives, and holds the shared notify helper that
 * EveningReceiver also uses. Each call makes sure the channel exists, builds a tap intent to
 * HomeActivity and posts the reminder under the given id.
 */
package com.obmetra.globle.photomusicplayer.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obmetra.globle.photomusicplayer.HomeActivity;
import com.obmetra.globle.photomusicplayer.R;

/**
 * Receives HomeActivity's daily 10:00 alarm and posts the morning reminder.
 */
public class MorningReceiver extends BroadcastReceiver {

    /**
     * Both reminders share this one channel.
     */
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        notify(context, 1, "Good morning! Start your day with your favourite songs.");
    }

    /**
     * Posts a reminder whose tap opens HomeActivity, on a channel where the platform needs one.
     */
    static void notify(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 on; creating one whose id already exists leaves it
        // as it was, so repeating the call each time changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an activity.
        Intent open = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id doubles as the request code, so morning and evening get separate pending intents;
        // UPDATE_CURRENT refreshes an existing one.
        PendingIntent tap = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting under the same id replaces the earlier reminder of that kind; auto-cancel
        // removes it once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
