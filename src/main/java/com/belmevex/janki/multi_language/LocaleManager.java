/*
 * Stores and applies the app language. setNewLocale writes the code through PreferenceHelper and
 * then updates the context, and setLocale reads that stored code back, so both depend on the same
 * PREF_NAME store. Applying a language changes the JVM default Locale, updates the given context's
 * Resources in place and returns a new configuration context. Callers that need localised
 * resources should use the returned context.
 */
package com.belmevex.janki.multi_language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.belmevex.janki.helper.PreferenceHelper;

import java.util.Locale;

/**
 * Keeps the app language ("vi", "en", ...) in the "user_language" preference of the
 * "com.belmevex.janki" store and applies it to a context's resources. Without a stored value the
 * language is "vi" on a Vietnamese device and "en" otherwise.
 */
public class LocaleManager {
    private static final String PREF_NAME = "com.belmevex.janki";

    /**
     * Returns the context with the saved language applied, e.g. for attachBaseContext.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguagePref(context));
    }

    /**
     * Saves the language and applies it to the context; returns the localised context.
     */
    public static Context setNewLocale(Context context, String language) {
        // An invalid request changes neither the stored preference nor the resources, and returns
        // the context as given.
        if (context == null || language == null || language.isEmpty()) return context;
        new PreferenceHelper(context, PREF_NAME).setUserLanguage(language);
        return updateResources(context, language);
    }

    /**
     * Never null; a null context gives the default language.
     */
    public static String getLanguagePref(Context context) {
        String def = getDefaultLanguage();
        if (context == null) return def;
        String language = new PreferenceHelper(context, PREF_NAME).getUserLanguage(def);
        // An empty stored string counts as missing, so a cleared preference falls back to the
        // device-based default.
        return language == null || language.isEmpty() ? def : language;
    }

    private static String getDefaultLanguage() {
        Configuration system = Resources.getSystem().getConfiguration();
        // From API 24 the first entry of the locale list is used; older versions only have the
        // single deprecated locale field.
        Locale device = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? system.getLocales().get(0) : system.locale;
        return device != null && "vi".equals(device.getLanguage()) ? "vi" : "en";
    }

    private static Context updateResources(Context context, String language) {
        if (context == null) return null;
        // "zh-CN" style codes carry a country part
        String[] parts = language.split("-");
        // Only the first two parts are used, e.g. "zh-CN" gives language zh and country CN, and a
        // third part such as in "a-b-c" is dropped.
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        // Sets the process-wide default as well, so Locale-dependent formatting follows the app
        // language and not only resource lookup.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // A copy is edited, so the current configuration object is not changed before
        // updateConfiguration applies it.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The in-place update changes the passed context's existing Resources, while the returned
        // context carries the new configuration for callers that wrap it.
        return context.createConfigurationContext(config);
    }
}
