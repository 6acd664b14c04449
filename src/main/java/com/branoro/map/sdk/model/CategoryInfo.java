/*
 * An OrmLite row of CategoryTable keyed by name, with alias, icon, seq and summary as its other
 * columns.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A category of the module list; {@code modules} comes with the server's answer and is not stored
 * (each module row names its category).
 */
@DatabaseTable(tableName = "CategoryTable")
public class CategoryInfo {
    /**
     * The name is the primary key, so createOrUpdate with a category of the same name replaces
     * that row.
     */
    @DatabaseField(id = true)
    private String name;
    @DatabaseField
    private String alias;
    @DatabaseField
    private String icon;
    /**
     * A plain int column, which is 0 when no value was set.
     */
    @DatabaseField
    private int seq;
    @DatabaseField
    private String summary;
    private List<ModuleInfo> modules;

    /**
     * The no-argument constructor OrmLite uses to build objects from rows it reads.
     */
    public CategoryInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<ModuleInfo> getModules() {
        return modules;
    }

}
