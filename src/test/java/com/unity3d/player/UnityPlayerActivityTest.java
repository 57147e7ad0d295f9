/*
 * Checks UnityPlayerActivity under Robolectric, launching it through UnityHost.controller and
 * runLooper. Its effects are read from outside: messages to the game logged under UnityPlayer.TAG,
 * vivo SDK log entries, toasts, dialogs, started activities and the views in the content frame.
 * The activity's static fields carry state between calls and between tests, so resetStatics
 * restores them first. takeNetworkAway produces ad failures: AdNetwork then fails each request
 * after its 1000 ms timeout, which falls within runLooper's two seconds. Exact-list checks on
 * unity() expect the launch's "resume" first, relying on Robolectric clearing its log between
 * tests.
 */
package com.unity3d.player;

import static com.unity3d.player.UnityHost.controller;
import static com.unity3d.player.UnityHost.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.privacyview.PrivacyPolicyActivity;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /** The no-argument methods that request a native express ad. */
    private static final String[] NATIVE_AD_METHODS = {"ChaPing", "ShowStartAds", "ShowPauseAds",
            "ShowOtherAds", "ShowOpeningAds", "ShowSettingAds", "ShowADOnStart", "ShowADOnFinish",
            "ShowADOnSetting", "ShowADOnPause", "ShowADOnLunBo", "ShowADOnBack", "ShowADOnAnyWhere",
            "ShowADOnPlay", "ShowInterstitialAd", "ShowInterstitialAd2", "ShowNativeAd", "ShowDie",
            "ShowStartGame", "ShowPause", "ShowYS", "ShowCtrl", "Time", "LevelSelectAD", "GarageAD",
            "ShopPageAD", "BackToMainAD", "OptionAD", "InfoAD", "CrashAD", "EnterLevelAD", "LaunchAD",
            "AutoAD"};
    /** The native ad methods that request even while ads are blocked. */
    private static final List<String> UNBLOCKED = Arrays.asList(
            "ShowPauseAds", "ShowADOnFinish", "ShowADOnPause", "ShowDie", "ShowPause");
    /**
     * The toast text expected when a rewarded video cannot load. It is compared exactly with the
     * latest toast.
     */
    private static final String NO_AD = "暂无广告，请稍后再试！";

    /**
     * Gives deleteFileRemovesANestedTree a fresh folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private UnityPlayerActivity activity;

    /**
     * Static flags outlive a test, and several tests change them. These are the values the
     * expectations assume: YuanshengShow true means a native ad request may go out, and the three
     * reward target fields start empty.
     */
    @Before
    public void resetStatics() {
        UnityPlayerActivity.ShowMoreGame = false;
        UnityPlayerActivity.ShowZhuxiao = false;
        UnityPlayerActivity.ShowEmail = true;
        UnityPlayerActivity.ShowPolicy = true;
        UnityPlayerActivity.YuanshengShow = true;
        UnityPlayerActivity.GameObjectName = null;
        UnityPlayerActivity.MethodName = null;
        UnityPlayerActivity.CallBackValue = null;
    }

    private UnityPlayerActivity launch() {
        // setup runs create, start and resume. runLooper then delivers the startup banner and
        // anything else the activity posted.
        activity = controller().setup().get();
        runLooper();
        return activity;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> unity() {
        return logs(UnityPlayer.TAG);
    }

    private static void takeNetworkAway() {
        // With no active network, AdNetwork.load posts onFailed after 1000 ms instead of onLoaded
        // at once. Callers run this after launch, so the startup requests have already succeeded.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private void call(String method) throws Exception {
        // A reflective no-argument call, so arrays of names can be looped. An exception thrown
        // inside the method fails the test, wrapped in InvocationTargetException.
        UnityPlayerActivity.class.getMethod(method).invoke(activity);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The native express layouts in the content, as InitNative adds them. */
    private List<FrameLayout> nativeContainers() {
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            // Each LinearLayout child of the content counts as one native layout. Banner layouts
            // are RelativeLayouts and the player is a FrameLayout, so neither is counted.
            if (child instanceof LinearLayout) {
                containers.add(child.findViewById(R.id.fl_container));
            }
        }
        return containers;
    }

    // Job 1
    @Test
    public void startShowsThePlayerWithFocusAfterConsentAndLogin() {
        // controller() is used here only for its launch intent. The extra checks that the intent
        // given at launch reaches getIntent unchanged.
        Intent launch = controller().getIntent().putExtra("unity", "-force-gles");
        activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        // The activity's Application must be the instance whose onCreate set act.
        assertTrue(AdSampleApplication.act != null && activity.getApplication() == AdSampleApplication.act);
        assertTrue(content().getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        List<String> union = logs(VivoUnionSDK.TAG);
        // initSdk comes from AdSampleApplication.onCreate, before any activity exists. Consent has
        // to be reported before login, so the order of the next two entries is checked exactly.
        assertTrue(union.get(0).startsWith("initSdk"));
        assertEquals(Arrays.asList("onPrivacyAgreed", "login"), union.subList(1, 3));
    }

    // Job 2 and the banner's two parents
    @Test
    public void bannerLayoutGoesTopCentreWithTheAdViewInItsContainer() {
        launch();
        activity.ShowBanner();
        runLooper();

        int banners = 0;
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            if (child instanceof RelativeLayout) {
                banners++;
                RelativeLayout container = child.findViewById(R.id.fl_container);
                // Each container holds exactly the bar that UnifiedVivoBannerAd delivered, so a
                // second addView into it would fail here.
                assertEquals(1, container.getChildCount());
                assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
                assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity);
            }
        }
        // Two, because launch already showed one banner before ShowBanner added this one.
        assertEquals(2, banners);
    }

    // Job 3
    @Test
    public void blockedAdsShowNoBannerAtStartAndTheCutoffHasPassed() {
        ActivityController<UnityPlayerActivity> blocked = controller();
        // Set through get() before setup, so the flag is already true when onCreate runs. The
        // single content child is then the player, with no banner.
        blocked.get()._dontShowAD = true;
        activity = blocked.setup().get();
        runLooper();

        assertTrue(activity.DontShowAD());
        assertEquals(1, content().getChildCount());
        // DontShowAD must follow the field both ways.
        activity._dontShowAD = false;
        assertFalse(activity.DontShowAD());
    }

    // Job 4
    @Test
    public void nativeAdShowsOneAtATimeAndCloseRearms() throws Exception {
        launch();
        // Counts the entries already present, so only this test's requests are measured. ChaPing
        // sends one, and ShowNativeAd, called while YuanshengShow is false, must add none.
        int inits = logs("VivoAdManager").size();
        activity.ChaPing();
        activity.ShowNativeAd();
        runLooper();

        assertEquals(inits + 1, logs("VivoAdManager").size());
        List<FrameLayout> containers = nativeContainers();
        assertEquals(1, containers.size());
        VivoNativeExpressView ad = (VivoNativeExpressView) containers.get(0).getChildAt(0);
        View layout = (View) containers.get(0).getParent();
        // The native layout is centred, unlike the banners, which sit at the top centre.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        assertFalse(UnityPlayerActivity.YuanshengShow);

        Button close = (Button) ad.getChildAt(0);
        assertEquals("关闭", close.getText().toString());
        // The close button is the ad view's first child. Clicking it empties the container and
        // rearms YuanshengShow, so the next ShowNativeAd adds a second layout beside the emptied
        // first.
        close.performClick();
        assertEquals(0, containers.get(0).getChildCount());
        assertTrue(UnityPlayerActivity.YuanshengShow);

        activity.ShowNativeAd();
        runLooper();
        assertEquals(2, nativeContainers().size());
    }

    @Test
    public void failedNativeAdRearmsTheGuard() {
        launch();
        // The failure arrives after the 1000 ms timeout inside runLooper. It must rearm the guard
        // and add no layout.
        takeNetworkAway();
        activity.ChaPing();
        runLooper();

        assertTrue(UnityPlayerActivity.YuanshengShow);
        assertTrue(nativeContainers().isEmpty());
    }

    @Test
    public void blockedAdsStopAllNativeRequestsButTheFiveUnchecked() throws Exception {
        launch();
        activity._dontShowAD = true;
        for (String method : NATIVE_AD_METHODS) {
            // The guard is rearmed before each call because a request clears YuanshengShow and
            // would stop the next one. A cleared flag therefore shows that a request went out.
            // While ads are blocked, only the five in UNBLOCKED may clear it.
            UnityPlayerActivity.YuanshengShow = true;
            call(method);
            assertEquals(method, UNBLOCKED.contains(method), !UnityPlayerActivity.YuanshengShow);
        }
        activity._dontShowAD = false;
        // With ads unblocked, every method in the list must send a request.
        for (String method : NATIVE_AD_METHODS) {
            UnityPlayerActivity.YuanshengShow = true;
            call(method);
            assertFalse(method, UnityPlayerActivity.YuanshengShow);
        }
    }

    // Job 5
    @Test
    public void rewardedVideoDeliversItsTargetOnceAndClearsIt() {
        launch();
        // The three arguments become the static reward target. After the video succeeds, the
        // message goes out once and all three fields are cleared, so a later reward cannot reuse
        // them.
        activity.ShowVideo("ADManager", "Video_CallBack", "5");
        runLooper();

        assertEquals(1, unity().stream().filter("ADManager.Video_CallBack(5)"::equals).count());
        assertNull(UnityPlayerActivity.GameObjectName);
        assertNull(UnityPlayerActivity.MethodName);
        assertNull(UnityPlayerActivity.CallBackValue);
    }

    @Test
    public void eachRewardEntryAddressesItsOwnTarget() {
        launch();
        // Each entry point fixes its own object and method, passing its argument or an empty
        // value, which the logged form object.method(value) shows as "()". ShowVideo without
        // arguments addresses ShowADManager.RewardCallBack.
        Runnable[] entries = {activity::ShowVideo, () -> activity.GameVideo1("a"),
                () -> activity.ShowRewardedVideoAd("b"), activity::GainShopAwardVideo,
                activity::FreeModeVideo, activity::BuyFuelVideo};
        int before = unity().size();
        for (Runnable entry : entries) {
            entry.run();
            runLooper();
        }

        assertEquals(Arrays.asList("ShowADManager.RewardCallBack()", "AdManager.AdSuccessCallBack(a)",
                "Game Framework.OnRewardedVideoAdSuccess(b)", "ADManager.Video_CallBack()",
                "ADManager.Video_CallBack()", "ADManager.Video_CallBack()"), unity().subList(before, unity().size()));
    }

    @Test
    public void failedRewardedVideoShowsTheToastAndDeliversNothing() {
        launch();
        takeNetworkAway();
        // A failure shows NO_AD and sends nothing after the launch's resume. The target set by
        // ShowVideo stays in place.
        activity.ShowVideo("ADManager", "Video_CallBack", "5");
        runLooper();

        assertEquals(NO_AD, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("resume"), unity());
        assertEquals("ADManager", UnityPlayerActivity.GameObjectName);
    }

    // Job 6
    @Test
    public void preloadedRewardIsDeliveredAndCloseLoadsTheNext() {
        launch();
        activity.loadAd();
        runLooper();
        // The target is set by hand, as a prior ShowVideo would set it, since showRewardAd
        // delivers to whatever the static fields hold.
        UnityPlayerActivity.GameObjectName = "ADManager";
        UnityPlayerActivity.MethodName = "Video_CallBack";
        UnityPlayerActivity.CallBackValue = "7";
        activity.showRewardAd();
        runLooper();

        assertEquals(Arrays.asList("resume", "ADManager.Video_CallBack(7)"), unity());
        assertNull(UnityPlayerActivity.GameObjectName);
        // Two onAdReady entries: the preload, then the load started when the shown ad closes.
        assertEquals(2, logs(activity.TAG).stream().filter("onAdReady"::equals).count());
    }

    @Test
    public void failedPreloadStartsTheNextLoad() {
        launch();
        takeNetworkAway();
        activity.loadAd();
        runLooper();

        // Each load without network fails 1000 ms after it starts. Within two seconds, a second
        // failure is only possible if the first failure started another load, giving failures at
        // about 1 s and 2 s.
        assertTrue(logs(activity.TAG).stream().filter(m -> m.startsWith("onAdFailed")).count() >= 2);
    }

    // Job 7
    @Test
    public void menuSettingsReplyByTheirFlags() {
        launch();
        // The first round uses the reset flags and the second inverts each one. SetRename has no
        // flag.
        activity.SetEmail("Menu", "Email", "");
        activity.SetPolicy("Menu", "Policy", "");
        activity.SetMoreGame("Menu", "MoreGame", "");
        activity.SetZhuxiao("Menu", "Zhuxiao", "");
        activity.SetRename("Menu", "Rename", "");
        UnityPlayerActivity.ShowEmail = false;
        UnityPlayerActivity.ShowPolicy = false;
        UnityPlayerActivity.ShowMoreGame = true;
        UnityPlayerActivity.ShowZhuxiao = true;
        activity.SetEmail("Menu", "Email", "");
        activity.SetPolicy("Menu", "Policy", "");
        activity.SetMoreGame("Menu", "MoreGame", "");
        activity.SetZhuxiao("Menu", "Zhuxiao", "");

        // Traced: a disabled setting replies -1. When enabled, SetEmail replies with EmailNum,
        // while SetPolicy, SetMoreGame and SetZhuxiao send nothing, and SetRename always replies
        // with app_name. So round one gives Email, MoreGame(-1), Zhuxiao(-1) and Rename, and round
        // two gives only Email(-1) and Policy(-1).
        assertEquals(Arrays.asList("resume", "Menu.Email(" + activity.getString(R.string.EmailNum) + ")",
                "Menu.MoreGame(-1)", "Menu.Zhuxiao(-1)", "Menu.Rename(" + activity.getString(R.string.app_name) + ")",
                "Menu.Email(-1)", "Menu.Policy(-1)"), unity());
    }

    // Job 8
    @Test
    public void judgeChannelReportsVivoThenTheCallback() {
        launch();
        activity.JudgeChannel();

        // SetPlatform goes to the GameObject named in Constant.Unity_Script, followed by
        // AndroidCallback carrying SetPlatform as its value.
        assertEquals(Arrays.asList("resume", "ADManager.SetPlatform(VIVO)", "ADManager.AndroidCallback(SetPlatform)"),
                unity());
    }

    // Jobs 9 and 11
    @Test
    public void customerServiceAndMoreGamesToast() {
        launch();
        activity.KeFu();
        // The address is built from EmailNum plus a fixed domain, so this toast follows that
        // resource.
        assertEquals("有问题请联系客服邮箱：" + activity.getString(R.string.EmailNum) + "@qq.com",
                ShadowToast.getTextOfLatestToast());
        activity.MoreGame();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    // Job 10
    @Test
    public void policyOpensTheScreenWithItsText() throws Exception {
        launch();
        // All three names must open PrivacyPolicyActivity. getNextStartedActivity removes each
        // intent, so every pass checks the start made by its own call.
        for (String method : new String[]{"Policy", "PrivacyPolicy", "Hide"}) {
            call(method);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(method, PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        }
        // Built separately, because a started intent is only recorded here and the screen is not
        // actually opened.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView text = policy.findViewById(R.id.tv_policy);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
        assertTrue(text.isShown());
    }

    // Job 12
    @Test
    public void accountDeletionCancelLeavesTheAppRunning() {
        launch();
        activity.Zhuxiao();
        // The dialog is found as the newest one, so no other dialog may open in between.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号", shadowOf(dialog).getTitle().toString());

        // Cancel must dismiss the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteFileRemovesANestedTree() throws Exception {
        // Builds a file two levels down, an empty folder and a top-level file. All of it, root
        // included, must be removed.
        File root = temp.newFolder("data");
        File deep = new File(root, "a/b");
        assertTrue(deep.mkdirs());
        assertTrue(new File(deep, "save.dat").createNewFile());
        assertTrue(new File(root, "a/empty").mkdir());
        assertTrue(new File(root, "top.xml").createNewFile());

        UnityPlayerActivity.DeleteFile(root);
        assertFalse(root.exists());
        // A second call on the now missing root must not throw.
        UnityPlayerActivity.DeleteFile(root);
    }

    // Job 13
    @Test
    public void backAndExitCallsShowThePromptAndCancelStays() throws Exception {
        launch();
        // A back key press must open the exit prompt and leave the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runLooper();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // Each method must show a new dialog. Comparing with the previous object stops an already
        // showing prompt from passing the check.
        for (String method : new String[]{"Exit", "QuitGame", "UnityExit"}) {
            call(method);
            AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(method, next != prompt && next.isShowing());
            prompt = next;
        }
    }

    // Job 14
    @Test
    public void lifecycleAndInputReachThePlayer() {
        ActivityController<UnityPlayerActivity> controller = controller().setup();
        activity = controller.get();
        // One timestamp is shared by the multiple-key event and both motion events.
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onNewIntent(new Intent("open"));
        assertEquals("open", activity.getIntent().getAction());
        controller.pause().stop().destroy();

        // The player calls are expected in this order. Three key dispatches and three memory calls
        // each produce only two entries, so exactly those counts are checked. Stopping adds
        // nothing, so pause is followed directly by destroy.
        assertEquals(Arrays.asList("resume", "injectEvent KeyEvent", "injectEvent KeyEvent",
                "injectEvent MotionEvent", "injectEvent MotionEvent", "lowMemory", "lowMemory",
                "windowFocusChanged false", "configurationChanged " + activity.getResources().getConfiguration().orientation,
                "newIntent open", "pause", "destroy"), unity());

        // After the player unloads, the activity's task must move to the back.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void multiWindowModeMovesPauseAndResumeToStopAndStart() {
        ActivityController<UnityPlayerActivity> controller = controller().setup();
        activity = controller.get();
        controller.pause();
        // Multi-window mode is switched on between a pause and a resume, so that resume is the
        // changed-to-true case. It must still resume the player exactly once.
        shadowOf(activity).setInMultiWindowMode(true);
        controller.resume();
        // In multi-window mode the player pauses once across pause and stop, and resumes once
        // across start and resume, giving the list's last two entries.
        controller.pause().stop();
        controller.start().resume();
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "resume"), unity());

        // Back in single-window mode, a pause alone must reach the player again.
        shadowOf(activity).setInMultiWindowMode(false);
        controller.pause();
        assertEquals("pause", unity().get(unity().size() - 1));
    }
}
