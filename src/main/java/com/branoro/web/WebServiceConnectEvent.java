/*
 * Carries whether the web service connection came up or went down, for posting over EventBus.
 */
package com.branoro.web;

public class WebServiceConnectEvent {
    private Status status;

    public WebServiceConnectEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        Connected,
        Disconnected
    }
}
