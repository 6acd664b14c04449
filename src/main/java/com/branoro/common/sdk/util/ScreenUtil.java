/*
 * Converts dp to pixels; adding 0.5 before the cast rounds, so 3 dp at density 1.5 gives 5.
 */
package com.branoro.common.sdk.util;

import android.content.Context;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
