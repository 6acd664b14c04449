package com.drarezo.push.event;

/**
 * A Huawei connection error the user can resolve; value is its error code.
 */
public class IntPayload {

    private final int value;

    public IntPayload(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
