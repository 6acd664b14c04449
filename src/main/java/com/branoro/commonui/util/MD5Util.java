package com.branoro.commonui.util;

import com.branoro.common.sdk.util.AlgorithmUtil;

public final class MD5Util {
    private MD5Util() {
    }

    /** The text's MD5 as 32 lower-case hex digits (used as a cache file name). */
    public static String getMd5(String text) {
        return AlgorithmUtil.MD5.toMD5(text);
    }
}
