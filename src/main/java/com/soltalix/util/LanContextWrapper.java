package com.soltalix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives a context the app's chosen language (preference "LANG", e.g. "zh_TW", "zh_CN", "en");
 * without a choice the context is returned as it is.
 */
public class LanContextWrapper {

    public static Context wrap(Context context) {
        String lang = PreferencesUtil.getString("LANG");
        if (TextUtils.isEmpty(lang)) return context;
        String[] parts = lang.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
