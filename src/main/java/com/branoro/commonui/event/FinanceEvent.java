package com.branoro.commonui.event;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted when a live detection has ended; handleResult turns the detection screen's answer into
 * the text the page receives.
 */
public class FinanceEvent {

    /** The detection's extras as a JSON object text, with isSuccess true, as the page reads it. */
    public static String handleResult(Intent data) {
        JSONObject result = new JSONObject();
        try {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    result.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
            result.put("isSuccess", true);
            result.put("errCode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
