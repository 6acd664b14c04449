/*
 * Unpacks a zip file one entry at a time into a target folder, making folders as it goes.
 * FileCopeTool writes each file's bytes from the same open stream.
 */
package com.branoro.common.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /** Unpacks the zip into the folder, creating it. */
    public static void unZipFile(String zipPath, String targetDir) throws IOException {
        File dir = new File(targetDir);
        // The folder is made up front, so even a zip with no entries leaves it in place.
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made for every file because a zip need not list directory
                    // entries before their files, or at all.
                    target.getParentFile().mkdirs();
                    // After getNextEntry, the stream is positioned at this entry's data.
                    FileCopeTool.copy(in, target);
                }
            }
        }
    }
}
