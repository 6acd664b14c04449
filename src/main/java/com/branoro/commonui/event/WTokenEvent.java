package com.branoro.commonui.event;

/**
 * Carries the wallet user's token to the page that asked for it with a WTokenStartEvent.
 */
public class WTokenEvent {
    private final String token;

    public WTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
