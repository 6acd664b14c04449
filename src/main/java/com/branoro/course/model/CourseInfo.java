/*
 * ORMLite-mapped course row. Its files come either from a parsed list or from the eager foreign
 * collection of CourseEntityInfo rows. getList copies the collection into list once, so later
 * callers read one plain list whichever source filled it.
 */
package com.branoro.course.model;

import com.branoro.course.database.table.CourseColumns;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course and its files. Parsed from the page's JSON (files in list) or read from CourseTable
 * (files in the foreign collection courseEntityInfos).
 */
@DatabaseTable(tableName = CourseColumns.TABLE_NAME)
public class CourseInfo implements Serializable {
    @DatabaseField(generatedId = true, columnName = CourseColumns.ID)
    private int id;
    @DatabaseField(columnName = CourseColumns.COURSE_ID)
    private String courseID;
    @DatabaseField(columnName = CourseColumns.SID)
    private String sid;
    @DatabaseField(columnName = CourseColumns.NAME)
    private String name;
    @DatabaseField(columnName = CourseColumns.UID)
    private String uid;
    @DatabaseField(columnName = CourseColumns.EXTRA)
    private String extra;
    /**
     * With eager = true, ORMLite loads a course's files together with the course row when it is
     * read.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<CourseEntityInfo> courseEntityInfos;
    /**
     * Not a database column. It is set by parsing or, on first use, by getList from the
     * collection.
     */
    private List<CourseEntityInfo> list;

    public String getCourseID() {
        return courseID;
    }

    public String getName() {
        return name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCourseEntityInfos(ForeignCollection<CourseEntityInfo> courseEntityInfos) {
        this.courseEntityInfos = courseEntityInfos;
    }

    /**
     * The parsed files when present, else the stored ones.
     */
    public List<CourseEntityInfo> getList() {
        // Only the first call with a null list copies. Later changes to courseEntityInfos are not
        // seen once list is set, and a course with neither source returns null.
        if (list == null && courseEntityInfos != null) {
            list = new ArrayList<>(courseEntityInfos);
        }
        return list;
    }
}
