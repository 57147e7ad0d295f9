/*
 * Hosts the Unity player as the whole content view and exposes public methods the game calls by
 * name to show ads, open the policy screen, wipe local data or quit. Native-ad entry points share
 * one pattern: an optional DontShowAD check, then a test-and-clear of the static YuanshengShow
 * flag, then InitNative posted to the UI thread; the native listener sets the flag back to true on
 * close or failure. Reward requests store the reply target (game object, method, value) in static
 * fields through ShowRewaed, then RewardAd loads a video and shows it once it is ready. When that
 * video completes, the stored target is sent back to Unity and the fields are cleared. Lifecycle,
 * focus, memory and input events are forwarded to the UnityPlayer, with pause and resume split
 * between onStop/onStart and onPause/onResume.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.player.privacyview.CustomToast;
import com.unity3d.player.privacyview.PrivacyPolicyActivity;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * These public static switches are read by the Set* reply methods. SetMoreGame, SetZhuxiao and
     * SetPolicy send "-1" to Unity only when their switch is false and send nothing when it is
     * true. SetEmail sends the email string resource when ShowEmail is true and "-1" otherwise.
     */
    public static boolean ShowMoreGame = false;
    public static boolean ShowZhuxiao = false;
    public static boolean ShowEmail = true;
    public static boolean ShowPolicy = true;
    /**
     * Native-ad gate: true means no native ad is loading or on screen. Each native entry point
     * sets it to false before posting InitNative, so further calls are dropped until the native
     * listener's onAdClose or onAdFailed sets it back to true. Being static, it is shared by every
     * instance of this activity.
     */
    static boolean YuanshengShow = true;
    protected UnityPlayer mUnityPlayer;
    public Activity mActivity;
    public String TAG = "zzzzzzzzzzzzzzzzzzz";
    public Calendar calendar;
    /**
     * Manual block switch, checked first by DontShowAD; while true, every entry point that calls
     * DontShowAD returns without loading anything.
     */
    public boolean _dontShowAD = false;
    /**
     * Together with CallBackValue and GameObjectName, this is the single pending-reward slot.
     * ShowRewaed writes it and ResetCallBackInfo clears it after a completed video. A second
     * reward request made before the first video completes overwrites the first target.
     */
    public static String MethodName = null;
    public static String CallBackValue = null;
    public static String GameObjectName = null;

    /**
     * Child of bannerLayout that receives the banner view in onAdReady.
     */
    private RelativeLayout mRlBannerContainer;
    /**
     * fl_container inside the most recently inflated native layout. The native onAdClose empties
     * it.
     */
    private FrameLayout container;
    /**
     * Reward video currently in use; each RewardAd or loadAd call replaces it with a new object.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private UnifiedVivoBannerAd vivoBannerAd;
    private RelativeLayout bannerLayout;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private VivoNativeExpressView nativeExpressView;
    // 广告参数
    private AdParams BanneradParams;
    /**
     * Parameters for the loadAd path, rebuilt by initVideoAdParams on every loadAd call.
     */
    private AdParams adParams;

    /**
     * Listener for ads created by loadAd. Both onAdFailed and onAdClose call loadAd again, which
     * builds a fresh ad object with this same listener and starts a new load.
     */
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
            // 失败后重新load
            loadAd();
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
            // 关闭后重新load
            loadAd();
        }

        @Override
        public void onRewardVerify() {
            Log.d(TAG, "onRewardVerify");
        }
    };
    /**
     * Media listener attached by loadAd. On completion it pays out through the stored static
     * target, the same way RewardAd's listener does.
     */
    private MediaListener mediaVideoListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.d(TAG, "onVideoError: " + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
            // The stored values are passed in before ResetCallBackInfo runs. RewardCallback
            // captures them as parameters, so clearing the fields afterwards does not change the
            // message. Swapping the two lines would send nulls.
            RewardCallback(GameObjectName, MethodName, CallBackValue);
            ResetCallBackInfo();
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }
    };
    private int videoPolicy = 0;
    /**
     * Listener shared by every native ad that InitNative creates. onAdReady is the only place that
     * puts the ad on screen.
     */
    private UnifiedVivoNativeExpressAdListener uifiedVivoNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {


        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            Log.e(TAG, "原生广告加载成功: " + adView);
            // A null ready view adds nothing to the screen, and the gate flag is not touched here.
            if (adView == null) {
                return;
            }
            Log.e(TAG, "11111111111: ");
            nativeExpressView = adView;
            // The media callbacks only log, so native video events have no effect on the game.
            nativeExpressView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    // 开始播放视频
                    Log.e(TAG, "onVideoStart: ");
                }

                @Override
                public void onVideoPause() {
                    // 暂停播放视频
                }

                @Override
                public void onVideoPlay() {
                    // 恢复播放视频
                }

                @Override
                public void onVideoCompletion() {
                    // 视频播放完成
                }

                @Override
                public void onVideoError(VivoAdError error) {
                    Log.e(TAG, "onVideoError: " + error);
                    // 视频播放出错
                }

                @Override
                public void onVideoCached() {
                    // 视频缓冲完成
                }
            });
            // A new layout is inflated on every ready callback. addContentView stacks it above the
            // Unity view and any earlier overlays, and container is repointed to this newest
            // layout.
            nativeLayout = LayoutInflater.from(mActivity).inflate(R.layout.activity_native_express, null);
            container = nativeLayout.findViewById(R.id.fl_container);

            FrameLayout.LayoutParams frameLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            // Centres the wrap-content overlay over the game view.
            frameLayoutParams.gravity = Gravity.CENTER;

            container.addView(adView);
            mActivity.addContentView(nativeLayout, frameLayoutParams);
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            // 广告被点击

        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            // 广告被关闭后回调
            container.removeAllViews();
            YuanshengShow = true;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            // 广告加载失败
            Log.e(TAG, "原生广告加载失败: " + error);
            // Reopening the gate on failure lets the next entry-point call try a fresh load
            // instead of staying blocked.
            YuanshengShow = true;
        }


        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            // 广告已展示
        }
    };
    private View nativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Kept so that anonymous listeners and runOnUiThread calls can reach the activity.
        this.mActivity = this;

        // Passes the "unity" extra through the overridable hook and writes the result back into
        // the intent, so UnityPlayer sees the adjusted arguments when it is constructed on the
        // next lines.
        String cmd = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmd);

        // This activity is passed as the lifecycle-events receiver, which is why
        // onUnityPlayerUnloaded and onUnityPlayerQuitted below are called. The player becomes the
        // root view, and ad layouts are later layered above it.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Privacy consent is reported to the union SDK before login is requested.
        VivoUnionSDK.onPrivacyAgreed(this);
        VivoUnionSDK.login(this);

        // The banner is attempted once at launch and is skipped entirely if DontShowAD is true at
        // that moment.
        ShowBanner();

    }

    /**
     * Unity supplies the reply target; the Value argument is not used.
     */
    public void SetEmail(String GameObjectName, String Method, String Value) {
        Log.e(TAG, "配置客服邮箱");
        if(ShowEmail)
            UnityPlayer.UnitySendMessage(GameObjectName, Method, getString(R.string.EmailNum));
        else UnityPlayer.UnitySendMessage(GameObjectName, Method, "-1");
    }

    /**
     * When the policy is enabled, no reply is sent at all; only the disabled case answers with
     * "-1".
     */
    public void SetPolicy(String GameObjectName, String Method, String Value) {
        Log.e(TAG, "配置隐私政策");
        if (!ShowPolicy)
            UnityPlayer.UnitySendMessage(GameObjectName, Method, "-1");
    }

    public void SetMoreGame(String GameObjectName, String Method, String Value) {
        Log.e(TAG, "配置更多精彩");
        if (!ShowMoreGame)
            UnityPlayer.UnitySendMessage(GameObjectName, Method, "-1");
    }

    public void SetZhuxiao(String GameObjectName, String Method, String Value) {
        Log.e(TAG, "配置注销账号");
        if (!ShowZhuxiao)
            UnityPlayer.UnitySendMessage(GameObjectName, Method, "-1");
    }

    /**
     * Replies to Unity with the app_name string resource as the display name.
     */
    public void SetRename(String GameObjectName, String Method, String Value) {
        UnityPlayer.UnitySendMessage(GameObjectName, Method, getString(R.string.app_name));
    }

    /**
     * Shows the EmailNum resource with a fixed mail domain appended, as a long toast.
     */
    public void KeFu() {
        Toast.makeText(this, "有问题请联系客服邮箱：" + getString(R.string.EmailNum) + "@qq.com", Toast.LENGTH_LONG).show();
    }

    public void Policy() {
        Log.e(TAG, "打开隐私政策");
        Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    /**
     * PrivacyPolicy and Hide are aliases that both open the policy activity.
     */
    public void PrivacyPolicy() {
        Policy();
    }

    public void Hide() {
        Policy();
    }

    /**
     * Goes through the confirmation dialog rather than deleting data directly.
     */
    public void Zhuxiao() {
        CleanPackageData();
    }

    public void CleanPackageData() {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
        alterDiaglog.setTitle("注销账号");//标题
        alterDiaglog.setMessage("注销账号将清除用户信息、游戏进度并退出游戏，是否继续？");//提示消息
        alterDiaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() { //添加"确定"按钮
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Recursively deletes the directory at "data/data/" plus the package name, then
                // sends the user to the home screen. The process is killed on the next line, so
                // the game never keeps running with its data removed.
                DeleteFile(new File("data/data/" + getPackageName()));
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);

            }
        });

        alterDiaglog.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only dismisses the dialog; nothing is deleted.
                dialog.cancel();
            }
        });
        alterDiaglog.show();//显示对话框
    }

    //递归删除文件或文件夹
    public static void DeleteFile(File file) {

        // Deletes depth first: a missing path is a no-op, a file is deleted directly, and a
        // directory is deleted after its children. A null listFiles result is treated like an
        // empty directory. Return values of delete are ignored, so a failure is silent and its
        // parent stays behind. Example: a/ holding b.txt and c/d.txt deletes b.txt, then d.txt,
        // then c, then a.
        if (!file.exists()) {

            return;

        }

        if (file.isFile()) {

            file.delete();

            return;

        }
//如果它是一个目录

        if (file.isDirectory()) {

            File[] childFiles = file.listFiles();

            if (childFiles == null || childFiles.length == 0) {

                file.delete();

                return;

            }

//递归删除目录中的子目录下

            for (File childFile : childFiles) {

                DeleteFile(childFile);

            }

            file.delete();

        }

    }

    /**
     * Only shows a toast; no screen is opened.
     */
    public void MoreGame() {
        Log.e(TAG, "打开更多精彩");
        Toast.makeText(mActivity, "暂未开放", Toast.LENGTH_LONG).show();
    }

    /**
     * Exit and QuitGame both route to the union SDK exit dialog in UnityExit.
     */
    public void Exit() {
        UnityExit();
    }

    public void QuitGame() {
        UnityExit();
    }

    //-------------以下为退出提醒----------------
    public void UnityExit()
    {
        Log.e(TAG, "退出游戏");
        // Confirming finishes the activity and kills the process. Cancelling does nothing, so the
        // game continues.
        VivoUnionSDK.exit(mActivity,new VivoExitCallback(){
            @Override
            public void onExitConfirm() {
                finish();
                System.exit(0);
            }
            @Override
            public void onExitCancel() {
            }
        });
    }


    //--------------------------------------------

    public void JudgeChannel() {
        // Posts two messages to Constant.Unity_Script in order: first the platform name to
        // SetPlatform, then "SetPlatform" to AndroidCallback so the game knows setup finished.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, " 主线程中 JudgeChannel , 当前平台渠道为 : VIVO, 使用的脚本为: " + Constant.Unity_Script);
                UnityPlayer.UnitySendMessage(Constant.Unity_Script, "SetPlatform", "VIVO");
                //发送初始化完成的消息
                UnityPlayer.UnitySendMessage(Constant.Unity_Script, "AndroidCallback", "SetPlatform");
            }
        });
    }

    /**
     * Reward request with a fixed reply target; only the value comes from the caller.
     */
    public void GameVideo1(final String value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowRewaed("AdManager", "AdSuccessCallBack", value);

            }
        });
    }

    /**
     * Shared gate pattern: return if ads are blocked, then check and clear YuanshengShow on the
     * calling thread, and only then post InitNative to the UI thread. Example: two quick calls;
     * the first sees true, sets it false and loads, and the second sees false and returns.
     */
    public void ChaPing() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Same pattern as ChaPing, including the DontShowAD check.
     */
    public void ShowStartAds() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Skips DontShowAD, so it loads even while the switch or the date check blocks ads; only the
     * gate flag limits it. ShowADOnFinish, ShowADOnPause, ShowDie and ShowPause behave the same
     * way.
     */
    public void ShowPauseAds() {
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowOtherAds() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowOpeningAds() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowSettingAds() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }


	/**
	 * Same gated pattern as ChaPing. Every entry point from here down to AutoAD differs only in
	 * the name Unity calls, apart from the ungated ones noted above.
	 */
	public void ShowADOnStart()
	{
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    InitNative();
                }
            });
        }
    }

    /**
     * No DontShowAD check here; only YuanshengShow limits it.
     */
    public void ShowADOnFinish() {
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }


    public void ShowADOnSetting() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }


    /**
     * Ungated like ShowPauseAds; it loads even during the blocked period.
     */
    public void ShowADOnPause() {
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowADOnLunBo() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowADOnBack() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Same pattern as ChaPing.
     */
    public void ShowADOnAnyWhere() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowADOnPlay() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    // 激励广告
    public void ShowVideo(final String GameObjectName, final String Method, final String Value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowRewaed(GameObjectName, Method, Value);
            }
        });
    }

    //中插
    public void ShowInterstitialAd() {
        // Interstitial calls are served by the same native express ad as every other entry point.
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowInterstitialAd2() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    //原生广告
    public void ShowNativeAd() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Fixed reply target; only the value varies.
     */
    public void ShowRewardedVideoAd(final String value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowRewaed("Game Framework", "OnRewardedVideoAdSuccess", value);

            }
        });
    }


    /**
     * Ungated; limited only by the YuanshengShow flag.
     */
    public void ShowDie() {
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowStartGame() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Ungated; limited only by the YuanshengShow flag.
     */
    public void ShowPause() {

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowYS() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void ShowCtrl() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void Time() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }



    /**
     * Unlike the three-argument overload, this calls ShowRewaed directly on the caller's thread
     * instead of posting to the UI thread, and it replies with an empty value.
     */
    public void ShowVideo() {
        Log.e("xxx", "展示激励广告");
        ShowRewaed("ShowADManager", "RewardCallBack", "");
    }

    /**
     * GainShopAwardVideo, FreeModeVideo and BuyFuelVideo all share one reply target and an empty
     * value, so the game cannot tell from the callback which one was requested.
     */
    public void GainShopAwardVideo() {
        Log.e("xxx", "展示激励广告");
        ShowRewaed("ADManager", "Video_CallBack", "");
    }

    public void FreeModeVideo() {
        Log.e("xxx", "展示激励广告");
        ShowRewaed("ADManager", "Video_CallBack", "");
    }

    public void BuyFuelVideo(){
        Log.e("xxx", "展示激励广告");
        ShowRewaed("ADManager", "Video_CallBack", "");
    }
    /**
     * Same gated pattern as ChaPing.
     */
    public void LevelSelectAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }



    /**
     * Same gated pattern as ChaPing.
     */
    public void GarageAD() {
        if (DontShowAD()) {
            return;
        }


        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }

    }

    public void ShopPageAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void BackToMainAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void OptionAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }

    }

    public void InfoAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Same gated pattern as ChaPing.
     */
    public void CrashAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }


    }

    public void EnterLevelAD() {
        if (DontShowAD()) {
            return;
        }

        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    public void LaunchAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }

    /**
     * Same gated pattern as ChaPing.
     */
    public void AutoAD() {
        if (DontShowAD()) {
            return;
        }
        if (YuanshengShow) {
            YuanshengShow = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitNative();
                }
            });
        }
    }


    /**
     * Returns true if the manual switch is on; otherwise the result comes from the date check.
     */
    public boolean DontShowAD() {
//屏蔽广告
        if (_dontShowAD)
            return true;
//根据时间判断是否屏蔽广告

        return isNeedBlockAdByTime();
    }


    /***
     * 根据时间判断是否需要屏蔽广告：周末不屏蔽，工作日在截止时间之前屏蔽
     *
     * @return {@code true} 需要屏蔽
     * {@code false} 不需要屏蔽
     */
    private boolean isNeedBlockAdByTime() {
        // The Locale argument affects only week conventions; fields are read in the device's
        // default time zone. Saturday and Sunday always return false before any resources are
        // read.
        calendar = Calendar.getInstance(Locale.CHINA);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) return false;
        Resources res = getResources();
        int cut_year = res.getInteger(R.integer.year);
        int cut_month = res.getInteger(R.integer.month);
        int cut_day = res.getInteger(R.integer.day);
        int cut_hour = res.getInteger(R.integer.hour);
        int now_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match a one-based month resource.
        int now_month = calendar.get(Calendar.MONTH) + 1;
        int now_day = calendar.get(Calendar.DAY_OF_MONTH);
        int now_hour = calendar.get(Calendar.HOUR_OF_DAY);

        Tools.print("现在是：\n" + now_year + "年" + now_month + "月" + now_day + "日" + now_hour + "时");
        Tools.print("广告截止设定时间：\n" + cut_year + "年" + cut_month + "月" + cut_day + "日" + cut_hour + "时");

        // Compares year, then month, then day, then hour, and blocks only while now is strictly
        // earlier than the cutoff. Example: cutoff day D at hour 18 on a weekday; day D hour 17
        // gives true (blocked), day D hour 18 gives false, and day D+1 at any hour gives false.
        if (now_year < cut_year)
            return true;
        else if (now_year > cut_year)
            return false;
        else { //时间对比到小时

            if (now_month < cut_month)
                return true;
            else if (now_month > cut_month)
                return false;
            else {
                if (now_day < cut_day)
                    return true;
                else if (now_day > cut_day)
                    return false;
                else {
                    return now_hour < cut_hour;
                }

            }

        }
    }


    /**
     * 展示横幅广告
     */
    public void ShowBanner() {
        // Within this class ShowBanner is called only from onCreate, so a block at launch leaves
        // no banner until something calls it again.
        if (DontShowAD()) {
            return;
        }
        Log.e(TAG, "ShowBanner: ");
        // The layout is inflated now but only attached to the window in onAdReady, so a failed
        // load adds nothing to the screen.
        bannerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_banner, null);
        mRlBannerContainer = bannerLayout.findViewById(R.id.fl_container);

        AdParams.Builder builder = new AdParams.Builder(getString(R.string.Banner_ID));
//微信开放平台注册的应用ID
        builder.setWxAppid("开发者自己的微信appid");
//设置广告参数
        builder.setRefreshIntervalSeconds(30);
        builder.setNativeExpressWidth(30);
        builder.setNativeExpressHegiht(100);
        // Stored in a field but not read again in this class.
        BanneradParams = builder.build();
//初始化广告
        vivoBannerAd = new UnifiedVivoBannerAd(this, BanneradParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
//广告数据加载成功回调
                Log.e(TAG, "onAdReady: ");
//将横幅添加到页面顶部
                FrameLayout.LayoutParams frameLayoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                // Pins the banner to the top centre over the Unity view. The loaded view then goes
                // into the container inside the attached layout.
                frameLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                addContentView(bannerLayout, frameLayoutParams);
                mRlBannerContainer.addView(view);
            }

            @Override
            public void onAdShow() {
//广告展示成功回调
                Log.e(TAG, "onAdShow: ");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
//广告数据加载失败回调
                Log.e(TAG, "onAdFailed: " + vivoAdError);
            }

            @Override
            public void onAdClick() {
//广告被点击回调
                Log.e(TAG, "onAdClick: ");
            }

            @Override
            public void onAdClose() {
//广告被关闭回调
                Log.e(TAG, "onAdClose: ");
            }
        });
        // Loading is asynchronous; the outcome arrives only through the listener above.
        vivoBannerAd.loadAd();
    }


    /**
     * 初始化广告参数
     */
    protected void initVideoAdParams() {
        // Builds the params used by loadAd from the Video_ID string resource.
        AdParams.Builder builder = new AdParams.Builder(getString(R.string.Video_ID));
//视频播放结束后的跳转信息
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        adParams = builder.build();
    }


    /**
     * 加载视屏广告
     */
    protected void loadAd() {
        // Each call builds new params and a new ad object, replacing the previous
        // vivoRewardVideoAd.
        initVideoAdParams();
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, adParams, rewardVideoAdListener);
//设置视频监听
        vivoRewardVideoAd.setMediaListener(mediaVideoListener);
        vivoRewardVideoAd.loadAd();
    }


    /**
     * 展现激励广告
     */
    protected void showRewardAd() {
        // Guards against calling this before any reward ad has been created.
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(mActivity);
        }
    }



    /**
     * Builds a fresh reward ad on every request and shows it from onAdReady, so the load-to-show
     * wait is invisible to the caller. The pay-out happens in onVideoCompletion rather than
     * onRewardVerify, and on failure the user sees a toast while the game gets no reply.
     */
    public void RewardAd() {
        AdParams.Builder builder = new AdParams.Builder(getString(R.string.Video_ID));
//微信开放平台注册的应用ID
        builder.setWxAppid("自己媒体申请的微信 appid");

        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(this, builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
//广告数据加载成功后立即展示
                vivoRewardVideoAd.showAd(mActivity);

                Log.d(TAG, "onAdReady");
            }

            @Override
            public void onAdShow() {
//广告展示成功回调
                Log.e(TAG, "onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
//广告数据加载失败回调


                CustomToast.INSTANCE.showToast(mActivity, "暂无广告，请稍后再试！");
                Log.e(TAG, "ShowVideo-onAdFailed: " + vivoAdError.toString());
            }

            @Override
            public void onAdClick() {
//广告被点击回调
                Log.e(TAG, "onAdClick");
            }


            @Override
            public void onAdClose() {
//广告被关闭回调
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onRewardVerify() {
//视频广告有效播放完毕回调
                Log.e(TAG, "onRewardVerify");
            }
        });
//设置广告播放监听
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
//开始播放视频
                Log.e(TAG, "onVideoStart: ");
            }

            @Override
            public void onVideoPause() {
//暂停播放视频
                Log.e(TAG, "onVideoPause: ");
            }

            @Override
            public void onVideoPlay() {
//恢复播放视频
                Log.e(TAG, "onVideoPlay: ");
            }

            // A playback error shows the toast but leaves the stored target in place until the
            // next ShowRewaed overwrites it.
            @Override
            public void onVideoError(VivoAdError vivoAdError) {
//视频播放出错
                CustomToast.INSTANCE.showToast(mActivity, "暂无广告，请稍后再试！");
            }

            // Only a completed video pays out; closing early never reaches this, and the game gets
            // no reply.
            @Override
            public void onVideoCompletion() {
//视频播放完成
                Log.e(TAG, "onVideoCompletion: ");
                //信息回调给游戏
                RewardCallback(GameObjectName, MethodName, CallBackValue);
                ResetCallBackInfo();
            }

            @Override
            public void onVideoCached() {
                Log.e(TAG, "onVideoCached: ");
            }
        });
        vivoRewardVideoAd.loadAd();
    }


    /**
     * The target must be stored before RewardAd starts the load, because the completion callback
     * reads these static fields.
     */
    private void ShowRewaed(String gameName, String method, String value){
        GameObjectName = gameName;
        MethodName = method;
        CallBackValue = value;
        RewardAd();
    }

    /**
     * Clearing after a pay-out keeps the slot empty until the next request.
     */
    private void ResetCallBackInfo(){
        GameObjectName = null;
        MethodName = null;
        CallBackValue = null;
    }
    //--------------------回调方法---------------------
    public void RewardCallback(final String GameObjectName, final String Method, final String Value) {
        Log.e(TAG, "回调给予奖励");
        // UnitySendMessage is posted to the UI thread so the reply is sent there whichever thread
        // the ad SDK calls back on.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(GameObjectName, Method, Value);
            }
        });
    }

    //--------------------回调方法end---------------------
    //--------------------【原生广告】---------------------

    public void InitNative() {
        // Called on every native load, before the ad params are built.
        AdSampleApplication.act.initVivo();
        AdParams.Builder adParamsBuilder = new AdParams.Builder(getString(R.string.Native_ID));
//模板尺寸，单位：dp
        adParamsBuilder.setNativeExpressWidth(300);
        adParamsBuilder.setNativeExpressHegiht(300);
        // A new ad object is created per call with the shared listener; it appears only after
        // onAdReady attaches the overlay.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(this, adParamsBuilder.build(), uifiedVivoNativeExpressAdListener);
        nativeExpressAd.loadAd();
    }


    //--------------------【原生广告】---------------------
    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task is moved to the background instead of finishing the
        // activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        // Unity is notified only after setIntent, so reads made during newIntent see the new
        // intent.
        mUnityPlayer.newIntent(intent);
    }

    /**
     * Identity hook; a subclass can override it to rewrite the arguments before UnityPlayer is
     * created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before the activity's own teardown.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // onPause()/onResume() must be sent to UnityPlayer to enable pause and resource recreation on resume.
    @Override
    protected void onStop() {
        super.onStop();
        // Pause and resume are split by getAllowResizableWindow: when resizable windows are
        // allowed, onStop and onStart handle them; otherwise onPause and onResume do. Only one of
        // the two pairs acts in each configuration.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The multi-window mode is saved on every pause, before the branch, so onResume can
        // compare it later.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With resizable windows, onResume resumes only if the saved state shows multi-window mode
        // changed to true; otherwise onStart has already resumed the player.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            if (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
                return;
            }
        }

        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Of all trim levels, only RUNNING_CRITICAL is passed on as a low-memory signal.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; all others take the normal dispatch path,
        // which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up goes to Unity, and Unity's result decides whether the key counts as
        // handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the union SDK exit dialog. Key-downs are never injected into Unity, and
        // returning false marks every key-down as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(TAG, "onKeyDown: +点击退出按钮");
            VivoUnionSDK.exit(mActivity,new VivoExitCallback(){
                @Override
                public void onExitConfirm() {
                    finish();
                    System.exit(0);
                }
                @Override
                public void onExitCancel() {
                }

            });
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handed to Unity, and its result is returned.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as those from joysticks, are passed to Unity the same way.
        return mUnityPlayer.injectEvent(event);
    }
}
