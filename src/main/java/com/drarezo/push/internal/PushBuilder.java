/*
 * Holds the SDK settings, filled through chained setters on the instance that PushSdk.init
 * creates, with the ROM type detected once at construction. send derives the authorization string
 * and then starts registration through PushSdk.push, passing the message as the token. Getters
 * expose the values to PushBindManager, the ROM managers and Logger.
 */
package com.drarezo.push.internal;

import android.content.Context;

import com.drarezo.push.RomDetector;
import com.drarezo.push.RomType;

public class PushBuilder {

    private Context context;
    private String rootUrl;
    private String baseAppkey;
    private String masterSecret;

    /**
     * mimi appid
     */
    private String miAppid;
    private String miAppkey;

    /**
     * 赋值 = baseAppkey + ":" + masterSecret
     */
    private String authorization;

    /**
     * 当前手机厂商
     */
    private RomType rom;
    /**
     * Passed by send to PushSdk.push as the token, so it becomes the app name of the bind request.
     */
    private String message;
    /**
     * 开启日志
     */
    private boolean enabled;

    /**
     * Protected, so outside this package and its subclasses instances come from PushSdk.init,
     * which also stores the instance as the shared builder.
     */
    protected PushBuilder(Context context) {
        this.context = context;
        this.rom = RomDetector.getRomType();
    }

    public PushBuilder setMasterSecret(String masterSecret) {
        this.masterSecret = masterSecret;
        return this;
    }

    public PushBuilder setBaseAppkey(String baseAppkey) {
        this.baseAppkey = baseAppkey;
        return this;
    }

    public PushBuilder setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
        return this;
    }

    public PushBuilder setMiCredentials(String appid, String appkey) {
        this.miAppid = appid;
        this.miAppkey = appkey;
        return this;
    }

    public PushBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public PushBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * send requested bind
     */
    public void send() {
        // Computed only here, so getAuthorization returns null until send runs; with baseAppkey
        // "k" and masterSecret "s" it is "k:s", and a null part appears as the text null.
        authorization = baseAppkey + ":" + masterSecret;
        PushSdk.push(message);
    }

    @Override
    public String toString() {
        // masterSecret and authorization print only as *** or null, because bind results write
        // this string to the log.
        return "PushBuilder{" +
                "rootUrl='" + rootUrl + '\'' +
                ", baseAppkey='" + baseAppkey + '\'' +
                ", masterSecret='" + (masterSecret != null ? "***" : "null") + '\'' +
                ", miAppid='" + miAppid + '\'' +
                ", miAppkey='" + miAppkey + '\'' +
                ", authorization='" + (authorization != null ? "***" : "null") + '\'' +
                '}';
    }

    public Context getContext() {
        return context;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getBaseAppkey() {
        return baseAppkey;
    }

    public String getMasterSecret() {
        return masterSecret;
    }

    public String getMiAppid() {
        return miAppid;
    }

    public String getMiAppkey() {
        return miAppkey;
    }

    public String getAuthorization() {
        return authorization;
    }

    public RomType getRom() {
        return rom;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
