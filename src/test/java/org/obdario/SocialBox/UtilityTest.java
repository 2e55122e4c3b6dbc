package org.obdario.SocialBox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.vallatec.sdkproxy3.BusyActivity;
import com.vallatec.sdkproxy3.GameTest;
import com.vallatec.sdkproxy3.R;
import com.vallatec.tiantian.NotificationReceiver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

public class UtilityTest extends GameTest {
    @Test
    public void localNotificationIsScheduledPostedAndCleared() {
        BusyActivity activity = startGame();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Utility.UpdateLocalNotification(7, "Energy", "Your energy is full", 600);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 600_000) < 5_000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationReceiver().onReceive(activity, fired);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("com.vallatec.tiantian.game_notification", shown.getChannelId());
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.efsico, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.vallatec.sdkproxy3.BaseActivity", tap.getComponent().getClassName());

        Utility.ClearLocalNotifications();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void analyticsCallsReachFlurry() {
        startGame();
        Utility.FlurryStartSession("KEY-1");
        Utility.FlurryLogEvent("levelUp");
        Utility.FlurryLogEvent("buy", new String[] {"item"}, new String[] {"sword"});
        Utility.FlurryEndSession();
        assertEquals(Arrays.asList("init KEY-1", "onStartSession", "logEvent levelUp", "logEvent buy {item=sword}", "onEndSession"),
                logs("FlurryAgent"));
    }

    @Test
    public void shareSendsTextOrImage() throws Exception {
        BusyActivity activity = startGame();
        Utility.Share("come play", "", "Tiantian", "Share with");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tiantian", send.getStringExtra(Intent.EXTRA_SUBJECT));

        File picture = File.createTempFile("shot", ".png");
        Utility.Share("come play", picture.getPath(), "Tiantian", "Share with");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upgradeFlagsMarketAndInstaller() throws Exception {
        BusyActivity activity = startGame();
        activity.getApplicationInfo().targetSdkVersion = 24;
        assertEquals(0, Utility.GetUpgradeFlags());
        Utility.ViewOnMarket();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.vallatec.tiantian.uc", market.getDataString());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        activity.getApplicationInfo().targetSdkVersion = 23;
        assertEquals(3, Utility.GetUpgradeFlags());

        assertFalse(Utility.InstallPackage("/no/such/update.apk"));
        File apk = File.createTempFile("update", ".apk");
        assertTrue(Utility.InstallPackage(apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void deviceQueriesReadTheSystem() throws Exception {
        BusyActivity activity = startGame();
        assertTrue(Utility.DetectNetwork());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utility.DetectNetwork());
        assertEquals(Files.readAllLines(Paths.get("/proc/cpuinfo")).get(0), Utility.GetDeviceInfo().split("\n")[0]);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
        assertEquals(30L * 4096, Utility.GetFreeSpace());
        assertArrayEquals(new int[4], Utility.GetSafeInsets());
    }

    @Test
    public void restartStartsLaunchIntentWithClearTop() {
        BusyActivity activity = startGame();
        Utility.RestartApplication();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.vallatec.sdkproxy3.BaseActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
