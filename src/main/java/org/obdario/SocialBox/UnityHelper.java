/*
 * Sends a map as a JSON string to a Unity object, calling the named method on the object set by
 * SetCallbackObjectName, which defaults to "__SocialBoxListener".
 */
package org.obdario.SocialBox;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class UnityHelper {
    private static String sCallbackObject = "__SocialBoxListener";
    public static void SetCallbackObjectName(String callbackObject) {
        sCallbackObject = callbackObject;
    }
    public static void SendMessage(String method, Map<String, Object> data) {
        JSONObject json = new JSONObject(data);
        String message = json.toString();
        UnityPlayer.UnitySendMessage(sCallbackObject, method, message);
    }
}
