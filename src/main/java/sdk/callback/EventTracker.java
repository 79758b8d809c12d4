/*
 * Contract for an event tracker: init takes the Application, setListener takes an SdkMarker, and
 * logEvent records a named event with a value and string parameters.
 */
package sdk.callback;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import sdk.core.base.callback.SdkMarker;

public interface EventTracker {
    void init(Application application);
    void setListener(Context context, SdkMarker marker);
    void logEvent(Context context, String event, double value, HashMap<String, String> params);
}
