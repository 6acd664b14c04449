package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One setting row of the configinfo table: a key, its value and, for per-user keys, the uid.
 */
@DatabaseTable(tableName = "configinfo")
public class ConfigInfo {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "config_key")
    private String key;
    @DatabaseField(columnName = "config_value")
    private String value;
    @DatabaseField(columnName = "uid")
    private String uid;

    public ConfigInfo() {
    }

    public ConfigInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
