/*
 * ORMLite-mapped row for one course file, tied to its course through a foreign CourseInfo field.
 * ORMLite fills the private fields. The class offers read access, plus setters for the progress
 * text and the owning course.
 */
package com.branoro.course.model;

import com.branoro.course.database.table.CourseEntityColumns;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One file of a course. extra holds the download progress as JSON.
 */
@DatabaseTable(tableName = CourseEntityColumns.TABLE_NAME)
public class CourseEntityInfo implements Serializable {
    /**
     * generatedId means the database assigns the id when the row is inserted.
     */
    @DatabaseField(generatedId = true, columnName = CourseEntityColumns.ID)
    private int id;
    @DatabaseField(columnName = CourseEntityColumns.ZIP_URL)
    private String zipurl;
    @DatabaseField(columnName = CourseEntityColumns.FILENAME)
    private String filename;
    @DatabaseField(columnName = CourseEntityColumns.FILE_ID)
    private String fileID;
    @DatabaseField(columnName = CourseEntityColumns.TYPE)
    private String type;
    @DatabaseField(columnName = CourseEntityColumns.URL)
    private String url;
    @DatabaseField(columnName = CourseEntityColumns.EXTRA)
    private String extra;
    /**
     * Stored as the owning course's id. setCourseInfo must be called before the row is created, or
     * the course's foreign collection will not find it.
     */
    @DatabaseField(foreign = true)
    private CourseInfo courseInfo;

    public String getZipurl() {
        return zipurl;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileID() {
        return fileID;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public boolean isVideoType() {
        // A type such as "Video/MP4" or "AUDIO" counts as media because the check is a lower-cased
        // substring match. A null type counts as neither.
        String t = type == null ? "" : type.toLowerCase();
        return t.contains("video") || t.contains("audio");
    }
}
