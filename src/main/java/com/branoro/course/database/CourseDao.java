/*
 * Reads and writes downloaded-course rows through the ORMLite Dao that OutDatabaseHelper creates.
 * Every query except queryAll reads the uid of the application's current user at call time, so
 * each user sees only their own rows. save stamps that uid on the row before inserting it. The
 * delete methods also limit themselves to that uid, so one user's actions never remove another
 * user's copy of the same course.
 */
package com.branoro.course.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.branoro.map.sdk.database.dao.BaseDao;
import com.branoro.course.database.table.CourseColumns;
import com.branoro.course.model.CourseInfo;

import java.sql.SQLException;
import java.util.List;

public class CourseDao extends BaseDao<CourseInfo, Integer> {
    /**
     * Lazily made on first use and then reused, holding the application context of the first
     * caller.
     */
    private static CourseDao instance = null;

    public CourseDao(Context context) {
        this.context = context;
    }

    /**
     * Takes the application context rather than the caller's, so the shared instance does not keep
     * an activity alive.
     */
    public static CourseDao getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<CourseInfo, Integer> getDao() throws SQLException {

        // Asks the shared helper each time; the helper caches the Dao, so repeated calls return
        // the same object once it has been made.
        return OutDatabaseHelper.getInstance(context).getCourseDao();
    }

    /**
     * 查询所有已下载课程信息
     */
    public List<CourseInfo> queryAll() throws SQLException {
        // Not filtered by uid, so it returns rows of every user on the device.
        return getDao().queryBuilder().query();
    }

    /**
     * 查询当前登录用户已下载的课程信息
     */
    @Override
    public List<CourseInfo> listByUser() throws SQLException {
        QueryBuilder<CourseInfo, Integer> builder = getDao().queryBuilder();
        builder.where().eq(CourseColumns.UID, getApplication().getMcUser().getUid());
        // false means descending, so the row with the highest id comes first.
        builder.orderBy(CourseColumns.ID, false);
        return builder.query();
    }

    /**
     * Matches on both uid and course ID; returns null when the current user has no row for that
     * course.
     */
    public CourseInfo findByCourseId(String courseId) throws SQLException {
        QueryBuilder<CourseInfo, Integer> builder = getDao().queryBuilder();
        builder.where().eq(CourseColumns.UID, getApplication().getMcUser().getUid()).and().eq(CourseColumns.COURSE_ID, courseId);
        return builder.queryForFirst();
    }

    /**
     * A null course is ignored. The uid set here overwrites any uid the caller put on the object.
     */
    public void save(CourseInfo course) throws SQLException {
        if (course != null) {
            course.setUid(getApplication().getMcUser().getUid());
            getDao().create(course);
        }
    }

    /**
     * Removes every course row whose uid is the current user's; other users' rows stay.
     */
    public void deleteAllForCurrentUser() throws SQLException {
        DeleteBuilder<CourseInfo, Integer> builder = getDao().deleteBuilder();
        builder.where().eq(CourseColumns.UID, getApplication().getMcUser().getUid());
        builder.delete();
    }

    public void deleteByCourseId(CourseInfo thisCourse) throws SQLException {
        DeleteBuilder<CourseInfo, Integer> builder = getDao().deleteBuilder();
        // thisCourse must be non-null. Only the current user's row of that course goes.
        builder.where().eq(CourseColumns.COURSE_ID, thisCourse.getCourseID()).and().eq(CourseColumns.UID, new SelectArg(getApplication().getMcUser().getUid()));
        builder.delete();
    }
}
