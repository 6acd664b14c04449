/*
 * Immutable carrier for the event bus, holding the new state as a flag.
 */
package com.drarezo.push.event;

/**
 * Huawei push's connection state changed.
 */
public class BooleanPayload {

    private final boolean flag;

    public BooleanPayload(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
