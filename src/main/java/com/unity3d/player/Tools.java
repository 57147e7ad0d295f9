/*
 * Writes debug messages to the Android log under the tag "Tools".
 */
package com.unity3d.player;

import android.util.Log;

public class Tools {
    public static final String TAG = "Tools";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
