/* Stand-in for the Adjust SDK's Adjust entry point: no Adjust here; it keeps the config, session state and every tracked event for tests. */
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
    /** True between onResume and onPause. */
    public static volatile boolean resumed;
    public static volatile int resumeCount;
    public static volatile int pauseCount;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || !adjustConfig.isValid()) {
            Log.e("Adjust", "invalid AdjustConfig, ignored");
            return;
        }
        config = adjustConfig;
    }

    public static synchronized void onResume() {
        resumed = true;
        resumeCount++;
    }

    public static synchronized void onPause() {
        resumed = false;
        pauseCount++;
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) {
            return;
        }
        trackedEvents.add(event);
        Log.d("Adjust", "trackEvent " + event.getEventToken() + " revenue=" + event.getRevenue()
                + " " + event.getCurrency() + " params=" + event.getCallbackParameters());
    }

    /** For tests: forgets the config, the session state and the tracked events. */
    public static synchronized void resetForTest() {
        config = null;
        trackedEvents.clear();
        resumed = false;
        resumeCount = 0;
        pauseCount = 0;
    }
}
