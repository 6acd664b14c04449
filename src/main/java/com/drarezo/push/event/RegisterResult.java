package com.drarezo.push.event;

/**
 * The outcome of a Xiaomi push registration.
 */
public class RegisterResult {

    private final boolean success;

    public RegisterResult(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
