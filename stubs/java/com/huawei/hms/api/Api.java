package com.huawei.hms.api;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x): names a service a HuaweiApiClient is built for.
 */
public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
