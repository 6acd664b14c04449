/*
 * Lookup tables that map enum ordinals to small case numbers for switch statements over
 * MdEvent.Status and From, filled once when the class is initialised.
 */
package com.branoro.activity;

import com.branoro.commonui.type.From;
import com.branoro.map.sdk.event.MdEvent;

// 枚举 switch 的序号映射表
class EventSwitchMap {
    static final int[] MD_EVENT_STATUS = new int[MdEvent.Status.values().length];
    static final int[] FROM;

    static {
        // Each entry sits in its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that slot at 0 and class setup still finishes; any
        // unmapped constant reads as 0.
        try {
            MD_EVENT_STATUS[MdEvent.Status.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        FROM = new int[From.values().length];
        try {
            FROM[From.WEB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FROM[From.WEB_WALLET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FROM[From.WEB_NO_TITLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FROM[From.MAIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FROM[From.DEBUG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
