/*
 * Reads and writes long values by key in the private PreferencesLGamePlatform preferences file; a
 * missing key reads as 0.
 */
package sdk.core.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Page cache times, kept with the other SDK stores.
 */
public class CacheUtil {
    public static long getCacheTime(Context context, String key) {
        return context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setCacheTime(Context context, String key, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).edit();
        editor.putLong(key, time);
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
    }
}
