package com.branoro.map.sdk.bean;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;

import com.branoro.map.sdk.model.VersionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the module pages' plug-ins share in the app: the module a scan or link opens, the extras
 * handed to the next page, the scan result, the latest app version, and the shake sensor.
 */
public class PluginBean {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 12f;
    private static PluginBean instance;
    private final Context context;
    private String openIdentifier;
    private JSONObject extras;
    private String scanExtras;
    private VersionInfo newVersionInfo;
    private SensorEventListener shakeListener;

    public interface ShakeCallBack {
        void OnShake();
    }

    private PluginBean(Context context) {
        this.context = context;
    }

    public static synchronized PluginBean getInstance(Context context) {
        if (instance == null) {
            instance = new PluginBean(context.getApplicationContext());
        }
        return instance;
    }

    public String getOpenIdentifier() {
        return openIdentifier;
    }

    public void setOpenIdentifier(String openIdentifier) {
        this.openIdentifier = openIdentifier;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getScanExtras() {
        return scanExtras;
    }

    public void setScanExtras(String scanExtras) {
        this.scanExtras = scanExtras;
    }

    public VersionInfo getNewVersionInfo() {
        return newVersionInfo;
    }

    public void setNewVersionInfo(VersionInfo newVersionInfo) {
        this.newVersionInfo = newVersionInfo;
    }

    /** The URL's query parameters as a JSON object. */
    public JSONObject getUrlExtras(String url) {
        JSONObject result = new JSONObject();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            try {
                result.put(name, uri.getQueryParameter(name));
            } catch (JSONException e) {
                // put throws only for a null name, which a parsed query never has.
            }
        }
        return result;
    }

    /** The extras' values for the given keys. */
    public JSONObject getExtra(Context context, JSONArray keys) throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.getString(i);
            if (extras != null && extras.has(key)) {
                result.put(key, extras.get(key));
            }
        }
        return result;
    }

    /** The extras' values for the given keys, with the map's entries added. */
    public JSONObject getExtra(Context context, JSONArray keys, Map<?, ?> map) throws JSONException {
        JSONObject result = getExtra(context, keys);
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }

    /** Calls back on each shake of the device until shakeStop. */
    public void shakeStart(final ShakeCallBack callBack) {
        shakeStop();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
                if (force > SHAKE_THRESHOLD && callBack != null) {
                    callBack.OnShake();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensors.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void shakeStop() {
        if (shakeListener != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(shakeListener);
            shakeListener = null;
        }
    }
}
