package org.obdario.SocialBox;

import static org.junit.Assert.assertEquals;

import com.vallatec.sdkproxy3.GameTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UnityHelperTest extends GameTest {
    @Test
    public void sendsMapAsJsonToCallbackObject() {
        try {
            UnityHelper.SendMessage("OnShare", Collections.<String, Object>singletonMap("ok", true));
            UnityHelper.SetCallbackObjectName("SocialRoot");
            UnityHelper.SendMessage("OnLogin", Collections.<String, Object>singletonMap("level", 3));
        } finally {
            UnityHelper.SetCallbackObjectName("__SocialBoxListener");
        }
        assertEquals(Arrays.asList("__SocialBoxListener.OnShare {\"ok\":true}", "SocialRoot.OnLogin {\"level\":3}"), logs("Unity"));
    }
}
