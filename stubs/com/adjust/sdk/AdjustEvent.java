/* Stand-in for the Adjust SDK's AdjustEvent: no Adjust here; an event token with optional revenue and callback parameters. */
package com.adjust.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    private final String eventToken;
    private Double revenue;
    private String currency;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    /** Adds (or replaces) a callback parameter; values are kept as given. */
    public void addCallbackParameter(String key, String value) {
        // Null or empty keys and values are stored too, whereas the Adjust SDK rejects them and
        // logs an error.
        callbackParameters.put(key, value);
    }

    public String getEventToken() {
        return eventToken;
    }

    /** The revenue, or null when setRevenue was never called. */
    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public Map<String, String> getCallbackParameters() {
        return Collections.unmodifiableMap(callbackParameters);
    }
}
