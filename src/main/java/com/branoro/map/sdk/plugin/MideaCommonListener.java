package com.branoro.map.sdk.plugin;

import java.util.HashMap;

/**
 * What the page's plug-ins ask of the screen that hosts them.
 */
public interface MideaCommonListener {
    void showMenu();

    void showTitle();

    void hideTitle();

    void goBack();

    void logout();

    void showFloat();

    void hideFloat();

    void umengEvent(HashMap<String, String> map, int name);

    void h5LoginCallBack(String str);

    void exit();

    void setFrom(boolean b);
}
