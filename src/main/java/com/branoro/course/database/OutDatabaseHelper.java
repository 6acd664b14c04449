/*
 * Opens the "connect_out.db" SQLite database, creates the course and course-entity tables, and
 * hands out one cached Dao per table. One helper instance is shared: getInstance raises a counter
 * on each call and close lowers it, and the database is only closed, with the instance and both
 * Dao fields cleared, when the counter reaches zero. Both DAO classes in this package reach their
 * tables through here.
 */
package com.branoro.course.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class OutDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "connect_out.db";

    /**
     * Database version.
     */
    private static final int DATABASE_VERSION = 6;

    private Dao<CourseInfo, Integer> courseDao;

    private Dao<CourseEntityInfo, Integer> courseEntityDao;

    /**
     * Counts getInstance calls not yet matched by close.
     */
    private static final AtomicInteger openCount = new AtomicInteger(0);
    private static OutDatabaseHelper instance = null;

    public OutDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized on the class, the same lock close takes, so creation and teardown never
     * interleave.
     */
    public synchronized static OutDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OutDatabaseHelper(context);
        }
        openCount.incrementAndGet();
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // Any failure is rethrown unchecked, so opening the database fails instead of going on
            // without tables.
            TableUtils.createTableIfNotExists(connectionSource, CourseInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CourseEntityInfo.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource cs, int oldVersion, int newVersion) {
        // An upgrade from version 5 or lower drops both tables and makes them again, so every
        // saved row is lost. For example, 5 to 6 rebuilds both tables, while a later 6 to 7 would
        // change nothing.
        if (newVersion > oldVersion && oldVersion <= 5) {
            try {
                TableUtils.dropTable(cs, CourseInfo.class, true);
                TableUtils.dropTable(cs, CourseEntityInfo.class, true);
                TableUtils.createTableIfNotExists(cs, CourseInfo.class);
                TableUtils.createTableIfNotExists(cs, CourseEntityInfo.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public Dao<CourseInfo, Integer> getCourseDao() {
        if (courseDao == null) {
            try {
                // Makes sure the entity Dao, with its object cache, exists before the course Dao
                // is made.
                getCourseEntityDao();
                courseDao = getDao(CourseInfo.class);
            } catch (SQLException e) {
                // On failure the error is only printed and the field stays null, so the caller
                // gets null and the next call tries again.
                e.printStackTrace();
            }
        }
        return courseDao;
    }

    public Dao<CourseEntityInfo, Integer> getCourseEntityDao() {
        if (courseEntityDao == null) {
            try {
                courseEntityDao = getDao(CourseEntityInfo.class);
                // One object per row: the download thread's progress then reaches the rows the
                // list holds, so a redrawn list shows it.
                courseEntityDao.setObjectCache(true);
            } catch (SQLException e) {
                // On failure the error is only printed and null is returned; the next call tries
                // again.
                e.printStackTrace();
            }
        }
        return courseEntityDao;
    }

    @Override
    public void close() {
        // Under getInstance's lock, so no caller gets the helper while it is being closed.
        synchronized (OutDatabaseHelper.class) {
            // Only the last matching close really closes the database; earlier calls just lower
            // the count.
            if (openCount.decrementAndGet() == 0) {
                super.close();
                instance = null;
                courseDao = null;
                courseEntityDao = null;
            }
        }
    }
}
