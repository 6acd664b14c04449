package com.branoro.web.plugin;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.model.MapUserInfo;
import com.google.gson.Gson;

import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MideaUserPluginTest {
    private PluginHost host;

    @Before
    public void setUp() {
        host = ModuleScreen.host("MideaUserPlugin");
    }

    @After
    public void tearDown() {
        MapSDK.setCurrentUser(null);
    }

    @Test
    public void getUserAnswersTheLoggedInUser() throws Exception {
        MapSDK.setCurrentUser(new Gson().fromJson("{\"uid\":\"u1\",\"name\":\"张三\",\"mobile\":\"13800000000\"}", MapUserInfo.class));
        MapSDK.setUid("u1");
        MapSDK.setAccessToken("token-1");

        JSONObject user = new JSONObject(host.result(host.exec("getUser", "[]")).getMessage());
        assertEquals("u1", user.getString("uid"));
        assertEquals("张三", user.getString("cn"));
        assertEquals("token-1", user.getString("ssoToken"));
    }

    @Test
    public void financeLoginKeepsThePasswordOutOfTheLog() {
        ShadowLog.clear();
        host.exec("mideaFinanceLogin", "[{\"userName\":\"alice\",\"password\":\"pw-7731\"}]");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw-7731"));
        }
    }

    @Test
    public void closedPageNoLongerHearsLogins() {
        Object plugin = host.pluginManager.getPlugin("MideaUserPlugin");
        host.pluginManager.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(plugin));
    }

    @Test
    public void getUserWithNobodyLoggedInIsAnError() throws Exception {
        String id = host.exec("getUser", "[]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
        assertEquals("获取用户信息失败", host.result(id).getStrMessage());
        assertFalse(new JSONObject(host.result(host.exec("isLogin", "[]")).getMessage()).getBoolean("isLogin"));
    }
}
