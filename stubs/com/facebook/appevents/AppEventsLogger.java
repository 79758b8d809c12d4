/* Stand-in for the Facebook SDK's AppEventsLogger: no Facebook here; every logged event is kept in a static list for tests. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** Event name under which logPurchase records a purchase. */
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";

    /** One logged event: name, value (null when none), currency code (null when none), a copy of the parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final String currency;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, String currency, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.currency = currency;
            this.parameters = parameters == null ? null : new Bundle(parameters);
        }
    }

    /** Every event logged by any logger, in order. Tests may read and clear it. */
    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public Context getContext() {
        return context;
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (purchaseAmount == null || currency == null) {
            throw new IllegalArgumentException("purchaseAmount and currency are required");
        }
        record(new LoggedEvent(EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), currency.getCurrencyCode(), parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(new LoggedEvent(eventName, valueToSum, null, parameters));
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(new LoggedEvent(eventName, null, null, parameters));
    }

    /**
     * Nothing is sent anywhere in this stub: the event only goes into loggedEvents and logcat,
     * unlike the SDK, which queues logged events and uploads them to Facebook.
     */
    private static void record(LoggedEvent event) {
        loggedEvents.add(event);
        Log.d("AppEventsLogger", "event " + event.name + " value=" + event.valueToSum + " currency=" + event.currency);
    }
}
