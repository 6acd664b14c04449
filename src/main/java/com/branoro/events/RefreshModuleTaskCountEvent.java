package com.branoro.events;

/**
 * Asks for the task count of the module with this identifier to be fetched again.
 */
public class RefreshModuleTaskCountEvent {
    private String identifier;

    public RefreshModuleTaskCountEvent(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
