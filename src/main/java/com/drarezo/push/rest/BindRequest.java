package com.drarezo.push.rest;

/**
 * Body of a bind: the user (app name) and the account the push service knows the device by.
 */
public class BindRequest {

    private String appName;
    private Account account;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public static class Account {
        /**
         * The HMS token or the Xiaomi alias; empty to unbind.
         */
        private String id;
        /**
         * The ROM name.
         */
        private String token;

        public void setId(String id) {
            this.id = id;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
