/*
 * Launches UnityPlayerActivity from the package's launch intent under Robolectric, then replays
 * the calls named in the "calls" system property. Entries are separated by ';'. Each is a method
 * name, optionally followed by ':' and comma-separated String arguments. find resolves each entry
 * to a public method taking only Strings, which is invoked before the looper runs again. After
 * launch and after each call, report prints only what is new since the previous report.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The start: does the Unity engine's part. Launches the app as Android does, then calls the
 * activity's public methods by name, as Unity's AndroidJavaObject.Call does, and prints what came
 * back. Surefire's default includes skip it; run it by name:
 * mvn -q test -Dtest=UnityHost -Dcalls="JudgeChannel;SetEmail:Menu,OnEmail,"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /** The manifest's launcher activity, built with the launch intent; the app already exists. */
    static ActivityController<UnityPlayerActivity> controller() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launch);
    }

    /** Runs the main looper past the ad network's timeout. */
    static void runLooper() {
        // Two seconds exceeds AdNetwork.TIMEOUT_MILLIS of 1000, so failures posted after the
        // timeout are delivered too, not only the results posted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Counts the Unity log items already printed, since that log keeps growing through the whole
     * run.
     */
    private int unityLines;
    private int toasts;
    private AlertDialog dialog;

    @Test
    public void run() throws Exception {
        UnityPlayerActivity activity = controller().setup().get();
        runLooper();
        System.out.println("started " + activity.getClass().getName()
                + " in " + RuntimeEnvironment.getApplication().getClass().getName());
        report(activity);
        // A missing property gives one empty entry, and empty entries, as from ';;', are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            // Example: "SetEmail:Menu,OnEmail," gives three arguments: Menu, OnEmail and an empty
            // string. The -1 limit keeps that trailing empty string; without it only two would be
            // passed. "JudgeChannel" gives none.
            Object[] args = colon < 0 ? new Object[0] : call.substring(colon + 1).split(",", -1);
            System.out.println("> " + call);
            Method method = find(name, args.length);
            if (method == null) {
                System.out.println("  no public method " + name + " with " + args.length + " String arguments");
                continue;
            }
            method.invoke(activity, args);
            runLooper();
            report(activity);
        }
    }

    private static Method find(String name, int arity) {
        // getMethods includes inherited public methods. The first one that fits wins, and null
        // means none fits.
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity
                    && List.of(method.getParameterTypes()).stream().allMatch(String.class::equals)) {
                return method;
            }
        }
        return null;
    }

    private void report(UnityPlayerActivity activity) {
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (ShadowLog.LogItem item : unity.subList(unityLines, unity.size())) {
            System.out.println("  Unity: " + item.msg);
        }
        unityLines = unity.size();
        // Only the newest toast's text is printed, even if several toasts appeared since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Printed only if it is a different dialog that is still showing. dialog is updated either
        // way, so one dialog prints once.
        if (latest != null && latest != dialog && latest.isShowing()) {
            System.out.println("  dialog: " + shadowOf(latest).getTitle() + " / " + shadowOf(latest).getMessage());
        }
        dialog = latest;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // prints each start once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started activity: " + started.getComponent().getClassName());
        }
    }
}
