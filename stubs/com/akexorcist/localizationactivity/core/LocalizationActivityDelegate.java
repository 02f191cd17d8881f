// Stand-in for LocalizationActivityDelegate of LocalizationActivity (com.akexorcist:localization), which the
// registry does not serve: keeps the chosen app locale in SharedPreferences and applies it to an activity.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationActivityDelegate {

    private static final String PREFS_NAME = "localization_prefs";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String EXTRA_LOCALE_CHANGED = "activity_locale_changed";

    private final Activity activity;
    private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
    private boolean localeChanged;
    /** The saved locale when the activity was created, that is the one its views were built with. */
    private Locale createdLocale;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
        listeners.add(listener);
    }

    public void onCreate() {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getBooleanExtra(EXTRA_LOCALE_CHANGED, false)) {
            intent.removeExtra(EXTRA_LOCALE_CHANGED);
            localeChanged = true;
        }
        createdLocale = getLanguage(activity);
    }

    public void onResume(Context context) {
        if (localeChanged) {
            localeChanged = false;
            for (OnLocaleChangedListener listener : new ArrayList<>(listeners)) {
                listener.onAfterLocaleChanged();
            }
        } else if (createdLocale != null && !createdLocale.equals(getLanguage(context))) {
            // Another screen changed the language while this one was in the background.
            activity.recreate();
        }
    }

    public Configuration updateConfigurationLocale(Context context) {
        Locale locale = getLanguage(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return config;
    }

    public void setLanguage(Context context, String language) {
        setLanguage(context, new Locale(language));
    }

    public void setLanguage(Context context, Locale locale) {
        if (locale.equals(getLanguage(context))) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        for (OnLocaleChangedListener listener : new ArrayList<>(listeners)) {
            listener.onBeforeLocaleChanged();
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.putExtra(EXTRA_LOCALE_CHANGED, true);
        }
        activity.recreate();
    }

    /** The saved locale, or the default one when none was saved. */
    public Locale getLanguage(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    public Context getApplicationContext(Context applicationContext) {
        if (applicationContext == null) {
            return null;
        }
        try {
            return applicationContext.createConfigurationContext(updateConfigurationLocale(applicationContext));
        } catch (RuntimeException e) {
            return applicationContext;
        }
    }

    public Resources getResources(Resources resources) {
        // The host routes its own getResources() here, so the preferences come from the base context.
        Context base = activity.getBaseContext();
        if (base == null || resources == null) {
            return resources;
        }
        Locale locale = getLanguage(base);
        Configuration current = resources.getConfiguration();
        if (!locale.equals(ConfigurationCompat.getLocales(current).get(0))) {
            Configuration config = new Configuration(current);
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
