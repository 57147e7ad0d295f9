/*
 * Stand-in for the vivo ad SDK (an ad service, not to be had here). Its ad network has an ad
 * whenever the device has an active network connection; see AdNetwork.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdClose();
}
