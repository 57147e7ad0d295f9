package com.unity3d.player.privacyview;

import android.app.Activity;
import android.widget.Toast;

public enum CustomToast {
    INSTANCE;

    /**
     * Shows the text as a short toast on the activity's UI thread, so ad callbacks on other
     * threads may call it.
     */
    public void showToast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
