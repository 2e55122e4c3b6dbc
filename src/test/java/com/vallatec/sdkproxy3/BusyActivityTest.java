package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BusyActivityTest extends GameTest {
    @Test
    public void createsProxyAndForwardsLifecycle() {
        ActivityController<BusyActivity> controller = Robolectric.buildActivity(BusyActivity.class).setup();
        BusyActivity activity = controller.get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(0, BaseProxy.Init("{\"gameId\":1}"));
        controller.pause().stop().restart().resume().pause().stop().destroy();
        BaseProxy.Exit("noui");
        assertEquals(Arrays.asList("_SDKProxy3.CallbackInit {\"err\":0}"), logs("Unity"));
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "start", "resume",
                "pause", "stop", "destroy"), logs("Proxy"));
    }
}
