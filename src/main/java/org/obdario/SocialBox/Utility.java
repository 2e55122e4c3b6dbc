/*
 * Static helpers that Unity code calls, most of them working from UnityPlayer.currentActivity:
 * restart, network check, analytics, CPU info, sharing, local notifications, store and install
 * intents, cutout insets and free storage. Local notifications are alarms that fire
 * NotificationReceiver. Each scheduled tag is also saved in the "SocialBox" preferences, so
 * ClearLocalNotifications can rebuild and cancel the matching alarms.
 */
package org.obdario.SocialBox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.vallatec.tiantian.NotificationReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Utility {
    /**
     * Relaunches the app's launcher activity with CLEAR_TOP, so an existing instance in the task
     * is brought forward and the activities above it are finished.
     */
    public static void RestartApplication() {
        Activity activity = UnityPlayer.currentActivity;
        Context context = activity.getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * connectivity service also gives false.
     */
    public static boolean DetectNetwork() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * Initializes the agent with the key, then starts a session for the current activity;
     * FlurryEndSession ends it for the same activity.
     */
    public static void FlurryStartSession(String apiKey) {
        Activity activity = UnityPlayer.currentActivity;
        FlurryAgent.init(activity, apiKey);
        FlurryAgent.onStartSession(activity);
    }

    public static void FlurryEndSession() {
        Activity activity = UnityPlayer.currentActivity;
        FlurryAgent.onEndSession(activity);
    }
    public static void FlurryLogEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }
    /**
     * Pairs keys[i] with values[i], so values needs at least as many entries as keys; a repeated
     * key keeps its last value.
     */
    public static void FlurryLogEvent(String eventName, String[] keys, String[] values) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i != keys.length; ++i)
            map.put(keys[i], values[i]);
        FlurryAgent.logEvent(eventName, map);
    }

    /**
     * Reads /proc/cpuinfo one character at a time and returns its full text; on any failure it
     * returns the exception's description instead.
     */
    public static String GetDeviceInfo() {
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            int c;
            while ((c = in.read()) != -1) {
                buffer.append((char) c);
            }

            in.close();
            return buffer.toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static void Share(String text, String picture, String title, String chooserTitle) {
        final Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        boolean plainText = true;
        // A picture path is used only when it names an existing regular file; a null, empty or
        // missing path falls back to a plain-text share.
        if (picture != null && !picture.equals("")){
            File f = new File(picture);
            if (f.exists() && f.isFile()) {
                plainText = false;
                intent.setType("image/*");
                Uri uri = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }

        if (plainText) {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm delay seconds from now that broadcasts to
     * NotificationReceiver. The tag serves as both request code and notification id, so reusing a
     * tag replaces its pending alarm and refreshes the extras. For example, tag 3 with delay 60
     * shows notification 3 about a minute later.
     */
    public static void UpdateLocalNotification(int tag, String title, String text, int delay) {
        Context context = UnityPlayer.currentActivity;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("id", tag);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delay);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        SharedPreferences sp = context.getSharedPreferences("SocialBox", Context.MODE_PRIVATE);
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be modified.
        Set<String> tags = new HashSet<>(sp.getStringSet("notificationTags", new HashSet<String>()));
        tags.add(String.valueOf(tag));
        sp.edit().putStringSet("notificationTags", tags).apply();
    }
    /**
     * Cancels the alarm with request code 0 and each recorded tag's alarm, then forgets the tags
     * and removes every shown notification of the app. The rebuilt intents match because
     * PendingIntent matching ignores extras.
     */
    public static void ClearLocalNotifications() {
        Context context = UnityPlayer.currentActivity;
        Intent intent = new Intent(context, NotificationReceiver.class);
        final int defaultID = 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, defaultID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        SharedPreferences sp = context.getSharedPreferences("SocialBox", Context.MODE_PRIVATE);
        for (String tag : sp.getStringSet("notificationTags", new HashSet<String>())) {
            alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(tag), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        sp.edit().remove("notificationTags").apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    private static Intent CreateMarketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        intent.setData(uri);
        return intent;
    }

    // Bit 1: a market app can show this package; bit 2: target SDK is below 24.
    public static int GetUpgradeFlags() {
        Context context = UnityPlayer.currentActivity;
        int flags = 0;
        Intent intent = CreateMarketIntent(context);
        PackageManager pm = context.getPackageManager();
        // With a store app installed and a target SDK of 23, both bits are set and the result is
        // 3.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0)
            flags |= 1;
        if (context.getApplicationInfo().targetSdkVersion < 24) {
            flags |= 2;
        }
        return flags;
    }
    public static void ViewOnMarket() {
        Context context = UnityPlayer.currentActivity;
        Intent intent = CreateMarketIntent(context);
        context.startActivity(intent);
    }

    /**
     * Returns false only when nothing exists at the path; otherwise it opens the package installer
     * on the file and returns true.
     */
    public static boolean InstallPackage(String path) {
        File file = new File(path);
        if (!file.exists())
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        UnityPlayer.currentActivity.startActivity(intent);
        return true;
    }

    /**
     * Returns the left, top, right and bottom safe insets in pixels on Android 9 and later. Before
     * that, or if any step throws (for example, when there is no cutout), it returns four zeros.
     */
    public static int[] GetSafeInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Activity activity = UnityPlayer.currentActivity;
                Window window = activity.getWindow();
                View view = window.getDecorView();
                WindowInsets insets = view.getRootWindowInsets();
                DisplayCutout displayCutout = insets.getDisplayCutout();
                return new int[] {
                        displayCutout.getSafeInsetLeft(),
                        displayCutout.getSafeInsetTop(),
                        displayCutout.getSafeInsetRight(),
                        displayCutout.getSafeInsetBottom()
                };
            } catch (Exception e) {
            }
        }
        return new int[4];
    }

    /**
     * Lets the window extend into the cutout on the short edges; the attributes must be written
     * back for this to apply. On earlier versions it does nothing.
     */
    public static void SetShortEdgesDisplayMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    public static long GetFreeSpace() {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        final StatFs fs = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getAvailableBytes();
        } else {
            // The cast to long comes before the multiply, so 1,000,000 blocks of 4096 bytes gives
            // 4,096,000,000 rather than overflowing int.
            return (long) fs.getAvailableBlocks() * fs.getBlockSize();
        }
    }
}
