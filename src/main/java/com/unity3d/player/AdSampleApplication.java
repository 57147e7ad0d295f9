package com.unity3d.player;

import android.app.Application;

import com.ZalneRix.StickmanFlatoutEpic.BuildConfig;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The app's Application, named in the manifest, so the SDKs are initialised before
 * UnityPlayerActivity reports privacy consent and logs in.
 */
public class AdSampleApplication extends Application {
    public static AdSampleApplication act;

    @Override
    public void onCreate() {
        super.onCreate();
        act = this;
        VivoUnionSDK.initSdk(this, getString(R.string.App_ID), BuildConfig.DEBUG);
        initVivo();
    }

    /**
     * 初始化广告SDK
     */
    public void initVivo() {
        VivoAdManager.getInstance().init(this, getString(R.string.Media_ID));
    }
}
