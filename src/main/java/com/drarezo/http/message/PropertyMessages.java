package com.drarezo.http.message;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Messages read from a .properties file in the app's assets, keyed by error code.
 */
public class PropertyMessages {
    private final Properties properties = new Properties();

    public static PropertyMessages load(Context context, String assetFile) {
        PropertyMessages messages = new PropertyMessages();
        try (InputStream in = context.getAssets().open(assetFile)) {
            messages.properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // No such file: every lookup gives its default.
        }
        return messages;
    }

    public String getMessage(String key, String defaultMessage) {
        return properties.getProperty(key, defaultMessage);
    }
}
