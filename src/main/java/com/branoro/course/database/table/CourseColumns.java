/*
 * Column names of the course table, used when building where and order clauses.
 */
package com.branoro.course.database.table;

/**
 * Each constant must match the column name the CourseInfo mapping uses, or the queries that use it
 * will not find the column.
 */
public class CourseColumns {
    public static final String TABLE_NAME = "CourseTable";

    public static final String ID = "id";

    public static final String COURSE_ID = "courseID";

    public static final String SID = "sid";

    public static final String NAME = "name";

    public static final String UID = "uid";

    public static final String EXTRA = "extra";
}
