package com.drarezo.push.event;

import org.json.JSONObject;

/**
 * A message pushed through Xiaomi push, for the page.
 */
public class JsonPayload {

    private final JSONObject json;

    public JsonPayload(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
