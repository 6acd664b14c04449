package com.branoro.map.sdk.bean;

/**
 * Called once a module list request has ended.
 */
public interface AfterGetWidgets {
    void doAfter();
}
