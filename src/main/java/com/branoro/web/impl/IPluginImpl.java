/*
 * Gives another process access to plugin state held by the PluginBean singleton: the identifier
 * that opened it, pending extras, scan extras, shake detection, and extras looked up by key.
 * initScan records the identifier and hands any pending extras from PluginUtil over to PluginBean.
 * Getters called afterwards read those handed-over values from PluginBean.
 */
package com.branoro.web.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.PluginUtil;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.web.IPlugin;
import com.branoro.web.cb.IShakeCallBack;

import java.util.Map;

import org.json.JSONArray;

/**
 * 插件功能
 */
public class IPluginImpl extends IPlugin.Stub {

    @Override
    public void initScan(String intentOnActivity) throws RemoteException {
        CommonApplication app = CommonApplication.getApp();
        PluginBean.getInstance(app).setOpenIdentifier(intentOnActivity);
        // Hand pending extras over from PluginUtil to PluginBean and clear them
        if (PluginUtil.getInstance(app).getExtras() != null) {
            PluginBean.getInstance(app).setExtras(PluginUtil.getInstance(app).getExtras());
            PluginUtil.getInstance(app).setExtras(null);
        }
        // Scan extras move only when non-empty. Clearing them in PluginUtil afterwards keeps a
        // later initScan from handing the same value over twice.
        if (!TextUtils.isEmpty(PluginUtil.getInstance(app).getScanExtras())) {
            PluginBean.getInstance(app).setScanExtras(PluginUtil.getInstance(app).getScanExtras());
            PluginUtil.getInstance(app).setScanExtras(null);
        }
    }

    @Override
    public void shakeStart(IShakeCallBack iShakeCallBack) throws RemoteException {
        // The remote callback is wrapped before PluginBean gets it; shakeStop ends detection.
        PluginBean.getInstance(CommonApplication.getApp()).shakeStart(new ShakeCallBackWrapper(this, iShakeCallBack));
    }

    @Override
    public void shakeStop() throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).shakeStop();
    }

    @Override
    public String getUrlExtras(String paramUrl) throws RemoteException {
        return PluginBean.getInstance(CommonApplication.getApp()).getUrlExtras(paramUrl).toString();
    }

    @Override
    public String getOpenIdentifier() throws RemoteException {
        return PluginBean.getInstance(CommonApplication.getApp()).getOpenIdentifier();
    }

    @Override
    public String getScanExtras() throws RemoteException {
        return PluginBean.getInstance(CommonApplication.getApp()).getScanExtras();
    }

    @Override
    public void setScanExtras(String scanExtras) throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).setScanExtras(scanExtras);
    }

    @Override
    public String getExtra() throws RemoteException {
        return "";
    }

    @Override
    public void setExtraNull() throws RemoteException {
        // Clears the extras held in PluginBean; PluginUtil's copy was already cleared when
        // initScan handed it over.
        PluginBean.getInstance(CommonApplication.getApp()).setExtras(null);
    }

    @Override
    public String getExtra1(String keys, Map map) throws RemoteException {
        String jsonObject = null;
        try {
            // keys must hold JSON array text, for example ["a"]; anything else throws and the
            // method returns null.
            JSONArray jsonArray = new JSONArray(keys);
            // map is passed to PluginBean.getExtra along with the keys, and the string form of the
            // result is returned. Any exception, including one from calling toString on a null
            // result, leaves null.
            jsonObject = PluginBean.getInstance(CommonApplication.getApp()).getExtra(CommonApplication.getApp(), jsonArray, map).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getExtra2(String keys) throws RemoteException {
        String jsonObject = null;
        try {
            // Same lookup as getExtra1 but without a map; keys text that fails to parse is printed
            // and yields null.
            JSONArray jsonArray = new JSONArray(keys);
            jsonObject = PluginBean.getInstance(CommonApplication.getApp()).getExtra(CommonApplication.getApp(), jsonArray).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
