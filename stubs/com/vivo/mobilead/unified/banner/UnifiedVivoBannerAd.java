/*
 * Stand-in for the vivo ad SDK (an ad service, not to be had here). Its ad network has an ad
 * whenever the device has an active network connection; see AdNetwork.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdNetwork;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(activity, new AdNetwork.Request() {
            @Override
            public void onLoaded() {
                // Placeholder bar: one solid colour with the word "广告".
                TextView bar = new TextView(activity);
                bar.setText("广告");
                bar.setTextColor(Color.BLACK);
                bar.setBackgroundColor(Color.rgb(255, 193, 7));
                bar.setGravity(Gravity.CENTER);
                bar.setLayoutParams(new ViewGroup.LayoutParams(
                        AdNetwork.dp(activity, 320), AdNetwork.dp(activity, 50)));
                listener.onAdReady(bar);
                listener.onAdShow();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }
}
