/*
 * Divides by 1024 until the value is under 1024 or GB is reached, so 1024^4 bytes print as
 * "1024.00GB"; sizes under 1024 stay whole, e.g. "512B".
 */
package com.branoro.course.util;

import java.util.Locale;

/**
 * Byte counts for display, e.g. 1536 gives "1.50KB".
 */
public class FileSizeUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + UNITS[0] : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
