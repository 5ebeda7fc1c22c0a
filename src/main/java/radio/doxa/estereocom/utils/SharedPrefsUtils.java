/*
 * Writes single boolean or string values to the default shared preferences, the same store
 * LocaleHelper uses.
 */
package radio.doxa.estereocom.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/*Saved values, in the app's default shared preferences*/
public class SharedPrefsUtils {

    public static void setBooleanPreference(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so reads right after
        // see the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setStringPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
