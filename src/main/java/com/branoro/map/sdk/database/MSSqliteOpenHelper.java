/*
 * Keeps one OrmLite open helper per database file in a static map keyed by the file name, which is
 * built from the user id, so every DAO asking for the same uid shares one helper and its
 * connection. getHelperWithUid builds a helper on first use. onCreate makes the four tables when
 * the file is first created. close removes the helper from the map before closing it, so a later
 * lookup builds a fresh helper instead of handing back a closed one.
 */
package com.branoro.map.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.branoro.common.sdk.log.MLog;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One database per user (named after the uid; "map.db" before any login) with the module,
 * category, user and history tables. close() drops the user's helper, so the next lookup opens it
 * again.
 */
public class MSSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper as the schema version; onUpgrade is empty, so raising it leaves
     * existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Guarded by the class lock: getHelperWithUid is static synchronized and close synchronizes on
     * the same class object.
     */
    private static final Map<String, MSSqliteOpenHelper> helpers = new HashMap<>();
    private final String key;

    private MSSqliteOpenHelper(Context context, String key) {
        super(context, key, null, DATABASE_VERSION);
        this.key = key;
    }

    public static synchronized MSSqliteOpenHelper getHelperWithUid(Context context, String uid) {
        // A null or empty uid gives "map.db"; uid "42" gives "map_42.db", so each user gets a
        // separate file.
        String key = TextUtils.isEmpty(uid) ? "map.db" : "map_" + uid + ".db";
        MSSqliteOpenHelper helper = helpers.get(key);
        if (helper == null) {
            helper = new MSSqliteOpenHelper(context.getApplicationContext(), key);
            helpers.put(key, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CategoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, MapUserInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
        } catch (SQLException e) {
            MLog.e("Can't create database:" + e.getMessage());
            // Rethrown unchecked so a failed table creation stops the open instead of leaving a
            // database without its tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<ModuleInfo, String> getNewModuleDao() throws SQLException {
        return getDao(ModuleInfo.class);
    }

    @Override
    public void close() {
        synchronized (MSSqliteOpenHelper.class) {
            helpers.remove(key);
        }
        super.close();
    }
}
