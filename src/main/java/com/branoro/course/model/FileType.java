package com.branoro.course.model;

/**
 * File types told apart by their first bytes.
 */
public enum FileType {
    ZIP
}
