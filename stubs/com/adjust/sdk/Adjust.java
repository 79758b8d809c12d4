/* Stand-in for the Adjust SDK's Adjust entry point: no Adjust here; it keeps the config and every tracked event for tests. */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {

    /** The config passed to the last onCreate (null before). */
    public static volatile AdjustConfig config;
    /** Every event passed to trackEvent, in order. Tests may read and clear it. */
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || !adjustConfig.isValid()) {
            Log.e("Adjust", "invalid AdjustConfig, ignored");
            return;
        }
        config = adjustConfig;
    }

    /** Sessions are not tracked here. */
    public static void onResume() {
    }

    /**
     * Does nothing here, whereas the Adjust SDK pauses its session tracking in onPause.
     */
    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) {
            return;
        }
        trackedEvents.add(event);
        Log.d("Adjust", "trackEvent " + event.getEventToken() + " revenue=" + event.getRevenue()
                + " " + event.getCurrency() + " params=" + event.getCallbackParameters());
    }

    /** For tests: forgets the config and the tracked events. */
    public static synchronized void resetForTest() {
        config = null;
        trackedEvents.clear();
    }
}
