package com.drarezo.push.event;

/**
 * Huawei push handed out a token; info is the belong id that came with it.
 */
public class BelongEvent {

    private final String info;
    private final String token;

    public BelongEvent(String info, String token) {
        this.info = info;
        this.token = token;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }
}
