package com.branoro.map;

/**
 * Map常量
 */
public final class MapConfig {
    /**
     * 包名
     */
    public static final String packageName = "com.branoro.map";
    /**
     * 渠道
     */
    public static final String channel = "";
    /**
     * 编译方式
     */
    public static final String buildType = "release";
    /**
     * 版本号
     */
    public static final int versionCode = 1032;

    /**
     * 版本名称
     */
    public static final String versionName = "1.0.32";

    /**
     * DEBUG标记符，默认为false
     */
    public static final boolean debugFlag = false;


}
