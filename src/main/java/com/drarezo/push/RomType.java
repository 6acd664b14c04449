package com.drarezo.push;

/**
 * The phone maker's system, which picks the push service: Huawei HMS on EMUI, Xiaomi push on every
 * other one. The name is sent to the push server with each binding.
 */
public enum RomType {
    EMUI,
    MIUI,
    OTHER
}
