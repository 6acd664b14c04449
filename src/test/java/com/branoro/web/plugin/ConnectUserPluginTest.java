/*
 * Runs ConnectUserPlugin actions through a PluginHost from ModuleScreen.host. Before each password
 * request, initScan sets which module is calling. The password stored on MapSDK is DES-encrypted,
 * and getUserPassword must answer with it decrypted.
 */
package com.branoro.web.plugin;

import com.branoro.common.sdk.util.AlgorithmUtil;
import com.branoro.map.sdk.MapSDK;
import com.branoro.web.WebAidlManager;

import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectUserPluginTest {
    private PluginHost host;

    @Before
    public void setUp() {
        host = ModuleScreen.host("ConnectUserPlugin");
    }

    @After
    public void tearDown() {
        // MapSDK keeps the password beyond the test, so it is reset to null after each one.
        MapSDK.setPassword(null);
    }

    @Test
    public void getUserPasswordGivesTheMailModuleThePlainPassword() throws Exception {
        // initScan names the mail module as the caller for the request below.
        WebAidlManager.getInterface().getIPlugin().initScan("com.branoro.global.mail");
        // The stored value is the DES encryption of the plain password; getUserPassword must
        // reverse it.
        MapSDK.setPassword(AlgorithmUtil.DES.encryptString("YOUR_KEY", "YOUR_KEY".getBytes(), "pa55word"));

        assertEquals("pa55word", host.result(host.exec("getUserPassword", "[]")).getStrMessage());
    }

    @Test
    public void getUserPasswordWithoutAPasswordIsAnError() throws Exception {
        // No password is set for this module, so the request fails with ERROR.
        WebAidlManager.getInterface().getIPlugin().initScan("com.branoro.msd.shoppingExam");
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(host.exec("getUserPassword", "[]")).getStatus());
    }

    @Test
    public void ownActionsAnswerThenTheUserPluginsActionsRun() {
        assertEquals("非美信app不支持该接口", host.result(host.exec("orgChoose", "[]")).getStrMessage());
        // isLogin is not one of the plugin's own actions; it runs as the user plugin's action and
        // reports false here.
        assertEquals("{\"isLogin\":false}", host.result(host.exec("isLogin", "[]")).getMessage());
    }
}
