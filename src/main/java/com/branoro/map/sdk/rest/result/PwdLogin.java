package com.branoro.map.sdk.rest.result;

import com.branoro.map.sdk.model.MapUserInfo;

import java.util.List;

/**
 * A login's answer: the key for the next automatic login, the access token, the user and roles.
 */
public class PwdLogin {
    private String secretKey;
    private String accessToken;
    private MapUserInfo userInfo;
    private Privileges privileges;

    public String getSecretKey() {
        return secretKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public MapUserInfo getUserInfo() {
        return userInfo;
    }

    public Privileges getPrivileges() {
        return privileges;
    }

    public static class Privileges {
        private List<String> roles;

        public List<String> getRoles() {
            return roles;
        }
    }
}
