package com.branoro.map.sdk.event;

/**
 * Asks the module screen to check the module server for a newer app.
 */
public class UpdateAppEvent {
}
