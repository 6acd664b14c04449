package com.branoro.map.sdk.model;

/**
 * The latest app version the module server knows; {@code bundle} is the APK's URL.
 */
public class VersionInfo {
    private String version;
    private String buildNo;
    private String bundle;
    private String releaseNote;
    private boolean forceUpdate;
    private boolean newVersion;

    public boolean hasNewVersion() {
        return newVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public String getBundle() {
        return bundle;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
