package com.huawei.hms.api;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x): the outcome of a failed connection.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;
    public static final int CANCELED = 13;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
