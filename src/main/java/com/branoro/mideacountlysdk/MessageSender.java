/*
 * Sends one form-encoded message as an HTTP POST to serverUrl plus "/actions/sendmsg" and logs the
 * outcome. run gets a configured connection from openConnection, writes the body, reads the whole
 * reply, checks the HTTP status, then parses the reply as JSON and compares its errorCode with
 * "200". Failures are only logged, nothing is retried or reported back, and the finally block
 * closes the stream and disconnects.
 */
package com.branoro.mideacountlysdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender implements Runnable {

    /**
     * Both limits are 30 000 ms, so a stalled server holds the sending thread for at most about 30
     * s per phase.
     */
    private static final int READ_TIMEOUT_MS = 30 * 1000;
    private static final int CONNECT_TIMEOUT_MS = 30 * 1000;

    private String message;
    private String serverUrl;

    public MessageSender(String message, String serverUrl) {
        this.message = message;
        this.serverUrl = serverUrl;
    }

    @Override
    public void run() {
        String eventData;
        // The path is appended directly, so a serverUrl ending in a slash gives a double slash
        // before "actions".
        eventData = this.serverUrl + "/actions/sendmsg";
        Log.d("USER_ACTION", "eventData:" + eventData);

        URLConnection connection = null;
        BufferedInputStream inputStream = null;
        try {
            connection = this.openConnection(eventData);

            connection.connect();
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // writeBytes writes only the low byte of each char; the body here is URL-encoded
            // ASCII, so nothing is lost.
            wr.writeBytes(this.message);
            wr.flush();
            wr.close();

            inputStream = new BufferedInputStream(connection.getInputStream());

            ByteArrayOutputStream inputReader = new ByteArrayOutputStream(256);

            int val;
            // Reads byte by byte into the buffer until end of stream; the buffered stream keeps
            // each single read cheap.
            while ((val = inputStream.read()) != -1) {
                inputReader.write(val);
            }

            int responseCode = ((HttpURLConnection) connection).getResponseCode();
            Log.d("USER_ACTION", "responseCode:" + responseCode);

            // For error statuses getInputStream already throws IOException, so this check mostly
            // catches other non-200 codes.
            if (responseCode != 200) {
                return;
            }

            try {
                String contents = inputReader.toString("UTF-8");
                JSONObject response = new JSONObject(contents);
                // optString gives "" when errorCode is missing, so such replies are logged as
                // fail.
                String code = response.optString("errorCode");

                if (code.equalsIgnoreCase("200")) {
                    if (Countly.isDebug) Log.d("USER_ACTION", "success:" + response.toString());
                } else {
                    if (Countly.isDebug) Log.d("USER_ACTION", "fail:" + response.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            Log.e("USER_ACTION", "IOException:" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            // This and the next exception come from openConnection's throws clause.
            Log.e("USER_ACTION", "NoSuchAlgorithmException:" + e.getMessage());
            e.printStackTrace();
        } catch (KeyManagementException e) {
            Log.e("USER_ACTION", "KeyManagementException:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // instanceof is false for null, so this check alone would also cover the null case.
            if (connection != null && connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /**
     * Returns an unconnected POST connection with output enabled; run calls connect and writes the
     * body.
     */
    URLConnection openConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        return conn;
    }
}
