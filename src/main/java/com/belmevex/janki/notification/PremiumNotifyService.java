/*
 * Posts a notification on the "premium" channel when any broadcast arrives, with title and text
 * read from the "com.belmevex.janki" preference store; tapping it opens the splash screen. On
 * Android O and later the channel is created before the builder uses the same "premium" id. Once
 * the notification is posted, it turns on the automatic 70 sale flag unless the stored permanent
 * discount is already "70", then logs an analytics event. The analytics instance is kept in a
 * field so trackerEvent can reach it after onReceive sets it.
 */
package com.belmevex.janki.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.SplashScreenActivity;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PremiumNotifyService extends BroadcastReceiver {
    /**
     * Assigned at the start of each onReceive; trackerEvent does nothing while it is still null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "com.belmevex.janki");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a splash screen already in the task has the activities
        // above it finished and receives this intent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older releases pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Premium Notification";// The user-visible name of the channel.
            String description = "Premium Notification";  // The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Must use the same id as the builder below, or the notification targets a different
            // channel.
            NotificationChannel mChannel = new NotificationChannel("premium", name, importance);
            mChannel.setDescription(description);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "premium");
        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(preferenceHelper.getTitleNotifyPremmium())
                .setContentText(preferenceHelper.getContentNotifyPremium())
                .setContentIntent(contentIntent)
                .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.BLUE, 1, 1)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(preferenceHelper.getContentNotifyPremium()));

        if (notificationManager != null) {
            // Fixed id 1, so a later premium notification replaces the earlier one instead of
            // adding another.
            notificationManager.notify(1, notificationBuilder.build());
            // Compared as a string: a stored value of "70" leaves the auto flag untouched, while
            // any other value sets it. The getter must not return null, or equals throws.
            if(!preferenceHelper.getSaleOffPersentForever().equals("70")) {
                preferenceHelper.setSaleOffAuto70(true);
            }
            trackerEvent("Clicked", "Premium notification");
        }
    }

    /**
     * Uses name both as the event name and as the single bundle key, with value as its string.
     */
    public void trackerEvent(String name, String value) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(name, value);
            mFirebaseAnalytics.logEvent(name, bundle);
        }
    }
}
