/*
 * An ORMLite helper for the mam_config.db database, schema version 2, holding the ConfigInfo
 * table. getHelper creates one shared instance on first use from the application context. close
 * clears that instance, so the next getHelper builds a new one. A version increase only logs and
 * leaves the existing tables as they are.
 */
package com.branoro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branoro.GxtApplication;
import com.branoro.common.sdk.log.MLog;
import com.branoro.model.ConfigInfo;

public class GxtConfigDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "mam_config.db";
    private static final int DATABASE_VERSION = 2;
    private static GxtConfigDatabaseHelper helper;
    public static final String TAG = GxtConfigDatabaseHelper.class.getName();

    public GxtConfigDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static GxtConfigDatabaseHelper getHelper() {
        if (helper == null) {
            helper = new GxtConfigDatabaseHelper(GxtApplication.getAppContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists makes a repeated create a no-op when the table is already
            // there.
            TableUtils.createTableIfNotExists(connectionSource, ConfigInfo.class);
        } catch (Exception e) {
            MLog.e("Can't create database:" + e.getMessage());
            // Rethrowing unchecked makes a failed table creation abort the open instead of leaving
            // a database without the table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            MLog.i(TAG, "onUpgrade");
        } catch (Exception e) {
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the shared reference after closing stops getHelper from returning a closed
        // helper.
        helper = null;
    }
}
