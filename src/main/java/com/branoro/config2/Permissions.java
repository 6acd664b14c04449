/*
 * Groups permission name strings for push services in a nested constant class, read as
 * Permissions.PushPermissions fields.
 */
package com.branoro.config2;

public final class Permissions {

    // push 权限
    public final static class PushPermissions {

        // JPush服务权限
        public static final String jpushMessagePermission = "com.skyworth.lingshouzhushou.permission.JPUSH_MESSAGE";
        // 小米Push服务权限
        public static final String mipushReceivePermission = "com.skyworth.lingshouzhushou.permission.MIPUSH_RECEIVE";
    }

}
