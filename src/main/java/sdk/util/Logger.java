/*
 * Passes tag and message straight to android.util.Log at verbose or error level, unformatted.
 */
package sdk.util;

import android.util.Log;

public class Logger {
    public static void verbose(String tag, String msgFormat) {
        Log.v(tag, msgFormat);
    }

    public static void error(String tag, String msgFormat) {
        Log.e(tag, msgFormat);
    }
}
