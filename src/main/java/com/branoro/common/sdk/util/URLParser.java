package com.branoro.common.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and changes the query parameters of a URL, keeping their order and the fragment.
 */
public class URLParser {
    private final String base;
    private final String fragment;
    private final Map<String, String> params = new LinkedHashMap<>();

    public URLParser(String url) throws MalformedURLException {
        new java.net.URL(url);
        int hash = url.indexOf('#');
        fragment = hash >= 0 ? url.substring(hash) : "";
        String rest = hash >= 0 ? url.substring(0, hash) : url;
        int question = rest.indexOf('?');
        base = question >= 0 ? rest.substring(0, question) : rest;
        if (question >= 0) {
            for (String pair : rest.substring(question + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                params.put(equals >= 0 ? pair.substring(0, equals) : pair, equals >= 0 ? pair.substring(equals + 1) : "");
            }
        }
    }

    /**
     * The decoded value of the parameter, or null when the URL has none of that name.
     */
    public String getParam(String name) {
        String value = params.get(name);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Sets the parameter to the value as given, adding it when missing.
     */
    public void updateParamsWithOutEncode(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    /**
     * Sets the parameter to the URL-encoded value, adding it when missing.
     */
    public void updateParams(String name, String value) {
        try {
            params.put(name, value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put(name, value);
        }
    }

    /**
     * The URL with its parameters as they are held, none encoded again.
     */
    public String toStringWithOutEncode() {
        StringBuilder url = new StringBuilder(base);
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = "&";
        }
        return url.append(fragment).toString();
    }
}
