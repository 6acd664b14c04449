/*
 * Drives the installed app through its screens under Robolectric and records each one. start
 * resolves the launcher activity, builds it, runs the main looper one step, saves a screenshot and
 * prints the visible texts, then hands the activity to follow, which polls its shadow for the next
 * activity started inside the app's own package. The chain ends when a started class cannot be
 * loaded or follow gives null after MAX_STEPS, and the last screen is then saved again with any
 * showing dialog's texts. idle advances the looper's clock and real time together, so posted tasks
 * and background threads both move.
 */
package com.branoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ModuleServer;

/**
 * Starts the app as Android would, with Robolectric as the host (README, "Start the app"): the
 * manifest's launcher activity first, then each activity the app starts. Permissions asked for are
 * granted as a user would; the main looper runs through the app's timers. Each screen is saved as
 * target/screens/NN-Name.png, and its activity and visible texts are printed.
 * Left out of the test run; run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppLauncher.InstalledApplication.class)
public class AppLauncher {
    /** How long the looper runs on a screen, in steps, before the launcher stops following. */
    private static final int MAX_STEPS = 100;
    /**
     * Each step moves the looper clock 100 ms and also sleeps 100 ms, so with MAX_STEPS a screen
     * is followed for 100 × 100 ms = 10 s of looper time and about as long in wall time.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    /**
     * The app as installed here: before it starts, its settings name the module server stand-in
     * (started on a free port) as the module, push and analytics server.
     */
    public static class InstalledApplication extends HostedApplication {
        /**
         * The preferences are written before super.onCreate, so code run during the app's own
         * creation already reads the local server's address. Port 0 is passed and the number start
         * returns is used in the URL.
         */
        @Override
        public void onCreate() {
            try {
                String root = "http://127.0.0.1:" + ModuleServer.start(0, "stubs/server/data");
                getSharedPreferences("map_pref", MODE_PRIVATE).edit().putString("pref_base_url", root + "/").commit();
                getSharedPreferences(PREF_ANALYTICS, MODE_PRIVATE).edit().putString(PREF_ANALYTICS_URL, root).commit();
            } catch (java.io.IOException e) {
                // onCreate cannot throw the checked IOException, so a server that fails to start
                // is rethrown unchecked and stops the run here.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        // The download service's binder is registered before any activity is built, so a bind from
        // the first screen is answered.
        Application app = RuntimeEnvironment.getApplication();
        StandIn.bindDownloadService(app);

        // Takes the first MAIN/LAUNCHER activity of this package; with none, get(0) throws.
        // setClassName returns the same Intent, so launch and intent are one object.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        int screen = 0;
        while (intent != null) {
            // A started component may name a class not on the test classpath; activityClass then
            // gives null and the loop ends.
            Class<? extends Activity> type = activityClass(intent.getComponent().getClassName());
            if (type == null) {
                System.out.println("[launcher] " + intent.getComponent().getClassName() + " is started but not in the build; stopping");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // One step lets posted work and the first layout run before the screenshot.
            idle(STEP);
            screen++;
            // screen counts from 1 and %02d pads it, so the third screen of a class Foo is saved
            // as 03-Foo.png.
            save(activity, new File(screens, String.format("%02d-%s.png", screen, type.getSimpleName())));
            System.out.println("[launcher] " + type.getName());
            for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("[launcher]   " + text);
            }
            intent = follow(app, activity);
            if (intent == null) {
                // The screen the launcher stops on, as it stands after the wait.
                save(activity, new File(screens, String.format("%02d-%s-last.png", screen, type.getSimpleName())));
                for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                    System.out.println("[launcher]   " + text);
                }
                // The latest dialog of the whole run may belong to an earlier screen, so it is
                // printed only while it still shows.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("[launcher]   dialog:");
                    for (String text : visibleTexts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                        System.out.println("[launcher]     " + text);
                    }
                }
            }
        }
    }

    /** Runs the looper until the activity starts another one; grants what it asks for on the way. */
    private static Intent follow(Application app, Activity activity) throws InterruptedException {
        // answered holds the last request handled, compared by identity, so a request that stays
        // the latest is granted once, not on every step.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (int step = 0; step < MAX_STEPS; step++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Intents started before the grant are printed and dropped, so only what the
                // activity starts after the grant is followed.
                for (Intent screen; (screen = shadow.getNextStartedActivity()) != null; ) {
                    System.out.println("[launcher]   starts " + screen);
                }
                System.out.println("[launcher]   grants " + String.join(", ", request.requestedPermissions));
                // The grant goes to the application so later permission checks pass; the callback
                // then gets one PERMISSION_GRANTED per requested name, as for a user's yes.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next;
            // Drains the queue in start order: the first Intent with an explicit component in this
            // package is returned; implicit ones (null component) and other packages' are printed
            // and skipped.
            while ((next = shadow.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    return next;
                }
                System.out.println("[launcher]   starts " + next);
            }
            if (step == MAX_STEPS / 2) {
                // Halfway through the wait, a user taps the screen's first button.
                Button button = firstButton(activity.getWindow().getDecorView());
                if (button != null) {
                    System.out.println("[launcher]   taps " + button.getText());
                    button.performClick();
                }
            }
            idle(STEP);
        }
        System.out.println("[launcher] " + activity.getClass().getSimpleName() + " waits for the user; stopping");
        return null;
    }

    private static void idle(Duration duration) throws InterruptedException {
        // idleFor moves the main looper's clock ahead and runs every task falling due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        // Real time too, for the app's background work (downloads, the server's answers).
        Thread.sleep(duration.toMillis());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] saved " + file);
    }

    private static Button firstButton(View view) {
        // Depth-first in child order: a view not shown, itself or through an ancestor, is skipped
        // with its subtree; the first Button or Button subclass met is returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button button = firstButton(group.getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        // Same walk as firstButton, filling the given list: a shown WebView adds its last loaded
        // URL, each shown non-empty TextView its text, Buttons included.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof WebView) {
            texts.add("page " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }
}
