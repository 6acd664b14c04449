package com.branoro.brcode;

/**
 * The screen size the scan frame is laid out on. CameraManager.init fills it from the display
 * before the first scan.
 */
public class ScreenConfig {
    public static int screenWidth;
    /** Wider than tall, as on a tablet held in landscape. */
    public static boolean isWideScreen;
}
