/*
 * Stand-in for the Unity engine's player (the engine is not to be had here). The view is a plain
 * solid background in place of the game. Messages to the Unity side, and every call that the
 * activity forwards to the player, are logged under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        setBackgroundColor(Color.rgb(20, 40, 70));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * What the game's scripts receive: method on the GameObject named gameObject, with value.
     */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i(TAG, gameObject + "." + method + "(" + value + ")");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent " + intent.getAction());
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
