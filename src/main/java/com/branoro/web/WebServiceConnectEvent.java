package com.branoro.web;

/**
 * Posted on the default EventBus: sticky for Connected, plain for Disconnected.
 */
public class WebServiceConnectEvent {
    private Status status;

    public WebServiceConnectEvent(Status status) {
        this.status = status;
    }

    public enum Status {
        Connected,
        Disconnected
    }
}
