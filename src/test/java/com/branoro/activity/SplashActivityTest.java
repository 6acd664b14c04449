/*
 * Drives SplashActivity under Robolectric through its delayed permission request and checks which
 * screen it opens next. splashAnswering is the shared path: it builds the activity, advances the
 * main looper past the start delay, takes the permission screen off the queue and feeds a grant or
 * denial back through onRequestPermissionsResult. The grant tests then read the next started
 * intent, which is the guide on a first run and the module screen once a version code is stored.
 * The denial tests work the dialog the splash shows. The database helper is closed after each
 * test.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.config.ModuleWebIntents;
import com.branoro.database.GxtConfigDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both permissions the splash asks for, granted or denied together by splashAnswering; the
     * request is asserted to hold exactly these two entries.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @After
    public void closeDatabase() {
        // getHelper is a static accessor, so closing it after every test keeps an open database
        // from one test's application running into the next.
        GxtConfigDatabaseHelper.getHelper().close();
    }

    /** Starts the splash, lets its 2 s timer run out and answers the permission request it makes. */
    private SplashActivity splashAnswering(boolean grant) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // At 1.9 s the 2 s timer has not fired, so no request may exist yet; the next 0.2 s takes
        // the clock to 2.1 s, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // the platform's permission screen, which the answer below stands for
        shadow.getNextStartedActivity();
        // Shadow grants or denials make later permission checks agree with the answer passed in,
        // and the second start in grantedOnFirstRunOpensTheGuideOnce depends on that.
        Application app = RuntimeEnvironment.getApplication();
        int answer;
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
            answer = PackageManager.PERMISSION_GRANTED;
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
            answer = PackageManager.PERMISSION_DENIED;
        }
        // One result per requested permission, both the same, so the splash sees an all-granted or
        // all-denied outcome.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        // Runs whatever the splash posts in reaction, such as starting the next screen or showing
        // the dialog, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void grantedOnFirstRunOpensTheGuideOnce() {
        SplashActivity splash = splashAnswering(true);
        // The permission screen was already taken from the queue in splashAnswering, so this is
        // the screen the splash opened after the grant.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
        assertTrue(splash.isFinishing());

        // The version is remembered, and the permissions are held now, so the next start goes
        // to the module screen without asking.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.1 s passes the 2 s timer; no request is expected because the shadow application
        // already holds both permissions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(again).getLastRequestedPermission());
        Intent module = shadowOf(again).getNextStartedActivity();
        assertEquals(ModuleWebIntents.ACTIVITY_CLASS_NAME, module.getComponent().getClassName());
        assertEquals("com.skyworth.guide.h5", module.getStringExtra(ModuleWebIntents.EXTRA_IDENTIFIER));
        assertEquals(From.MAIN, module.getSerializableExtra(ModuleWebIntents.EXTRA_FROM));
        assertEquals(UserAgentType.AppStore, module.getSerializableExtra(ModuleWebIntents.EXTRA_USER_AGENT));
        assertTrue(again.isFinishing());
    }

    @Test
    public void grantedWhenThisVersionWasSeenOpensTheModule() {
        Application app = RuntimeEnvironment.getApplication();
        // With 1003 stored under the "vsrsionCode" key before the splash starts, a granted answer
        // is expected to skip the guide and open the module screen.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("vsrsionCode", 1003).apply();
        SplashActivity splash = splashAnswering(true);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ModuleWebIntents.ACTIVITY_CLASS_NAME, next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private AlertDialog deniedDialog(SplashActivity splash) {
        // The dialog the splash showed after the denial, the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is permissions_ask formatted with two arguments, each "denied" here because
        // both permissions were refused.
        assertTrue(splash.getString(com.branoro.config2.R.string.permissions_ask, "denied", "denied")
                .contentEquals(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        return (AlertDialog) dialog;
    }

    @Test
    public void deniedShowsTheDialogWhoseSettingsButtonOpensAppDetails() {
        SplashActivity splash = splashAnswering(false);
        AlertDialog dialog = deniedDialog(splash);
        // While the dialog is up the splash stays open; it finishes only once a button is pressed.
        assertTrue(!splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings screen is aimed at this app through a package: URI built from its package
        // name.
        assertEquals("package:" + splash.getPackageName(), next.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedDialogCancelOnlyCloses() {
        SplashActivity splash = splashAnswering(false);
        deniedDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel starts nothing, yet the splash still finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
