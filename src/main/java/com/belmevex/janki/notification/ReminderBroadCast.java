/*
 * Posts a daily reminder notification on channel "reminder_janki", with title and text from the
 * "daily_noti" preference store, and opens MainActivity when tapped. Nothing is posted below
 * Android O.
 */
package com.belmevex.janki.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.helper.PreferenceHelper;

public class ReminderBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "daily_noti");
        // From Android 12 a pending intent must state its mutability, so FLAG_IMMUTABLE is added
        // there. UPDATE_CURRENT refreshes any existing pending intent with request code 0.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context, "reminder_janki")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(preferenceHelper.getTitleNoti())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentText(preferenceHelper.getContentNoti());
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // Fixed id 200, so each reminder replaces the previous one rather than stacking.
            notificationManagerCompat.notify(200, builder.build());
        }
    }
}
