/*
 * Reads and removes rows for the individual files of a course. Rows are keyed by file ID and carry
 * no user column here, so its queries and deletes apply to every user's rows. It shares the Dao
 * that OutDatabaseHelper caches with the object cache switched on.
 */
package com.branoro.course.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.branoro.map.sdk.database.dao.BaseDao;
import com.branoro.course.database.table.CourseEntityColumns;
import com.branoro.course.model.CourseEntityInfo;

import java.sql.SQLException;
import java.util.List;

public class CourseEntityDao extends BaseDao<CourseEntityInfo, Integer> {
    /**
     * Lazily made on first use and kept for the life of the process.
     */
    private static CourseEntityDao instance = null;

    public CourseEntityDao(Context context) {
        this.context = context;
    }

    public static CourseEntityDao getInstance(Context context) {
        if (instance == null) {
            instance = new CourseEntityDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<CourseEntityInfo, Integer> getDao() throws SQLException {
        return OutDatabaseHelper.getInstance(context).getCourseEntityDao();
    }

    /**
     * 查询所有已下载视频信息
     */
    public List<CourseEntityInfo> queryAll() throws SQLException {
        // Returns every row in the table, with no filter and no ordering.
        return getDao().queryBuilder().query();
    }

    /**
     * Returns the first row whose file ID matches, or null when there is none.
     */
    public CourseEntityInfo findByFileId(String fileId) throws SQLException {
        QueryBuilder<CourseEntityInfo, Integer> builder = getDao().queryBuilder();
        builder.where().eq(CourseEntityColumns.FILE_ID, fileId);
        return builder.queryForFirst();
    }


    /**
     * Deletes every row with the same file ID as the given entity; the entity must be non-null.
     */
    public void deleteByFileId(CourseEntityInfo thisCourseEntity) throws SQLException {
        DeleteBuilder<CourseEntityInfo, Integer> builder = getDao().deleteBuilder();
        builder.where().eq(CourseEntityColumns.FILE_ID, thisCourseEntity.getFileID());
        builder.delete();
    }

    public void deleteAll() throws SQLException {
        // A delete builder with no where clause removes every row in the table.
        getDao().deleteBuilder().delete();
    }
}
