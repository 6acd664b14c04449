/*
 * Reads only the first four bytes; a shorter file, one that starts with other bytes, or an I/O
 * error (printed, not thrown) all give null.
 */
package com.branoro.course.util;

import com.branoro.course.model.FileType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its signature; null when unknown or unreadable.
 */
public class FileTypeDetector {

    public static FileType detect(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) == head.length && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
                return FileType.ZIP;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
