/*
 * Runs ConnectCommonPlugin actions through a PluginHost, usually one built by ModuleScreen.host,
 * and checks the PluginResult each exec produces. Cases cover the current user's token, an unread
 * count, and errors for missing arguments, no user or an unknown module. A host on a plain
 * Activity answers INVALID_ACTION instead.
 */
package com.branoro.web.plugin;

import android.app.Activity;

import com.branoro.map.sdk.MapSDK;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectCommonPluginTest {

    @Test
    public void getTokenAnswersTheUsersAccessToken() {
        PluginHost host = ModuleScreen.host("ConnectCommonPlugin");
        // getToken answers with the access token set on MapSDK for the current uid.
        MapSDK.setUid("u1");
        MapSDK.setAccessToken("token-2");
        assertEquals("token-2", host.result(host.exec("getToken", "[]")).getStrMessage());
        assertEquals("1", host.result(host.exec("getMessageUnread", "[\"u2\",\"group\"]")).getMessage());
    }

    @Test
    public void badOrRefusedCallsAreErrors() {
        PluginHost host = ModuleScreen.host("ConnectCommonPlugin");
        // getStatus returns an int, hence the comparison with the enum's ordinal; an empty
        // argument array gives ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(host.exec("getMessageUnread", "[]")).getStatus());
        assertEquals("非美信app不支持该接口", host.result(host.exec("mcShare", "[]")).getStrMessage());
    }

    @Test
    public void tokenWithNoUserAndUnreadOfAnUnknownModuleAreErrors() {
        PluginHost host = ModuleScreen.host("ConnectCommonPlugin");
        // With auth cleared there is no user, so getToken reports an error.
        MapSDK.clearAuth();
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(host.exec("getToken", "[]")).getStatus());
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(host.exec("getMessageUnread", "[\"com.example.none\"]")).getStatus());
    }

    @Test
    public void outsideAModuleScreenNoActionIsHandled() {
        // The host here wraps a bare Activity rather than a module screen.
        PluginHost host = new PluginHost(Robolectric.setupActivity(Activity.class), "ConnectCommonPlugin");
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), host.result(host.exec("getToken", "[]")).getStatus());
    }
}
