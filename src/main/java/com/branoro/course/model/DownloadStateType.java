package com.branoro.course.model;

/**
 * Download state of a file. The ordinal is what is stored, so the order must not change.
 */
public enum DownloadStateType {
    START, DOWNLOADING, PAUSE, DONE;

    public static DownloadStateType getType(int ordinal) {
        DownloadStateType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
    }
}
