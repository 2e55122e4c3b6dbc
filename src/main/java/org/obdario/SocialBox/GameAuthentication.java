/*
 * Lazily creates one shared instance whose constructor loads the native "ga" library behind its
 * two native methods. getInstance returns that instance only after some call has supplied a
 * non-null Activity, which is then kept; until then it returns null.
 */
package org.obdario.SocialBox;

import android.app.Activity;

public class GameAuthentication {
    private GameAuthentication() {
        System.loadLibrary("ga");
    }

    public native String Z(String param, int key, String parameter1, int parameter2);
    public native String A(String param, int key, String parameter1, int parameter2);
    public static GameAuthentication getInstance() {
        return getInstance(null);
    }
    public static GameAuthentication getInstance(Activity activity) {
        if (activity != null)
            sActivity = activity;
        if (sInstance == null)
            sInstance = new GameAuthentication();
        return (sActivity == null) ? (null) : (sInstance);
    }

    private static GameAuthentication sInstance;
    private static Activity sActivity;
}
