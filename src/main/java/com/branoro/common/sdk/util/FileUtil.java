/*
 * Path checks and recursive deletion for the SDK's file helpers; delete removes each child before
 * its parent, because File.delete cannot remove a folder that still holds files.
 */
package com.branoro.common.sdk.util;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Plain files reach this line directly, since listFiles returns null for them.
        file.delete();
    }
}
