/*
 * Stores and reads string settings in the `configinfo` table, with global values keyed by key
 * alone and per-user values keyed by key plus uid. Writes go through an ORMLite DAO that updates
 * the first matching row or creates one; reads run raw SQL on the readable database and fall back
 * to a default. Unless the caller passes the flag, whether a key is per-user follows from its
 * prefix in PreferenceKeys. Integer and Boolean values are stored in their string form and parsed
 * back by getInt and getBoolean.
 */
package com.branoro.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.branoro.GxtApplication;
import com.branoro.common.sdk.log.MLog;
import com.branoro.database.GxtConfigDatabaseHelper;
import com.branoro.map.sdk.MapSDK;
import com.branoro.model.ConfigInfo;
import com.branoro.preferences.PreferenceKeys;

import java.sql.SQLException;

//配置类
public class ConfigBean {

    /**
     * Created on the first getInstance() call and then shared by every caller.
     */
    private static com.branoro.bean.ConfigBean instance;
    private static final String QUERY_BY_KEY = "SELECT config_value FROM `configinfo` WHERE `config_key` = ? limit 1";
    private static final String QUERY_BY_KEY_AND_UID = "SELECT config_value FROM `configinfo` WHERE `config_key` = ? and `uid` = ? limit 1";

    public static com.branoro.bean.ConfigBean getInstance() {
        if (instance == null) {
            instance = new com.branoro.bean.ConfigBean();
        }
        return instance;
    }

    /**
     * @param perUser false:全局参数,true:用户参数 从user_开头的字符串进行区分
     */
    public boolean config(String key, Integer value, boolean perUser) {
        return config(key, value + "", perUser);
    }

    public boolean config(String key, Boolean value, boolean perUser) {
        return config(key, value + "", perUser);
    }

    /**
     * Returns false only when the DAO throws SQLException; the per-user lookup and the stored row
     * both use the app's current last uid, so one key can hold a separate row per account.
     */
    public boolean config(String key, String value, boolean perUser) {
        boolean r = true;
        try {
            Dao<ConfigInfo, Integer> dao = GxtConfigDatabaseHelper.getHelper().getDao(ConfigInfo.class);
            Where<ConfigInfo, Integer> where = dao.queryBuilder().where().eq("config_key", key);
            if (perUser)
                where.and().eq("uid", GxtApplication.getAppContext().getLastUid());
            ConfigInfo config = where.queryForFirst();
            // An existing row keeps its id and only gets the new value, so createOrUpdate updates
            // that row instead of adding a second one.
            if (config == null)
                config = new ConfigInfo(key, value);
            else
                config.setValue(value);
            if (perUser) {
                config.setUid(GxtApplication.getAppContext().getLastUid());
            }
            dao.createOrUpdate(config);
        } catch (SQLException e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    public boolean config(String key, Integer value) {
        return config(key, value, isUserKey(key));
    }

    public boolean config(String key, Boolean value) {
        return config(key, value, isUserKey(key));
    }

    public boolean config(String key, String value) {
        return config(key, value, isUserKey(key));
    }

    /**
     * Returns -1 when the value is missing or not a number: get yields null or text such as "abc",
     * parseInt throws, and the exception is caught.
     */
    public int getInt(String key) {
        int r = -1;
        try {
            r = Integer.parseInt(get(key, null, isUserKey(key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public String get(String key) {
        return get(key, null, isUserKey(key));
    }

    public String get(String key, String defaultValue) {
        return get(key, defaultValue, isUserKey(key));
    }

    //获取
    public String get(String key, String defaultValue, boolean perUser) {
        // For per-user keys, the uid comes from the app's last uid, then MapSDK.getUid(), then the
        // stored sys_last_login_uid, in that order of priority; if none is set, the method returns
        // null, not defaultValue.
        Cursor cursor = null;
        try {
            String[] args;
            String uid = null;
            if (perUser) {
                // This lookup uses a sys_ key, so it takes the global path and does not re-enter
                // the per-user branch.
                uid = get("sys_last_login_uid");
                if (!TextUtils.isEmpty(GxtApplication.getAppContext().getLastUid())) {
                    uid = GxtApplication.getAppContext().getLastUid();
                } else if (!TextUtils.isEmpty(MapSDK.getUid())) {
                    uid = MapSDK.getUid();
                }
                if (TextUtils.isEmpty(uid)) return null;
            }
            SQLiteDatabase db = GxtConfigDatabaseHelper.getHelper().getReadableDatabase();
            if (perUser) {
                args = new String[]{key, uid};
                cursor = db.rawQuery(QUERY_BY_KEY_AND_UID, args);
            } else {
                args = new String[]{key};
                cursor = db.rawQuery(QUERY_BY_KEY, args);
            }
            // Only the first row's config_value is used; with no row the method falls through to
            // defaultValue, and any exception is logged and also yields defaultValue.
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                MLog.e(e2);
            }
        }
        return defaultValue;
    }

    /**
     * Each key is overwritten with an empty string rather than deleted, so later get calls return
     * "" instead of their default.
     */
    public void clear(String... keys) {
        for (String key : keys) {
            config(key, "");
        }
    }

    private boolean isUserKey(String key) {
        return key.startsWith(PreferenceKeys.userPrefix);
    }

    /**
     * Boolean.valueOf ignores case and gives false for null, so a missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return Boolean.valueOf(get(key));
    }
}
