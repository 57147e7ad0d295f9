/*
 * Stand-in for the vivo ad SDK (an ad service, not to be had here). Its ad network has an ad
 * whenever the device has an active network connection; see AdNetwork.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    public static final String TAG = "VivoAdManager";
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        Log.i(TAG, "init " + mediaId);
    }
}
