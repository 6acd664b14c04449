/*
 * Carries one success flag as an event object, and the flag can be changed after construction.
 */
package com.branoro.events;

public class WXPayEvent {
    private boolean success;

    public WXPayEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
