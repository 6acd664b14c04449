/*
 * A row of ModuleHistoryTable keyed by module identifier; ModuleHistoryDao creates it on a
 * module's first opening and sorts on lastTime.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How often and when last a module was opened.
 */
@DatabaseTable(tableName = "ModuleHistoryTable")
public class ModuleHistoryInfo {
    @DatabaseField(id = true)
    private String identifier;
    @DatabaseField
    private String name;
    @DatabaseField
    private int count;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, and 0 until the first increase.
     */
    @DatabaseField
    private long lastTime;

    public ModuleHistoryInfo() {
    }

    public ModuleHistoryInfo(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /** One more opening, now. */
    public void increase() {
        // A new row starts at 0, so after one increase the count is 1.
        count++;
        lastTime = System.currentTimeMillis();
    }
}
