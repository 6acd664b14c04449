package com.drarezo.push.event;

/**
 * A message pushed through Huawei push.
 */
public class StringPayload {

    private final String text;

    public StringPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
