package com.branoro.commonui.type;

/**
 * The user agent suffix the module screen adds for the page; the agent is a format taking the
 * app's version name and then its language.
 */
public enum UserAgentType {
    Unknown("Unknown/%s/%s"),
    AppStore("AppStore/%s/%s");

    private final String agent;

    UserAgentType(String agent) {
        this.agent = agent;
    }

    public String getAgent() {
        return agent;
    }
}
