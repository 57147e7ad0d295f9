/*
 * Stand-in for the vivo ad SDK (an ad service, not to be had here). Its ad network has an ad
 * whenever the device has an active network connection; see AdNetwork.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's ad network: a request gets an ad when the device has an active network
 * connection, and fails after a connection timeout when it has none. Results come on the main
 * thread.
 */
public final class AdNetwork {
    public static final long TIMEOUT_MILLIS = 1000;
    public static final int ERROR_NO_NETWORK = 402;

    public interface Request {
        void onLoaded();

        void onFailed(VivoAdError error);
    }

    private AdNetwork() {
    }

    public static void load(Context context, final Request request) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        Handler main = new Handler(Looper.getMainLooper());
        if (network != null && network.isConnected()) {
            main.post(request::onLoaded);
        } else {
            main.postDelayed(() -> request.onFailed(
                    new VivoAdError(ERROR_NO_NETWORK, "no active network connection")), TIMEOUT_MILLIS);
        }
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
