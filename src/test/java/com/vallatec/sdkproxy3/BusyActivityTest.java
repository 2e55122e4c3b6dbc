package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class BusyActivityTest extends GameTest {
    @Test
    public void createsProxyAndForwardsLifecycle() {
        BusyActivity activity = startGame();
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(0, BaseProxy.Init("{\"gameId\":1}"));
        assertEquals(1, logs("Unity").size());
    }
}
