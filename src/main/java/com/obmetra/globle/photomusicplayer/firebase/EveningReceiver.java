/*
 * Posts the evening reminder through MorningReceiver.notify when its broadcast arrives.
 */
package com.obmetra.globle.photomusicplayer.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives HomeActivity's daily 18:00 alarm and posts the evening reminder.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 2 keeps this notification and its tap intent apart from the morning one, which uses
        // 1.
        MorningReceiver.notify(context, 2, "Good evening! Relax with your music and photos.");
    }
}
