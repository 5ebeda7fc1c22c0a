/*
 * Stores a chosen language code in the default shared preferences and rewrites a context's
 * resource configuration to match it. onAttach reapplies the stored choice, and setLocale records
 * and applies a new one.
 */
package radio.doxa.estereocom.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/*Applies the saved app language to a context's resources*/
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Returns the context with the saved language applied, or the device's language before any is
     * saved.
     */
    public static Context onAttach(Context context) {
        // updateResources also replaces the JVM default locale, so this fallback is the device
        // language only until a language is first applied in the process.
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
        return updateResources(context, language);
    }

    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // The process-wide default changes too, so Locale-dependent formatting follows the app
        // language. The configuration is changed in place and the same context comes back, so "fr"
        // makes that context resolve French strings.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
