// Stand-in for Unity's player (the engine is not part of this project): keeps the current
// activity and logs each message sent to a Unity object, so that a run can see it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + " " + message);
    }
}
