package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseProxyTest extends GameTest {
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Test
    public void metaDataReadsIntsByPrefixAndSkipsMissingStrings() {
        BusyActivity activity = startGame();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("iGameId", 654321);
        assertEquals("{\"iGameId\":654321,\"BUSY-ACTIVITY\":\"com.vallatec.sdkproxy3.BusyActivity\"}",
                BaseProxy.GetMetaData(new String[] {"iGameId", "BUSY-ACTIVITY", "CHANNEL"}));
    }

    @Test
    public void toastIsLongAndCentred() {
        startGame();
        BaseProxy.ShowToast("hello");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    @Test
    public void grantedPermissionsReachUnityAtOnce() {
        startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        BaseProxy.CheckAndRequestPermissions(7, PERMISSIONS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(
                "_SDKProxy3.OnRequestPermissionsResult {\"requestCode\":7,\"permission\":\"android.permission.RECORD_AUDIO\",\"grantResult\":0}",
                "_SDKProxy3.OnRequestPermissionsResult {\"requestCode\":7,\"permission\":\"android.permission.CAMERA\",\"grantResult\":0}"),
                logs("Unity"));
    }

    @Test
    public void deniedPermissionsAreExplainedOrRequested() {
        BusyActivity activity = startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseProxy.CheckAndRequestPermissions(8, PERMISSIONS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        BaseProxy.CheckAndRequestPermissions(9, PERMISSIONS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("_SDKProxy3.OnRequestPermissionsResult {\"requestCode\":9,\"permission\":\"android.permission.RECORD_AUDIO\",\"grantResult\":-1}",
                logs("Unity").get(0));

        ShadowAlertDialog.reset();
        BaseProxy.CheckAndRequestPermissions(10, new String[] {Manifest.permission.READ_CONTACTS});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
