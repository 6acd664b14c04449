/*
 * Holds the body of the update check answer, which is only the latest version the server reports,
 * as a VersionInfo.
 */
package com.branoro.map.sdk.rest.result;

import com.branoro.map.sdk.model.VersionInfo;

public class CheckUpdate {
    private VersionInfo latestVersion;

    public VersionInfo getLatestVersion() {
        return latestVersion;
    }
}
