/*
 * Builds and posts a local notification when a broadcast arrives, taking the id, title and text
 * from the intent's extras. The app's own launch intent becomes the tap action. The app icon
 * becomes the large icon when it can be loaded. On Android 8 and later, a default-importance
 * channel is registered first, because the builder posts to that channel id.
 */
package com.vallatec.tiantian;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("text");
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int iconResource;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            iconResource = applicationInfo.icon;
        } catch(NameNotFoundException e) {
            e.printStackTrace();
            iconResource = 0;
        }
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        // Without a launch activity there is nothing to open on tap, so no notification is posted.
        if (launchIntent == null)
            return;
        launchIntent.setPackage(null);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("com.vallatec.tiantian.game_notification", "Game Notification", importance);
            // Registering the same channel id on every broadcast is harmless, because Android
            // keeps the existing channel.
            manager.createNotificationChannel(channel);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.vallatec.tiantian.game_notification")
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(text)
            .setTicker(text)
            .setSmallIcon(com.vallatec.sdkproxy3.R.drawable.efsico)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent);
        if (iconResource != 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconResource);
            if (icon != null)
                builder.setLargeIcon(icon);
        }

        Notification notification = builder.build();
        // The "id" extra is the notification id, so a later broadcast with the same id replaces
        // this notification; a missing id means 0.
        manager.notify(intent.getIntExtra("id", 0), notification);
    }
}
