/*
 * Exercises the finance plug-in's actions through the host that ModuleScreen builds, reading each
 * answer back by callback id. The crypto and storage actions reply at once. The camera-based
 * actions start an activity for result. Each of those is finished by calling the host's cordova
 * onActivityResult directly with a fixed request code, as the page's activity would. The ID-card
 * flow takes its answer from a file under URL.CACHE_PATH that the test writes itself, and that
 * file must be gone afterwards.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.branoro.common.sdk.util.URL;
import com.branoro.config2.AppConfig;
import com.branoro.map.sdk.MapSDK;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MideaFinancePluginTest {
    /** "page secret 42" encrypted with the private half of the key in R.string.rsaPublicKey. */
    private static final String FROM_KEY_OWNER = "EdKlVxGkbtW5cA8BBZn0TYx/DbJ5kixxxZMK0EwpoRyZJnuIm+gtQp8GqC+QVSn+d14HZqiEtbsKdaXNUFcsXZheZKWEKv1/yraWph2+ZyNV99RedxLTgRC3185fI2BVGJlIbvyAJNbPTJq21AooFzxn/116VGjdp7mJ/iYNG3o=";
    private PluginHost host;

    @Before
    public void setUp() {
        host = ModuleScreen.host("MideaFinancePlugin");
    }

    @Test
    public void aesDecryptReadsWhatAesEncryptWrote() {
        // Key and IV are 16 ASCII characters each, that is 16 bytes. That is the AES block size
        // needed for the IV and the smallest AES key length.
        String key = "\"key\":\"0123456789abcdef\",\"iv\":\"fedcba9876543210\"";
        // The encrypt result is put into the decrypt arguments without escaping, so the test
        // relies on the cipher text holding no quote or backslash.
        String encrypted = host.result(host.exec("AESEncrypt", "[{" + key + ",\"data\":\"工号 1024\"}]")).getStrMessage();
        String id = host.exec("AESDecrypt", "[{" + key + ",\"data\":\"" + encrypted + "\"}]");
        assertEquals("工号 1024", host.result(id).getStrMessage());
    }

    @Test
    public void aesDecryptOfDataThatIsNoCipherTextIsAnError() {
        // The word plain is not cipher text, so decryption must come back with ERROR status
        // instead of a string.
        String id = host.exec("AESDecrypt", "[{\"key\":\"0123456789abcdef\",\"iv\":\"fedcba9876543210\",\"data\":\"plain\"}]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
    }

    @Test
    public void rsaDecryptReadsWhatTheKeyOwnerEncrypted() {
        String id = host.exec("RSADecrypt", "[{\"data\":\"" + FROM_KEY_OWNER + "\"}]");
        assertEquals("page secret 42", host.result(id).getStrMessage());
    }

    @Test
    public void savedJsonIsReadBack() {
        // The Java literal escapes twice. The page therefore sends the name cart and the string
        // {"items":2}, and getJson must return that text unchanged.
        host.exec("saveJson", "[\"cart\",\"{\\\"items\\\":2}\"]");
        String id = host.exec("getJson", "[\"cart\"]");
        assertEquals("{\"items\":2}", host.result(id).getStrMessage());
    }

    @Test
    public void userLoginAnswersTheSignedInUsersToken() {
        // The reply is whatever access token MapSDK holds, so setting it here decides the answer.
        MapSDK.setAccessToken("token-3");
        assertEquals("token-3", host.result(host.exec("userLogin", "[]")).getStrMessage());
    }

    @Test
    public void getVersionInfoAnswersTheInstalledVersion() throws Exception {
        JSONObject version = new JSONObject(host.result(host.exec("getVersionInfo", "[]")).getMessage());
        assertEquals(AppConfig.versionName, version.getString("curVersion"));
        // curBuild is read as an int and must equal the numeric version code.
        assertEquals(AppConfig.versionCode, version.getInt("curBuild"));
    }

    @Test
    public void discernIDcardAnswersTheRecognisedCardOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String id = host.exec("discernIDcard", "[]");
        Intent started = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        // The ID-card screen is identified only by the class name in the started intent's
        // component.
        assertEquals("com.branoro.web.finace.identification.IdCardActivity", started.getComponent().getClassName());

        // The recognised card reaches the plug-in through this cache file, written before the
        // result is reported. The final assertion requires the plug-in to delete it after reading,
        // so one card is answered only once.
        File result = new File(URL.CACHE_PATH, "EXIDCardResult");
        try (FileWriter writer = new FileWriter(result)) {
            writer.write("{\"name\":\"张三\"}");
        }
        // An empty Intent is enough, because the answer here comes from the file and not from any
        // extras.
        host.cordova.onActivityResult(101, Activity.RESULT_OK, new Intent());

        assertEquals("{\"name\":\"张三\"}", host.result(id).getStrMessage());
        assertFalse(result.exists());
    }

    @Test
    public void discernBankWithoutARecognisedCardIsAnError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String id = host.exec("discernBank", "[]");
        shadowOf(host.activity).getNextStartedActivityForResult();
        // The result is cancelled, with no data and no result file, so the bank flow must answer
        // its fixed error text.
        host.cordova.onActivityResult(102, Activity.RESULT_CANCELED, null);

        assertEquals("识别错误", host.result(id).getStrMessage());
    }

    @Test
    public void bioassayLeftWithoutDetectionIsAFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String id = host.exec("bioassay", "[]");
        Intent started = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.livedetect.LiveDetectActivity", started.getComponent().getClassName());
        host.cordova.onActivityResult(100, Activity.RESULT_CANCELED, null);

        // This failure message is itself a JSON string, and its message member carries the failure
        // text.
        assertEquals("检测失败", new JSONObject(host.result(id).getStrMessage()).getString("message"));
    }
}
