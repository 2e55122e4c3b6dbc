package org.obdario.SocialBox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vallatec.sdkproxy3.BusyActivity;
import com.vallatec.sdkproxy3.GameTest;

import org.junit.Test;

public class GameAuthenticationTest extends GameTest {
    @Test
    public void instanceNeedsAnActivityAndNativeCallsAnswer() throws Exception {
        setStatic(GameAuthentication.class, "sActivity", null);
        assertNull(GameAuthentication.getInstance());
        BusyActivity activity = startGame();
        GameAuthentication auth = GameAuthentication.getInstance(activity);
        assertNotNull(auth);
        assertSame(auth, GameAuthentication.getInstance());
        assertNull(auth.Z("token", 1, "user", 2));
        assertNull(auth.A("token", 1, "user", 2));
    }
}
