/*
 * Applies the app language from the saved sys_language setting when one exists, and otherwise from
 * the device locale.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.GxtApplication;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.preferences.PreferenceKeys;

import java.util.Locale;

public class LanguageBean {

    /**
     * The application context from GxtApplication, held for the life of the singleton.
     */
    private Context context;
    private static com.branoro.bean.LanguageBean instance;

    private LanguageBean(Context context) {
        this.context = context;
    }

    public static com.branoro.bean.LanguageBean getInstance() {
        if (instance == null) {
            instance = new com.branoro.bean.LanguageBean(GxtApplication.getAppContext());
        }
        return instance;
    }

    //读取用户设置的语言重新设置一次
    public void resumeSettingLanguage() {
        // Only the language part of a locale is compared: a saved "zh" selects simplified Chinese,
        // "ja" selects Japanese, and any other saved code, including "it", selects English.
        String configLanguage = ConfigBean.getInstance().get(PreferenceKeys.sysLanguage);
        if (!TextUtils.isEmpty(configLanguage)) {
            //用户设置过语言 读取用户设置的语言
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(configLanguage)) {
                SystemUtil.setLanguage(context, Locale.SIMPLIFIED_CHINESE);
            } else if(Locale.JAPAN.getLanguage().equals(configLanguage)){
                SystemUtil.setLanguage(context, Locale.JAPAN);
            }else {
                SystemUtil.setLanguage(context, Locale.ENGLISH);
            }
        } else {
            //若用户没有设置 首次默认根据机器语言选择
            if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
                    && !Locale.ITALIAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
                //非中文、非意大利文时设置为英文
                SystemUtil.setLanguage(context, Locale.ENGLISH);
            } else {
                // With no saved setting, a device in Chinese gets simplified Chinese, one in
                // Italian gets Italian, and any other device language gets English; this method
                // saves no setting itself.
                if (Locale.ITALIAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    SystemUtil.setLanguage(context, Locale.ITALIAN);
                } else {
                    SystemUtil.setLanguage(context, Locale.SIMPLIFIED_CHINESE);
                }
            }
        }
    }
}
