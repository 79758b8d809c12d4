/*
 * Reads and writes one boolean flag, AdjustAttribution, in the private PreferencesLGamePlatform
 * preferences file.
 */
package sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static boolean isAdjustAttribution(Context context) {
        // A null context yields false without touching storage, and so does a flag that was never
        // written.
        boolean isAttribution = false;
        if (context != null) {
            // DeviceInfo stores adId in this same preferences file.
            SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
            isAttribution = preferences.getBoolean("AdjustAttribution", false);
        }
        return isAttribution;
    }
    public static void setAdjustAttribution(Context context, boolean isAttribution) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("AdjustAttribution", isAttribution);
            // commit writes synchronously and its boolean result is ignored; with a null context
            // nothing is stored.
            editor.commit();
        }
    }
}
