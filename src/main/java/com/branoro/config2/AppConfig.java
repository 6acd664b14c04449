/*
 * Holds fixed build metadata, service endpoints, flags, reserved slots and the IM separator and
 * prefix as public static constants. The int, boolean and String fields are compile-time
 * constants, so the compiler copies their values into each class that reads them, and a changed
 * value only reaches those callers once they are recompiled. The Integer and Boolean fields are
 * boxed objects rather than compile-time constants, so they are read at run time.
 */
package com.branoro.config2;

/**
 * Carries no instance state; every field is static final and is read through the class name.
 */
public final class AppConfig {
    /**
     * 包名
     */
    public static final String appPackageName = "com.skyworth.lingshouzhushou";
    /**
     * H5包名
     */
    public static final String h5PackageName = "com.skyworth.guide.h5";
    /**
     * 编译渠道类型
     */
    public static final String flavorName = "drarezo_skyworth_guide";
    /**
     * 编译方式
     */
    public static final String buildType = "release";

    /**
     * 版本号
     */
    public static final int versionCode = 1003;
    /**
     * 版本名称
     */
    public static final String versionName = "1.0.3";

    /**
     * 编译机
     */
    public static final String buildServer = "jenkins";
    /**
     * 编译时间戳，格式为yyyy-MM-dd HH:mm:ss
     */
    public static final String buildTime = "2018-05-09 11:39:34";
    /**
     * 编译者
     */
    public static final String builderName = "Administrator";
    /**
     * 代码版本号
     */
    public static final String revisionId = "56dff1aa";
    /**
     * 编译号
     */
    public static final Integer buildNumber = 6101;
    /**
     * 编译Hash
     */
    public static final String buildHash = "74c1003761";

    /**
     * MAM服务Url
     */
    public static final String mamBaseUrl = "https://cloud.example/mam-api/";
    /**
     * IMM接口路径
     */
    public static final String immApiPath = "/imm-api/api/";
    /**
     * MAM接口路径
     */
    public static final String mamApiPath = "/mam-api/";
    /**
     * 生产者API
     */
    public static final String kafkaProducerUrl = "https://cloud.example/kafka-producer";

    /**
     * DEBUG标记符，默认为false
     */
    public static final boolean debugFlag = false;
    /**
     * 发布标记符，默认为false
     */
    public static final boolean releaseFlag = false;
    /**
     * SDK版本号
     */
    public static final Integer sdkLevel = 1;
    /**
     * 可空标记，默认为false
     */
    public static final Boolean nullableFlag = false;

    // 预留的Build Config字段
    public static final String reservedA = "";
    /**
     * These reserved entries are String compile-time constants too, so code that reads one keeps
     * the value it was compiled with.
     */
    public static final String reservedB = "";
    public static final String reservedD = "";
    public static final String reservedF = "";
    public static final String reservedG = "";
    public static final String reservedI = "";

    public static final String reservedJ = "";
    public static final String reservedM = "";
    public static final String reservedN = "";
    public static final String reservedO = "";
    public static final String reservedP = "";
    public static final String reservedQ = "";
    public static final String reservedR = "";
    public static final String reservedS = "";
    public static final String reservedT = "";
    public static final String reservedU = "";
    public static final String reservedV = "";
    /**
     * Java names are case-sensitive, so these lowercase-suffixed fields are separate from the
     * uppercase ones above, for example reservedm next to reservedM.
     */
    public static final String reservedm = "";
    public static final String reservedn = "";
    public static final String reservedq = "";
    public static final String reserveds = "";
    public static final String reservedt = "";
    public static final String reservedu = "";
    public static final String reservedv = "";
    public static final String reservedx = "";
    public static final String reservedz = "";

    /**
     * IM使用的分隔符
     */
    public final static String separator = "|";
    /**
     * IM前缀
     */
    public final static String imPrefix = "im";

}
