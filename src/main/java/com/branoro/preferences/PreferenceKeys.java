/*
 * Names the keys stored through ConfigBean, where the prefix decides scope: keys starting with
 * "sys_" are global, and keys starting with "user_" are stored and read per account.
 */
package com.branoro.preferences;

/**
 * ConfigBean.get's per-user path reads the literal "sys_last_login_uid", which equals
 * sysLastLoginUid, so the two must stay the same.
 */
public class PreferenceKeys {
    // 系统配置
    public static final String sysPrefix = "sys_";

    // 应用版本号
    public static final String sysVersionCode = sysPrefix + "version_code";
    // 系统语言
    public static final String sysLanguage = sysPrefix + "language";
    //软键盘高度
    public static final String sysKeyboardHeight = sysPrefix + "keyboard_height";
    //安装包后的第一次启动
    public static final String sysAfterInstall = sysPrefix + "after_install";

    //组织架构的 最后下载成功的时间
    public static final String sysLastOrgUpdateTime = sysPrefix + "last_org_update_time";
    /**
     * Like every sys_ key, it holds one value shared by all accounts.
     */
    public static final String sysLastOrgPreDownloadTime = sysPrefix + "last_org_pre_download_time";

    //上一次登录的信息
    public static final String sysLastLoginUid = sysPrefix + "last_login_uid";
    public static final String sysLastLoginName = sysPrefix + "last_login_name";



    // 用户配置
    public static final String userPrefix = "user_";
    //登录历史
    public static final String userLoginHistory = userPrefix + "login_history";
    public static final String userLastLogin = userPrefix + "last_login";
    //最后修改的token
    public static final String userLastUpdateToken = userPrefix + "last_update_token";

    //密码
    public static final String userPassword = userPrefix + "password";
    /**
     * Session, cookie and token values carry the user_ prefix, so each account keeps its own copy,
     * and reading them with no known uid returns null.
     */
    public static final String userSessionKey = userPrefix + "sessionkey";
    public static final String userCookie = userPrefix + "cookie";
    public static final String userSsoToken = userPrefix + "ssotoken";
    public static final String userRolesTag = userPrefix + "rolestag";
    // 数据迁移session
    public static final String userMigrateSession = userPrefix + "migrate_session";
    public static final String userSecretKey = userPrefix + "secretkey";
    public static final String userAccessToken = userPrefix + "accesstoken";
    //用户昵称
    public static final String userNickname = userPrefix + "nickname";
}
