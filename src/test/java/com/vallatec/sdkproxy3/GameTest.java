package com.vallatec.sdkproxy3;

import com.unity3d.player.UnityPlayer;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the game activity as BaseActivity does, and resets the statics that a run leaves. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static BusyActivity startGame() {
        return Robolectric.buildActivity(BusyActivity.class).setup().get();
    }

    /** What was logged under the tag: Unity's messages under "Unity". */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void resetStatics() throws Exception {
        setStatic(BaseProxy.class, "_proxy", null);
        setStatic(UCGameSdk.class, "sdk", new UCGameSdk());
        UnityPlayer.currentActivity = null;
    }
}
