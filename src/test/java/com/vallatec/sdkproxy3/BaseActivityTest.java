package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

public class BaseActivityTest extends GameTest {
    /** Starts the app as the launcher does. */
    private static BaseActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static AlertDialog policyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.style.PrivacyPolicyDialogTheme, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        return dialog;
    }

    private static void assertStartsGame(Intent started) {
        assertEquals(BusyActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreeStartsGame() {
        BaseActivity activity = launch();
        assertTrue(BaseApp.GetApp() instanceof BaseApp);
        AlertDialog dialog = policyDialog();
        assertEquals(activity.getString(R.string.privacy_policy_text), ((TextView) dialog.findViewById(R.id.mainText)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.btnAgree).performClick();
        assertTrue(activity.getSharedPreferences("sdkproxy3shared", 0).getBoolean("policyagreed", false));
        assertStartsGame(shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    @Test
    public void firstLaunchDeclineFinishesAndViewOpensPolicy() {
        BaseActivity activity = launch();
        policyDialog().findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("policy.php?from=0"));
        policyDialog().findViewById(R.id.btnDecline).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("sdkproxy3shared", 0).getBoolean("policyagreed", false));
    }

    @Test
    public void laterLaunchStartsGameAndRestartsIt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sdkproxy3shared", 0).edit().putBoolean("policyagreed", true).commit();
        BaseActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertStartsGame(started.intent);

        BusyActivity game = Robolectric.buildActivity(BusyActivity.class, started.intent).setup().get();
        BaseProxy.RestartApplication();
        assertTrue(game.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        ShadowActivity.IntentForResult restarted = shadowOf(activity).getNextStartedActivityForResult();
        assertStartsGame(restarted.intent);
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(restarted.intent, 0, null);
        assertTrue(activity.isFinishing());
    }
}
