package com.branoro.web.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.branoro.map.sdk.plugin.MideaCommonListener;
import com.branoro.web.WebAidlManager;
import com.branoro.web.WebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screen hosting a module page, as the plug-ins see it: it counts the page's exit requests.
 */
public class ModuleScreen extends FragmentActivity implements MideaCommonListener {
    int exits;

    @Override
    public void exit() {
        exits++;
    }

    @Override
    public void showMenu() {
    }

    @Override
    public void showTitle() {
    }

    @Override
    public void hideTitle() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void showFloat() {
    }

    @Override
    public void hideFloat() {
    }

    @Override
    public void umengEvent(HashMap<String, String> map, int name) {
    }

    @Override
    public void h5LoginCallBack(String str) {
    }

    @Override
    public void setFrom(boolean b) {
    }

    /**
     * A host on a module screen (a MideaCommonListener), with the app bound to its WebService,
     * whose binders the plug-ins reach through WebAidlManager.
     */
    static PluginHost host(String service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebService.class),
                Robolectric.buildService(WebService.class, intent).create().get().onBind(intent));
        WebAidlManager.bindService(app);
        shadowOf(Looper.getMainLooper()).idle();
        return new PluginHost(Robolectric.setupActivity(ModuleScreen.class), service);
    }
}
