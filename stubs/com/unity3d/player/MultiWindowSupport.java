/*
 * Stand-in for the Unity engine's multi-window helper (the engine is not to be had here). A
 * resizable window is allowed while the activity is in multi-window mode; the mode seen at each
 * pause is kept so that the following resume can tell whether it changed to true.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class MultiWindowSupport {
    private static final Map<Activity, Boolean> savedMultiWindowMode = new WeakHashMap<>();

    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMultiWindowMode.put(activity, activity.isInMultiWindowMode());
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return Boolean.FALSE.equals(savedMultiWindowMode.get(activity)) && activity.isInMultiWindowMode();
    }
}
