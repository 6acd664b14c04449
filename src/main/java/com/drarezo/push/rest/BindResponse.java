package com.drarezo.push.rest;

/**
 * The push server's answer; code 0 means done.
 */
public class BindResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
