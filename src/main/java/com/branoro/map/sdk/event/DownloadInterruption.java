package com.branoro.map.sdk.event;

/**
 * The app update's download was cancelled.
 */
public class DownloadInterruption {
}
