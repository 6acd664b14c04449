/*
 * Deletes and copies files for module folders. copyFile walks the shared Cordova folder
 * recursively into the module's folder and copies only files not yet there, while copyAssetsFile
 * writes one asset over its destination. Deletions go through FileUtil.delete, which removes
 * folders depth first. The copy helpers log an IOException through MLog instead of throwing it.
 */
package com.branoro.common.sdk.util;

import android.content.Context;

import com.branoro.common.sdk.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the module engine: the shared Cordova files (unpacked from www.zip) are copied
 * into each installed module.
 */
public final class FileCopeTool {
    private FileCopeTool() {
    }

    public static boolean isFileExist(String dir, String name) {
        // True only for a regular file; a folder of that name gives false.
        return new File(dir, name).isFile();
    }

    /** Deletes what the folder holds; the folder stays. */
    public static void delAllFile(String path) {
        // listFiles returns null when the path is missing or not a folder, and then nothing is
        // deleted.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.delete(child);
            }
        }
    }

    public static void deleteFile(String path) {
        // File.delete removes only a file or an empty folder; a folder that still holds files
        // stays.
        new File(path).delete();
    }

    /** Deletes the folder and all it holds. */
    public static void delFolder(String path) {
        FileUtil.delete(new File(path));
    }

    /** Copies the shared Cordova files into the module's folder, keeping the module's own files. */
    public static void copyFile(String identifier) {
        try {
            copyTree(new File(URL.CORDOVA_PATH), new File(URL.getModulePath(identifier)));
        } catch (IOException e) {
            MLog.e(e);
        }
    }

    private static void copyTree(File from, File to) throws IOException {
        File[] children = from.listFiles();
        // A missing or unreadable source folder ends this branch without creating the target.
        if (children == null) {
            return;
        }
        // The target folder is created before its children are copied, at every level of the
        // recursion.
        to.mkdirs();
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyTree(child, target);
            } else if (!target.exists()) {
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, target);
                }
            }
        }
    }

    public static boolean copyAssetsFile(Context context, String asset, String dest) {
        try (InputStream in = context.getAssets().open(asset)) {
            copy(in, new File(dest));
            return true;
        } catch (IOException e) {
            MLog.e(e);
            return false;
        }
    }

    static void copy(InputStream in, File target) throws IOException {
        // The target is created or truncated; out is closed here and the caller closes in.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
