/*
 * Contract for logging a named event with a numeric value and Bundle extras.
 */
package sdk.callback;

import android.content.Context;
import android.os.Bundle;

public interface BundleEventTracker {
    void logEvent(Context context, String event, double value, Bundle bundle);
}
