/*
 * Lazily loads one PropertyMessages table per supported language, caches it, and returns the one
 * matching the device's current locale. A single static instance holds the application context, so
 * it can outlive whichever Activity first requested it. getMessages re-reads the locale on every
 * call, so a language change picks a different table without recreating the instance.
 */
package com.drarezo.http.error;

import android.annotation.SuppressLint;
import android.content.Context;

import com.drarezo.http.message.PropertyMessages;

import java.util.Locale;

public class LocalizedMessages {
    private PropertyMessages chineseMessages;
    private PropertyMessages englishMessages;
    private PropertyMessages japaneseMessages;
    @SuppressLint("StaticFieldLeak")
	private static LocalizedMessages instance;
	private Context appContext;

    public static LocalizedMessages getInstance(Context context) {
        if (instance == null) {
            instance = new LocalizedMessages(context.getApplicationContext());
        }
        return instance;
    }

    private LocalizedMessages(Context appContext) {
		this.appContext = appContext;
    }

    public PropertyMessages getMessages() {
        Locale locale = getLocale(appContext);

        // Only the language part is compared, so zh_CN and zh_TW both get the Chinese file. Every
        // language other than Chinese or Japanese falls back to English.
        if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            if (chineseMessages == null) {
                chineseMessages = PropertyMessages.load(appContext, "msg_cn.properties");
            }
            return chineseMessages;
        } else if(locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            if (japaneseMessages == null) {
				japaneseMessages = PropertyMessages.load(appContext, "msg_jp.properties");
            }
            return japaneseMessages;
        } else {
            if (englishMessages == null) {
                englishMessages = PropertyMessages.load(appContext, "msg_en.properties");
            }
            return englishMessages;
        }
    }

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}

}
