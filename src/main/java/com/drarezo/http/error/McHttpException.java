package com.drarezo.http.error;

/**
 * A module server answer with a failure code; the message is the server's (may be empty).
 */
public class McHttpException extends Exception {
    private final int errorCode;

    public McHttpException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
