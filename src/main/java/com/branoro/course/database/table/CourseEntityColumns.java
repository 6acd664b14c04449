/*
 * Column names of the course-entity table, one row per downloadable file of a course.
 */
package com.branoro.course.database.table;

/**
 * Each constant must match the column name the CourseEntityInfo mapping uses; CourseEntityDao
 * looks rows up by FILE_ID.
 */
public class CourseEntityColumns {
    public final static String TABLE_NAME = "CourseEntityTable";

    public final static String ID = "id";

    public final static String ZIP_URL = "zipurl";

    public final static String FILENAME = "filename";

    public final static String FILE_ID = "fileID";

    public final static String TYPE = "type";

    public final static String URL = "url";

    public final static String EXTRA = "extra";


    public final static String SIZE = "size";         //文件大小

    public final static String DOWNLOAD_LENGTH = "down_length";       //已下载长度

    public final static String STATE = "state";
    public final static String DATE = "date";
}
