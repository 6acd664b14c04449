/*
 * Holds a single shared message string constant.
 */
package com.branoro.web;

public class Messages {
    public static final String MESSAGE = "非美信app不支持该接口";
}
