package com.branoro.activity;

import com.branoro.commonui.type.From;
import com.branoro.map.sdk.event.MdEvent;

// 枚举 switch 的序号映射表
class EventSwitchMap {
    /**
     * Each array maps an enum ordinal to a case number. Constants left at 0 match no case.
     */
    static final int[] $SwitchMap$com$midea$map$sdk$event$MdEvent$Status = new int[MdEvent.Status.values().length];
    static final int[] $SwitchMap$com$midea$commonui$type$From;

    static {
        // The catch lets class initialisation go on if a constant is missing from the enum at run
        // time, leaving that slot at 0.
        try {
            $SwitchMap$com$midea$map$sdk$event$MdEvent$Status[MdEvent.Status.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$midea$commonui$type$From = new int[From.values().length];
        try {
            $SwitchMap$com$midea$commonui$type$From[From.WEB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$midea$commonui$type$From[From.WEB_WALLET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$midea$commonui$type$From[From.WEB_NO_TITLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$midea$commonui$type$From[From.MAIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$midea$commonui$type$From[From.DEBUG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
